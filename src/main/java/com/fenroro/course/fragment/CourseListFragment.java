/*
 * Shows a list of lessons for the signed-in member. When the view is created, it picks a lesson
 * status from the fragment's tag, sets up the adapter and click handling, then asks the server for
 * teacher or student lessons with that status. The reply is handled on the main thread, where the
 * progress indicator is hidden and the received items go to the adapter. Tapping a row opens the
 * detail screen for that lesson's id.
 */
package com.fenroro.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.R;
import com.fenroro.course.activities.course.CourseDetailActivity;
import com.fenroro.course.adapter.HistoryAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.view.BaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CourseListFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    HistoryAdapter mHistoryAdapter;
    /**
     * Sent as the status query value; it stays -1 when the tag matches none of the three cases in
     * initData.
     */
    private int type = -1;
    ArrayList<Course> mCourseList = new ArrayList<>();

    public CourseListFragment() {

    }

    public static CourseListFragment getInstance(int type) {
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_list, container, false);
        ButterKnife.bind(this, view);
        // initData must run before getData so the request carries the tag's status, and initUI
        // must run before it so the adapter exists when items arrive.
        initData();
        initUI();
        getData();
        return view;
    }

    private void initData() {
        // the fragment tag selects the lesson status to load
        switch (getTag()) {
            // Tags map to statuses 1, 2 and 3; for example, a fragment added with tag
            // HISTORY_FRAGMENT requests status 3.
            case "LEARNING_FRAGMENT":
                type = 1;
                break;
            case "FUTURE_FRAGMENT":
                type = 2;
                break;
            case "HISTORY_FRAGMENT":
                type = 3;
                break;
        }
    }

    @Override
    public void initUI() {
        mHistoryAdapter = new HistoryAdapter();
        mRecyclerView.setAdapter(mHistoryAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHistoryAdapter.setCallback(new BaseAdapter.Callback<Course>() {
            @Override
            public void onClick(Course data) {
                Bundle extras = new Bundle();
                // The detail activity receives the lesson id under BUNDLE_DATA.
                extras.putInt(BUNDLE_DATA, data.getId());
                launchClassExtras(CourseDetailActivity.class, extras);
            }
        });
    }

    private void getData() {
        // Member type 0 loads teacher lessons and 1 loads student lessons; any other value sends
        // no request, and the list stays empty.
        if (SharedPreferenceUtil.getInstance(getContext()).getMemberType() == 0) { // teacher
            getTeacherCourse();
        } else if (SharedPreferenceUtil.getInstance(getContext()).getMemberType() == 1) { // student
            getStudentCourse();
        }
    }

    private void getStudentCourse() {
        showProgress(true);
        // The call runs on an io thread and its result is delivered on the main thread, so the
        // adapter and the progress view are touched only there; the subscription is held in the
        // fragment's disposable container.
        getDisposable().add(ApiService.getInstance().getApi().getStudentLesson(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, error) -> {
                    showProgress(false);
                    // handleApiSuccess decides from the response and the error whether to go on;
                    // when it returns false, no items are added.
                    if (!handleApiSuccess(response, error)) {
                        return;
                    }

                    mHistoryAdapter.addItems(response.body().getData());
                }));
    }

    private void getTeacherCourse() {
        showProgress(true);
        // Same flow as getStudentCourse, against the teacher endpoint.
        getDisposable().add(ApiService.getInstance().getApi().getTeacherLesson(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, error) -> {
                    showProgress(false);
                    if (!handleApiSuccess(response, error)) {
                        return;
                    }

                    mHistoryAdapter.addItems(response.body().getData());
                }));
    }
}
