// Stand-in for the QuickBlox SDK's QBRTCClientSessionCallbacks (QuickBlox is served by no registry here).
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

import java.util.Map;

public interface QBRTCClientSessionCallbacks {
    void onReceiveNewSession(QBRTCSession session);

    void onUserNoActions(QBRTCSession session, Integer userId);

    void onSessionStartClose(QBRTCSession session);

    void onUserNotAnswer(QBRTCSession session, Integer userId);

    void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo);

    void onCallAcceptByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo);

    void onReceiveHangUpFromUser(QBRTCSession session, Integer userId, Map<String, String> userInfo);

    void onSessionClosed(QBRTCSession session);
}
