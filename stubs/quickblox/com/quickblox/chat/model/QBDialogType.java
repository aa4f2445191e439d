// Stand-in for the QuickBlox SDK's QBDialogType (QuickBlox is served by no registry here): the app
// makes only private dialogs.
package com.quickblox.chat.model;

public enum QBDialogType {
    /**
     * The SDK also has GROUP and PUBLIC_GROUP.
     */
    PRIVATE
}
