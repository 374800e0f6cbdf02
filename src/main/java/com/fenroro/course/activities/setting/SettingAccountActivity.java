/*
 * Shows and edits the account profile. onCreate builds the input rows, then fetches the student
 * from the API, fills the form and asks for the point balance by cellphone. The user may
 * photograph the front and back of an ID card; each shot is cropped, and the resulting local path
 * and preview are kept per side. On save, name and email are checked and each chosen photo is
 * re-rendered from its on-screen container, mask included. The photos are uploaded one at a time,
 * the returned URLs are stored on the student, and finally the whole student is sent to the server
 * before the screen closes.
 */
package com.fenroro.course.activities.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Student;
import com.fenroro.course.ui.InputController;
import com.fenroro.course.utils.FileUtil;
import com.fenroro.course.utils.ImageProcessUtil;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

import okhttp3.MultipartBody;

public class SettingAccountActivity extends BaseActivity {

    /**
     * Indices into the two-slot paths array built in onClickNext, and the position values
     * understood by uploadFile and setPhoto(int, String).
     */
    final int PHOTO_FRONT = 0;
    final int PHOTO_BACK = 1;

    /**
     * Request codes for the camera and crop steps. In onActivityResult each choose code maps to
     * the crop code for the same side, so all four must stay distinct.
     */
    final int REQUEST_ID_FRONT_CHOOSE = 20101;
    final int REQUEST_ID_BACK_CHOOSE = 20102;
    final int REQUEST_FRONT_CROP = 20103;
    final int REQUEST_BACK_CROP = 20104;

    /**
     * Passed with the cellphone to the points call in getCurrentPoint.
     */
    final String EXPANDS_PARAMETER = "onceOrders";

    InputController inputPhone;
    InputController inputName;
    InputController inputMemberType;
    InputController inputEmail;
    InputController inputPassword;
    InputController inputCurrentPoints;

    @BindView(R.id.cl_front)
    ConstraintLayout clFront;
    @BindView(R.id.cl_back)
    ConstraintLayout clBack;
    @BindView(R.id.image_id_front)
    ImageView imageIdFront;
    @BindView(R.id.image_id_back)
    ImageView imageIdBack;
    @BindView(R.id.image_mask_front)
    ImageView imageMaskFront;
    @BindView(R.id.image_mask_back)
    ImageView imageMaskBack;

