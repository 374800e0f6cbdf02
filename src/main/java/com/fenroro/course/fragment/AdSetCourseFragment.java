/*
 * Pages of CourseSet items from the API's course-set request are appended to a vertical list,
 * which fetches more when scrolled to its bottom and restarts at page 1 on pull-to-refresh. It
 * reuses the ad-normal-course layout. onCreateView binds views and calls initUI, which sets up the
 * adapter, decoration and listeners, then requests page 1. The page field is shared by the bottom
 * and refresh handlers. Each reply's meta decides whether the list's stop flag stays set. Clicks
 * go on to BaseFragment's callback.
 */
package com.fenroro.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.R;
import com.fenroro.course.adapter.AdSetCourseAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.CourseSet;
import com.fenroro.course.network.response.BaseResponse;
import com.fenroro.course.ui.DetectScrollRecyclerview;
import com.fenroro.course.utils.PaddingItemDecoration;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdSetCourseFragment extends BaseFragment {

    @BindView(R.id.swipe_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view) DetectScrollRecyclerview recyclerView;

    AdSetCourseAdapter adapter;
    PaddingItemDecoration recentDecoration;

    /**
     * Next page number to request, shared by the bottom handler (increments) and refresh (resets
     * to 1).
     */
    private int page = 1;

    public static AdSetCourseFragment getInstance() {
        AdSetCourseFragment fragment = new AdSetCourseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad_normal_course, container, false);
        // Must come before initUI, which reads both bound views right away.
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void initUI() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdSetCourseAdapter();
        adapter.setLanguage(SharedPreferenceUtil.getInstance(getContext()).getLanguage());
        recyclerView.setAdapter(adapter);
        adapter.setCallback(new BaseAdapter.Callback<CourseSet>() {
            @Override
            public void onClick(CourseSet data) {
                // With no callback given, clicks go nowhere.
                if (mCallback == null)
                    return;
                mCallback.onClick(data);
            }
        });
        // Padding in pixels from 0 dp and 8 dp, plus 8 dp between items, scaled by the screen
        // density.
        recentDecoration = new PaddingItemDecoration(Utils.dp2px(getContext(), 0), Utils.dp2px(getContext(), 8));
        recentDecoration.setPerItemPadding(Utils.dp2px(getContext(), 8));
        recyclerView.addItemDecoration(recentDecoration);
        recyclerView.setBottomCallback(new DetectScrollRecyclerview.Callback() {
            @Override
            public void onBottom() {
                // Incremented first, so the request asks for the page after the one just loaded.
                page++;
                doApiGetAdCourse(page);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once because showProgress shows loading instead.
                // Clearing before the reset keeps old rows from staying ahead of the new first
                // page.
                swipeRefreshLayout.setRefreshing(false);
                adapter.clear();
                page = 1;
                doApiGetAdCourse(page);
            }
        });

        doApiGetAdCourse(page);
    }

    private void doApiGetAdCourse(int pageNumber) {
        // Set before each request; it is cleared only by a reply showing pages remain.
        recyclerView.setStopNotify(true);
        showProgress(true);
        getDisposable().add(ApiService.getInstance().getApi().getCourseSet(pageNumber)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    // Hidden before handleApiSuccess so the indicator also goes away on failure.
                    showProgress(false);
                    if (!handleApiSuccess(response, throwable))
                        return;
                    BaseResponse.Meta meta = response.body().getMeta();
                    // For example, page 2 of 4 clears the flag, and page 4 of 4 leaves it set.
                    if (meta.getCurrentPage() == meta.getLastPage())
                        recyclerView.setStopNotify(true);
                    else
                        recyclerView.setStopNotify(false);
                    adapter.addItems(response.body().getData());
                    // Keeps the decoration's count equal to all loaded rows, e.g. 30 after three
                    // pages of 10.
                    recentDecoration.setItemCount(adapter.getDataCount());
                }));
    }
}
