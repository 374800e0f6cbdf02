/*
 * Wires the two text views of a course-detail info fragment from an inflated view into that
 * fragment's fields, and clears them on unbind; each lookup fails at bind time if the id is
 * missing or the view has another type.
 */
package com.fenroro.course.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class CourseDetailTabInfoFragment_ViewBinding implements Unbinder {
  private CourseDetailTabInfoFragment target;

  public CourseDetailTabInfoFragment_ViewBinding(CourseDetailTabInfoFragment target, View source) {
    this.target = target;

    target.txtCourseDes = Utils.findRequiredViewAsType(source, R.id.txt_course_des, "field 'txtCourseDes'", TextView.class);
    target.txtTeacherDes = Utils.findRequiredViewAsType(source, R.id.txt_teacher_des, "field 'txtTeacherDes'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseDetailTabInfoFragment target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCourseDes = null;
    target.txtTeacherDes = null;
  }
}
