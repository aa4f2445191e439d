/*
 * Receives the results of sending WebRTC signaling packets and prints a fixed line for success or
 * failure. The command, user id and exception are not printed.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import com.quickblox.videochat.webrtc.QBSignalingSpec
import com.quickblox.videochat.webrtc.callbacks.QBRTCSignalingCallback
import com.quickblox.videochat.webrtc.exception.QBRTCSignalException

class SignalingCallbackLogger : QBRTCSignalingCallback {

    override fun onSuccessSendingPacket(signalCmd: QBSignalingSpec.QBSignalCMD?, userId: Int?) {
        println("onSuccessSendingPacket onSuccessSendingPacket")
    }

    override fun onErrorSendingPacket(signalCmd: QBSignalingSpec.QBSignalCMD?, userId: Int?, e: QBRTCSignalException?) {
        println("onErrorSendingPacket onErrorSendingPacket")
    }
}
