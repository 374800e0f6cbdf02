/*
 * Base for the course fragments. It holds the click callback that subclasses forward item clicks
 * to, and a set of request subscriptions cleared when the view is destroyed. Its helpers pass
 * straight through to the host activity: each casts getActivity() to BaseActivity, so the fragment
 * must be attached to a BaseActivity when they run, or the call fails.
 */
package com.fenroro.course.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenroro.course.activities.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class BaseFragment extends Fragment {
    public Callback mCallback;
    protected String BUNDLE_DATA = "BUNDLE_DATA";

    /** This fragment's requests, cancelled with its view so that no reply reaches a detached fragment. */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    protected CompositeDisposable getDisposable(){
        return mDisposables;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes running requests but leaves the container usable, so a view created later
        // can add new ones.
        mDisposables.clear();
    }
    public void showProgress(boolean status){
        ((BaseActivity) getActivity()).showProgress(status);
    }
    public boolean handleApiSuccess(Response response, Throwable throwable){
        return ((BaseActivity) getActivity()).handleApiSuccess(response, throwable);
    }
    public void launchClass(Class cls){
        ((BaseActivity) getActivity()).launchClass(cls);
    }
    public void launchClassExtras(Class cls, Bundle bundle) {
        ((BaseActivity) getActivity()).launchClassExtras(cls, bundle);
    }
    public boolean writeResponseBodyToDisk(ResponseBody body, File out) {
        return ((BaseActivity) getActivity()).writeResponseBodyToDisk(body, out);
    }
    public void showAlert(String message){
        ((BaseActivity) getActivity()).showAlert(message);
    }
    public void showAlert(int message) {
        ((BaseActivity) getActivity()).showAlert(message);
    }

    /**
     * Subclasses check this for null before forwarding clicks.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
    public interface Callback<T> {
        void onClick(T object);
    }

    /**
     * AdNormalCourseFragment and AdSetCourseFragment call this from onCreateView after binding
     * their views.
     */
    public abstract void initUI();
}
