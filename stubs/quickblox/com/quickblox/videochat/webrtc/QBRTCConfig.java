// Stand-in for the QuickBlox SDK's QBRTCConfig (QuickBlox is served by no registry here).
package com.quickblox.videochat.webrtc;

public class QBRTCConfig {
    /**
     * Only stored here; the SDK uses this time to decide when a peer whose connection dropped
     * counts as gone.
     */
    private static int disconnectTime;

    public static void setDisconnectTime(int disconnectTime) {
        QBRTCConfig.disconnectTime = disconnectTime;
    }

    public static int getDisconnectTime() {
        return disconnectTime;
    }
}
