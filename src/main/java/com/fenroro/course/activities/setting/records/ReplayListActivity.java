/*
 * Shows the paged list of course reviews that can be watched and opens the player for one of them.
 * Pages are fetched from the API with the "open" type and appended to the adapter. Pull-to-refresh
 * clears the list and starts again from page 1, while reaching the bottom asks for the next page.
 * Tapping an item shows a first-time or resume dialog, then fresh details are fetched and
 * ReplayDetailActivity is launched with the id, URL and remaining seconds. An item is dropped when
 * its time is found to be used up here, or when the player returns its id.
 */
package com.fenroro.course.activities.setting.records;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.adapter.ReplayAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Replay;
import com.fenroro.course.network.response.BaseResponse;
import com.fenroro.course.network.response.ReplayDetailResponse;
import com.fenroro.course.network.response.ReplayListResponse;
import com.fenroro.course.ui.DetectScrollRecyclerview;
import com.fenroro.course.ui.ReplayHintLayout;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

/**
 * 课程回顾 - 能观看回顾的课程列表
 */
public class ReplayListActivity extends BaseActivity {
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    DetectScrollRecyclerview recyclerView;

    ReplayAdapter adapter;
    /**
     * Type value sent with every list request.
     */
    private final String REPLAY_TYPE_OPEN = "open";
    /**
     * Last page requested: set to 1 on refresh, incremented on each bottom scroll, and stepped
     * back by one when a request fails.
     */
    private int page = 1;

    /**
     * Language setting read once in onCreate and used both for the adapter and for the locale of
     * the dates in the resume dialog.
     */
    private String mLanguage;
    ReplayHintLayout replayHintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLanguage = SharedPreferenceUtil.getInstance(this).getLanguage();

        setContentView(R.layout.activity_replay_list);
        initUI();
        doApiGetReplay(page);// 可观看回顾列表

