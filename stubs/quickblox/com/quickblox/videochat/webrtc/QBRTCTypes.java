// Stand-in for the QuickBlox SDK's QBRTCTypes (QuickBlox is served by no registry here).
package com.quickblox.videochat.webrtc;

public class QBRTCTypes {
    public enum QBConferenceType {
        QB_CONFERENCE_TYPE_VIDEO, QB_CONFERENCE_TYPE_AUDIO
    }

    public enum QBRTCSessionState {
        NEW, PENDING, CONNECTED, CLOSED
    }
}
