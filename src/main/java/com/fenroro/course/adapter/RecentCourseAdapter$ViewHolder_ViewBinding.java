/*
 * Binds a RecentCourseAdapter.ViewHolder to its row by finding four TextViews and an ImageView by
 * id in the source view and assigning them to the holder's fields. unbind() drops the holder
 * reference first and then nulls all five fields.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class RecentCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecentCourseAdapter.ViewHolder target;

  public RecentCourseAdapter$ViewHolder_ViewBinding(RecentCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming its field if the id is absent or the view
    // has another type, so a broken layout fails when the holder is created.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTargetName = Utils.findRequiredViewAsType(source, R.id.txt_target_name, "field 'txtTargetName'", TextView.class);
    target.txtTargetTitle = Utils.findRequiredViewAsType(source, R.id.txt_target_title, "field 'txtTargetTitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.txtLessonStart = Utils.findRequiredViewAsType(source, R.id.txt_lesson_start, "field 'txtLessonStart'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentCourseAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTargetName = null;
    target.txtTargetTitle = null;
    target.imageView = null;
    target.txtLessonStart = null;
  }
}
