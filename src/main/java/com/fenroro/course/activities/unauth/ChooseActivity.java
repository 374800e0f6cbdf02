/*
 * Lets the user choose whether to continue as a student or a teacher, then opens LoginActivity
 * with that choice. Each image tap sets memberType and calls updateType, which highlights the
 * chosen side's title colour and icon and greys out the other. The next button puts memberType
 * into a Bundle under "BUNDLE_DATA". onCreate calls updateType once, so the default student choice
 * is drawn before any tap.
 */
package com.fenroro.course.activities.unauth;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;

public class ChooseActivity extends BaseActivity {
    @BindView(R.id.imageview_teacher)
    ImageView viewTeacher;
    @BindView(R.id.imageview_student)
    ImageView viewStudent;
    @BindView(R.id.txt_title_teacher)
    TextView txtTitleTeacher;
    @BindView(R.id.txt_title_student)
    TextView txtTitleStudent;
    // 1: student, 0: teacher
    private int memberType = 1;

    @OnClick(R.id.imageview_teacher)
    void onClickTeacher() {
        memberType = 0;
        updateType();
    }

    @OnClick(R.id.imageview_student)
    void onClickStudent() {
        memberType = 1;
        updateType();
    }

    @OnClick(R.id.btn_next)
    void onClickNext() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_DATA", memberType);
        // The receiver reads the choice under the same "BUNDLE_DATA" key, so the key and the 1/0
        // coding must stay in step with LoginActivity.
        launchClassExtras(LoginActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        initUI();

        updateType();
    }

    private void initUI() {
    }

    /**
     * Only 1 and 0 are handled; any other memberType leaves both titles and icons as they are.
     */
    private void updateType() {
        if (memberType == 1) {
            txtTitleStudent.setTextColor(Color.parseColor("#8032BCC9"));
            viewStudent.setImageResource(R.mipmap.s_icon1);
            txtTitleTeacher.setTextColor(Color.parseColor("#CBCBCB"));
            viewTeacher.setImageResource(R.mipmap.t_icon2);
        } else if (memberType == 0) {
            txtTitleStudent.setTextColor(Color.parseColor("#CBCBCB"));
            viewStudent.setImageResource(R.mipmap.s_icon2);
            txtTitleTeacher.setTextColor(Color.parseColor("#8032BCC9"));
            viewTeacher.setImageResource(R.mipmap.t_icon1);
        }
    }
}
