/*
 * Binds LoginActivity's seven widget fields from the layout and wires three debounced click
 * handlers. The forgot and register texts call onClickForgot and onClickRegister, and the next
 * button calls onClickNext. The stored View fields let unbind remove those listeners after it
 * nulls the activity's fields. unbind works once and throws if called again.
 */
package com.fenroro.course.activities.unauth;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0901d1;

  private View view7f0901db;

  private View view7f09004f;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root for every lookup, so all ids must exist in the current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    // txt_forgot and txt_register serve as both a bound field and a click target, so one lookup
    // feeds both the cast and the listener.
    view = Utils.findRequiredView(source, R.id.txt_forgot, "field 'txtForgot' and method 'onClickForgot'");
    target.txtForgot = Utils.castView(view, R.id.txt_forgot, "field 'txtForgot'", TextView.class);
    view7f0901d1 = view;
    // The debouncing listener ignores a rapid repeat tap on the forgot text.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgot();
      }
    });
    target.spMemberType = Utils.findRequiredViewAsType(source, R.id.sp_member_type, "field 'spMemberType'", Spinner.class);
    target.spCountryType = Utils.findRequiredViewAsType(source, R.id.sp_country_type, "field 'spCountryType'", Spinner.class);
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_register, "field 'txtRegister' and method 'onClickRegister'");
    target.txtRegister = Utils.castView(view, R.id.txt_register, "field 'txtRegister'", TextView.class);
    view7f0901db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    // btn_next has no field in the activity; only its view is kept, in view7f09004f, for unbind.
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCountry = null;
    target.txtForgot = null;
    target.spMemberType = null;
    target.spCountryType = null;
    target.editAccount = null;
    target.editPassword = null;
    target.txtRegister = null;

    // Listeners are cleared so these views no longer call back into the released activity.
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
    view7f0901db.setOnClickListener(null);
    view7f0901db = null;
    view7f09004f.setOnClickListener(null);
    view7f09004f = null;
  }
}
