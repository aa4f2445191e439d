// Stand-in for the QuickBlox SDK's QBRTCSignalingCallback (QuickBlox is served by no registry here).
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBSignalingSpec;
import com.quickblox.videochat.webrtc.exception.QBRTCSignalException;

public interface QBRTCSignalingCallback {
    void onSuccessSendingPacket(QBSignalingSpec.QBSignalCMD signalCmd, Integer userId);

    void onErrorSendingPacket(QBSignalingSpec.QBSignalCMD signalCmd, Integer userId, QBRTCSignalException e);
}
