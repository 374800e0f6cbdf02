/*
 * Binds the fragment's recycler view from its layout and clears that field again in unbind.
 */
package com.fenroro.course.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class CourseDetailTabAnnounceFragment_ViewBinding implements Unbinder {
  private CourseDetailTabAnnounceFragment target;

  public CourseDetailTabAnnounceFragment_ViewBinding(CourseDetailTabAnnounceFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseDetailTabAnnounceFragment target = this.target;
    // A second unbind throws, since the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
