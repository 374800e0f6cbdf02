/*
 * Attaches debouncing click listeners to btn_cancel and btn_confirm in the given view, calling the
 * LogoutLayout's cancel and confirm handlers. Both listeners are removed on unbind.
 */
package com.fenroro.course.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class LogoutLayout_ViewBinding implements Unbinder {
  private LogoutLayout target;

  private View btnCancel;
  private View btnConfirm;

  public LogoutLayout_ViewBinding(final LogoutLayout target, View source) {
    this.target = target;

    btnCancel = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    btnCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    // The listeners hold the target constructor argument, so only removing them in unbind stops
    // taps from reaching the layout.
    btnConfirm = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClickConfirm'");
    btnConfirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws IllegalStateException because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnCancel.setOnClickListener(null);
    btnCancel = null;
    btnConfirm.setOnClickListener(null);
    btnConfirm = null;
  }
}
