// Stand-in for the QuickBlox SDK's QBRTCSession (QuickBlox is served by no registry here): a one-to-one
// call with no media; its actions change its state, report the signal sent, and close it for all
// session callbacks of its client.
package com.quickblox.videochat.webrtc;

import com.quickblox.videochat.webrtc.QBSignalingSpec.QBSignalCMD;
import com.quickblox.videochat.webrtc.QBRTCTypes.QBRTCSessionState;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSignalingCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QBRTCSession {
    private final QBRTCClient client;
    private final String sessionID;
    private final List<Integer> peers;
    private final List<QBRTCSignalingCallback> signalingCallbacks = new ArrayList<>();
    private final QBMediaStreamManager mediaStreamManager = new QBMediaStreamManager();
    private Map<String, String> userInfo;
    private QBRTCSessionState state = QBRTCSessionState.NEW;

    QBRTCSession(QBRTCClient client, String sessionID, List<Integer> peers, Map<String, String> userInfo) {
        this.client = client;
        this.sessionID = sessionID;
        this.peers = peers;
        this.userInfo = userInfo;
    }

    public String getSessionID() {
        return sessionID;
    }

    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    public QBRTCSessionState getState() {
        return state;
    }

    public QBMediaStreamManager getMediaStreamManager() {
        return mediaStreamManager;
    }

    public void addSignalingCallback(QBRTCSignalingCallback callback) {
        signalingCallbacks.add(callback);
    }

    /**
     * The SDK also times an unanswered call and then reports onUserNotAnswer; nothing in this stub
     * ever calls onUserNotAnswer or onUserNoActions.
     */
    public void startCall(Map<String, String> userInfo) {
        if (state == QBRTCSessionState.NEW) {
            this.userInfo = userInfo;
            state = QBRTCSessionState.PENDING;
            send(QBSignalCMD.CALL);
        }
    }

    public void acceptCall(Map<String, String> userInfo) {
        if (state != QBRTCSessionState.CLOSED) {
            state = QBRTCSessionState.CONNECTED;
            send(QBSignalCMD.ACCEPT_CALL);
        }
    }

    public void rejectCall(Map<String, String> userInfo) {
        send(QBSignalCMD.REJECT_CALL);
        close();
    }

    public void hangUp(Map<String, String> userInfo) {
        send(QBSignalCMD.HANG_UP);
        close();
    }

    /** The other user's answer or hang-up, as the QuickBlox server delivers it. */
    public void receiveSignal(Integer userId, QBSignalCMD signal, Map<String, String> userInfo) {
        if (signal == QBSignalCMD.ACCEPT_CALL) {
            state = QBRTCSessionState.CONNECTED;
        }
        for (QBRTCClientSessionCallbacks callbacks : client.sessionCallbacks()) {
            if (signal == QBSignalCMD.ACCEPT_CALL) {
                callbacks.onCallAcceptByUser(this, userId, userInfo);
            } else if (signal == QBSignalCMD.REJECT_CALL) {
                callbacks.onCallRejectByUser(this, userId, userInfo);
            } else if (signal == QBSignalCMD.HANG_UP) {
                callbacks.onReceiveHangUpFromUser(this, userId, userInfo);
            }
        }
        if (signal != QBSignalCMD.ACCEPT_CALL) {
            close();
        }
    }

    /**
     * The SDK reports onSuccessSendingPacket only once its signaling has delivered the packet, and
     * it can report onErrorSendingPacket. This stub reports success at once for every peer, inside
     * the calling method, and never reports an error.
     */
    private void send(QBSignalCMD signal) {
        for (Integer peer : peers) {
            for (QBRTCSignalingCallback callback : new ArrayList<>(signalingCallbacks)) {
                callback.onSuccessSendingPacket(signal, peer);
            }
        }
    }

    private void close() {
        if (state == QBRTCSessionState.CLOSED) {
            return;
        }
        state = QBRTCSessionState.CLOSED;
        for (QBRTCClientSessionCallbacks callbacks : client.sessionCallbacks()) {
            callbacks.onSessionStartClose(this);
        }
        for (QBRTCClientSessionCallbacks callbacks : client.sessionCallbacks()) {
            callbacks.onSessionClosed(this);
        }
    }
}
