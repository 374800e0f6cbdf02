/*
 * Connects an AdCourseSetLayout to its view: llCourse is filled and the close button calls
 * onClickClose. unbind nulls both and may only run once.
 */
package com.fenroro.course.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

/**
 * Binds the course container and the close button. Both ids must be in the layout or
 * construction throws.
 */
public class AdCourseSetLayout_ViewBinding implements Unbinder {
  private AdCourseSetLayout target;

  /**
   * Held here because the target has no field for the close button, and unbind needs it to drop
   * the listener.
   */
  private View btnClose;

  public AdCourseSetLayout_ViewBinding(final AdCourseSetLayout target, View source) {
    this.target = target;

    target.llCourse = Utils.findRequiredViewAsType(source, R.id.ll_course, "field 'llCourse'", LinearLayout.class);
    btnClose = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    btnClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    AdCourseSetLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a later unbind throws instead of touching cleared views.
    this.target = null;

    target.llCourse = null;

    btnClose.setOnClickListener(null);
    btnClose = null;
  }
}
