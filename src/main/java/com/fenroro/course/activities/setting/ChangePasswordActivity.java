/*
 * Lets the signed-in user set a new password. The save handler checks that the password is
 * non-empty and matches the confirmation, then sends both to a teacher or student endpoint chosen
 * by the stored member type. Each request runs on the IO scheduler and reports back on the main
 * thread, and its subscription is added to mDisposables from BaseActivity. In the callback the
 * progress indicator is hidden and, on success, a dialog confirms the change and closes the screen
 * from its button.
 */
package com.fenroro.course.activities.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.request.ChangePasswordRequest;
import com.fenroro.course.utils.SharedPreferenceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.txt_email)
    TextView txtEmail;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_confirm)
    EditText editConfirm;


    /**
     * Validation stops at the first failure, so an empty password shows only the empty-password
     * alert even when the confirmation differs. The match check uses exact, case-sensitive string
     * equality.
     */
    @OnClick(R.id.btn_save)
    void onClickSave() {
        String password = editPassword.getText().toString();
        String confirm = editConfirm.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showAlert(R.string.change_password_password_empty);
            return;
        }
        if (!password.equals(confirm)) {
            showAlert(R.string.change_password_password_not_match);
            return;
        }
        // 教師密碼修改
        if (SharedPreferenceUtil.getInstance(this).getMemberType() == 0) {
            changeTeacherPassword(password, confirm);
        } else {
            // Any member type other than 0 ends up here, so an unexpected value is treated as a
            // student.
            changeStudentPassword(password, confirm);
        }
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initUI();
    }

    private void initUI() {
        setHeaderBack();
        setHeader(getString(R.string.change_password_page_title));
    }

    /**
     * Both values go into the request, so the server receives the confirmation as well. The
     * progress shown here is hidden in the callback whether the call succeeds or fails.
     * handleApiSuccess decides, from the response and the error together, whether to go on to the
     * confirmation dialog.
     */
    private void changeTeacherPassword(String password, String confirm) {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().changeTeacherPassword(new ChangePasswordRequest(password, confirm)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if (!handleApiSuccess(response, throwable)) {
                        return;
                    }
                    showChangedAlert();
                }));
    }

    /**
     * Mirrors changeTeacherPassword step for step except for the endpoint it calls.
     */
    private void changeStudentPassword(String password, String confirm) {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().changeStudentPassword(new ChangePasswordRequest(password, confirm)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if (!handleApiSuccess(response, throwable)) {
                        return;
                    }
                    showChangedAlert();
                }));
    }

    /**
     * The screen is closed from the button's callback, so the user sees the confirmation before
     * leaving.
     */
    private void showChangedAlert() {
        new MaterialDialog.Builder(this)
                .content(R.string.change_password_password_changed)
                .negativeText(R.string.ok_text)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .show();
    }
}
