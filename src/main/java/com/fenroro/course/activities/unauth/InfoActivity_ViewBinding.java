/*
 * Binds InfoActivity's txtContent TextView from the layout, and clears it again in unbind.
 */
package com.fenroro.course.activities.unauth;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    // Throws if txt_content is missing or is not a TextView, so the layout must supply it.
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // unbind may run only once; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;
  }
}
