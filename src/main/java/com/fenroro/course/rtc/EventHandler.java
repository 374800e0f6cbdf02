package com.fenroro.course.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * RTC engine events as AgoraApplication hands them on to every registered handler. They arrive on
 * the engine's callback thread, so a handler that touches views must post to the main thread.
 */
public interface EventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onLastmileQuality(int quality);

    void onUserJoined(int uid, int elapsed);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);
}
