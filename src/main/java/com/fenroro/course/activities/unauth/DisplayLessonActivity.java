/*
 * Guest landing screen that shows a banner, a paged list of teachers and a side drawer menu.
 * initUI must run before the first request because the response handler uses the adapter, the
 * decoration and the scroll view. When the scroll view reports the bottom, page grows by one and
 * the next page is fetched. Each response's meta decides whether bottom reports stay paused or
 * resume. Tapping the banner or any lesson item shows a prompt that leads to ChooseActivity. On
 * first launch a language chooser is shown; a choice stores the language and restarts the screen.
 */
package com.fenroro.course.activities.unauth;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.setting.SettingLanguageActivity;
import com.fenroro.course.adapter.DisplayLessonAdapter;
import com.fenroro.course.adapter.LocalItem;
import com.fenroro.course.adapter.SettingAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Teacher;
import com.fenroro.course.network.response.BaseResponse;
import com.fenroro.course.ui.ChooseLanguageLayout;
import com.fenroro.course.ui.DetectScrollNestScrollview;
import com.fenroro.course.ui.DisplayNeedLoginLayout;
import com.fenroro.course.utils.PaddingItemDecoration;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DisplayLessonActivity extends BaseActivity {
    /**
     * Drawer positions passed to the menu callback. They follow the order of resourceIcons in
     * setDrawer: language, then contact, then login.
     */
    public static final int SETTING_LANGUAGE = 0;
    public static final int SETTING_CONTACT = 1;
    public static final int SETTING_LOGIN = 2;
    @BindView(R.id.image_banner)
    ImageView imageBanner;
    @BindView(R.id.nest_scrollview)
    DetectScrollNestScrollview nestedScrollView;
    @BindView(R.id.lesson_recycler_view)
    RecyclerView lessonRecyclerView;
    DisplayLessonAdapter adapter;
    PaddingItemDecoration recentDecoration;
    /**
     * The page to fetch. It starts at 1 and is raised in onBottom before each further request.
     */
    private int page = 1;

    DisplayNeedLoginLayout displayNeedLoginLayout;
    ChooseLanguageLayout chooseLanguageLayout;

    @OnClick(R.id.image_banner)
    void onClickBanner() {
        showLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_lesson);
        initUI();
        setDrawer();
        doApiGetTeacher(page);
        doApiGetBanner();
        // Does nothing when a language has already been chosen.
        showChooseLanguageLayout();
    }

    /**
     * Appends to the adapter instead of replacing, so pages add up. For example, two pages of 10
     * give the decoration a count of 20. A null or empty page changes nothing.
     */
    private void setData(ArrayList<Teacher> teachers) {
        if (teachers == null || teachers.size() == 0) {
            return;
        }
        adapter.addItems(teachers);
        recentDecoration.setItemCount(adapter.getDataCount());
    }

    private void setDrawer() {
        final SettingAdapter settingAdapter = new SettingAdapter();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(settingAdapter);

        // header_left is looked up again inside the click listener's activity scope; the drawer
        // toggles on the left edge.
        findViewById(R.id.header_left).setBackgroundResource(R.mipmap.btn_menu);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                } else {
                    drawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        String[] menuTitles = getResources().getStringArray(R.array.array_menu_titles);
        int[] resourceIcons = new int[]{
                R.mipmap.icon_language_24,
                R.mipmap.icon_connect_24,
                R.mipmap.login_icon_blue
        };

        ArrayList<LocalItem> items = new ArrayList<>();
        // resourceIcons is indexed by the title index, so array_menu_titles must have no more than
        // three entries or resourceIcons[i] throws.
        for (int i = 0; i < menuTitles.length; i++) {
            LocalItem localItem = new LocalItem();
            localItem.setTitle(menuTitles[i]);
            localItem.setViewRid(resourceIcons[i]);
            items.add(localItem);
        }
        settingAdapter.addItems(items);

        settingAdapter.setCallback(new BaseAdapter.Callback<Integer>() {
            @Override
            public void onClick(Integer position) {
                // Positions other than 0 to 2 fall through with no action.
                switch (position) {
                    case SETTING_LANGUAGE:
                        launchClass(SettingLanguageActivity.class);
                        break;
                    case SETTING_LOGIN:
                        launchClass(ChooseActivity.class);
                        break;
                    case SETTING_CONTACT:
                        sendEmail();
                        break;
                }
            }
        });
    }

    private void initUI() {
        adapter = new DisplayLessonAdapter();

        lessonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lessonRecyclerView.setAdapter(adapter);
        // Paddings are given in dp and converted to pixels for this screen's density.
        recentDecoration = new PaddingItemDecoration(Utils.dp2px(this, 16), Utils.dp2px(this, 16));
        recentDecoration.setPerItemPadding(Utils.dp2px(this, 20));
        lessonRecyclerView.addItemDecoration(recentDecoration);

        // The language is read once here, which is why a language change restarts the activity
        // instead of updating the adapter in place.
        adapter.setLanguage(SharedPreferenceUtil.getInstance(this).getLanguage());
        // The clicked item is ignored; any lesson tap only shows the login prompt.
        adapter.setCallback(new BaseAdapter.Callback() {
            @Override
            public void onClick(Object obj) {
                showLayout();
            }
        });

        // load the next page when scrolled to the bottom
        nestedScrollView.setBottomCallback(new DetectScrollNestScrollview.Callback() {
            @Override
            public void onBottom() {
                // The increment comes first, so the request asks for the page after the last one
                // loaded.
                page++;
                doApiGetTeacher(page);
            }
        });
    }

    private void showLayout() {
        // Created on first use and then reused, so its callback is set only once.
        if (displayNeedLoginLayout == null) {
            displayNeedLoginLayout = new DisplayNeedLoginLayout(this);
            displayNeedLoginLayout.setCallback(new DisplayNeedLoginLayout.Callback() {
                @Override
                public void onClick() {
                    launchClass(ChooseActivity.class);
                }
            });
        }
        displayNeedLoginLayout.show();
    }

    private void showChooseLanguageLayout() {
        // A stored true flag means a language was chosen before, so the chooser is skipped.
        if (SharedPreferenceUtil.getInstance(this).getInitLanguage()) {
            return;
        }

        if (chooseLanguageLayout == null) {
            chooseLanguageLayout = new ChooseLanguageLayout(this);
            chooseLanguageLayout.setCallback(new ChooseLanguageLayout.Callback() {
                @Override
                public void onClickEnglish() {
                    SharedPreferenceUtil.getInstance(DisplayLessonActivity.this).setInitLanguage(true);
                    SharedPreferenceUtil.getInstance(DisplayLessonActivity.this).setLanguage("en");
                    // Restarting through launchWithClear rebuilds the screen, so initUI reads the
                    // new language. Each of the three handlers stores the flag first so the
                    // chooser is not shown again.
                    launchWithClear(DisplayLessonActivity.class);
                }

                @Override
                public void onClickSimple() {
                    SharedPreferenceUtil.getInstance(DisplayLessonActivity.this).setInitLanguage(true);
                    SharedPreferenceUtil.getInstance(DisplayLessonActivity.this).setLanguage("zh-rCN");
                    launchWithClear(DisplayLessonActivity.class);
                }

                @Override
                public void onClickTrade() {
                    SharedPreferenceUtil.getInstance(DisplayLessonActivity.this).setInitLanguage(true);
                    SharedPreferenceUtil.getInstance(DisplayLessonActivity.this).setLanguage("zh-rTW");
                    launchWithClear(DisplayLessonActivity.class);
                }
            });
        }
        chooseLanguageLayout.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the login prompt. While the language chooser is showing, back is
        // ignored so the user must pick a language.
        if (displayNeedLoginLayout != null && displayNeedLoginLayout.isShowing()) {
            displayNeedLoginLayout.dismiss();
            return;
        }
        if (chooseLanguageLayout != null && chooseLanguageLayout.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    private void doApiGetBanner() {
        mDisposables.add(ApiService.getInstance().getApi().getBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    if (!handleApiSuccessGuest(response, throwable)) {
                        return;
                    }
                    // Only the first banner's image is loaded; an empty or missing list leaves the
                    // view unchanged.
                    if (response.body() != null
                            && response.body().getData() != null
                            && response.body().getData().size() != 0) {
                        Glide.with(this)
                                .load(response.body().getData().get(0).getImg())
                                .into(imageBanner);
                    }
                }));
    }

    private void doApiGetTeacher(int page) {
        // Bottom reports are paused for the whole request. The response turns them back on only
        // when more pages remain.
        nestedScrollView.setStopNotify(true);
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().getTeachers(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    // The progress indicator is hidden before the success check, so it also clears
                    // on errors.
                    showProgress(false);
                    if (!handleApiSuccessGuest(response, throwable)) {
                        return;
                    }
                    BaseResponse.Meta meta = response.body().getMeta();
                    // Example: current page 3 of 3 keeps reports paused, so no further fetch
                    // happens; page 2 of 3 resumes them, so the next bottom scroll loads page 3.
                    if (meta.getCurrentPage() == meta.getLastPage()) {
                        nestedScrollView.setStopNotify(true);
                    } else {
                        nestedScrollView.setStopNotify(false);
                    }
                    setData(response.body().getData());
                }));
    }
}
