/*
 * Base for screens that join an RTC channel. On creation it checks that an engine exists,
 * registers itself for engine events, sets video and audio encoding, and then joins the channel
 * the subclass names. Subclasses supply the token, channel and uid, and call prepareRtcVideo and
 * removeRtcVideo to attach and detach render surfaces for the local or a remote user. On destroy
 * the event handler is removed, and the channel is left if an engine exists.
 */
package com.fenroro.course.activities.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.rtc.EventHandler;
import com.fenroro.course.utils.LogUtil;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public abstract class RtcBaseActivity extends BaseActivity implements EventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no engine the screen only shows an error dialog whose OK button finishes the
        // activity. The return skips registration, configuration and joining, because each of them
        // calls the engine.
        if (rtcEngine() == null) {
            new MaterialDialog.Builder(this)
                    .content(R.string.rtc_error)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .positiveText(R.string.ok_text)
                    .build()
                    .show();
            return;
        }
        registerRtcEventHandler(this);
        configVideo();
        joinChannel();
    }

    private void configVideo() {
        // Picks the video size from Constants.VIDEO_DIMENSIONS by the index stored in config(), so
        // that index must stay within the array's bounds.
        rtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                Constants.VIDEO_DIMENSIONS[config().getVideoDimenIndex()],
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        rtcEngine().setAudioProfile(io.agora.rtc.Constants.AudioProfile.MUSIC_HIGH_QUALITY_STEREO.ordinal(), io.agora.rtc.Constants.AudioScenario.GAME_STREAMING.ordinal());
    }

    protected abstract String getToken();
    protected abstract String getChannel();
    protected abstract int getRid();

    private void joinChannel() {
        String token = getToken();
        // An empty token, or one equal to this exact literal, is sent as null so the join is made
        // without a token.
        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null; // default, no token
        }
        // The extra info string is empty, and getRid() supplies the uid this client uses in the
        // channel.
        rtcEngine().joinChannel(token, getChannel(), "", getRid());
    }

    protected SurfaceView prepareRtcVideo(int uid, boolean local) {
        // A new surface is created on every call and is not attached to any layout here. Local
        // video is bound to the engine's local canvas, remote video to the given uid.
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        if (local) {
            LogUtil.i("local id is :: " + uid);
            rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        } else {
            rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
        return surface;
    }
    protected void removeRtcVideo(int uid, boolean local) {
        if (local) {
            rtcEngine().setupLocalVideo(null);
        } else {
            // A remote user is detached with a canvas that has a null view for that uid, rather
            // than with null itself, because setupRemoteVideo needs the uid to know which stream
            // to unbind.
            rtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeRtcEventHandler(this);
        // Without an engine no channel was joined.
        if (rtcEngine() != null) rtcEngine().leaveChannel();
    }
}
