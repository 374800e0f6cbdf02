/*
 * Finds the activity's two course buttons and assigns them to its fields, then wires the three
 * clickable views to its click handlers. The views are kept so that unbind can detach the
 * listeners again.
 */
package com.fenroro.course.activities.adcourse;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class AdCourseActivity_ViewBinding implements Unbinder {
  private AdCourseActivity target;

  private View normalCourseView;

  private View setCourseView;

  private View registerView;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set when
   * this runs.
   */
  public AdCourseActivity_ViewBinding(AdCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdCourseActivity_ViewBinding(final AdCourseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_normal_course, "field 'btnNormalCourse' and method 'onClickNormalCourse'");
    target.btnNormalCourse = Utils.castView(view, R.id.btn_normal_course, "field 'btnNormalCourse'", Button.class);
    normalCourseView = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so a double tap switches lists only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNormalCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_course, "field 'btnSetCourse' and method 'onClickSetCourse'");
    target.btnSetCourse = Utils.castView(view, R.id.btn_set_course, "field 'btnSetCourse'", Button.class);
    setCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetCourse();
      }
    });
    // The register text has a click handler but no field in the activity.
    view = Utils.findRequiredView(source, R.id.txt_register, "method 'onRegisterClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    AdCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNormalCourse = null;
    target.btnSetCourse = null;

    normalCourseView.setOnClickListener(null);
    normalCourseView = null;
    setCourseView.setOnClickListener(null);
    setCourseView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
