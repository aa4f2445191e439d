// Stand-in for the QuickBlox SDK's QBSignalingSpec (QuickBlox is served by no registry here).
package com.quickblox.videochat.webrtc;

public class QBSignalingSpec {
    public enum QBSignalCMD {
        CALL, ACCEPT_CALL, REJECT_CALL, HANG_UP
    }
}
