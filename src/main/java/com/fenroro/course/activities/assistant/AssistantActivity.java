/*
 * Lists recent lessons page by page. It loads the next page when the list reaches its bottom and
 * starts again from page one on pull-to-refresh. Tapping a lesson stores it in mCourse and fetches
 * RTC info for its first time slot into mRtcInfo. Once every permission in PERMISSIONS is granted,
 * whether already or through the request dialog, goLiveActivity starts LiveActivity with values
 * from both. A RESULT_OK return for REQUEST_LIVE shows the course-end alert.
 */
package com.fenroro.course.activities.assistant;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.live.LiveActivity;
import com.fenroro.course.adapter.AssistantAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.network.data.RtcInfo;
import com.fenroro.course.network.response.BaseResponse;
import com.fenroro.course.ui.DetectScrollRecyclerview;
import com.fenroro.course.ui.TemplateBottomController;
import com.fenroro.course.view.BaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AssistantActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    DetectScrollRecyclerview recyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    AssistantAdapter adapter;

    /**
     * Page to request next, starting at 1. It goes up on each bottom reach and is reset to 1 on
     * refresh.
     */
    private int page = 1;
    /**
     * The lesson last tapped and the RTC reply for it. Both must survive the permission dialog,
     * because goLiveActivity reads them after onRequestPermissionsResult.
     */
    Course mCourse;
    RtcInfo mRtcInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant);

        initUI();

        doApiGetAssistant(page);
    }



    private void initUI(){
        setBottomTemplate(TemplateBottomController.BottomType.ASSISTANT);

        adapter = new AssistantAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; doApiGetAssistant shows its own progress
                // instead. Old rows are cleared first, because each reply is appended to the
                // adapter, not swapped in.
                swipeRefreshLayout.setRefreshing(false);
                adapter.clear();
                page = 1;
                doApiGetAssistant(page);
            }
        });
        recyclerView.setBottomCallback(new DetectScrollRecyclerview.Callback(){

            @Override
            public void onBottom() {
                // The page is incremented before the request, so each bottom reach asks for the
                // page after the last one requested.
                page++;
                doApiGetAssistant(page);
            }
        });

        adapter.setCallback(new BaseAdapter.Callback<Course>(){

            @Override
            public void onClick(Course data) {
                mCourse = data;
                getRtcInfo(data);
            }
        });

    }
    private void getRtcInfo(Course course) {
        // A lesson with no times is skipped silently, because both this request and the live
        // bundle use the id of its first time.
        if(course.getTimes() ==null || course.getTimes().size() ==0) return;
        int courseTimeId = course.getTimes().get(0).getId();
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().getRtcInfo(course.getId(),courseTimeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response,error)->{
                    showProgress(false);
                    // On failure mRtcInfo keeps its previous value and no permission check runs.
                    if (!handleApiSuccess(response,error))return;
                    mRtcInfo = response.body().getData();
                    checkPermission();
                }));
    }

    /**
     * Needs both mCourse and mRtcInfo set. Request code REQUEST_LIVE must match the case in
     * onActivityResult.
     */
    private void goLiveActivity(){
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_RTC_TOKNEN,mRtcInfo.getRtcToken());
        bundle.putString(BUNDLE_RTC_CHANNEL,mRtcInfo.getChannel());
        bundle.putInt("BUNDLE_DATA",mCourse.getId());
        bundle.putInt(BUNDLE_TIME_ID,mCourse.getTimes().get(0).getId());
        bundle.putString(BUNDLE_CHANNEL,mCourse.getChannel());
        bundle.putString(BUNDLE_EVENT,mCourse.getEvent());
        bundle.putString(BUNDLE_JOIN_EVENT,mCourse.getJoinEvent());
        bundle.putBoolean(BUNDLE_LIVE,mCourse.isLive());
        bundle.putString(BUNDLE_LIVE_NOW,mRtcInfo.getNow());
        bundle.putString(BUNDLE_LIVE_START,mRtcInfo.getStartAt());
        bundle.putInt(BUNDLE_SHOW_NUM,mRtcInfo.getShowNum());
        launchClassExtraForResult(LiveActivity.class,bundle,REQUEST_LIVE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode){
            // The live session has ended
            case REQUEST_LIVE:
                showAlert(R.string.course_end_content);
                break;
        }
    }

    /**
     * Stops at the first permission not yet granted. When all are granted, the live screen starts
     * at once; otherwise the permissions are requested and onRequestPermissionsResult continues
     * under PERMISSION_REQ_CODE.
     */
    private void checkPermission() {
        boolean overallGranted = true;
        for (String permission : PERMISSIONS) {
            if (!permissionGranted(permission)) {
                overallGranted = false;
                break;
            }
        }

        if (overallGranted) {
            goLiveActivity();
        } else {
            requestPermissions();
        }
    }

    private void doApiGetAssistant(int page){
        showProgress(true);
        boolean isAssistant = true;
        mDisposables.add(ApiService.getInstance().getApi().getRecentLesson(isAssistant,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response,error)->{
                    showProgress(false);
                    if (!handleApiSuccess(response,error))return;
                    BaseResponse.Meta meta = response.body().getMeta();
                    // setStopNotify(true) is set only when the current page equals the last page,
                    // for example current 3 and last 3; any other page sets false, so a refresh
                    // starting at page 1 enables bottom loading again.
                    if (meta.getCurrentPage()==meta.getLastPage()){
                        recyclerView.setStopNotify(true);
                    } else {
                        recyclerView.setStopNotify(false);
                    }
                    adapter.addItems(response.body().getData());
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQ_CODE:
                // Stops at the first denied permission. An empty result array (an interrupted
                // request) grants nothing.
                boolean finalGranted = grantResults.length > 0;
                for (int per : grantResults) {
                    finalGranted = per == PackageManager.PERMISSION_GRANTED;
                    if (!finalGranted)
                        break;
                }

                // Uses the same mCourse and mRtcInfo that were stored by the tap that led to the
                // request.
                if (finalGranted) {
                    goLiveActivity();
                } else {
                    Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }
}
