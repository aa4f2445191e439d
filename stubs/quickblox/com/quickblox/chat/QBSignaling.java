// Stand-in for the QuickBlox SDK's QBSignaling (QuickBlox is served by no registry here).
package com.quickblox.chat;

public interface QBSignaling {
}
