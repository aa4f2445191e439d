// Stand-in for the QuickBlox SDK's QBRTCSignalException (QuickBlox is served by no registry here).
package com.quickblox.videochat.webrtc.exception;

public class QBRTCSignalException extends Exception {
}
