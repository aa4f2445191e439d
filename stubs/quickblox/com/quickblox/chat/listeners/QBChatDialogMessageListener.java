// Stand-in for the QuickBlox SDK's QBChatDialogMessageListener (QuickBlox is served by no registry here).
package com.quickblox.chat.listeners;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

public interface QBChatDialogMessageListener {
    void processMessage(String dialogId, QBChatMessage message, Integer senderId);

    void processError(String dialogId, QBChatException e, QBChatMessage message, Integer senderId);
}
