/*
 * Binds eight views from LiveActivity's layout (six ImageViews and two TextViews) to that
 * activity's fields by resource id, and unbind clears them again. The binder must be built after
 * the layout is inflated, and unbind may run only once per binder.
 */
package com.fenroro.course.activities.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;
  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }
  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target, View source) {
    this.target = target;
    // Each lookup throws, with the quoted field name in its message, if the id is missing or the
    // view has another type, so a layout change shows up here.
    target.mBanBtn = Utils.findRequiredViewAsType(source, R.id.live_btn_ban, "field 'mBanBtn'", ImageView.class);
    target.imageHide = Utils.findRequiredViewAsType(source, R.id.image_hide, "field 'imageHide'", ImageView.class);
    target.txtViewerCount = Utils.findRequiredViewAsType(source, R.id.txt_viewer_count, "field 'txtViewerCount'", TextView.class);
    target.mSwitchCameraBtn = Utils.findRequiredViewAsType(source, R.id.live_btn_switch_camera, "field 'mSwitchCameraBtn'", ImageView.class);
    target.mMuteAudioBtn = Utils.findRequiredViewAsType(source, R.id.live_btn_mute_audio, "field 'mMuteAudioBtn'", ImageView.class);
    target.mVisibleVideo = Utils.findRequiredViewAsType(source, R.id.live_btn_visible_video, "field 'mVisibleVideo'", ImageView.class);
    target.mSwitchMessageBtn = Utils.findRequiredViewAsType(source, R.id.live_btn_switch_message, "field 'mSwitchMessageBtn'", ImageView.class);
    target.txtStat = Utils.findRequiredViewAsType(source, R.id.txt_stat, "field 'txtStat'", TextView.class);
  }
  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind call hit the check above and throw.
    this.target = null;
    target.mBanBtn = null;
    target.imageHide = null;
    target.txtViewerCount = null;
    target.mSwitchCameraBtn = null;
    target.mMuteAudioBtn = null;
    target.mVisibleVideo = null;
    target.mSwitchMessageBtn = null;
    target.txtStat = null;
  }
}
