/*
 * Resets a forgotten password in two steps through the API. The SMS button sends the area code
 * joined with the phone number, and a successful response stores a token. The next button
 * validates the fields and sends the phone number, SMS code, stored token and both passwords in
 * one reset request. On success, a dialog's OK button closes the screen. The three InputController
 * fields are built in initUI, and both click handlers read them, so initUI must run before any
 * click.
 */
package com.fenroro.course.activities.unauth;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.request.ForgotPasswordRequest;
import com.fenroro.course.network.request.VerifyRequest;
import com.fenroro.course.ui.InputController;
import com.fenroro.course.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ForgotPasswordActivity extends BaseActivity {
    @BindView(R.id.txt_area_code)
    TextView txtAreaCode;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    InputController inputSms;
    InputController inputPassword;
    InputController inputConfirmPassword;
    /**
     * Empty until an SMS request succeeds, and replaced by each later one. A reset sent without
     * requesting a code carries the empty string.
     */
    String token = "";

    @OnClick(R.id.btn_sms)
    void onClickSms() {
        String areaCode = txtAreaCode.getText().toString();
        String phone = editPhone.getText().toString();
        // This step checks only that the phone number is not empty; the full isPhoneValid check
        // runs only on next.
        if (TextUtils.isEmpty(phone)) {
            showAlert(R.string.register_phone_hint);
            return;
        }
        VerifyRequest request = new VerifyRequest();
        // The area code text and the phone number are joined with no separator. The reset request
        // builds the number the same way.
        request.setCellphone(areaCode + phone);

        doApiGetSms(request);
    }

    @OnClick(R.id.btn_next)
    void onClickNext() {
        String areaCode = txtAreaCode.getText().toString();
        String phone = editPhone.getText().toString();
        String sms = inputSms.editContent.getText().toString();
        String password = inputPassword.editContent.getText().toString();
        String confirmPassword = inputConfirmPassword.editContent.getText().toString();

        // The checks run in a fixed order, and the first one that fails shows its alert and stops
        // the request.
        if (TextUtils.isEmpty(phone)) {
            showAlert(R.string.register_phone_hint);
            return;
        }
        if (!Utils.isPhoneValid(Constants.countryCodeArray, areaCode, phone)) {
            showAlert(R.string.register_phone_not_valid);
            return;
        }
        if (TextUtils.isEmpty(sms)) {
            showAlert(R.string.register_sms_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showAlert(R.string.change_password_password_empty);
            return;
        }
        // An empty confirmation field with a non-empty password fails here, because the two
        // strings are compared exactly.
        if (!password.equals(confirmPassword)) {
            showAlert(R.string.register_password_not_match);
            return;
        }

        ForgotPasswordRequest request = new ForgotPasswordRequest();
        request.setCellphone(areaCode + phone);
        request.setVerifyCode(sms);
        request.setToken(token);
        request.setPasswordConfirmation(confirmPassword);
        request.setPassword(password);
        doApiResetPassword(request);
    }

    @OnClick(R.id.image_select)
    void onClickAreacode() {
        // The picked entry's text replaces the area code, and isPhoneValid later checks it against
        // the same array.
        new MaterialDialog.Builder(this)
                .items(Constants.countryCodeArray)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        txtAreaCode.setText(text);
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setHeaderBack();
        setHeader(getString(R.string.forgot_page_title));
        initUI();
    }

    private void initUI() {
        inputSms = new InputController(findViewById(R.id.template_sms));
        inputSms.editContent.setHint(R.string.register_sms_hint);
        inputSms.viewContent.setBackgroundResource(R.mipmap.registered_icon_4);

        inputPassword = new InputController(findViewById(R.id.template_password));
        inputPassword.editContent.setHint(R.string.register_password_hint);
        // Combining the text class with the password variation masks what is typed.
        inputPassword.editContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        inputPassword.viewContent.setBackgroundResource(R.mipmap.registered_icon_5);

        inputConfirmPassword = new InputController(findViewById(R.id.template_confirm_password));
        inputConfirmPassword.editContent.setHint(R.string.register_password_confirm_hint);
        inputConfirmPassword.editContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        inputConfirmPassword.viewContent.setBackgroundResource(R.mipmap.registered_icon_6);

        // The first country code is the default, so the array must not be empty.
        txtAreaCode.setText(Constants.countryCodeArray[0]);
        new MaterialDialog.Builder(this)
                .items(Constants.countryCodeArray)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        txtAreaCode.setText(text);
                    }
                });
    }

    private void doApiGetSms(VerifyRequest request) {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().getForgotVerifyCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    // The progress indicator is hidden before the success check, so it clears on
                    // errors as well.
                    showProgress(false);
                    if (!handleApiSuccessGuest(response, throwable)) {
                        return;
                    }
                    // Overwrites any earlier token, so only the latest SMS request's token is sent
                    // with the reset.
                    token = response.body().getData().getToken();
                }));
    }

    private void doApiResetPassword(ForgotPasswordRequest request) {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().forgotPassword(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if (!handleApiSuccessGuest(response, throwable)) {
                        return;
                    }
                    // The screen stays open until OK is pressed; finish then returns to the
                    // previous activity.
                    new MaterialDialog.Builder(this)
                            .content(R.string.forgot_success_hint)
                            .positiveText(R.string.ok_text)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    finish();
                                }
                            })
                            .show();
                }));
    }
}
