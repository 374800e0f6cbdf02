/*
 * Binds the progress bar and player view of ReplayDetailActivity from a layout and clears them
 * again on unbind.
 */
package com.fenroro.course.activities.setting.records;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.fenroro.course.R;

public class ReplayDetailActivity_ViewBinding implements Unbinder {
  private ReplayDetailActivity target;

  public ReplayDetailActivity_ViewBinding(ReplayDetailActivity target) {
    // Without a source view, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReplayDetailActivity_ViewBinding(ReplayDetailActivity target, View source) {
    this.target = target;

    target.progressVideo = Utils.findRequiredViewAsType(source, R.id.progress_video, "field 'progressVideo'", ProgressBar.class);
    target.exoplayer = Utils.findRequiredViewAsType(source, R.id.exoplayer, "field 'exoplayer'", PlayerView.class);
  }

  @Override
  public void unbind() {
    ReplayDetailActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressVideo = null;
    target.exoplayer = null;
  }
}
