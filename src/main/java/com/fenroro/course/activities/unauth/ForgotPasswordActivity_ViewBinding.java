/*
 * Binds the views of ForgotPasswordActivity and routes their clicks to it. The constructor looks
 * up the area-code text, the phone field and the SMS and next buttons in the given source view. It
 * writes the two widget fields into the activity and attaches debouncing click listeners that call
 * onClickAreacode, onClickSms and onClickNext. unbind undoes this once, and the three stored View
 * fields are kept so their listeners can be removed then.
 */
package com.fenroro.course.activities.unauth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View view7f0901c5;

  private View view7f090055;

  private View view7f09004f;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.txt_area_code, "field 'txtAreaCode' and method 'onClickAreacode'");
    target.txtAreaCode = Utils.castView(view, R.id.txt_area_code, "field 'txtAreaCode'", TextView.class);
    view7f0901c5 = view;
    // The debouncing listener ignores a rapid repeat tap, so the handler is not entered twice for
    // one quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAreacode();
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sms, "method 'onClickSms'");
    view7f090055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
    view7f09004f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind call throws here instead of running on already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAreaCode = null;
    target.editPhone = null;

    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
    view7f090055.setOnClickListener(null);
    view7f090055 = null;
    view7f09004f.setOnClickListener(null);
    view7f09004f = null;
  }
}
