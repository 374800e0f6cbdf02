package com.fenroro.course.stats;

import android.util.SparseArray;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Keeps the latest RTC statistics of the current channel, fed by AgoraApplication with every
 * engine event, and renders them as text for the live screen's stat view (getStatsText). Events
 * come on the engine's thread and the text is read on the main thread, so every method is
 * synchronized.
 */
public class StatsManager {
    private static final String[] QUALITY_NAMES = {"unknown", "excellent", "good", "poor", "bad", "very bad", "down"};

    private IRtcEngineEventHandler.RtcStats mRtcStats;
    private IRtcEngineEventHandler.LocalVideoStats mLocalVideoStats;
    private int mLastmileQuality;
    private int mTxQuality;
    private int mRxQuality;
    private final SparseArray<IRtcEngineEventHandler.RemoteVideoStats> mRemoteVideoStats = new SparseArray<>();
    private final SparseArray<IRtcEngineEventHandler.RemoteAudioStats> mRemoteAudioStats = new SparseArray<>();

    public synchronized void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        mRtcStats = stats;
    }

    public synchronized void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        mLocalVideoStats = stats;
    }

    public synchronized void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        mRemoteVideoStats.put(stats.uid, stats);
    }

    public synchronized void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        mRemoteAudioStats.put(stats.uid, stats);
    }

    /**
     * Uid 0 is this member's own link; other uids are not kept.
     */
    public synchronized void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (uid != 0) return;
        mTxQuality = txQuality;
        mRxQuality = rxQuality;
    }

    public synchronized void onLastmileQuality(int quality) {
        mLastmileQuality = quality;
    }

    /**
     * Drops the statistics of a user who left the channel.
     */
    public synchronized void removeUser(int uid) {
        mRemoteVideoStats.remove(uid);
        mRemoteAudioStats.remove(uid);
    }

    /**
     * Forgets everything, e.g. after leaving the channel.
     */
    public synchronized void clear() {
        mRtcStats = null;
        mLocalVideoStats = null;
        mLastmileQuality = 0;
        mTxQuality = 0;
        mRxQuality = 0;
        mRemoteVideoStats.clear();
        mRemoteAudioStats.clear();
    }

    /**
     * One line for the channel, one for the local video and one per remote user, e.g.
     * "users 2, send 400 kbps, recv 800 kbps, network good/good, last mile excellent".
     */
    public synchronized String getStatsText() {
        StringBuilder builder = new StringBuilder();
        if (mRtcStats != null) {
            builder.append("users ").append(mRtcStats.users)
                    .append(", send ").append(mRtcStats.txKBitRate).append(" kbps")
                    .append(", recv ").append(mRtcStats.rxKBitRate).append(" kbps, ");
        }
        builder.append("network ").append(qualityName(mTxQuality)).append('/').append(qualityName(mRxQuality))
                .append(", last mile ").append(qualityName(mLastmileQuality));
        if (mLocalVideoStats != null) {
            builder.append("\nlocal video ").append(mLocalVideoStats.sentBitrate).append(" kbps, ")
                    .append(mLocalVideoStats.sentFrameRate).append(" fps");
        }
        for (int i = 0; i < mRemoteVideoStats.size(); i++) {
            IRtcEngineEventHandler.RemoteVideoStats video = mRemoteVideoStats.valueAt(i);
            builder.append("\nuid ").append(video.uid).append(": ")
                    .append(video.width).append('x').append(video.height).append(", ")
                    .append(video.receivedBitrate).append(" kbps");
            IRtcEngineEventHandler.RemoteAudioStats audio = mRemoteAudioStats.get(video.uid);
            if (audio != null) {
                builder.append(", audio ").append(qualityName(audio.quality));
            }
        }
        return builder.toString();
    }

    private static String qualityName(int quality) {
        if (quality < 0 || quality >= QUALITY_NAMES.length) return QUALITY_NAMES[0];
        return QUALITY_NAMES[quality];
    }
}
