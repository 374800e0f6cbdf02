/*
 * Looks up the activity's swipe layout and list by id, casts them to their field types and assigns
 * them; unbind clears both fields.
 */
package com.fenroro.course.activities.assistant;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;
import com.fenroro.course.ui.DetectScrollRecyclerview;

public class AssistantActivity_ViewBinding implements Unbinder {
  private AssistantActivity target;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public AssistantActivity_ViewBinding(AssistantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AssistantActivity_ViewBinding(AssistantActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", DetectScrollRecyclerview.class);
  }

  @Override
  public void unbind() {
    // The first call clears target, so a second call throws; the activity's two view fields are
    // then set to null.
    AssistantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
