/*
 * Runs one QuickBlox video call, incoming or outgoing as the "incmoing_call" extra says. onCreate
 * requests camera and microphone access and starts the audio manager. It then either finds the
 * received session and rings, or signs in through createSession, whose callback leads to
 * startCall. SinchCallListener receives rtcClient's session events: an answer starts a one-second
 * Timer, and a reject, no answer, hang-up or closed session calls endCall. The shared
 * callInProgress flag lets only the first ending tear the call down, and an ending while the
 * incoming panel is hidden opens TreatmentNoteActivity for app_id.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.quickblox.auth.QBAuth
import com.quickblox.auth.session.QBSession
import com.quickblox.chat.QBChatService
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import com.quickblox.videochat.webrtc.AppRTCAudioManager
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.QBRTCTypes
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.util.Timer

/**
 * The video call with a patient. An outgoing call (from an appointment's "Call") signs in to
 * QuickBlox, calls the patient's QuickBlox id and counts the time once the patient answers. An
 * incoming call (from HomeActivity) rings until it is accepted or rejected. A call that ends opens
 * the treatment note of its appointment.
 */
class VideoActivity : AppCompatActivity() {

    /**
     * Plays only on the incoming path; rejectCall stops it.
     */
    var ringtone: Ringtone? = null
    var incomingCallLayout: View? = null
    var rtcSession: QBRTCSession? = null
    lateinit var runnable: Runnable
    /**
     * True while the call lasts; the tick loops stop and the call ends only once when it turns false.
     */
    var callInProgress: Boolean = true
    var callTimeInSeconds: Int = 0
    var textViewTimer: TextView? = null
    /**
     * Both handlers post to the main thread, the only thread that may touch views. java.util.Timer
     * tasks run on the Timer's own background thread.
     */
    val timerHandler = Handler(Looper.getMainLooper())
    val handler = Handler(Looper.getMainLooper())
    var qbSession: QBSession? = null
    var rtcClient: QBRTCClient? = null
    /** The chat's signaling listener that SessionCreatedCallback added for this screen; removed at destroy. */
    var signalingListener: QBVideoChatSignalingManagerListener? = null
    var qbUser: QBUser? = null
    var audioManager: AppRTCAudioManager? = null
    /**
     * Made new on each answer because a cancelled Timer cannot schedule again; endCall cancels it.
     */
    var timer: Timer? = null
    var textViewCallStatus: TextView? = null
    var isIncomingCall = false
    /**
     * The patient's QuickBlox user id from the "opponentId" extra, read only for outgoing calls.
     * It defaults to 0 when absent.
     */
    var opponentId: Int = 0
    var app_id: String = ""
    var phone: String = ""
    var country_code: String = ""
    /**
     * Kept as one instance so that the listener added in configureRTCClient is the same object
     * that rejectCall and endCall remove.
     */
    val sinchCallListener = SinchCallListener()
    /**
     * Codes 1 and 2 tag the single requests made after an explanation; 3 tags the combined request
     * from onCreate.
     */
    private val MY_PERMISSIONS_REQUEST_CAMERA: Int = 1
    private val MY_PERMISSIONS_REQUEST_RECORD_AUDIO: Int = 2
    private val MY_PERMISSIONS_REQUEST_CALL: Int = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        supportActionBar?.title = "Video Call"

        textViewTimer = findViewById(R.id.textViewTimer)
        textViewCallStatus = findViewById(R.id.textViewCallStatus)
        incomingCallLayout = findViewById(R.id.incomingCallLayout)
        // The incoming-call panel covers the video: touches on it stay there.
        incomingCallLayout?.setOnClickListener(ManagePopUpsClickListener)
        findViewById<Button>(R.id.buttonAcceptCall)?.setOnClickListener(AcceptCallClickListener(this))
        findViewById<Button>(R.id.buttonRejectCall)?.setOnClickListener { rejectCall() }
        findViewById<Button>(R.id.buttonHangUp)?.setOnClickListener { endCall() }
        findViewById<Button>(R.id.buttonSwitchCamera)?.setOnClickListener { switchCamera() }

