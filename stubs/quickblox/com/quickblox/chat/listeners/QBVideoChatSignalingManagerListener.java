// Stand-in for the QuickBlox SDK's QBVideoChatSignalingManagerListener (QuickBlox is served by no
// registry here).
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBSignaling;

public interface QBVideoChatSignalingManagerListener {
    void signalingCreated(QBSignaling qbSignaling, boolean createdLocally);
}
