package com.fenroro.course.ui;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenroro.course.R;

/**
 * How to use the app, one step at a time. Next moves to the following step; on the last step it
 * goes to the callback instead, which decides when the tutorial closes.
 */
public class TutorialLayout extends BaseCustomLayout {

    private static final int[] STEPS = {
            R.string.tutorial_step_home,
            R.string.tutorial_step_calendar,
            R.string.tutorial_step_live,
            R.string.tutorial_step_setting
    };

    private int mStep;
    private Callback mCallback;

    @BindView(R.id.txt_tutorial_step)
    TextView txtStep;
    @BindView(R.id.txt_tutorial_content)
    TextView txtContent;
    @BindView(R.id.btn_next)
    TextView btnNext;

    @OnClick(R.id.btn_next)
    void onClickNext() {
        if (mStep < STEPS.length - 1) {
            mStep++;
            updateStep();
            return;
        }
        if (mCallback != null) {
            mCallback.onClickNext();
        }
    }

    public TutorialLayout(Activity activity) {
        super(activity);
        refresh();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Goes back to the first step.
     */
    public void refresh() {
        mStep = 0;
        updateStep();
    }

    private void updateStep() {
        txtStep.setText(mActivity.getString(R.string.tutorial_step_format, mStep + 1, STEPS.length));
        txtContent.setText(STEPS[mStep]);
        btnNext.setText(mStep == STEPS.length - 1 ? R.string.tutorial_done : R.string.tutorial_next);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_tutorial;
    }

    public interface Callback {
        public void onClickNext();
    }
}
