// Stand-in for the RTC SDK's io.agora.rtc.RtcEngine (the vendor's SDK is served by no registry).
// Written for this project from its callers; it is not the vendor's code. It drives no camera,
// microphone or media server: it takes the settings and answers a join and a leave through its
// event handler on the main looper, as the SDK does.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();

    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || handler == null) {
            throw new IllegalArgumentException("context and handler are required");
        }
        return new RtcEngine(handler);
    }

    /** A plain view to bind to a VideoCanvas; nothing is ever drawn on it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return -2;
        }
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    /**
     * Joins the channel and reports onJoinChannelSuccess on the main looper. A uid of 0 gets a
     * generated positive uid. Fails (negative result, no callback) without a channel name or
     * while already in a channel.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + random.nextInt(Integer.MAX_VALUE - 1);
        final String joined = channel;
        final int joinedUid = uid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(joined, joinedUid, 0);
            }
        });
        return 0;
    }

    /**
     * Leaves the channel joined last and reports onLeaveChannel with the call's stats on the
     * main looper. Outside a channel it reports nothing.
     */
    public int leaveChannel() {
        if (channel == null) {
            return -1;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.users = 1 + remoteCanvases.size();
        channel = null;
        uid = 0;
        remoteCanvases.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }
}