    /**
     * Null until the call in getData succeeds. onClickNext returns early while it is null, and
     * uploads write their URLs into its ID card.
     */
    private Student mStudent;
    /**
     * Local files of the cropped ID photos. An empty value means that side was not changed, and it
     * is left out of the upload.
     */
    private String frontIdPath;
    private String backIdPath;
    /**
     * Shared across the capture, choose and crop steps. It is set before the camera opens,
     * replaced by the chosen URI, and read again when the crop result arrives, so it must not
     * change between launching the crop and receiving its result.
     */
    private Uri tempUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);
        initUI();
        getData();
    }

    //------------------------------------------------------
    // binding Listener
    //------------------------------------------------------
    @OnClick(R.id.template_password)
    void onClickChangePassword() {
        launchClass(ChangePasswordActivity.class);
    }

    @OnClick(R.id.cl_back)
    void onClickIdBack() {
        // The camera opens only after the camera permission and then the write permission are
        // granted, in that order, each time with a fresh temporary URI for the capture.
        checkCameraPermission(() -> {
            checkWritePermission(() -> {
                tempUri = ImageProcessUtil.getTempUri(SettingAccountActivity.this);
                openTakePhoto(tempUri, REQUEST_ID_BACK_CHOOSE);
            });
        });
    }

    @OnClick(R.id.cl_front)
    void onClickIdFront() {
        checkCameraPermission(() -> {
            checkWritePermission(() -> {
                tempUri = ImageProcessUtil.getTempUri(SettingAccountActivity.this);
                openTakePhoto(tempUri, REQUEST_ID_FRONT_CHOOSE);
            });
        });
    }

    @OnClick(R.id.btn_next)
    void onClickNext() {
        String name = inputName.editContent.getText().toString();
        String email = inputEmail.editContent.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showAlert(R.string.register_name_hint);
            return;
        }
        if (TextUtils.isEmpty(email)) {
            showAlert(R.string.register_mail_hint);
            return;
        }

        // Until the student has loaded there is nothing to save.
        if (mStudent == null) return;
        // Name and email are written into mStudent before any upload starts, so they go out in the
        // same update request as any new photo URLs.
        mStudent.setName(name);
        mStudent.setEmail(email);

        // Only the chosen sides get a slot. For example, with just a new back photo, paths is
        // {null, backPath}, and uploadFile skips index 0.
        String[] paths = new String[2];
        if (!TextUtils.isEmpty(frontIdPath)) {
            // The file at the path is overwritten with a snapshot of the whole container view,
            // mask included, at its current on-screen size. The uploaded image is therefore what
            // the user sees rather than the raw crop.
            Bitmap b = ImageProcessUtil.getBitmapFromView(clFront, clFront.getWidth(), clFront.getHeight());
            ImageProcessUtil.saveBitmapWithFile(new File(frontIdPath), b);
            paths[PHOTO_FRONT] = frontIdPath;
        }
        if (!TextUtils.isEmpty(backIdPath)) {
            Bitmap b = ImageProcessUtil.getBitmapFromView(clBack, clBack.getWidth(), clBack.getHeight());
            ImageProcessUtil.saveBitmapWithFile(new File(backIdPath), b);
            paths[PHOTO_BACK] = backIdPath;
        }
        // Progress stays visible across every upload and is hidden only by doApiUpdateStudent or
        // by a failing upload.
        showProgress(true);
        if(TextUtils.isEmpty(paths[PHOTO_FRONT]) && TextUtils.isEmpty(paths[PHOTO_BACK])){
            doApiUpdateStudent();
        }else {
            // Uploading always starts at the front slot, and empty slots are skipped there.
            uploadFile(PHOTO_FRONT, paths);
        }
    }

    //------------------------------------------------------
    // Override section
    //------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera, chooser or crop leaves the current photos and paths
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ID_BACK_CHOOSE:
            case REQUEST_ID_FRONT_CHOOSE:
                // The image is cropped only when exactly one comes back; zero or several results
                // are dropped without a message.
                Uri[] uris = getChooseUris(tempUri, data);
                if (uris.length == 1) {
                    tempUri = uris[0];
                    cropImageFromUri(tempUri, requestCode == REQUEST_ID_FRONT_CHOOSE ? REQUEST_FRONT_CROP : REQUEST_BACK_CROP);
                }
                break;
            case REQUEST_BACK_CROP:
            // Crop results for either side land here. Any other request code also reaches this
            // branch but matches neither check and changes nothing.
            default:
                // Any exception while resolving the path or showing the preview is only printed.
                // The screen stays open, and if resolving the path fails, that side keeps its
                // earlier path.
                try {
                    if (requestCode == REQUEST_BACK_CROP) {
                        backIdPath = ImageProcessUtil.getPath(this, tempUri);
                        setPhoto(backIdPath, imageIdBack);
                        // The mask is laid over the new photo here, which is why the snapshot
                        // taken in onClickNext includes it.
                        imageMaskBack.setImageResource(R.mipmap.icon_mask);
                        imageMaskBack.setVisibility(View.VISIBLE);
                    } else if (requestCode == REQUEST_FRONT_CROP) {
                        frontIdPath = ImageProcessUtil.getPath(this, tempUri);
                        setPhoto(frontIdPath, imageIdFront);
                        imageMaskFront.setImageResource(R.mipmap.icon_mask);
                        imageMaskFront.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Loads the preview through a sampled decode sized by BASE_LENGTH for both width and height.
     */
    private void setPhoto(String path, ImageView imageView) {
        Bitmap result = ImageProcessUtil.decodeSampledBitmapFromFile(path, ImageProcessUtil.BASE_LENGTH, ImageProcessUtil.BASE_LENGTH);
        imageView.setImageBitmap(result);
    }

    private void initUI() {
        setHeaderBack();
        setHeader(getString(R.string.setting_account_page_title));
        inputPhone = new InputController(findViewById(R.id.template_phone));
        // The phone row is greyed out and disabled, so the cellphone cannot be edited on this
        // screen.
        inputPhone.editContent.setTextColor(Color.parseColor("#c2c2c2"));
        inputPhone.editContent.setEnabled(false);
        inputPhone.editContent.setHint(R.string.register_phone_hint);
        inputPhone.viewContent.setBackgroundResource(R.mipmap.registered_icon_3);

        inputName = new InputController(findViewById(R.id.template_name));
        inputName.editContent.setHint(R.string.register_name_hint);
        inputName.viewContent.setBackgroundResource(R.mipmap.registered_icon_1);

        // The member type row is hidden for teachers and test accounts. For everyone else the hint
        // comes from the student stored in preferences, not from the one fetched later. No VIP
        // entry reads as the normal type, a VIP entry without an expiry reads as the VVIP type,
        // and otherwise the server date is reformatted in the locale of the chosen language.
        boolean isTest = SharedPreferenceUtil.getInstance(this).getIsTest();
        // 會員類型
        if (SharedPreferenceUtil.getInstance(this).getIsTeacher() || isTest) {
            findViewById(R.id.template_member_type).setVisibility(View.GONE);
        } else {
            inputMemberType = new InputController(findViewById(R.id.template_member_type));
            inputMemberType.viewContent.setBackgroundResource(R.mipmap.star);
            Student student = SharedPreferenceUtil.getInstance(this).getStudent();
            if (student.getVip() == null) {
                inputMemberType.editContent.setHint(R.string.member_type_normal);
            } else if (TextUtils.isEmpty(student.getVip().getExpiredAt())) {
                inputMemberType.editContent.setHint(R.string.member_type_vvip);
            } else {
                String date = "";
                try {
                    Date d = Constants.SERVER_SDF.parse(student.getVip().getExpiredAt());
                    date = Constants.getSimpleDateFormat(Utils.getLocale(SharedPreferenceUtil.getInstance(this).getLanguage())).format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                inputMemberType.editContent.setHint(getString(R.string.member_type_vip_format, date));
            }
        }

        inputEmail = new InputController(findViewById(R.id.template_email));
        inputEmail.editContent.setHint(R.string.register_mail_hint);
        inputEmail.viewContent.setBackgroundResource(R.mipmap.registered_icon_2);

        inputPassword = new InputController(findViewById(R.id.template_password));
        inputPassword.editContent.setEnabled(false);
        inputPassword.editContent.setHint(R.string.setting_account_password_text);
        inputPassword.viewContent.setBackgroundResource(R.mipmap.registered_icon_5);
        // Clearing the movement method and key listener keeps the row's text from being edited or
        // scrolled. Taps on the row go to onClickChangePassword instead.
        inputPassword.editContent.setMovementMethod(null);
        inputPassword.editContent.setKeyListener(null);

        inputCurrentPoints = new InputController(findViewById(R.id.template_current_points));
        inputCurrentPoints.editContent.setEnabled(false);
        // The point count stays blank until getCurrentPoint fills it in.
        inputCurrentPoints.editContent.setText(getString(R.string.setting_account_current_text, ""));
        inputCurrentPoints.viewContent.setBackgroundResource(R.mipmap.icon_myclass);
        inputCurrentPoints.editContent.setMovementMethod(null);
        inputCurrentPoints.editContent.setKeyListener(null);
    }

    /**
     * getCurrentPoint needs mStudent's cellphone, so it is called only after mStudent is set. If
     * the call fails, neither getCurrentPoint nor setData runs, and the form stays empty.
     */
    private void getData() {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().getStudent().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if (!handleApiSuccess(response, throwable)) {
                        return;
                    }
                    mStudent = response.body().getData();
                    getCurrentPoint();
                    setData();
                }));
    }

    private void getCurrentPoint() {
        mDisposables.add(ApiService.getInstance().getApi().getCurrentPoints(mStudent.getCellphone(), EXPANDS_PARAMETER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if (!handleApiSuccess(response, throwable)) {
                        return;
                    }
                    // If the points call fails, the row keeps its placeholder text with an empty
                    // count.
                    inputCurrentPoints.editContent.setText(getString(R.string.setting_account_current_text, response.body().getData().getPoints() + ""));
                }));
    }

    /**
     * An ID side with a stored URL is loaded into its image with Glide. A side with no URL, or a
     * student with no ID card at all, gets the mask shown instead.
     */
    private void setData() {
        inputPhone.editContent.setText(mStudent.getCellphone());
        inputName.editContent.setText(mStudent.getName());
        inputEmail.editContent.setText(mStudent.getEmail());
        Student.IdCard idCard = mStudent.getIdCard();
        if (idCard != null) {
            if (TextUtils.isEmpty(idCard.getBack())) {
                imageMaskBack.setVisibility(View.VISIBLE);
            } else {
                Glide.with(this).load(idCard.getBack()).into(imageIdBack);
            }
            if (TextUtils.isEmpty(idCard.getFront())) {
                imageMaskFront.setVisibility(View.VISIBLE);
            } else {
                Glide.with(this).load(idCard.getFront()).into(imageIdFront);
            }
        } else {
            imageMaskBack.setVisibility(View.VISIBLE);
            imageMaskFront.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uploads the slots from position onward one at a time, with each next call made from the
     * previous upload's success callback. Once position passes the end, the student is updated.
     * Trace with both paths set: 0 uploads and stores the front URL, 1 uploads and stores the back
     * URL, and 2 calls doApiUpdateStudent. A failed upload hides the progress and stops, so later
     * sides and the student update are skipped.
     */
    private void uploadFile(int position, String[] filePath) {
        if (position >= filePath.length) {
            doApiUpdateStudent();
            return;
        }
        if(TextUtils.isEmpty(filePath[position])){
            uploadFile(position + 1, filePath);
            return;
        }

        // The file is sent as a multipart part named file.
        MultipartBody.Part fileBody = FileUtil.getFilePart(filePath[position], "file");
        mDisposables.add(ApiService.getInstance().getApi().doUploadImage(fileBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    if (!handleApiSuccess(response, throwable)) {
                        showProgress(false);
                        return;
                    }
                    setPhoto(position, response.body().getData().getUrl());
                    uploadFile(position + 1, filePath);
                }));
    }

    /**
     * Creates the ID card on first use. Positions other than front and back are ignored.
     */
    private void setPhoto(int position, String url) {
        if (mStudent.getIdCard() == null) {
            mStudent.setIdCard(new Student.IdCard());
        }
        switch (position) {
            case PHOTO_FRONT:
                mStudent.getIdCard().setFront(url);
                break;
            case PHOTO_BACK:
                mStudent.getIdCard().setBack(url);
                break;
        }
    }

    /**
     * Sends the whole mStudent, including the name, email and any new ID URLs. The screen closes
     * only after the server accepts it.
     */
    private void doApiUpdateStudent() {
        mDisposables.add(ApiService.getInstance().getApi().updateStudent(mStudent).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if (!handleApiSuccess(response, throwable)) {
                        return;
                    }
                    finish();
                }));
    }
}
