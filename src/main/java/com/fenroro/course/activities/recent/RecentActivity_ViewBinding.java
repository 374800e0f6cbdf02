/*
 * Binds RecentActivity's list, header icon, scroll view, username text and swipe layout by id, and
 * routes clicks on the header icon to onClickVideoRecord. unbind nulls those fields and detaches
 * the click listener, and it throws if called twice.
 */
package com.fenroro.course.activities.recent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;
import com.fenroro.course.ui.DetectScrollNestScrollview;

public class RecentActivity_ViewBinding implements Unbinder {
  private RecentActivity target;

  private View headerRightView;

  @UiThread
  public RecentActivity_ViewBinding(RecentActivity target) {
    // The decor view is the lookup root, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentActivity_ViewBinding(final RecentActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerRecent = Utils.findRequiredViewAsType(source, R.id.recycler_recent, "field 'recyclerRecent'", RecyclerView.class);
    // The header view is looked up once and serves both the field and the click handler; the
    // message names both, so a missing id reports each use.
    view = Utils.findRequiredView(source, R.id.header_right, "field 'imageHeaderRight' and method 'onClickVideoRecord'");
    target.imageHeaderRight = Utils.castView(view, R.id.header_right, "field 'imageHeaderRight'", ImageView.class);
    // Kept so that unbind can remove the listener from the same view after the target's fields are
    // cleared.
    headerRightView = view;
    // The debouncing listener ignores further clicks for a short moment after one is handled, so
    // rapid taps do not stack up calls to onClickVideoRecord.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickVideoRecord();
      }
    });
    target.detectScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scrollview, "field 'detectScrollView'", DetectScrollNestScrollview.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerRecent = null;
    target.imageHeaderRight = null;
    target.detectScrollView = null;
    target.txtUsername = null;
    target.swipeLayout = null;

    headerRightView.setOnClickListener(null);
    headerRightView = null;
  }
}
