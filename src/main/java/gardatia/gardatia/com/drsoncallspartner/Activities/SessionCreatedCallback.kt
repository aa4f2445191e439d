/*
 * Continues call setup once a QuickBlox session exists by storing it on the activity, copying its
 * user id onto the user and logging that user into chat. If login succeeds, or fails only because
 * chat is already logged in, it gets the RTC client and registers a signaling listener kept in
 * activity.signalingListener. It then configures the client, updates the user's full name,
 * prepares for calls and calls startCall. Any other login error, or a failed session, shows a
 * toast and calls rejectCall instead.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.quickblox.auth.session.QBSession
import com.quickblox.chat.QBChatService
import com.quickblox.chat.QBSignaling
import com.quickblox.chat.QBWebRTCSignaling
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.model.QBUser
import com.quickblox.videochat.webrtc.QBRTCClient

class SessionCreatedCallback(
    private val activity: VideoActivity,
    private val user: QBUser,
    private val context: Context
) : QBEntityCallback<QBSession> {

    override fun onSuccess(session: QBSession, params: Bundle) {
        activity.qbSession=session
        // The id is set before chat login so the login below uses the session's user id.
        user.id = session.getUserId()

        println("session created ${session.getUserId()}")
        val chatService = QBChatService.getInstance()
        chatService.login(user, object : QBEntityCallback<Any> {
            override fun onSuccess(o: Any?, bundle: Bundle?) {
                 println("success in login")
                activity.rtcClient = QBRTCClient.getInstance(activity)
                chatService.videoChatWebRTCSignalingManager.addSignalingManagerListener(object :
                    QBVideoChatSignalingManagerListener {
                    override fun signalingCreated(qbSignaling: QBSignaling, createdLocally: Boolean) {
                        System.out.println("addSignaling working")
                        // Only signaling created by the remote side is handed to the client with
                        // addSignaling; locally created signaling skips that step.
                        if (!createdLocally) {
                            QBRTCClient.getInstance(context).addSignaling(qbSignaling as QBWebRTCSignaling?)
                            System.out.println("not addSignaling")
                        }
                        // prepareToProcessCalls runs for every created signaling, on top of the
                        // single call made after setup.
                        activity.rtcClient?.prepareToProcessCalls()

                    }
                }.also { activity.signalingListener = it })
                // The listener is in place before startCall runs, so signaling created while the
                // call starts reaches it.
                activity.configureRTCClient()

                activity.updateUserFullName()
                activity.rtcClient?.prepareToProcessCalls()
                activity.startCall()

            }

            override fun onError(errors: QBResponseException) {
                println("error in login ${errors.message}")
                // The client is fetched before the error is checked, so it is set even on the path
                // that rejects the call.
                activity.rtcClient = QBRTCClient.getInstance(activity)
                // Exact message match: an already-logged-in chat gets the signaling listener. Any
                // other error leaves no chat connection for the call, so the screen closes.
                if(errors.message=="You have already logged in chat"){
                    // Registers a listener identical to the success path's and stores it in
                    // activity.signalingListener.
                    chatService.videoChatWebRTCSignalingManager.addSignalingManagerListener(object :
                        QBVideoChatSignalingManagerListener {
                        override fun signalingCreated(qbSignaling: QBSignaling, createdLocally: Boolean) {
                            System.out.println("addSignaling working")
                            if (!createdLocally) {
                                QBRTCClient.getInstance(context).addSignaling(qbSignaling as QBWebRTCSignaling?)
                                System.out.println("not addSignaling")
                            }
                            activity.rtcClient?.prepareToProcessCalls()

                        }
                    }.also { activity.signalingListener = it })
                }else{
                    println("not executed here")
                    Toast.makeText(activity, "Something went wrong, please try again after some time", Toast.LENGTH_SHORT).show()
                    activity.rejectCall()
                    // Returning here skips the setup and startCall below once the call is
                    // rejected.
                    return
                }

                // Both outcomes that leave chat logged in run the same setup and start the call.
                activity.configureRTCClient()

                 activity.updateUserFullName()
                activity.rtcClient?.prepareToProcessCalls()

                activity.startCall()
            }
        })

    }

    /**
     * If session creation fails, no call starts: the user is told and the call screen closes.
     */
    override fun onError(errors: QBResponseException) {
        Toast.makeText(activity, "Something went wrong, please try again after some time", Toast.LENGTH_SHORT).show()
        activity.rejectCall()
    }

}
