/*
 * Binds the swipe-refresh layout and the scroll-detecting recycler view of ReplayListActivity from
 * a layout and clears them again on unbind.
 */
package com.fenroro.course.activities.setting.records;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;
import com.fenroro.course.ui.DetectScrollRecyclerview;

public class ReplayListActivity_ViewBinding implements Unbinder {
  private ReplayListActivity target;

  public ReplayListActivity_ViewBinding(ReplayListActivity target) {
    // When no other view is given, the activity window's decor view is the one searched.
    this(target, target.getWindow().getDecorView());
  }

  public ReplayListActivity_ViewBinding(ReplayListActivity target, View source) {
    this.target = target;

    // Both views are required, and the quoted field name is used to describe a view that cannot be
    // found.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", DetectScrollRecyclerview.class);
  }

  @Override
  public void unbind() {
    ReplayListActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
