/*
 * Runs a one-to-one chat screen between the signed-in user and one recipient. Messaging goes
 * through the QuickBlox chat SDK, and Retrofit calls to the app's own API handle the chat credit
 * balance and push notifications. onCreate reads the ids, fetches the balance, builds the ChatKit
 * list and input, and registers a connection listener. It then requests the private dialog and
 * registers an incoming-message listener. The dialog's success callback joins it and loads its
 * history, while typed messages are shown at once, sent through the dialog, and checked in the
 * background for a push. The progress dialog pd is shared, and the two listeners sit in fields so
 * onDestroy can detach them from the process-wide chat service.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.quickblox.auth.QBAuth
import com.quickblox.auth.session.QBSession
import com.quickblox.chat.QBChatService
import com.quickblox.chat.exception.QBChatException
import com.quickblox.chat.listeners.QBChatDialogMessageListener
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.chat.utils.DialogUtils
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.request.QBRequestGetBuilder
import com.quickblox.chat.QBRestChatService
import com.quickblox.users.model.QBUser
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ChatApis.ChatAmountCall
import gardatia.gardatia.com.drsoncallspartner.Apis.TrnasactionHistoryApi.TransactionHistoryApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.Model.Author
import gardatia.gardatia.com.drsoncallspartner.Model.Message
import gardatia.gardatia.com.drsoncallspartner.R

import java.util.Date

import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatActivity : AppCompatActivity() {

    /**
     * Set only in createDialog's success callback, so it is null until the server answers; until
     * then the ?. calls in sendMessage do nothing, though handleOfflineUser still runs.
     */
    var chatDialog: QBChatDialog? = null
    /**
     * The current user's chat id as text, from shared preferences. The adapter takes it at
     * construction to decide which messages are outgoing. initializeChatService overwrites it, but
     * the adapter keeps the id it was built with.
     */
    var senderId = ""
    /**
     * Kept as text and parsed with Integer.parseInt wherever a number is needed. A missing extra
     * becomes the text "null", which parseInt rejects with NumberFormatException.
     */
    var recipientId = ""
    /**
     * Read from the "doc_id" extra and used only as the first argument of the notification
     * request.
     */
    var doctor_id = ""

    /**
     * Both this and adapter are filled by configureAdapter and read from SDK callbacks that may
     * arrive later.
     */
    var messagesList: MessagesList? = null
    var adapter: MessagesListAdapter<Message>? = null

    var chatAmountTextView: TextView? = null
    /**
     * Created by manageProgressDialog before anything shows it; deductChatAmount replaces it with
     * a new, already-showing dialog.
     */
    var pd: ProgressDialog? = null
    /**
     * Both listeners are stored only so onDestroy can remove the same instances from the shared
     * chat service.
     */
    var incomingMessageListener: QBChatDialogMessageListener? = null
    var connectionListener: ConnectionListener? = null

    /**
     * Order matters here. pd must exist before createDialog shows it and before fetchChatAmount's
     * callback dismisses it. senderId must be read before configureAdapter, because the adapter
     * captures it when built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        supportActionBar?.title = "Chat" //set the top title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        manageProgressDialog()
        // extras!! throws if the activity was started without any extras.
        recipientId = intent.extras!!["receipent_id"].toString()
        doctor_id = intent.extras!!["doc_id"].toString()
        // The !! throws if no chat id was stored for this user.
        senderId = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_ID)!!
        System.out.println("senderId = $senderId recipientId $recipientId")
        chatAmountTextView = findViewById(R.id.textViewChatAmount)
        fetchChatAmount()
        configureAdapter()
        handleConnectionStates()
        createDialog()
        handleIncomingMessages(QBChatService.getInstance())
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    /**
     * Any returning activity refreshes the balance, whatever its request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        fetchChatAmount()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The chat configuration is set before the private dialog with recipientId is requested. On
     * success the dialog is stored and joined, and its history is loaded.
     */
    fun createDialog() {
        pd?.show()
        System.out.println("recipientId recipientId recipientId" + recipientId)
        QBChatService.setDefaultPacketReplyTimeout(100000)
        val builder = QBChatService.ConfigurationBuilder()
        builder.setSocketTimeout(60)
        builder.setKeepAlive(true)
        builder.setUseTls(true)
        QBChatService.setConfigurationBuilder(builder)
        // buildPrivateDialog needs the recipient's numeric id, so a bad recipientId throws here
        // before any request is made.
        QBRestChatService.createChatDialog(DialogUtils.buildPrivateDialog(Integer.parseInt(recipientId)))
            .performAsync(object : QBEntityCallback<QBChatDialog> {
                override fun onSuccess(result: QBChatDialog, params: Bundle) {
                    println("success in creating chat dialog")
                    chatDialog = result
                    // join gets no callback, so a failed join is not reported, and the history
                    // load below starts either way.
                    chatDialog?.join(null)
                    getMessages(result)
                    // getMessages only starts an async request, so the spinner is hidden before
                    // the history appears.
                    pd?.dismiss()
                }

                override fun onError(responseException: QBResponseException) {
                    pd?.dismiss()
                    println("error in creating chat dialog " + responseException.message)
                    // Without the dialog nothing can be sent, so the chat closes as below.
                    Toast.makeText(this@ChatActivity, "Something went wrong, please try again after some time", Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
    }

    @Throws(
        SmackException.NoResponseException::class,
        SmackException.NotConnectedException::class,
        XMPPException.XMPPErrorException::class
    )
    fun chatDialogListeners() {
        System.out.println("trying to send message here")
        System.out.println(chatDialog?.isJoined)
        System.out.println(chatDialog?.isPrivate)

        // initForChat attaches the dialog to the service instance before it is used to send.
        chatDialog?.initForChat(QBChatService.getInstance())

        System.out.println(chatDialog?.isJoined)
        System.out.println(chatDialog?.isPrivate)
        System.out.println(chatDialog?.lastMessage)
        System.out.println(chatDialog?.requestOnlineUsers())
        try {
            val chatMessage = QBChatMessage()
            chatMessage.body = "Hi there!"
            chatMessage.recipientId = Integer.parseInt(recipientId)
            chatDialog?.sendMessage(chatMessage)
            chatDialog?.sendMessageWithoutJoin(chatMessage)

        } catch (e: SmackException.NotConnectedException) {
            println("error in sending message " + e.message)
        }

        val chatMessage = QBChatMessage()
        chatMessage.body = "Hi there!"
        chatMessage.recipientId = Integer.parseInt(recipientId)
        // This listener is on the dialog, unlike the one in handleIncomingMessages, which sits on
        // the service's manager.
        chatDialog?.addMessageListener(object : QBChatDialogMessageListener {
            override fun processMessage(
                dialogId: String,
                message: QBChatMessage,
                senderId: Int?
            ) {
                println("Message sent")
            }

            override fun processError(
                dialogId: String,
                exception: QBChatException,
                message: QBChatMessage,
                senderId: Int?
            ) {
                println("Message sending error")
            }

        })
    }

    /**
     * Called from the input's onSubmit after the text is already shown in the list. A send failure
     * leaves it shown and only adds a toast.
     */
    fun sendMessage(message: String) {
        val chatMessage = QBChatMessage()
        chatMessage.body = message
        chatMessage.recipientId = Integer.parseInt(recipientId)
        // Saving to history makes the server keep the message, so getMessages can load it on a
        // later visit.
        chatMessage.setSaveToHistory(true)
        // The offline check starts before sending and runs whether or not the send succeeds.
        handleOfflineUser(message)
        chatDialog?.initForChat(QBChatService.getInstance())
        try {
            // chatDialog is null until createDialog succeeds, in which case nothing is sent and no
            // error is shown.
            chatDialog?.sendMessage(chatMessage)

        } catch (e: SmackException.NotConnectedException) {
            println("error in sending message " + e.message)
            Toast.makeText(this, "Message not sent, please try again", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the push text from the stored first and last names. For first name A, last name B and
     * message "ok", the text reads: A message from doctor A B says - "ok". Please login to Drs.On
     * Calls account to reply. If only the last name is stored, the null first name is joined as
     * the text "null" followed by a space and B.
     */
    fun handleOfflineUser(message: String) {
        var not_come_back_message = ""
        var doctor_name: String? = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_FIRST_NAME)
        var doctor_last_name = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_LAST_NAME)
        if (doctor_last_name != null) {
            doctor_name += " " + doctor_last_name
        }
        not_come_back_message =
            "A message from doctor " + doctor_name + " says - \"" + message + "\". " + "Please login to Drs.On Calls account to reply"
        // getLastUserActivity waits for the chat server's answer, so it runs off the UI thread.
        Thread {
            try {
                // The recipient counts as away when the value from getLastUserActivity exceeds 60. In
                // that case a push notification goes out through the app's own API alongside the chat
                // message. When the lookup fails, the push goes out too.
                val lastUserActivity = QBChatService.getInstance().getLastUserActivity(recipientId.toInt())
                println("lastUserActivity = $lastUserActivity")
                if (lastUserActivity > 60) {
                    // sendNotificationToOfflineUser only enqueues a Retrofit call, so calling it
                    // from this worker thread does not block it.
                    sendNotificationToOfflineUser(not_come_back_message)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                sendNotificationToOfflineUser(not_come_back_message)
            }
        }.start()
    }

    /**
     * Posts the doctor id, the push text and the stored user id to the app's notification
     * endpoint. Neither the response nor a failure changes anything on screen.
     */
    fun sendNotificationToOfflineUser(message: String) {
        var apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        var notificationCall: Call<TransactionHistoryApi> =
            apiInterface.notification_ios_call_app(
                doctor_id,
                message,
                SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
            )
        notificationCall.enqueue(object : Callback<TransactionHistoryApi> {
            override fun onResponse(
                call: Call<TransactionHistoryApi>,
                response: Response<TransactionHistoryApi>
            ) {
                System.out.println(" ChatActivity Success here")
                if (response.body() != null) {
                    val status = response.body()!!.status
                }
            }

            override fun onFailure(call: Call<TransactionHistoryApi>, t: Throwable) {

            }
        });
    }

    /**
     * If the service has no incoming-messages manager, the chat cannot receive anything, so the
     * user sees a toast and the screen closes.
     */
    fun handleIncomingMessages(chatService: QBChatService) {

        if (chatService.incomingMessagesManager == null) {
            Toast.makeText(
                this,
                "Something went wrong, please try again after some time", Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }
        val manager = chatService.incomingMessagesManager
        // This listener is attached to the service-wide manager, so it sees messages from every
        // dialog; only those of this chat's dialog are shown. onDestroy removes it.
        manager.addDialogMessageListener(object : QBChatDialogMessageListener {
            override fun processError(
                dialogId: String,
                exception: QBChatException,
                message: QBChatMessage,
                senderId: Int
            ) {
                println("chat incoming message error")
            }

            // Converts each message of this dialog into the adapter's Message type, the same way
            // getMessages does for history.
            override fun processMessage(dialogId: String, message: QBChatMessage, senderId: Int) {
                println("chat incoming message success")
                if (dialogId != chatDialog?.dialogId) return
                // dateSent is in seconds and Date wants milliseconds. For example, 1,700,000,000
                // becomes 1,700,000,000,000.
                val date = Date(message.dateSent * 1000)
                // The author id comes from the sender, so a message whose sender equals the
                // adapter's senderId is drawn as outgoing. The display name is fixed.
                val author = Author(message.senderId.toString(), "mike1", null)
                val newMessage = Message(message.senderId.toString(), author, message.body, date)
                // The new message goes to the start, the newest position, without scrolling the
                // list.
                adapter?.addToStart(newMessage, false)

                messagesList?.setAdapter(adapter)
                messagesList?.refreshDrawableState()

            }

        }.also { incomingMessageListener = it })

    }

    /**
     * Builds the adapter with senderId and no image loader, so no avatars are loaded, then wires
     * the input field to show and send each submitted text.
     */
    fun configureAdapter() {
        messagesList =
            findViewById(R.id.messagesList) as MessagesList
        adapter = MessagesListAdapter(senderId, null)
        val input: MessageInput =
            findViewById(R.id.input) as MessageInput
        input.setInputListener(object : MessageInput.InputListener {
            // The message is added locally with the current time before the network send.
            // Returning true lets MessageInput clear the field.
            override fun onSubmit(txt: CharSequence?): Boolean {
                System.out.println("Message is = $txt")
                val author = Author(senderId, "Mike", null)
                val newMessage = Message(senderId, author, txt.toString(), Date())
                adapter?.addToStart(newMessage, true)
                sendMessage(txt.toString())
                return true
            }
        })
        messagesList?.setAdapter(adapter)
    }

    /**
     * Logs the dialog's message count, then loads its history and rebuilds the adapter from it.
     * Both requests run asynchronously and independently.
     */
    fun getMessages(qbDialog: QBChatDialog) {
        println("getMessages getMessages")
        val messageGetBuilder = QBRequestGetBuilder()
        messageGetBuilder.sortDesc("date_sent")
        messageGetBuilder.setLimit(0)

        QBRestChatService.getDialogMessagesCount(qbDialog.dialogId).performAsync(object :
            QBEntityCallback<Int?> {
            override fun onSuccess(messageCount: Int?, bundle: Bundle?) {
                println("messageCount = messageCount $messageCount")
            }

            override fun onError(e: QBResponseException?) {}
        })
        QBRestChatService.getDialogMessages(qbDialog, messageGetBuilder)
            .performAsync(object : QBEntityCallback<java.util.ArrayList<QBChatMessage?>> {
                override fun onSuccess(qbChatMessages: java.util.ArrayList<QBChatMessage?>, bundle: Bundle) {
                    // The server returns newest first. After reversing, the loop adds oldest
                    // first, and each addToStart pushes earlier items back. For example, [m3, m2,
                    // m1] becomes [m1, m2, m3], and the adapter ends as m3, m2, m1 with the newest
                    // at the start.
                    qbChatMessages.reverse()
                    println("array size = " + qbChatMessages.indices + "  " + qbChatMessages.size)
                    // Clearing first means a repeated load replaces the list instead of
                    // duplicating it.
                    adapter?.clear()
                    for (i in qbChatMessages.indices) {
                        // A null entry in the returned list makes !! throw inside the callback.
                        var chatMessage: QBChatMessage = qbChatMessages.get(i)!!
                        val date = Date(chatMessage.dateSent * 1000)
                        val author = Author(chatMessage.senderId.toString(), "mike1", null)
                        val message = Message(chatMessage.senderId.toString(), author, chatMessage.body, date)
                        adapter?.addToStart(message, false)

                    }
                    messagesList?.setAdapter(adapter)
                    messagesList?.refreshDrawableState()

                }

                override fun onError(errors: QBResponseException) {

                }
            })


    }

    /**
     * Asks the app's API for the stored user's chat balance. A status of 200 with data shows
     * remaining_credits. Any other body shows a toast, and a network failure is only logged. Both
     * paths dismiss pd, which may be the spinner createDialog showed.
     */
    fun fetchChatAmount() {
        var apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        var chat_amount_call: Call<ChatAmountCall> =
            apiInterface.chat_amount_call(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))
        chat_amount_call.enqueue(object : Callback<ChatAmountCall> {
            override fun onResponse(
                call: Call<ChatAmountCall>,
                response: Response<ChatAmountCall>
            ) {
                System.out.println(" ChatActivity Success here")
                pd?.dismiss()
                if (response.body() != null && response.body()!!.status == 200) {
                    var data = response.body()!!.data!!
                    System.out.println("ChatActivity this data here " + data?.remaining_credits + " " + SharedPreferencesHandler.getString(this@ChatActivity, SharedPreferencesHandler.KEY_USER_ID))
                    if (response.body()!!.data != null) {
                        chatAmountTextView?.text = response.body()!!.data?.remaining_credits
                    }

                } else {
                    Toast.makeText(this@ChatActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ChatAmountCall>, t: Throwable) {
                pd?.dismiss()
                println("ChatActivity Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })

    }

    /**
     * Shows a fresh spinner, asks the API to deduct one credit for the stored user, and displays
     * the balance the response returns. Responses are handled the same way as in fetchChatAmount.
     */
    fun deductChatAmount() {
        pd = ProgressDialog.show(this, "", "Please Wait", false)
        var apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        var chat_amount_call: Call<ChatAmountCall> =
            apiInterface.deduct_chat_credit(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID), "1")
        chat_amount_call.enqueue(object : Callback<ChatAmountCall> {
            override fun onResponse(
                call: Call<ChatAmountCall>,
                response: Response<ChatAmountCall>
            ) {
                System.out.println(" ChatActivity Success here")
                pd?.dismiss()
                if (response.body() != null && response.body()!!.status == 200) {
                    var data = response.body()!!.data!!
                    System.out.println("ChatActivity this data here " + data?.remaining_credits + " " + SharedPreferencesHandler.getString(this@ChatActivity, SharedPreferencesHandler.KEY_USER_ID))
                    if (response.body()!!.data != null) {
                        chatAmountTextView?.text = response.body()!!.data?.remaining_credits
                    }

                } else {
                    Toast.makeText(this@ChatActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ChatAmountCall>, t: Throwable) {
                pd?.dismiss()
                println("ChatActivity Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })

    }

    /**
     * Registers the incoming listener, creates a REST session with the stored QuickBlox email and
     * password, then logs that user into chat. user.id and senderId are set from the session
     * before login, since login runs with this same user object. A session error is ignored, and
     * login is then never attempted.
     */
    fun initializeChatService() {

        val service = QBChatService.getInstance()
        handleIncomingMessages(service)
        val user = QBUser(
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL),
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD)
        )
        // Each QBUser argument comes straight from preferences and may be null if nothing was
        // stored.
        QBAuth.createSession(user).performAsync(object : QBEntityCallback<QBSession> {
            override fun onSuccess(session: QBSession, params: Bundle) {
                user.id = session.userId
                senderId = session.userId.toString()
                println("session.userId = " + session.userId)

                println("session created")
                service.login(user, object : QBEntityCallback<Any> {
                    override fun onSuccess(result: Any?, bundle: Bundle?) {
                        println("success in login")
                        Toast.makeText(
                            this@ChatActivity.applicationContext,
                            "session created and login success", Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onError(errors: QBResponseException) {
                        println("error in login" + errors.message)
                        Toast.makeText(
                            this@ChatActivity.applicationContext,
                            "session created and login error", Toast.LENGTH_SHORT
                        ).show()

                    }
                })


            }

            override fun onError(errors: QBResponseException) {

            }
        })
    }

    /**
     * Registers one listener on the shared chat service and keeps it in connectionListener.
     */
    fun handleConnectionStates() {
        // The connection events are only logged. No reconnect or UI change depends on them.
        // onDestroy removes the listener.
        QBChatService.getInstance().addConnectionListener(object : ConnectionListener {
            override fun authenticated(connection: XMPPConnection?, resumed: Boolean) {
                println("authenticated xmpp")
            }

            override fun connectionClosedOnError(e: Exception) {

            }

            override fun reconnectionSuccessful() {

            }

            override fun reconnectionFailed(e: Exception) {

            }

            override fun reconnectingIn(seconds: Int) {
            }

            override fun connected(connection: XMPPConnection) {
                println("connected xmpp")

            }

            override fun connectionClosed() {

            }

        }.also { connectionListener = it })
    }

    /**
     * The chat service is a singleton that outlives this activity. Without these removals, its
     * listeners would keep referring to this activity and its views after it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips removal when the service has no incoming-messages manager.
        QBChatService.getInstance().incomingMessagesManager?.removeDialogMessageListrener(incomingMessageListener)
        QBChatService.getInstance().removeConnectionListener(connectionListener)
    }


}
