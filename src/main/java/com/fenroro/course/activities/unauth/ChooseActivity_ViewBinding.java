/*
 * Butter Knife binder for ChooseActivity. The constructor looks up each required view under the
 * source root, stores it in the activity's package-private fields, and attaches debouncing click
 * listeners that call the activity's handler methods. The views that carry listeners are kept in
 * fields so that unbind can detach them later. unbind clears the fields and listeners and may be
 * called only once per binder.
 */
package com.fenroro.course.activities.unauth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class ChooseActivity_ViewBinding implements Unbinder {
  private ChooseActivity target;

  /**
   * Kept only so unbind can remove the teacher image's click listener; the same holds for the next
   * two view fields.
   */
  private View view7f0900d1;

  private View view7f0900d0;

  private View view7f09004f;

  public ChooseActivity_ViewBinding(ChooseActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run or
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseActivity_ViewBinding(final ChooseActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error that Butter Knife raises when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.imageview_teacher, "field 'viewTeacher' and method 'onClickTeacher'");
    target.viewTeacher = Utils.castView(view, R.id.imageview_teacher, "field 'viewTeacher'", ImageView.class);
    view7f0900d1 = view;
    // DebouncingOnClickListener drops a second click that arrives before its reset runs on the
    // main thread, so one fast double tap calls onClickTeacher once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTeacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_student, "field 'viewStudent' and method 'onClickStudent'");
    target.viewStudent = Utils.castView(view, R.id.imageview_student, "field 'viewStudent'", ImageView.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickStudent();
      }
    });
    target.txtTitleTeacher = Utils.findRequiredViewAsType(source, R.id.txt_title_teacher, "field 'txtTitleTeacher'", TextView.class);
    target.txtTitleStudent = Utils.findRequiredViewAsType(source, R.id.txt_title_student, "field 'txtTitleStudent'", TextView.class);
    // btn_next has a handler but no field, so only the listener view is stored.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
    view7f09004f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseActivity target = this.target;
    // A second unbind throws instead of failing later on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTeacher = null;
    target.viewStudent = null;
    target.txtTitleTeacher = null;
    target.txtTitleStudent = null;

    // Removing listeners drops the views' references to the activity through the anonymous
    // classes.
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f09004f.setOnClickListener(null);
    view7f09004f = null;
  }
}
