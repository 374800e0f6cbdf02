/*
 * Lists a course's class times and passes a tapped time to the host when it has a review URL. The
 * course arrives as JSON in the arguments and is parsed in onCreateView, then its class count and
 * time list are given to the adapter. Taps go through Callback, which the host sets with
 * setCallback.
 */
package com.fenroro.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fenroro.course.R;
import com.fenroro.course.adapter.CourseDetailCourseAdapter;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.network.data.CourseTime;
import com.fenroro.course.view.BaseAdapter;

public class CourseDetailTabCourseFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    CourseDetailCourseAdapter mCourseAdapter;
    Course mCourse;

    Callback mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_tab_course, container, false);
        ButterKnife.bind(this, view);

        final String json = getArguments().getString("data");
        mCourse = new Gson().fromJson(json, Course.class);

        initUI();

        return view;
    }

    /**
     * Stores the course as JSON under the key data, which onCreateView reads back.
     */
    public static CourseDetailTabCourseFragment getInstance(Course course){
        CourseDetailTabCourseFragment fragment = new CourseDetailTabCourseFragment();
        Bundle bundle = new Bundle();

        final String json = new Gson().toJson(course);
        bundle.putString("data", json);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initUI() {

        mCourseAdapter = new CourseDetailCourseAdapter();
        mRecyclerView.setAdapter(mCourseAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taps are dropped when no host callback is set. A time with a non-empty review URL is
        // passed on, and any other time shows the no-history alert.
        mCourseAdapter.setCallback((BaseAdapter.Callback<CourseTime>) data -> {
            if(mCallback==null){
                return;
            }

            if(data.getReview()!=null && !TextUtils.isEmpty(data.getReview().getUrl())) {
                mCallback.onClickCourseTime(data);
            }
            else{
                showAlert(R.string.course_detail_course_no_history);
            }
        });

        mCourseAdapter.setCourseNum(mCourse.getClassNum());
        mCourseAdapter.addItems(mCourse.getTimes());
    }


    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Receives the class times that have a non-empty review URL.
     */
    public interface Callback{
        void onClickCourseTime(CourseTime courseTime);
    }

}
