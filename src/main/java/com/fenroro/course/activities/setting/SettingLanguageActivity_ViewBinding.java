/*
 * Connects SettingLanguageActivity's recyclerView field to the view with id recycler_view under
 * the window's decor view or a given root, failing at binding time if the view is missing or is
 * not a RecyclerView; unbind sets the field to null and throws if called a second time.
 */
package com.fenroro.course.activities.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class SettingLanguageActivity_ViewBinding implements Unbinder {
  private SettingLanguageActivity target;

  public SettingLanguageActivity_ViewBinding(SettingLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingLanguageActivity_ViewBinding(SettingLanguageActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