        // Android runs one permission request at a time: those asked without an explanation go in one.
        val asked = listOfNotNull(
            askPermission(Manifest.permission.CAMERA, "App needs access to the camera for video calling.",
                CameraAlertDismissListener(), MY_PERMISSIONS_REQUEST_CAMERA),
            askPermission(Manifest.permission.RECORD_AUDIO, "App needs access to the microphone for video/voice calling.",
                MicrophoneAlertDismissListener(), MY_PERMISSIONS_REQUEST_RECORD_AUDIO))
        // Example: with the camera already granted and the microphone never refused before, asked
        // is just RECORD_AUDIO and one request goes out. If both are granted, nothing is
        // requested.
        if (asked.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, asked.toTypedArray(), MY_PERMISSIONS_REQUEST_CALL)
        }

        // Audio starts before either branch, so it is running while ringing or dialling;
        // rejectCall and endCall stop it.
        audioManager = AppRTCAudioManager.create(this)
        audioManager?.setOnAudioManagerStateListener(AudioManagerStateListener())
        audioManager?.start()

        isIncomingCall = intent.getBooleanExtra("incmoing_call", false)
        if (isIncomingCall) {
            // HomeActivity's client received the session; it is found again by its id.
            rtcClient = QBRTCClient.getInstance(this)
            // If no session is found, rtcSession is null, the ?. calls after it do nothing, and
            // app_id falls back to an empty string.
            rtcSession = rtcClient?.getSession(intent.getStringExtra("session_id"))
            rtcSession?.addSignalingCallback(SignalingCallbackLogger())
            // Listening starts before Accept can be pressed. A caller who hangs up while it rings
            // therefore reaches endCall, which rejects because the panel is still visible.
            configureRTCClient()
            // The caller puts the appointment in the call's user info, as startCall does.
            app_id = rtcSession?.userInfo?.get("app_id") ?: ""
            textViewCallStatus?.text = "Incoming video call"
            incomingCallLayout?.visibility = View.VISIBLE
            ringtone = RingtoneManager.getRingtone(applicationContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            ringtone?.play()
        } else {
            // Read before createSession because startCall uses opponentId and app_id only after
            // the asynchronous sign-in.
            opponentId = intent.getIntExtra("opponentId", 0)
            app_id = intent.getStringExtra("app_id") ?: ""
            phone = intent.getStringExtra("phone") ?: ""
            country_code = intent.getStringExtra("country_code") ?: ""
            textViewCallStatus?.text = "Calling $country_code $phone"
            incomingCallLayout?.visibility = View.GONE
            createSession()
        }
    }

    /**
     * Signs in with the stored QuickBlox login; SessionCreatedCallback logs in to chat and then
     * starts the call through startCall.
     */
    fun createSession() {
        val user = QBUser(
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL),
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD)
        )
        qbUser = user
        // Returns before sign-in finishes. Until startCall runs, rtcSession stays null and the
        // call's controls act on nothing.
        QBAuth.createSession(user).performAsync(SessionCreatedCallback(this, user, applicationContext))
    }

    fun configureRTCClient() {
        // With rtcClient still null both calls are skipped. Registering sinchCallListener is what
        // lets answers, rejects and hang-ups reach this screen.
        rtcClient?.setCameraErrorHandler(CameraEventsLogger())
        rtcClient?.addSessionCallbacksListener(sinchCallListener)
    }

    /**
     * Puts the doctor's name on the QuickBlox user, the name the patient sees for the call.
     */
    fun updateUserFullName() {
        // Does nothing until createSession has stored qbUser.
        val user = qbUser ?: return
        // For stored names "Ann" and "Lee" the full name becomes "Ann Lee".
        user.fullName = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_FIRST_NAME) + " " +
                SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_LAST_NAME)
        QBUsers.updateUser(user).performAsync(UpdateUserCallback())
    }

    fun startCall() {
        // A one-person list: the session calls only the patient.
        val opponents = ArrayList<Int>()
        opponents.add(opponentId)
        // Depends on rtcClient being set; if it is null, no session is made and nothing is called.
        rtcSession = rtcClient?.createNewSessionWithOpponents(opponents, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO)
        rtcSession?.addSignalingCallback(SignalingCallbackLogger())
        val userInfo = HashMap<String, String>()
        userInfo["app_id"] = app_id
        rtcSession?.startCall(userInfo)
    }

    fun switchCamera() {
        rtcSession?.mediaStreamManager?.switchCamera(VideoCameraSwitchHandler())
    }

    fun secondsToString(seconds: Int): String {
        // Minutes are not capped at 59: 75 gives "01:15" and 3725 gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * Once a minute of the call, the appointment is asked for again, which tells the server the
     * call is still going on.
     */
    fun checkCallTime(time: String) {
        // Matches only when the seconds part is 00, e.g. "02:00" sends the request and "02:01"
        // does not. A fresh client is built for each request.
        if (time.endsWith(":00")) {
            ApiClient.getClient().create(ApiInterface::class.java)
                .appointment_details(app_id)
                .enqueue(ExtendCallStatusCallback())
        }
    }

    fun rejectCall() {
        // Cleared first, so any endCall reached from the session's closing events returns at once
        // and opens no treatment note.
        callInProgress = false
        ringtone?.stop()
        rtcSession?.rejectCall(HashMap<String, String>())
        audioManager?.stop()
        rtcClient?.removeSessionCallbacksListener(sinchCallListener)
        finish()
    }

    /**
     * Hangs up and opens the treatment note of the call's appointment. Runs once, whoever ends
     * the call; an incoming call that was never accepted is only rejected.
     */
    fun endCall() {
        if (!callInProgress) return
        if (incomingCallLayout?.visibility == View.VISIBLE) {
            rejectCall()
            return
        }
        // Cleared before hangUp, so any session callbacks the hang-up triggers find the call
        // already over.
        callInProgress = false
        // Stops the one-second task begun on answer; timer is null if onCallAcceptByUser never
        // ran.
        timer?.cancel()
        rtcSession?.hangUp(HashMap<String, String>())
        audioManager?.stop()
        rtcClient?.removeSessionCallbacksListener(sinchCallListener)
        // The note screen is started before finish, so the user lands on it rather than on the
        // screen below.
        val intent = Intent(this, TreatmentNoteActivity::class.java)
        intent.putExtra("app_id", app_id)
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        // Back never just leaves: it ends or rejects a live call, and does nothing once
        // callInProgress is false.
        endCall()
    }

    override fun onDestroy() {
        super.onDestroy()
        QBChatService.getInstance().videoChatWebRTCSignalingManager.removeSignalingManagerListener(signalingListener)
    }

    /**
     * Asks for a permission the call needs, first explaining why when Android says to; "DONT ALLOW"
     * closes the explanation with the given listener. Returns the permission when it is to be asked
     * at once, without an explanation, for the caller's one request.
     */
    fun askPermission(permission: String, reason: String, dismissListener: DialogInterface.OnClickListener, requestCode: Int): String? {
        // A granted permission returns null and is neither explained nor asked.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // True after an earlier refusal without "don't ask again". The permission is then
            // explained and requested alone with its own code.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                val alertDialog = AlertDialog.Builder(this).create()
                alertDialog.setTitle("Alert")
                alertDialog.setMessage(reason)
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "DONT ALLOW", dismissListener)
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ALLOW") { dialog, which ->
                    dialog.dismiss()
                    ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
                }
                alertDialog.show()
            } else {
                // First-time requests are returned so onCreate can batch them into one request.
                return permission
            }
        }
        return null
    }

    /**
     * The call's session events. The time is counted from the patient's answer.
     */
    inner class SinchCallListener : QBRTCClientSessionCallbacks {
        /**
         * Gives holders of this listener access to the screen; onCallAcceptByUser passes the
         * listener itself to CallTimerTask.
         */
        val activity: VideoActivity
            get() = this@VideoActivity

        override fun onReceiveNewSession(p0: QBRTCSession?) {
        }

        override fun onCallAcceptByUser(p0: QBRTCSession?, p1: Int?, p2: MutableMap<String, String>?) {
            textViewCallStatus?.text = "Connected"
            timer = Timer()
            // The first tick comes one second after the answer, then every second, on the Timer's
            // thread.
            timer?.schedule(CallTimerTask(this), 1000, 1000)
        }

        override fun onCallRejectByUser(p0: QBRTCSession?, p1: Int?, p2: MutableMap<String, String>?) {
            // Every way the other side or the session can end the call goes through endCall, whose
            // flag turns the later ones into no-ops.
            endCall()
        }

        override fun onUserNotAnswer(p0: QBRTCSession?, p1: Int?) {
            endCall()
        }

        override fun onReceiveHangUpFromUser(p0: QBRTCSession?, p1: Int?, p2: MutableMap<String, String>?) {
            endCall()
        }

        override fun onUserNoActions(p0: QBRTCSession?, p1: Int?) {
        }

        override fun onSessionStartClose(p0: QBRTCSession?) {
        }

        override fun onSessionClosed(p0: QBRTCSession?) {
            endCall()
        }
    }
}
