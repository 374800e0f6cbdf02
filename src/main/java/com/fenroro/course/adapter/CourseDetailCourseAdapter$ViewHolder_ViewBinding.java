/*
 * Connects the four views of one course-session row to the fields of
 * CourseDetailCourseAdapter.ViewHolder, and clears them on unbind. Each lookup is by id in the row
 * and fails if the view is absent or has the wrong type.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class CourseDetailCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseDetailCourseAdapter.ViewHolder target;

  public CourseDetailCourseAdapter$ViewHolder_ViewBinding(CourseDetailCourseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.viewUnderline = Utils.findRequiredView(source, R.id.view_underline, "field 'viewUnderline'");
    target.viewIcon = Utils.findRequiredView(source, R.id.view_icon, "field 'viewIcon'");
    target.txtSecond = Utils.findRequiredViewAsType(source, R.id.txt_second, "field 'txtSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseDetailCourseAdapter.ViewHolder target = this.target;
    // unbind may run only once. The target is nulled first, so a repeat call lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.viewUnderline = null;
    target.viewIcon = null;
    target.txtSecond = null;
  }
}
