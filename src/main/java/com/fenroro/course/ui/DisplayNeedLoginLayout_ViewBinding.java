/*
 * Attaches debouncing click listeners to btn_close and btn_next in the given view, calling the
 * layout's close and next handlers. unbind detaches both listeners.
 */
package com.fenroro.course.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class DisplayNeedLoginLayout_ViewBinding implements Unbinder {
  private DisplayNeedLoginLayout target;

  private View btnClose;
  private View btnNext;

  public DisplayNeedLoginLayout_ViewBinding(final DisplayNeedLoginLayout target, View source) {
    this.target = target;

    btnClose = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    btnClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    // Both buttons must exist in source, because findRequiredView throws when an id is missing.
    btnNext = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
    btnNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws because target is already null, and after the
    // first the buttons no longer call into the layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnClose.setOnClickListener(null);
    btnClose = null;
    btnNext.setOnClickListener(null);
    btnNext = null;
  }
}
