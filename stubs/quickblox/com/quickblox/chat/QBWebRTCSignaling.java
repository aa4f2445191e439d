// Stand-in for the QuickBlox SDK's QBWebRTCSignaling (QuickBlox is served by no registry here): the
// channel that brings a caller's video-call signals to the QBRTCClient it is added to.
package com.quickblox.chat;

public class QBWebRTCSignaling implements QBSignaling {
}
