/*
 * Hosts the partner app's main screen: a bottom navigation bar swaps fragments into one container,
 * and the activity also signs the user into QuickBlox so that incoming video calls reach it.
 * onCreate reads the stored QuickBlox credentials, sends the stored device token to the backend,
 * starts the QuickBlox setup, and picks the first fragment from an optional "flag" extra.
 * setupQuickBlox signs in and then, whether sign-in succeeds or fails, calls
 * createSessionAndLoginToChatService, which logs into chat, adds a signaling listener and calls
 * configureRTCClient to register this activity for call callbacks. Incoming sessions arrive in
 * onReceiveNewSession, which opens VideoActivity, and onDestroy removes the three listeners added
 * along the way.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quickblox.auth.QBAuth
import com.quickblox.auth.session.QBSession
import com.quickblox.auth.session.QBSettings
import com.quickblox.chat.QBChatService
import com.quickblox.chat.QBWebRTCSignaling
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.messages.services.QBPushManager
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncalls.Fragments.DashboardFragment
import gardatia.gardatia.com.drsoncalls.Fragments.NotificationsFragment
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.EditBasicProfile
import gardatia.gardatia.com.drsoncallspartner.Fragments.ActiveAppointmentsFragment
import gardatia.gardatia.com.drsoncallspartner.Fragments.AppointmentFragment
import gardatia.gardatia.com.drsoncallspartner.Fragments.CompletedAppointmentsFragment
import gardatia.gardatia.com.drsoncallspartner.Fragments.NewsFragment
import gardatia.gardatia.com.drsoncallspartner.Fragments.ScheduleAppointmentsFragment
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import org.webrtc.CameraVideoCapturer

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeActivity : AppCompatActivity(),
        DashboardFragment.OnFragmentInteractionListener,
        AppointmentFragment.OnFragmentInteractionListener,
        NotificationsFragment.OnFragmentInteractionListener,
        NewsFragment.OnFragmentInteractionListener, ChatFragment.OnFragmentInteractionListener,QBRTCClientSessionCallbacks,ActiveAppointmentsFragment.OnFragmentInteractionListener,
        ScheduleAppointmentsFragment.OnFragmentInteractionListener,
        CompletedAppointmentsFragment.OnFragmentInteractionListener {

    var menu: Menu? = null
    /**
     * The settings action item, captured in onCreateOptionsMenu. It stays null until the options
     * menu is inflated, so the navigation listener uses safe calls, and a tab switch before then
     * leaves the item untouched.
     */
    var menuItem: MenuItem? = null
    /**
     * Set only in the createSession success callback.
     */
    private var qbSession: QBSession? = null
    /**
     * One request code serves both permission request paths and is matched again in
     * onRequestPermissionsResult.
     */
    private val MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: Int = 0
    /**
     * Assigned from QBRTCClient.getInstance once chat login finishes, on success or on error. The
     * null checks elsewhere cover the time before that.
     */
    private var rtcClient: QBRTCClient? = null
    /**
     * The empty defaults are replaced in onCreate before setupQuickBlox builds a QBUser from these
     * two values.
     */
    var login: String = ""
    var password: String = ""
    private var rtcSession: QBRTCSession? = null
    // The listeners this activity adds to the QuickBlox singletons; onDestroy removes them.
    private var pushListener: QBPushManager.QBSubscribeListener? = null
    private var signalingListener: QBVideoChatSignalingManagerListener? = null


    /**
     * Keeps the inflated settings item so the bottom-navigation listener can show it on the Home
     * tab and hide it on the others.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settingbutton, menu)
        menuItem = menu.findItem(R.id.settingsbutton)
        return super.onCreateOptionsMenu(menu)
    }
    /**
     * The settings item opens SettingsActivity and reports the event as handled. Every other item
     * goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

       //handle menu item selection
        return when (item.itemId) {
            R.id.settingsbutton -> {
                startActivity(Intent(this@HomeActivity, SettingsActivity::class.java))
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }



    /**
     * Each tab sets the toolbar title and loads a fresh fragment instance, and only Home shows the
     * settings item. Returning true marks the tab as selected. An id not listed here falls through
     * to false, so the bar keeps its current selection.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                menuItem?.setVisible(true)
                toolbar?.title = "Dashboard"
                loadFragment(DashboardFragment())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_dashboard -> {
                menuItem?.setVisible(false)
                toolbar?.title = "News"
                loadFragment(NewsFragment())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_chat -> {
                menuItem?.setVisible(false)
                toolbar?.title = "Chat"
                loadFragment(ChatFragment())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_notifications -> {
                menuItem?.setVisible(false)
                toolbar?.title = "Patients List"
                loadFragment(NotificationsFragment())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_appointment -> {
                menuItem?.setVisible(false)
                toolbar?.title = "Appointments"
                loadFragment(AppointmentFragment())
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }
    /**
     * Used only to mark a tab as checked when the activity opens on a tab other than Dashboard.
     */
    private var mBtmView: BottomNavigationView? = null
    /**
     * Holds supportActionBar, which is null when the theme has no action bar, hence the safe
     * calls.
     */
    private var toolbar: ActionBar? = null
    /**
     * Only forwards to the superclass unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = supportActionBar
        val navView: BottomNavigationView = findViewById(R.id.navigation)
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        supportActionBar?.setTitle("Dashboard")

        mBtmView=findViewById(gardatia.gardatia.com.drsoncallsprovider.R.id.navigation)
        println("working fine ")
        // The !! calls throw if either credential was never stored, so these keys must be saved
        // before this activity starts.
        login = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL)!!
        password = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD)!!



        // The token is sent only when one is stored. The value is read once for the check and
        // again to pass it on.
        if (SharedPreferencesHandler.getString(this, SharedPreferencesHandler.DEVICE_TOKEN) != null) {
            val token = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.DEVICE_TOKEN)
            changeNotificationStatus(token!!)
        }

        // Runs after login and password are set above, since the sign-in and session requests
        // build their QBUser from them.
        setupQuickBlox()

        // The "flag" extra picks the starting tab: 1 opens Appointments and 2 opens Chat. The
        // value goes through toString().toInt(), so a non-numeric value throws
        // NumberFormatException, and any other number loads no fragment.
        if(intent.hasExtra("flag"))
        {
            val num = intent.extras?.get("flag")
            if(num.toString().toInt()==1)
            {

                // The tab is marked checked, and the title and fragment are set directly, matching
                // what the navigation listener does for this tab.
                mBtmView?.getMenu()?.findItem(R.id.navigation_appointment)?.setChecked(true)
                toolbar?.setTitle("Appointments")
                loadFragment(AppointmentFragment())
            }
            else if(num.toString().toInt()==2)
            {

                mBtmView?.getMenu()?.findItem(R.id.navigation_chat)?.setChecked(true)
                toolbar?.setTitle("Chat")
                loadFragment(ChatFragment())
            }

        }
        else {

            // With no extra the Dashboard loads, under the title already set above.
            loadFragment(DashboardFragment())
        }

        }
    /**
     * If READ_PHONE_STATE is not granted, this shows the explanatory dialog when the system says a
     * rationale is due, or else requests the permission directly. Every request made here ends in
     * onRequestPermissionsResult.
     */
    fun handlePhonePermission() {
        val permission = ContextCompat.checkSelfPermission(this@HomeActivity,
                android.Manifest.permission.READ_PHONE_STATE)

        if (permission != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this@HomeActivity, android.Manifest.permission.READ_PHONE_STATE)) {

                showAlertForPhoneState();
            } else {
                ActivityCompat.requestPermissions(this@HomeActivity, arrayOf(android.Manifest.permission.READ_PHONE_STATE), MY_PERMISSIONS_REQUEST_READ_PHONE_STATE)
            }
        } else {
            println("microphone permission alrady granted")
        }
    }

    /**
     * Tapping DONT ALLOW only dismisses the dialog. Tapping ALLOW dismisses it and then makes the
     * same request as handlePhonePermission.
     */
    private fun showAlertForPhoneState() {
        val alertDialog = AlertDialog.Builder(this@HomeActivity).create()

        alertDialog.setTitle("Alert")
        alertDialog.setMessage("App needs access phone for video/voice calling.")
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "DONT ALLOW") { dialog, which -> dialog.dismiss() }
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ALLOW") { dialog, which ->
            dialog.dismiss()
            ActivityCompat.requestPermissions(this@HomeActivity, arrayOf(android.Manifest.permission.READ_PHONE_STATE), MY_PERMISSIONS_REQUEST_READ_PHONE_STATE)
        }
        alertDialog.show()
    }
    /**
     * An empty grantResults, as from a cancelled request, or a denial closes the activity with
     * finish(). Only a grant keeps it open. Other request codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE -> {

                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    println("camera permission granted")

                } else {
                    finish()
                }

            }

        }
    }

    /**
     * Posts the stored user id and the given device token to update_device_token asynchronously.
     * Both callbacks are empty, so nothing is done with the response or with a failure.
     */
    fun changeNotificationStatus(deviceToken: String) {
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiService.update_device_token(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID), deviceToken)
        call.enqueue(object : Callback<EditBasicProfile> {
            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {

            }

            override fun onResponse(call: Call<EditBasicProfile>, response: Response<EditBasicProfile>) {

            }
        })
    }
    /**
     * Every tab switch adds a back stack entry, so Back returns to the previous fragment instead
     * of leaving the activity. The first fragment is not on the back stack, so Back from it leaves.
     */
    private fun loadFragment(fragment: Fragment){

        var transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_container, fragment)
        if (supportFragmentManager.findFragmentById(R.id.frame_container) != null) transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Sets up the QuickBlox settings, adds the push subscription listener and signs the user in.
     * The chat login that follows runs after both sign-in outcomes, so a failed sign-in still
     * tries to create a session with the same credentials.
     */
    private fun setupQuickBlox() {

        // The settings are set up before the push flag, the auto-session flag and the QBUsers and
        // QBAuth requests below.
        QBSettings.getInstance().init(this, "YOUR_QB_APP_ID", "YOUR_QB_AUTH_KEY", "YOUR_QB_AUTH_SECRET")
        QBSettings.getInstance().setAccountKey("YOUR_QB_ACCOUNT_KEY")

        QBSettings.getInstance().isEnablePushNotification = true
        println("QBSettings.getInstance().isEnablePushNotification(); " + QBSettings.getInstance().isEnablePushNotification())

        // The listener is stored in pushListener through also, so onDestroy can remove this same
        // instance.
        QBPushManager.getInstance().addListener(object : QBPushManager.QBSubscribeListener {
            override fun onSubscriptionDeleted(success: Boolean) {
                println("onSubscriptionDeleted ")

            }

            override fun onSubscriptionCreated() {
                println("onSubscriptionCreated ")

            }

            override fun onSubscriptionError(e: Exception, resultCode: Int) {
                println("onSubscriptionError " + e)

                // resultCode is printed as a Google Play services error only when it is zero or
                // above.
                if (resultCode >= 0) {
                    val error = "Google play service exception " + resultCode
                    println(error)
                }
                println("onSubscriptionError " + e.message)


            }

        }.also { pushListener = it })


        QBSettings.getInstance().isAutoCreateSession = true

        val mqbUser = QBUser(login, password)
        QBUsers.signIn(mqbUser).performAsync(object : QBEntityCallback<QBUser> {


            override fun onSuccess(qbUser: QBUser, bundle: Bundle) {


                // The QuickBlox user id is stored as a string under "id" in the "QBid" preferences
                // file. apply writes it asynchronously.
                val pref = getSharedPreferences("QBid", Context.MODE_PRIVATE)
                val editor = pref.edit()
                editor.putString("id", qbUser.id.toString())
                editor.apply()
                createSessionAndLoginToChatService()


            }

            override fun onError(e: QBResponseException) {
                println("Error in Quickblox login")
                println(e.message)
                createSessionAndLoginToChatService()
            }
        })
    }


    /**
     * Creates a session, copies the session's user id onto the QBUser, and logs that user into
     * chat. After either chat outcome it takes the RTC client, configures it and prepares it to
     * process calls.
     */
    fun createSessionAndLoginToChatService() {

        val user = QBUser(login, password)

        // Captured once for the signaling lambdas, which fetch the RTC client with it.
        val context = applicationContext
        QBAuth.createSession(user).performAsync(object : QBEntityCallback<QBSession> {
            override fun onSuccess(session: QBSession, params: Bundle?) {
                qbSession = session
                // The QBUser built from login and password has no id until it is copied here from
                // the new session, before chat login.
                user.setId(session.userId)
                val chatService = QBChatService.getInstance()
                chatService.login(user, object : QBEntityCallback<Any> {
                    override fun onSuccess(o: Any?, bundle: Bundle?) {
                        rtcClient = QBRTCClient.getInstance(this@HomeActivity)
                        // Signaling created on the remote side is handed to the RTC client so
                        // incoming calls reach it. The listener is kept in signalingListener for
                        // onDestroy.
                        chatService.videoChatWebRTCSignalingManager.addSignalingManagerListener(QBVideoChatSignalingManagerListener { qbSignaling, createdLocally ->
                            println("addSignaling working")
                            if (!createdLocally) {
                                QBRTCClient.getInstance(context).addSignaling(qbSignaling as QBWebRTCSignaling)

                                println("not addSignaling")
                            }

                            if (rtcClient != null) {

                                rtcClient?.prepareToProcessCalls()
                            }


                        }.also { signalingListener = it })
                        // Runs only after rtcClient is assigned above. Called earlier, it would
                        // find null and register nothing.
                        configureRTCClient()

                        if (rtcClient != null) {

                            rtcClient?.prepareToProcessCalls()
                        }
                    }

                    override fun onError(e: QBResponseException) {
                        // rtcClient is assigned on a chat login error too, so call handling is
                        // still configured and prepared when login fails.
                        rtcClient = QBRTCClient.getInstance(this@HomeActivity)

                        // A chat login that already exists still gets the signaling listener
                        if (e.message.equals("You have already logged in chat", ignoreCase = false)) {
                            chatService.videoChatWebRTCSignalingManager.addSignalingManagerListener(QBVideoChatSignalingManagerListener { qbSignaling, createdLocally ->
                                if (!createdLocally) {
                                    QBRTCClient.getInstance(context).addSignaling(qbSignaling as QBWebRTCSignaling)
                                }
                                if (rtcClient != null) {

                                    rtcClient?.prepareToProcessCalls()
                                }

                            }.also { signalingListener = it })

                        }
                        // Any other error message skips the signaling listener, because the check
                        // above is an exact, case-sensitive match, but the client is still
                        // configured and prepared.
                        configureRTCClient()

                        if (rtcClient != null) {

                            rtcClient?.prepareToProcessCalls()
                        }

                    }
                })
            }

            override fun onError(e: QBResponseException) {
                // Without a session there is no chat and no call handling.
                Toast.makeText(this@HomeActivity, "Something went wrong, please try again after some time", Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * Installs a camera event handler that only logs, then registers this activity for session
     * callbacks. With a null rtcClient, both steps are skipped.
     */
    fun configureRTCClient(){

        if (rtcClient != null) {

            rtcClient?.setCameraErrorHandler(object : CameraVideoCapturer.CameraEventsHandler {
                override fun onCameraError(s: String) {
                    println("onCameraError")
                }

                override fun onCameraDisconnected() {
                    println("onCameraDisconnected")
                }

                override fun onCameraFreezed(s: String) {
                    println("onCameraFreezed")
                }

                override fun onCameraOpening(s: String) {
                    println("onCameraOpening")
                }

                override fun onFirstFrameAvailable() {
                    println("onFirstFrameAvailable")
                }

                override fun onCameraClosed() {

                }
            })
        }
        // Registering this activity is what routes incoming calls to onReceiveNewSession; onDestroy
        // removes it.
        rtcClient?.addSessionCallbacksListener(this)
    }

    /**
     * Removes the session callbacks, signaling and push listeners added earlier. If a step never
     * ran, its stored listener is still null and is passed to the remove call as it is.
     */
    override fun onDestroy() {
        super.onDestroy()
        rtcClient?.removeSessionCallbacksListener(this)
        QBChatService.getInstance().videoChatWebRTCSignalingManager.removeSignalingManagerListener(signalingListener)
        QBPushManager.getInstance().removeListener(pushListener)
    }

    /**
     * A single callback serves every fragment listener interface, and it does nothing with the
     * uri.
     */
    override fun onFragmentInteraction(uri: Uri) {

    }

    /**
     * The session callbacks from here on are left empty, and only onReceiveNewSession acts on a
     * call.
     */
    override fun onCallAcceptByUser(p0: QBRTCSession?, p1: Int?, p2: MutableMap<String, String>?) {

    }

    override fun onUserNotAnswer(p0: QBRTCSession?, p1: Int?) {

    }

    /**
     * Opens VideoActivity with the session id and an incoming-call flag, unless VideoActivity is
     * already the top activity of the most recent task.
     */
    override fun onReceiveNewSession(session: QBRTCSession?) {

        rtcSession?.acceptCall(session?.userInfo)
        println("onReceiveNewSession = onReceiveNewSession home ")
        val mActivityManager: ActivityManager =applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first entry of the running-task list is checked.
        val topActivity = mActivityManager.getRunningTasks(1)[0].topActivity

        // Skip opening the call screen when it is already on top
        if(topActivity.getShortClassName().equals(".Activities.VideoActivity",ignoreCase = true))
        {
            println("working fine here")
        }
        else {
            val i = Intent(this, VideoActivity::class.java)
            // The extra keys are used exactly as spelled here, so the receiving screen must read
            // the same names.
            i.putExtra("session_id", session?.sessionID)
            i.putExtra("incmoing_call", true)

            startActivity(i)
        }
    }

    override fun onReceiveHangUpFromUser(p0: QBRTCSession?, p1: Int?, p2: MutableMap<String, String>?) {

    }

    override fun onSessionClosed(p0: QBRTCSession?) {

    }

    override fun onUserNoActions(p0: QBRTCSession?, p1: Int?) {
    }

    override fun onCallRejectByUser(p0: QBRTCSession?, p1: Int?, p2: MutableMap<String, String>?) {

    }
    override fun onSessionStartClose(p0: QBRTCSession?) {
    }
}
