/*
 * Binds a ReplayHintLayout. view_check is both a field on the target and the click source for
 * onClickCheck, while btn_close only calls onClickClose. unbind detaches both listeners and clears
 * the field.
 */
package com.fenroro.course.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

/**
 * Binds the check box field and the close and check clicks. Both ids must be in the layout or
 * construction throws.
 */
public class ReplayHintLayout_ViewBinding implements Unbinder {
  private ReplayHintLayout target;

  private View btnClose;
  private View viewCheck;

  public ReplayHintLayout_ViewBinding(final ReplayHintLayout target, View source) {
    this.target = target;

    // One local holds view_check, so the same view goes to the target field, to this binding's own
    // reference and to the listener.
    View view;
    btnClose = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    btnClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_check, "field 'viewCheck' and method 'onClickCheck'");
    target.viewCheck = view;
    // This copy stays set after unbind nulls the target's field, so the listener can still be
    // removed afterwards.
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck();
      }
    });
  }

  @Override
  public void unbind() {
    ReplayHintLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewCheck = null;

    btnClose.setOnClickListener(null);
    btnClose = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
  }
}
