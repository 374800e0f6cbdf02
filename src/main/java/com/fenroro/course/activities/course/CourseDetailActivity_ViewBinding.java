/*
 * Binds the course screen: each tab button is found once, stored in its field and given a click
 * listener that calls the matching activity method. The same View is kept in a private field so
 * that unbind can detach the listeners along with clearing the fields.
 */
package com.fenroro.course.activities.course;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

/**
 * Binds the three tab buttons to the activity's fields and click handlers. Each view is required,
 * so a missing id throws while binding.
 */
public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  /**
   * Held only so that unbind can take the listener off this button; the next two fields work the
   * same way.
   */
  private View tabInfoView;

  private View tabCourseView;

  private View tabAnnounceView;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // Uses the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are separate steps because one view serves both the field and
    // the listener; the description names both in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_tab_info, "field 'btnTabInfo' and method 'onClickTabInfo'");
    target.btnTabInfo = Utils.castView(view, R.id.btn_tab_info, "field 'btnTabInfo'", Button.class);
    tabInfoView = view;
    // Butterknife's debouncing listener stops a quick double tap from switching tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_course, "field 'btnTabCourse' and method 'onClickTabCourse'");
    target.btnTabCourse = Utils.castView(view, R.id.btn_tab_course, "field 'btnTabCourse'", Button.class);
    tabCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_announce, "field 'btnTabAnnounce' and method 'onClickTabAnnounce'");
    target.btnTabAnnounce = Utils.castView(view, R.id.btn_tab_announce, "field 'btnTabAnnounce'", Button.class);
    tabAnnounceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabAnnounce();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTabInfo = null;
    target.btnTabCourse = null;
    target.btnTabAnnounce = null;

    // Removing the listeners drops their reference to the activity, which they hold through
    // target.
    tabInfoView.setOnClickListener(null);
    tabInfoView = null;
    tabCourseView.setOnClickListener(null);
    tabCourseView = null;
    tabAnnounceView.setOnClickListener(null);
    tabAnnounceView = null;
  }
}
