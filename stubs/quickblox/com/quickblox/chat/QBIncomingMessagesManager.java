// Stand-in for the QuickBlox SDK's QBIncomingMessagesManager (QuickBlox is served by no registry here).
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;

import java.util.ArrayList;
import java.util.List;

public class QBIncomingMessagesManager {
    private final List<QBChatDialogMessageListener> listeners = new ArrayList<>();

    /**
     * Unlike the SDK, which hands incoming chat messages to these listeners, this stub only stores
     * them and never calls them.
     */
    public void addDialogMessageListener(QBChatDialogMessageListener listener) {
        listeners.add(listener);
    }

    public void removeDialogMessageListrener(QBChatDialogMessageListener listener) {
        listeners.remove(listener);
    }

    public List<QBChatDialogMessageListener> getDialogMessageListeners() {
        return listeners;
    }
}
