/*
 * Shows one of two static text screens, the user agreement or the privacy text, chosen by an int
 * extra; the title goes to the shared header through setHeader and the body to the bound
 * txtContent.
 */
package com.fenroro.course.activities.unauth;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;

public class InfoActivity extends BaseActivity {
    //BUNDLE_DATA: int
    public static final String INFO_TYPE = "INFO_TYPE";
    public static final int USER_AGREEMENT = 0;
    public static final int PRIVACY = 1;

    @BindView(R.id.txt_content) public TextView txtContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // The type is read under the key BUNDLE_DATA, and any value other than USER_AGREEMENT (0)
        // or PRIVACY (1) leaves both resource ids at 0.
        int type = getIntent().getExtras().getInt("BUNDLE_DATA");
        int resourceTitle = 0;
        int resourceContent = 0;
        switch (type) {
            case USER_AGREEMENT:
                resourceTitle = R.string.info_notice_title;
                resourceContent = R.string.info_notice_text;
                break;
            case PRIVACY:
                resourceTitle = R.string.info_privacy_title;
                resourceContent = R.string.info_privacy_text;
                break;
        }

        setHeader(getString(resourceTitle));
        txtContent.setText(resourceContent);
    }


}
