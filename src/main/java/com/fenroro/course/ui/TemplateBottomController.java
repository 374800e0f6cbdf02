package com.fenroro.course.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenroro.course.R;
import com.fenroro.course.utils.SharedPreferenceUtil;

/**
 * The bottom menu inside template_bottom. The item of the current screen is drawn in the primary
 * colour, the others in grey; every tap goes to the callback. Which items show depends on the
 * member: see setStudentMenu and setTeacherMenu.
 */
public class TemplateBottomController {

    /**
     * In the order of the items in template_bottom.
     */
    public enum BottomType {
        HOME, ASSISTANT, AD_COURSE, CALENDAR, NOTIFICATION, SETTING
    }

    private static final int[] ITEM_IDS = {R.id.ll_bottom_home, R.id.ll_bottom_assistant, R.id.ll_bottom_ad_course,
            R.id.ll_bottom_calendar, R.id.ll_bottom_notification, R.id.ll_bottom_setting};
    private static final int[] IMAGE_IDS = {R.id.image_bottom_home, R.id.image_bottom_assistant, R.id.image_bottom_ad_course,
            R.id.image_bottom_calendar, R.id.image_bottom_notification, R.id.image_bottom_setting};
    private static final int[] TEXT_IDS = {R.id.txt_bottom_home, R.id.txt_bottom_assistant, R.id.txt_bottom_ad_course,
            R.id.txt_bottom_calendar, R.id.txt_bottom_notification, R.id.txt_bottom_setting};
    private static final int COLOR_NORMAL = Color.parseColor("#898989");

    private View mView;
    private Callback mCallback;

    public TemplateBottomController(View templateBottom, BottomType bottomType) {
        mView = templateBottom;
        int colorSelected = ContextCompat.getColor(mView.getContext(), R.color.color_primary);

        for (final BottomType type : BottomType.values()) {
            int i = type.ordinal();
            int color = type == bottomType ? colorSelected : COLOR_NORMAL;
            ((ImageView) mView.findViewById(IMAGE_IDS[i])).setImageTintList(ColorStateList.valueOf(color));
            ((TextView) mView.findViewById(TEXT_IDS[i])).setTextColor(color);
            mView.findViewById(ITEM_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(type);
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Students see every item except the assistant lessons, which only an assistant (a student
     * flagged as teacher at login) sees.
     */
    public void setStudentMenu() {
        boolean isAssistant = SharedPreferenceUtil.getInstance(mView.getContext()).getIsTeacher();
        for (BottomType type : BottomType.values()) {
            setItemVisible(type, type != BottomType.ASSISTANT || isAssistant);
        }
    }

    /**
     * Teachers have no assistant lessons and no ad courses (both are student lists).
     */
    public void setTeacherMenu() {
        for (BottomType type : BottomType.values()) {
            setItemVisible(type, type != BottomType.ASSISTANT && type != BottomType.AD_COURSE);
        }
    }

    private void setItemVisible(BottomType type, boolean visible) {
        mView.findViewById(ITEM_IDS[type.ordinal()]).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void onClickItem(BottomType type) {
        if (mCallback == null) return;
        switch (type) {
            case HOME:
                mCallback.onClickHome();
                break;
            case ASSISTANT:
                mCallback.onClickAssistant();
                break;
            case AD_COURSE:
                mCallback.onClickAdCourse();
                break;
            case CALENDAR:
                mCallback.onClickCalendar();
                break;
            case NOTIFICATION:
                mCallback.onClickNotification();
                break;
            case SETTING:
                mCallback.onClickSetting();
                break;
        }
    }

    public interface Callback {
        void onClickHome();
        void onClickAssistant();
        void onClickAdCourse();
        void onClickCalendar();
        void onClickNotification();
        void onClickSetting();
    }
}
