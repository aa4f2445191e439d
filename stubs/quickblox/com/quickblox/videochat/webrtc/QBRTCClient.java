// Stand-in for the QuickBlox SDK's QBRTCClient (QuickBlox is served by no registry here): it keeps the
// call sessions, and an incoming call reaches it only through signaling the app added and once it is
// prepared to process calls.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import org.webrtc.CameraVideoCapturer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class QBRTCClient {
    private static final QBRTCClient INSTANCE = new QBRTCClient();
    private final Set<QBWebRTCSignaling> signalings = new HashSet<>();
    private final List<QBRTCClientSessionCallbacks> sessionCallbacks = new ArrayList<>();
    private final Map<String, QBRTCSession> sessions = new HashMap<>();
    private boolean preparedToProcessCalls;

    public static QBRTCClient getInstance(Context context) {
        return INSTANCE;
    }

    public void addSignaling(QBWebRTCSignaling signaling) {
        signalings.add(signaling);
    }

    public void prepareToProcessCalls() {
        preparedToProcessCalls = true;
    }

    /** There is no camera here, so the handler hears no camera event. */
    public void setCameraErrorHandler(CameraVideoCapturer.CameraEventsHandler handler) {
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks callbacks) {
        sessionCallbacks.add(callbacks);
    }

    public void removeSessionCallbacksListener(QBRTCClientSessionCallbacks callbacks) {
        sessionCallbacks.remove(callbacks);
    }

    List<QBRTCClientSessionCallbacks> sessionCallbacks() {
        return new ArrayList<>(sessionCallbacks);
    }

    /** An outgoing call; audio and video calls are alike here, with no media. */
    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        return keep(new QBRTCSession(this, UUID.randomUUID().toString(), new ArrayList<>(opponents), null));
    }

    public QBRTCSession getSession(String sessionID) {
        return sessions.get(sessionID);
    }

    private QBRTCSession keep(QBRTCSession session) {
        sessions.put(session.getSessionID(), session);
        return session;
    }

    /**
     * The QuickBlox server ringing the chat user with a call from callerId: the call opens signaling,
     * and reaches the session callbacks only when the app added that signaling and is prepared to
     * process calls. Returns the incoming session, or null when it did not arrive.
     */
    public static QBRTCSession deliverIncomingCall(Integer callerId, Map<String, String> userInfo) {
        if (QBChatService.getInstance().getUser() == null) {
            return null;
        }
        QBWebRTCSignaling signaling = QBChatService.getInstance().getVideoChatWebRTCSignalingManager().openRemoteSignaling();
        // The signaling was just made, so it is in the set only when a signalingCreated listener
        // passed it to addSignaling during openRemoteSignaling.
        if (!INSTANCE.preparedToProcessCalls || !INSTANCE.signalings.contains(signaling)) {
            return null;
        }
        QBRTCSession session = INSTANCE.keep(
                new QBRTCSession(INSTANCE, UUID.randomUUID().toString(), Collections.singletonList(callerId), userInfo));
        for (QBRTCClientSessionCallbacks callbacks : INSTANCE.sessionCallbacks()) {
            callbacks.onReceiveNewSession(session);
        }
        return session;
    }
}
