/*
 * Lists a course's handouts and opens a tapped handout as a PDF, downloading it first when it is
 * not yet on external storage. The course travels as JSON in the arguments and is parsed in
 * onCreateView. It supplies both the handout list and the course id used in each file's path. A
 * download writes to the same path the tap handler checks, so after a successful download the rows
 * are refreshed and the next tap opens the file.
 */
package com.fenroro.course.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fenroro.course.R;
import com.fenroro.course.adapter.CourseDetailAnnounceAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.network.data.Handout;
import com.fenroro.course.utils.FileUtil;
import com.fenroro.course.view.BaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class CourseDetailTabAnnounceFragment extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    CourseDetailAnnounceAdapter mAnnounceAdapter;

    Course mCourse;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_tab_announce, container, false);
        ButterKnife.bind(this, view);

        // Parsed from the JSON string that getInstance stores under the key data.
        final String json = getArguments().getString("data");
        mCourse = new Gson().fromJson(json, Course.class);
        
        initUI();
        
        return view;
    }

    public static CourseDetailTabAnnounceFragment getInstance(Course course){
        CourseDetailTabAnnounceFragment fragment = new CourseDetailTabAnnounceFragment();
        Bundle bundle = new Bundle();

        final String json = new Gson().toJson(course);
        bundle.putString("data", json);

        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void initUI() {

        mAnnounceAdapter = new CourseDetailAnnounceAdapter();
        mRecyclerView.setAdapter(mAnnounceAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The course id and the handout's file name fix the local path. An existing file is
        // opened; otherwise it is downloaded, and the user must tap again to open it.
        mAnnounceAdapter.setCallback((BaseAdapter.Callback<Handout>) data -> {
            File exFile = FileUtil.getExternalAnnounceFile(getContext(), mCourse.getId()+"", data.getFileName());
            if(exFile.exists()){
                openFile(exFile);
            }
            else {
                downloadFile(data);
            }
        });

        mAnnounceAdapter.addItems(mCourse.getHandouts());
        mAnnounceAdapter.setCourseId(mCourse.getId());
    }

    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is shared through a content URI from the FileProvider whose authority is the
        // package name plus .fileprovider, and the viewer is granted read access to it.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }


    /**
     * Shows progress, fetches the handout from its own URL and writes the body to the path the tap
     * handler checks. Every exit hides the progress, and a network error, a non-success status or
     * a failed write shows the error alert.
     */
    private void downloadFile(Handout handout) {
        showProgress(true);
        getDisposable().add(ApiService.getInstance().getApi().downloadFileWithDynamicUrlSync(handout.getUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    if(throwable!=null) {
                        showProgress(false);
                        showAlert(R.string.error_text);
                        return;
                    }
                    if(!response.isSuccessful()){
                        showProgress(false);
                        showAlert(R.string.error_text);
                        return;
                    }

                    // Built the same way as in initUI, so the next tap finds the saved file.
                    File file = FileUtil.getExternalAnnounceFile(getContext(), mCourse.getId()+"", handout.getFileName());
                    boolean writtenToDisk = writeResponseBodyToDisk(response.body(), file);

                    showProgress(false);
                    if(writtenToDisk){
                        // Rows are rebound after the file is saved.
                        mAnnounceAdapter.notifyDataSetChanged();
                    }
                    else {
                        showAlert(R.string.error_text);
                    }

                }));
    }
}
