/*
 * Runs phone sign-up in two server calls. onClickSms sends the area code and number to request an
 * SMS code. onClickNext checks the fields in a fixed order and stops at the first failure with an
 * alert; if all pass, it sends a RegisterRequest. Both calls subscribe on the IO scheduler,
 * deliver on the main thread and are held in the inherited mDisposables. Each shows progress
 * before the call and hides it in the callback, whether the call succeeded or failed.
 */
package com.fenroro.course.activities.unauth;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.request.RegisterRequest;
import com.fenroro.course.network.request.VerifyRequest;
import com.fenroro.course.network.response.TokenResponse;
import com.fenroro.course.ui.InputController;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Student sign-up by phone. The user first requests an SMS code, then submits it with name, e-mail
 * and password. A successful registration logs the new student in and opens the home list.
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Its text is the prefix for the phone number in both requests. initUI sets the first default,
     * and the area-code picker replaces it.
     */
    @BindView(R.id.txt_area_code)
    TextView txtAreaCode;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.txt_agreement)
    TextView txtAgreement;
    @BindView(R.id.txt_privacy)
    TextView txtPrivacy;
    /**
     * These five controllers are null until initUI runs from onCreate. onClickNext reads their
     * editContent, so it depends on onCreate having finished.
     */
    InputController inputSms;
    InputController inputName;
    InputController inputEmail;
    InputController inputPassword;
    InputController inputConfirmPassword;

    @OnClick(R.id.btn_sms)
    void onClickSms() {
        // The area code and phone are joined with no separator.
        String areaCode = txtAreaCode.getText().toString();
        String phone = editPhone.getText().toString();
        // Only emptiness is checked here. The phone format is validated only in onClickNext.
        if (TextUtils.isEmpty(phone)) {
            showAlert(R.string.register_phone_hint);
            return;
        }
        VerifyRequest request = new VerifyRequest();
        request.setCellphone(areaCode + phone);

        doApiGetSms(request);
    }

    @OnClick(R.id.btn_next)
    void onClickNext() {
        String areaCode = txtAreaCode.getText().toString();
        String phone = editPhone.getText().toString();
        String sms = inputSms.editContent.getText().toString();
        String name = inputName.editContent.getText().toString();
        String email = inputEmail.editContent.getText().toString();
        String password = inputPassword.editContent.getText().toString();
        String confirmPassword = inputConfirmPassword.editContent.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showAlert(R.string.register_phone_hint);
            return;
        }
        // The number must be valid for the selected area code, checked against the same list the
        // picker offers; this runs only after the emptiness check above.
        if (!Utils.isPhoneValid(Constants.countryCodeArray, areaCode, phone)) {
            showAlert(R.string.register_phone_not_valid);
            return;
        }
        if (TextUtils.isEmpty(sms)) {
            showAlert(R.string.register_sms_empty);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showAlert(R.string.register_name_hint);
            return;
        }
        if (TextUtils.isEmpty(email)) {
            showAlert(R.string.register_mail_hint);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showAlert(R.string.change_password_password_empty);
            return;
        }
        // Because password is already known to be non-empty, this also rejects an empty
        // confirmation.
        if (!password.equals(confirmPassword)) {
            showAlert(R.string.register_password_not_match);
            return;
        }

        // The number goes out twice: joined, so "+886" and "912345678" give "+886912345678", and
        // split into area code and number by setCellphoneInfo.
        RegisterRequest request = new RegisterRequest();
        request.setCellphone(areaCode + phone);
        request.setCellphoneInfo(areaCode, phone);
        request.setVerifyCode(sms);
        request.setName(name);
        request.setEmail(email);
        request.setPassword(password);
        // The confirmation is sent along with the password even though it was already checked to
        // match.
        request.setPasswordConfirmation(confirmPassword);
        doApiRegister(request);
    }

    /**
     * The area-code text and the image_select icon open the same picker.
     */
    @OnClick({R.id.txt_area_code, R.id.image_select})
    void onClickAreacode() {
        // Picking a row replaces the shown area code. Dismissing the dialog keeps the current one.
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

    @OnClick(R.id.txt_agreement)
    void onClickAgreement() {
        launchInfo(InfoActivity.USER_AGREEMENT);
    }

    @OnClick(R.id.txt_privacy)
    void onClickPrivacy() {
        launchInfo(InfoActivity.PRIVACY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setHeaderBack();
        setHeader(getString(R.string.screen_register_title));
        initUI();
    }

    private void initUI() {
        // setFlags replaces every paint flag with the underline flag alone, which clears
        // anti-aliasing; the setAntiAlias calls below turn it back on, so they must come after.
        txtAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtAgreement.getPaint().setAntiAlias(true);
        txtPrivacy.getPaint().setAntiAlias(true);

        // Each controller wraps one included template view; only the hint, the icon background
        // and, for some fields, the input type differ.
        inputSms = new InputController(findViewById(R.id.template_sms));
        inputSms.editContent.setHint(R.string.register_sms_hint);
        inputSms.viewContent.setBackgroundResource(R.mipmap.registered_icon_4);

        inputName = new InputController(findViewById(R.id.template_name));
        inputName.editContent.setHint(R.string.register_name_hint);
        inputName.viewContent.setBackgroundResource(R.mipmap.registered_icon_1);

        inputEmail = new InputController(findViewById(R.id.template_email));
        inputEmail.editContent.setHint(R.string.register_mail_hint);
        // Pairing the e-mail variation with TYPE_CLASS_TEXT is what makes the keyboard offer
        // e-mail input.
        inputEmail.editContent.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        inputEmail.viewContent.setBackgroundResource(R.mipmap.registered_icon_2);

        inputPassword = new InputController(findViewById(R.id.template_password));
        inputPassword.editContent.setHint(R.string.register_password_hint);
        // The password variation only applies together with TYPE_CLASS_TEXT, which makes the field
        // mask its input.
        inputPassword.editContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        inputPassword.viewContent.setBackgroundResource(R.mipmap.registered_icon_5);

        inputConfirmPassword = new InputController(findViewById(R.id.template_confirm_password));
        inputConfirmPassword.editContent.setHint(R.string.register_password_confirm_hint);
        inputConfirmPassword.editContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        inputConfirmPassword.viewContent.setBackgroundResource(R.mipmap.registered_icon_6);

        // The first entry is the default area code, so countryCodeArray must not be empty.
        txtAreaCode.setText(Constants.countryCodeArray[0]);
    }

    /**
     * InfoActivity reads the int under "BUNDLE_DATA" to pick the text it shows.
     */
    private void launchInfo(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_DATA, type);
        launchClassExtras(InfoActivity.class, bundle);
    }

    private void doApiGetSms(VerifyRequest request) {
        // Progress stays visible until the callback runs, whether the call succeeded or failed.
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().getRegisterVerifyCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    // The code arrives by SMS; a failure shows the server's message.
                    handleApiSuccessGuest(response, throwable);
                }));
    }

    private void doApiRegister(RegisterRequest request) {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().register(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    // If handleApiSuccessGuest returns false, the handler stops here, so
                    // response.body() is read only after a reported success.
                    if (!handleApiSuccessGuest(response, throwable)) {
                        return;
                    }
                    // Stored as LoginActivity stores a student login: topic, token (member type 1
                    // is a student), then the test and teacher flags.
                    TokenResponse.TokenData tokenData = response.body().getData();
                    // The topic subscription and stored flags must be in place before
                    // RecentActivity opens, because launchWithClear ends this screen's flow.
                    subscripbeTopic(tokenData.getNotificationTopic());
                    setToken(tokenData, 1);
                    SharedPreferenceUtil.getInstance(RegisterActivity.this).setIsTest(tokenData.isTest());
                    SharedPreferenceUtil.getInstance(RegisterActivity.this).setIsTeacher(tokenData.isTeacher());
                    launchWithClear(RecentActivity.class);
                }));
    }
}
