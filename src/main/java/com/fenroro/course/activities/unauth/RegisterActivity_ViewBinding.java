/*
 * Finds RegisterActivity's views inside a source view, fills four of its view fields and connects
 * six clickable views to its handlers. Each click goes through a debouncing listener. The six
 * clicked views are kept in fields so that unbind can detach their listeners later. unbind clears
 * target first, so a second call fails rather than touching views that were already released.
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

/**
 * Binds RegisterActivity's views and click handlers. unbind undoes every assignment made in the
 * constructor.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private RegisterActivity target;

  private View areaCodeView;

  private View selectView;

  private View smsView;

  private View nextView;

  private View agreementView;

  private View privacyView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The default source is the window's decor view, so the activity must already have its content
    // view set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description text appears in the exception findRequiredView throws when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.txt_area_code, "field 'txtAreaCode' and method 'onClickAreacode'");
    target.txtAreaCode = Utils.castView(view, R.id.txt_area_code, "field 'txtAreaCode'", TextView.class);
    areaCodeView = view;
    // A debouncing listener drops a click that arrives while an earlier one is still pending, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAreacode();
      }
    });
    // image_select has no matching field; it is found only to receive the listener.
    view = Utils.findRequiredView(source, R.id.image_select, "method 'onClickAreacode'");
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAreacode();
      }
    });
    // editPhone has no click handler, so it is looked up directly as an EditText and not kept for
    // unbind.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sms, "method 'onClickSms'");
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_agreement, "field 'txtAgreement' and method 'onClickAgreement'");
    target.txtAgreement = Utils.castView(view, R.id.txt_agreement, "field 'txtAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_privacy, "field 'txtPrivacy' and method 'onClickPrivacy'");
    target.txtPrivacy = Utils.castView(view, R.id.txt_privacy, "field 'txtPrivacy'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws IllegalStateException here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAreaCode = null;
    target.editPhone = null;
    target.txtAgreement = null;
    target.txtPrivacy = null;

    // Removing each listener drops its reference to the activity; the stored views are then
    // cleared as well.
    areaCodeView.setOnClickListener(null);
    areaCodeView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
