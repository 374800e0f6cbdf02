/*
 * Binds btn_next in the given view to ContactAdminLayout.onClickNext through a debouncing
 * listener. unbind removes that listener so the view stops calling into the layout.
 */
package com.fenroro.course.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class ContactAdminLayout_ViewBinding implements Unbinder {
  private ContactAdminLayout target;

  private View btnNext;

  public ContactAdminLayout_ViewBinding(final ContactAdminLayout target, View source) {
    this.target = target;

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
    // Throws IllegalStateException if unbind runs twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnNext.setOnClickListener(null);
    btnNext = null;
  }
}
