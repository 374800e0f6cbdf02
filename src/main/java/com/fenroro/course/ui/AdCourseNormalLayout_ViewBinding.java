/*
 * Wires an AdCourseNormalLayout to its inflated view. The constructor fills the target's five view
 * fields and hooks the close button to onClickClose, and unbind undoes both. Each binding can be
 * unbound once; a second unbind throws because target is already null.
 */
package com.fenroro.course.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

/**
 * Binds the course views and the close button. Every id must be in the layout or construction
 * throws.
 */
public class AdCourseNormalLayout_ViewBinding implements Unbinder {
  private AdCourseNormalLayout target;

  private View btnClose;

  public AdCourseNormalLayout_ViewBinding(final AdCourseNormalLayout target, View source) {
    this.target = target;

    target.imageCourse = Utils.findRequiredViewAsType(source, R.id.image_course, "field 'imageCourse'", ImageView.class);
    target.txtCourseName = Utils.findRequiredViewAsType(source, R.id.txt_course_name, "field 'txtCourseName'", TextView.class);
    target.txtCourseTeacher = Utils.findRequiredViewAsType(source, R.id.txt_course_teacher, "field 'txtCourseTeacher'", TextView.class);
    target.txtCourseIntro = Utils.findRequiredViewAsType(source, R.id.txt_course_intro, "field 'txtCourseIntro'", TextView.class);
    target.llCourseTime = Utils.findRequiredViewAsType(source, R.id.ll_course_time, "field 'llCourseTime'", LinearLayout.class);
    // The close button is kept only in this binding, not on the target, so unbind can still reach
    // it to remove its listener.
    btnClose = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    // The debouncing listener ignores taps that follow the first before it is re-enabled, so a
    // quick double tap calls onClickClose once.
    btnClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    AdCourseNormalLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated unbind fail at the check above.
    this.target = null;

    target.imageCourse = null;
    target.txtCourseName = null;
    target.txtCourseTeacher = null;
    target.txtCourseIntro = null;
    target.llCourseTime = null;

    btnClose.setOnClickListener(null);
    btnClose = null;
  }
}
