// Stand-in for the QuickBlox SDK's video-chat signaling manager (QuickBlox is served by no registry here).
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;

import java.util.ArrayList;
import java.util.List;

public class QBVideoChatWebRTCSignalingManager {
    private final List<QBVideoChatSignalingManagerListener> listeners = new ArrayList<>();

    public void addSignalingManagerListener(QBVideoChatSignalingManagerListener listener) {
        listeners.add(listener);
    }

    public void removeSignalingManagerListener(QBVideoChatSignalingManagerListener listener) {
        listeners.remove(listener);
    }

    /** Signaling opened by another user, as the server opens it: the listeners hear it was not made here. */
    public QBWebRTCSignaling openRemoteSignaling() {
        QBWebRTCSignaling signaling = new QBWebRTCSignaling();
        for (QBVideoChatSignalingManagerListener listener : new ArrayList<>(listeners)) {
            listener.signalingCreated(signaling, false);
        }
        return signaling;
    }
}
