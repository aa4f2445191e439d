// Stand-in for the QuickBlox SDK's DialogUtils (QuickBlox is served by no registry here).
package com.quickblox.chat.utils;

import com.quickblox.chat.model.QBChatDialog;

import java.util.Collections;

public class DialogUtils {
    public static QBChatDialog buildPrivateDialog(Integer recipientId) {
        return new QBChatDialog(Collections.singletonList(recipientId));
    }
}
