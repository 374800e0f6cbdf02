/*
 * Signs in a teacher or a student, chosen by the member-type spinner whose position is kept in
 * memberType. initUI fills both spinners, and the member-type listener switches the form: position
 * 1 shows the country row, register and forgot links and a phone keyboard, while position 0 hides
 * them. onClickNext validates the input and calls the matching login, and a successful response
 * stores the token and opens RecentActivity with the back stack cleared. Register and forgot
 * either open their screens or, for member type 0, show a ContactAdminLayout that the back key
 * dismisses first.
 */
package com.fenroro.course.activities.unauth;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.request.LoginRequest;
import com.fenroro.course.network.response.TokenResponse;
import com.fenroro.course.ui.ContactAdminLayout;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.rl_country) RelativeLayout rlCountry;
    @BindView(R.id.txt_forgot) TextView txtForgot;
    @BindView(R.id.sp_member_type) Spinner spMemberType;
    @BindView(R.id.sp_country_type) Spinner spCountryType;
    @BindView(R.id.edit_account) EditText editAccount;
    @BindView(R.id.edit_password) EditText editPassword;
    @BindView(R.id.txt_register) TextView txtRegister;

    /**
     * Checks run in order and stop at the first failure: empty account (the message depends on
     * member type), then for type 1 an invalid phone for the selected country code, then empty
     * password. A memberType other than 0 or 1 passes the checks but starts no login.
     */
    @OnClick(R.id.btn_next) void onClickNext(){
        String account = editAccount.getText().toString();
        String password = editPassword.getText().toString();
        if(TextUtils.isEmpty(account)) {
            if(memberType == 1)
                showAlert(R.string.login_account_phone_empty);
            else
                showAlert(R.string.login_account_empty);
            return;
        }
        if(memberType == 1){
            // countryType 0 selects the first entry of Constants.countryCodeArray, and any other
            // position selects the second.
            if(!Utils.isPhoneValid(Constants.countryCodeArray, countryType == 0 ? Constants.countryCodeArray[0] : Constants.countryCodeArray[1], account)){
                showAlert(R.string.login_phone_not_valid);
                return;
            }
        }
        if(TextUtils.isEmpty(password)) {
            showAlert(R.string.login_password_empty);
            return;
        }
        if(memberType == 1) {
            doStudentLogin(account, password);
        }else if(memberType ==0){
            doTeacherLogin(account, password);
        }
    }

    @OnClick(R.id.txt_register) void onClickRegister(){
        if(memberType == NO_STUDENT) {
            showContactAdminLayout();
        }else
            launchClass(RegisterActivity.class);
    }

    @OnClick(R.id.txt_forgot) void onClickForgot(){
        if(memberType == NO_STUDENT) {
            showContactAdminLayout();
        }else
            launchClass(ForgotPasswordActivity.class);
    }

    private static final int NO_STUDENT = 0;

    /**
     * Created on first use in showContactAdminLayout and reused afterwards.
     */
    private ContactAdminLayout contactAdminLayout;
    private int memberType;
    /**
     * Position of the country spinner; 0 matches the +86 prefix in doStudentLogin, and any other
     * value matches +886.
     */
    private int countryType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
        // initUI must run first so the spinner has its adapter and listener; setSelection then
        // moves it to the passed type, and the listener applies the matching form.
        memberType = getIntent().getExtras().getInt("BUNDLE_DATA");
        spMemberType.setSelection(memberType);
    }

    @Override
    public void onBackPressed() {
        // A visible contact-admin layout is closed instead of leaving the activity.
        if(contactAdminLayout!= null && contactAdminLayout.isShowing()) {
            contactAdminLayout.dismiss();
        } else
            super.onBackPressed();

    }

    private void showContactAdminLayout(){
        if(contactAdminLayout == null) {
            contactAdminLayout = new ContactAdminLayout(LoginActivity.this);
        }
        contactAdminLayout.show();
    }
    private void initUI(){
        // setFlags replaces all paint flags with underline, so anti-aliasing is turned on again in
        // the next lines.
        txtForgot.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        txtRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        txtForgot.getPaint().setAntiAlias(true);
        txtRegister.getPaint().setAntiAlias(true);

        ArrayAdapter<CharSequence> adapterMember = ArrayAdapter.createFromResource(this,
                R.array.member_type, R.layout.spinner_text_view);
        adapterMember.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMemberType.setAdapter(adapterMember);

        spMemberType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The spinner position becomes memberType directly, so the order of
                // R.array.member_type fixes which entry means 0 and which means 1.
                memberType = pos;
                if(pos == 0)
                    displayTeacherUI();
                else
                    displayStudentUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> adapterCountry = new ArrayAdapter<>(this, R.layout.spinner_text_view, Constants.countryCodeArray);
        adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCountryType.setAdapter(adapterCountry);
        spCountryType.setSelection(0);

        spCountryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                countryType = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void displayStudentUI(){
        txtForgot.setVisibility(View.VISIBLE);
        txtRegister.setVisibility(View.VISIBLE);
        rlCountry.setVisibility(View.VISIBLE);
        editAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        editAccount.setHint(R.string.login_account_phone_hint);
    }

    private void displayTeacherUI(){
        txtForgot.setVisibility(View.GONE);
        txtRegister.setVisibility(View.GONE);
        rlCountry.setVisibility(View.GONE);
        editAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        editAccount.setHint(R.string.login_account_hint);
    }

    private void doTeacherLogin(String account, String password){
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().teacherLogin(new LoginRequest(account, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    // Progress is hidden before the result check so it clears on failure too.
                    showProgress(false);
                    if(!handleApiSuccessGuest(response, throwable)) return;
                    // Teacher login stores only the token; the student path also saves the topic
                    // and flags.
                    setToken(response.body().getData(), memberType);
                    launchWithClear(RecentActivity.class);
                }));
    }

    private void doStudentLogin(String account, String password){
        showProgress(true);
        // The selected country prefix is put before the typed number, so account 123456789 with
        // countryType 1 is sent as +886123456789.
        String phone = countryType == 0 ? ("+86"+account): ("+886"+account);

        mDisposables.add(ApiService.getInstance().getApi().studentLogin(new LoginRequest(phone, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if(!handleApiSuccessGuest(response, throwable)) return;
                    TokenResponse.TokenData tokenData = response.body().getData();
                    // The notification topic is subscribed, then the token and the test and
                    // teacher flags are saved before RecentActivity opens.
                    subscripbeTopic(tokenData.getNotificationTopic());
                    setToken(tokenData, memberType);
                    SharedPreferenceUtil.getInstance(LoginActivity.this).setIsTest(tokenData.isTest());
                    SharedPreferenceUtil.getInstance(LoginActivity.this).setIsTeacher(tokenData.isTeacher());
                    launchWithClear(RecentActivity.class);
                }));
    }
}
