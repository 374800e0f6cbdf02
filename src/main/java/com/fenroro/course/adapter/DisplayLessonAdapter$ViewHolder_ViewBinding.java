/*
 * Connects the title, subtitle, photo and intro-container views of one teacher row to the fields
 * of DisplayLessonAdapter.ViewHolder. Each view is looked up by id and must exist with the
 * expected type. unbind nulls them and throws if it is called a second time.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class DisplayLessonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DisplayLessonAdapter.ViewHolder target;

  public DisplayLessonAdapter$ViewHolder_ViewBinding(DisplayLessonAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.llIntro = Utils.findRequiredViewAsType(source, R.id.ll_intro, "field 'llIntro'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DisplayLessonAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first is what lets a repeated unbind be detected by the check
    // above.
    this.target = null;

    target.txtTitle = null;
    target.txtSubtitle = null;
    target.imageView = null;
    target.llIntro = null;
  }
}
