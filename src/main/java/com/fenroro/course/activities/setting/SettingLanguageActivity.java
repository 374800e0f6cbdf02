/*
 * Shows three language choices with a tick on the one currently stored; a tap moves the tick,
 * saves the chosen language code and restarts into a main screen. getLocalItems builds the first
 * rows from the stored code, the click callback rewrites every row's icon, and setLanguage writes
 * the preference before launching either the lesson display or the recent screen. The choice
 * between those two depends on whether an access token is stored.
 */
package com.fenroro.course.activities.setting;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.activities.unauth.DisplayLessonActivity;
import com.fenroro.course.adapter.LocalItem;
import com.fenroro.course.adapter.SettingAdapter;
import com.fenroro.course.ui.TemplateBottomController;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.view.BaseAdapter;

import java.util.ArrayList;

public class SettingLanguageActivity extends BaseActivity{

    /**
     * Row positions, matching the order of array_language_titles and the icon slots in
     * getLocalItems.
     */
    public static final int SETTING_CHINESE = 0;
    public static final int SETTING_CHINESE_SIMPLE = 1;
    public static final int SETTING_ENGLISH = 2;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    SettingAdapter mSettingAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_language);
        initUI();
    }

    private void initUI() {
        setHeader(getString(R.string.setting_page_title));
        setHeaderBack();
        setBottomTemplate(TemplateBottomController.BottomType.SETTING);
        mSettingAdapter = new SettingAdapter();
        recyclerView.setAdapter(mSettingAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<LocalItem> items = getLocalItems();
        mSettingAdapter.addItems(items);
        mSettingAdapter.setCallback(new BaseAdapter.Callback<Integer>() {
            @Override
            public void onClick(Integer integer) {
                // Every row is rewritten so that only the tapped row keeps icon_ok and all others
                // get 0.
                ArrayList<LocalItem> items = mSettingAdapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    LocalItem item = items.get(i);
                    if (i == integer) {
                        item.setViewRid(R.mipmap.icon_ok);
                    } else {
                        item.setViewRid(0);
                    }
                }
                // A position outside 0 to 2 still moves the tick but saves no language and starts
                // no screen.
                switch (integer) {
                    case SETTING_CHINESE:
                        setLanguage("zh-rTW");
                        break;
                    case SETTING_CHINESE_SIMPLE:
                        setLanguage("zh-rCN");
                        break;
                    case SETTING_ENGLISH:
                        setLanguage("en");
                        break;
                }
                // Redraws all rows, since any row's icon may have changed.
                mSettingAdapter.notifyDataSetChanged();
            }
        });
    }

    private ArrayList<LocalItem> getLocalItems() {
        String strLanguage = SharedPreferenceUtil.getInstance(this).getLanguage();

        String[] listTitle = getResources().getStringArray(R.array.array_language_titles);
        // One slot per language, each 0 by default; a stored code matching none of the three
        // leaves every row without a tick, and the title array must have at most three entries.
        int[] listIcon = new int[]{0,0,0};
        if ("zh-rTW".equals(strLanguage)) {
            listIcon[0] = R.mipmap.icon_ok;
        } else if ("zh-rCN".equals(strLanguage)) {
            listIcon[1] = R.mipmap.icon_ok;
        } else if ("en".equals(strLanguage)) {
            listIcon[2] = R.mipmap.icon_ok;
        }
        ArrayList<LocalItem> settingItems = new ArrayList<>();
        for (int i = 0; i < listTitle.length; i++) {
            LocalItem item = new LocalItem();
            item.setTitle(listTitle[i]);
            item.setViewRid(listIcon[i]);
            settingItems.add(item);
        }
        return settingItems;
    }

    /**
     * The code is saved before navigating, so the next screen can read the new value; a null or
     * empty access token leads to DisplayLessonActivity, any other value to RecentActivity, both
     * through launchWithClear.
     */
    private void setLanguage(String language) {
        SharedPreferenceUtil.getInstance(this).setLanguage(language);
        String strToken =  SharedPreferenceUtil.getInstance(this).getAccessToken();
        if (TextUtils.isEmpty(strToken)) {
            launchWithClear(DisplayLessonActivity.class);
        } else {
            launchWithClear(RecentActivity.class);
        }
    }
}
