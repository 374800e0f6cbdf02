/*
 * Fetches the member's notifications from the API one page at a time and appends each page to the
 * adapter. The page field is the shared cursor: refresh clears the adapter and sets it back to 1,
 * the bottom callback raises it by one, and doApiGetNotifications fetches whatever page it is
 * given. Each reply's paging meta then sets whether the recycler keeps its stop flag.
 */
package com.fenroro.course.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.fenroro.course.R;
import com.fenroro.course.adapter.NotificationAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.response.BaseResponse;
import com.fenroro.course.ui.DetectScrollRecyclerview;
import com.fenroro.course.ui.TemplateBottomController;
import com.fenroro.course.utils.SharedPreferenceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pages through the member's notifications, opened from the bottom menu. Pull to refresh reloads
 * from page 1, and reaching the bottom of the list requests the next page.
 */
public class NotificationActivity extends BaseActivity {

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    DetectScrollRecyclerview recyclerView;

    NotificationAdapter adapter;

    /**
     * 1-based, like BaseResponse.Meta's pages.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        initUI();

        // Runs after initUI, so the adapter already exists when the reply arrives.
        doApiGetNotifications(page);
    }

    private void initUI() {
        setHeader(getString(R.string.screen_notification_title));
        setBottomTemplate(TemplateBottomController.BottomType.NOTIFICATION);

        adapter = new NotificationAdapter();
        // The row times are formatted in the locale of the chosen language.
        adapter.setLanguage(SharedPreferenceUtil.getInstance(this).getLanguage());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner goes off at once; showProgress covers the wait instead.
                swipeRefreshLayout.setRefreshing(false);
                // Clearing before the reload keeps page 1's rows from being appended after the old
                // rows.
                adapter.clear();
                page = 1;
                doApiGetNotifications(page);
            }
        });
        recyclerView.setBottomCallback(new DetectScrollRecyclerview.Callback() {
            @Override
            public void onBottom() {
                page++;
                doApiGetNotifications(page);
            }
        });
    }

    private void doApiGetNotifications(int page) {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().getNotifications(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, error) -> {
                    showProgress(false);
                    // When handleApiSuccess returns false, nothing is appended and the stop flag
                    // stays as it was.
                    if (!handleApiSuccess(response, error)) return;
                    BaseResponse.Meta meta = response.body().getMeta();
                    // For example, current_page 3 with last_page 3 sets the stop flag, while page
                    // 2 of 3 clears it so the next page can still be requested.
                    if (meta.getCurrentPage() == meta.getLastPage()) {
                        recyclerView.setStopNotify(true);
                    } else {
                        recyclerView.setStopNotify(false);
                    }
                    adapter.addItems(response.body().getData());
                }));
    }
}