        showReplayHintLayout();
    }

    private void initUI() {
        setHeader(getString(R.string.video_page_title));

        adapter = new ReplayAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 下拉重整
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is turned off at once, because doApiGetReplay calls
                // showProgress for the reload.
                swipeRefreshLayout.setRefreshing(false);
                adapter.clear();
                page = 1;
                doApiGetReplay(page);// 可观看回顾列表
            }
        });

        // 滑動的回調
        recyclerView.setBottomCallback(new DetectScrollRecyclerview.Callback() {
            public void onBottom() {
                // Moves to the following page; if the request fails, doApiGetReplay steps page
                // back.
                page++;
                doApiGetReplay(page);// 可观看回顾列表
            }
        });

        adapter.setCallback(new BaseAdapter.Callback<Replay>() {
            @Override
            public void onClick(Replay value) {
                showPlayRecordAlert(value);
            }
        });

        adapter.setLanguage(mLanguage);
    }

    private void showPlayRecordAlert(final Replay value) {
        // The limit is given in minutes and the remainder in seconds, so the minutes are converted
        // before comparing. With a 30-minute limit, 1800 remaining seconds means nothing has been
        // watched yet and the first-time dialog appears; 1200 means 10 minutes are used, so the
        // resume dialog appears.
        int totalSeconds = value.getReviewLimitMinutes() * 60;
        if(totalSeconds == value.getReviewRemainSeconds()){// 第一次播放视频
            showDefaultHintAlert(value);
        }else{
            showPlayingHintAlert(value);
        }
    }

    /**
     * 回到观看视频页，没录制结束
     */
    private void showPlayingHintAlert(final Replay value) {
        String startStr = "";
        String endStr = "";
        // If a server date fails to parse, the error is printed and the dialog still opens, with
        // empty strings for the dates not yet formatted.
        try{
            Date startTime = Constants.SERVER_SDF.parse(value.getReviewStartAt());
            startStr = Constants.getSimpleDateFormat(Utils.getLocale(mLanguage)).format(startTime);
            Date endTime = Constants.SERVER_SDF.parse(value.getReviewEndAt());
            endStr = Constants.getSimpleDateFormat(Utils.getLocale(mLanguage)).format(endTime);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Positive-only dialog; confirming fetches fresh details before playback.
        new MaterialDialog.Builder(this)
                .content(getString(R.string.video_record_playing_remind, startStr, endStr))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        doApiGetReplayDetail(value.getId());
                    }
                }).positiveText(R.string.video_record_to_playing)
                .show();
    }

    /**
     * 第一次开始观看 视频回顾
     */
    private void showDefaultHintAlert(final Replay value) {
        // Only confirming leads on; cancelling closes the dialog and nothing is fetched.
        new MaterialDialog.Builder(this)
                .content(getString(R.string.video_record_hint_format, value.getReviewLimitMinutes())).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                // 开始录制影片
                doApiGetReplayDetail(value.getId());
            }
        }).positiveText(R.string.ok_text)
                .negativeText(R.string.cancel_text)
                .show();
    }

    /**
     * 第一次使用预览功能，显示的提示教学画面
     */
    private void showReplayHintLayout(){
        // The teaching overlay is skipped when the stored preference says so; otherwise it is
        // created once and reused.
        if(SharedPreferenceUtil.getInstance(this).getIsDisplayHint()){
            return;
        }

        if(replayHintLayout == null){
            replayHintLayout = new ReplayHintLayout(this);
        }

        replayHintLayout.show();
    }

    @Override
    public void onBackPressed() {
        // While the hint overlay is open, back closes it and does not leave the screen.
        if(replayHintLayout != null && replayHintLayout.isShowing()){
            replayHintLayout.dismiss();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 已经点击过开始录制视频按钮。等待开始
     */
    private void doApiGetReplayDetail(int id) {
        showProgress(true);
        mDisposables.add(
                ApiService.getInstance().getApi().getReplayDetail(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((response, throwable) -> {
                            showProgress(false);
                            if(!handleApiSuccess(response, throwable)){
                                return;
                            }

                            // The list entry is updated from this response, and it is this
                            // response's remaining seconds, not the list's, that decide what
                            // happens next.
                            ReplayDetailResponse res = response.body();
                            Replay replayDetail = res.getData();
                            adapter.updateReplay(replayDetail);// 更新观看时间
                            // A zero or negative remainder means the viewing time is gone, so the
                            // entry is removed and an alert is shown instead of opening the
                            // player.
                            if(replayDetail.getReviewRemainSeconds() <= 0){// 已无法观看
                                adapter.removeById(replayDetail.getId());
                                showAlert(R.string.video_record_end_hint);
                            }else{
                                // These keys match what ReplayDetailActivity.onCreate reads, and
                                // the remaining seconds become its countdown.
                                Bundle bundle = new Bundle();
                                bundle.putInt(BUNDLE_ID, replayDetail.getId());
                                bundle.putString("BUNDLE_DATA", replayDetail.getReviewUrl());
                                bundle.putInt(BUNDLE_COUNT_DOWN, replayDetail.getReviewRemainSeconds());
                                // PERMISSION_REPLAY must match the request code checked in onActivityResult.
                                launchClassExtraForResult(ReplayDetailActivity.class, bundle, PERMISSION_REPLAY);
                            }
                        })
        );
    }

    /**
     * 可观看回顾列表
     */
    private void doApiGetReplay(int page) {
        showProgress(true);
        mDisposables.add(
                ApiService.getInstance().getApi().getReplayList(page, REPLAY_TYPE_OPEN)// 可观看回顾列表
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((response, throwable) -> {
                            showProgress(false);
                            if(!handleApiSuccess(response, throwable)){
                                // The failed page is asked for again on the next scroll.
                                this.page = page - 1;
                                return;
                            }

                            // setStopNotify gets true when the current page equals the last page,
                            // false otherwise. Items are appended either way, so a refresh depends
                            // on the earlier adapter.clear.
                            BaseResponse.Meta meta = response.body().getMeta();
                            if(meta.getCurrentPage() == meta.getLastPage()){
                                recyclerView.setStopNotify(true);
                            }else{
                                recyclerView.setStopNotify(false);
                            }
                            adapter.addItems(response.body().getData());
                        })
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReplayDetailActivity sets RESULT_OK only from its end alert, so leaving it with back
        // returns the default cancelled result and the item stays.
        if (resultCode != RESULT_OK) return;

        if(requestCode == PERMISSION_REPLAY){
            // The id is the one the player was launched with, sent back once its countdown ended.
            int id = data.getExtras().getInt(BUNDLE_ID);
            adapter.removeById(id);
        }
    }
}
