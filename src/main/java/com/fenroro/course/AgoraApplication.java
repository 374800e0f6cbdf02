/*
 * Holds the process-wide RTC state in one Application. getRtcEngineInstance reads the app id from
 * the preferences on each call and creates the engine with mRtcEventHandler attached. The engine
 * then reports each event to that handler. For the statistics events, the handler updates the
 * shared StatsManager first and then calls every registered EventHandler with the same arguments.
 * Screens reach the engine, the EngineConfig and the StatsManager through this object, and they
 * add and remove themselves as handlers around their own lifetime.
 */
package com.fenroro.course;

import android.app.Application;
import android.text.TextUtils;

import com.fenroro.course.rtc.EngineConfig;
import com.fenroro.course.rtc.EventHandler;
import com.fenroro.course.stats.StatsManager;
import com.fenroro.course.utils.LogUtil;
import com.fenroro.course.utils.SharedPreferenceUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's Application. It owns the one RTC engine of the process, created on first use with the
 * app id stored at login, and hands every engine event on to the statistics and to each
 * registered EventHandler.
 */
public class AgoraApplication extends Application {
    /**
     * Null until a call to getRtcEngineInstance succeeds, and set back to null when creation
     * fails.
     */
    private RtcEngine mRtcEngine;
    /**
     * The app id mRtcEngine was created with. A login that stores another id gets a new engine.
     */
    private String mRtcAppId;
    /**
     * One instance per process, so a setting changed on one screen is what the next screen reads.
     */
    private final EngineConfig mGlobalConfig = new EngineConfig();
    /**
     * Fed by mRtcEventHandler before the handlers are called, so a handler that reads it for an
     * event sees that event's figures.
     */
    private final StatsManager mStatsManager = new StatsManager();
    /**
     * Handlers may register or remove themselves while an event is being handed on.
     */
    private final List<EventHandler> mHandlers = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        // Application setup has to run before the preferences are first touched below.
        super.onCreate();
        // The preferences keep the context of their first caller, so give them the application.
        SharedPreferenceUtil.getInstance(this);
    }

    /**
     * Returns null while no app id is stored (no login yet) or the engine cannot be created.
     */
    public RtcEngine getRtcEngineInstance() {
        // Read on every call, so a later login that stores a different id is noticed without
        // restarting the app.
        String appId = SharedPreferenceUtil.getInstance(this).getRtcAppId();
        // Empty or null both count as logged out; no engine is created and callers must handle
        // null.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // Rebuilds on the first call and whenever the stored id differs from the one in use. For
        // example, a login that stores id B after A makes appId.equals(mRtcAppId) false, so a new
        // engine replaces the old one.
        if (mRtcEngine == null || !appId.equals(mRtcAppId)) {
            try {
                // Every event of this engine arrives at mRtcEventHandler, whatever screen is
                // showing.
                mRtcEngine = RtcEngine.create(getApplicationContext(), appId, mRtcEventHandler);
                // Set only after create returned, so the id always describes a live engine.
                mRtcAppId = appId;
                // Video is switched on once per engine, so every channel joined with it can send
                // and receive video.
                mRtcEngine.enableVideo();
            } catch (Exception e) {
                LogUtil.e("rtc engine: " + e.getMessage());
                // Both fields are cleared so the next call tries again instead of returning an
                // engine tied to a failed id.
                mRtcEngine = null;
                mRtcAppId = null;
            }
        }
        return mRtcEngine;
    }

    public EngineConfig engineConfig() {
        return mGlobalConfig;
    }

    public StatsManager statsManager() {
        return mStatsManager;
    }

    /**
     * The contains check keeps a handler that registers twice from getting each event twice.
     */
    public void registerEventHandler(EventHandler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeEventHandler(EventHandler handler) {
        // Removing a handler that was never added does nothing. Removing one during dispatch does
        // not stop the loop in progress, because each for-each runs over the list's snapshot.
        mHandlers.remove(handler);
    }

    /**
     * Handlers are called on whatever thread the engine reports on, so a handler that touches
     * views must post to the UI thread itself, as LiveActivity does.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (EventHandler handler : mHandlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (EventHandler handler : mHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // The user's figures are dropped before the handlers run, so a stats refresh they
            // trigger no longer lists the departed user.
            mStatsManager.removeUser(uid);
            for (EventHandler handler : mHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            for (EventHandler handler : mHandlers) {
                handler.onLastmileProbeResult(result);
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            // Statistics first, then the handlers; the same order holds for each stats event
            // below.
            mStatsManager.onRtcStats(stats);
            for (EventHandler handler : mHandlers) {
                handler.onRtcStats(stats);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            mStatsManager.onNetworkQuality(uid, txQuality, rxQuality);
            for (EventHandler handler : mHandlers) {
                handler.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            mStatsManager.onLastmileQuality(quality);
            for (EventHandler handler : mHandlers) {
                handler.onLastmileQuality(quality);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (EventHandler handler : mHandlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            mStatsManager.onLocalVideoStats(stats);
            for (EventHandler handler : mHandlers) {
                handler.onLocalVideoStats(stats);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // The figures are cleared on leave so the next channel starts with no users from the
            // last one.
            mStatsManager.clear();
            for (EventHandler handler : mHandlers) {
                handler.onLeaveChannel(stats);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            mStatsManager.onRemoteVideoStats(stats);
            for (EventHandler handler : mHandlers) {
                handler.onRemoteVideoStats(stats);
            }
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            mStatsManager.onRemoteAudioStats(stats);
            for (EventHandler handler : mHandlers) {
                handler.onRemoteAudioStats(stats);
            }
        }
    };
}
