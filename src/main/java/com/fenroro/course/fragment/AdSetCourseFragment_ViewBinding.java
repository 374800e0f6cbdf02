/*
 * Finds the fragment's swipe layout and recycler view by id and type in the inflated layout and
 * assigns them to its fields. unbind later nulls those fields so the views are released.
 */
package com.fenroro.course.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;
import com.fenroro.course.ui.DetectScrollRecyclerview;

public class AdSetCourseFragment_ViewBinding implements Unbinder {
  private AdSetCourseFragment target;

  public AdSetCourseFragment_ViewBinding(AdSetCourseFragment target, View source) {
    this.target = target;

    // Fails with an error naming the quoted field if the id is missing or the view is not of the
    // expected type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", DetectScrollRecyclerview.class);
  }

  @Override
  public void unbind() {
    AdSetCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind throw at the check above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
