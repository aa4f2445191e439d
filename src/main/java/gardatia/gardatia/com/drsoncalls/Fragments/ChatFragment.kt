/*
 * Lists the chat partners returned by the app's online-users API in a RecyclerView, adds each
 * one's latest QuickBlox chat dialog data, and opens ChatActivity for the tapped row. onCreateView
 * sets up the list and click handler, then calls fetchOnlineUsers, which shows a progress dialog
 * and sends a Retrofit request. A reply with a body is stored in onlineUsers, and both of its
 * branches continue to receiveChatList. receiveChatList fetches up to 100 dialogs, copies each
 * dialog's last message, unread count and send time onto the matching records, sorts the records
 * newest first and hands everything to the adapter. onlineUsers is the shared state: the click
 * handler reads it by row position after these calls have replaced and reordered it.
 */
package gardatia.gardatia.com.drsoncalls.Fragments

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quickblox.chat.QBRestChatService
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.request.QBRequestGetBuilder

import gardatia.gardatia.com.drsoncallspartner.Activities.ChatActivity
import gardatia.gardatia.com.drsoncallspartner.Adapters.ChatListAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.OnlineUsers
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.ocpsoft.prettytime.PrettyTime

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ChatFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Created once in onCreateView; receiveChatList pushes data into it through updateData.
     */
    private var mAdapter: ChatListAdapter? = null
    private var notificationList: ArrayList<QBChatDialog>? = null
    /**
     * Shown while the online-users request is in flight and dismissed in both callback paths.
     */
    var pd: ProgressDialog? = null
    /**
     * Made visible when the request fails or returns no records; on failure its text is also
     * replaced.
     */
    var textViewNoChats: TextView? = null
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null while the fragment is
     * detached.
     */
    private var listener: OnFragmentInteractionListener? = null

    private
    var recyclerView: RecyclerView? = null
    /**
     * Starts as an empty object and is replaced by each reply that has a body; receiveChatList
     * then mutates and reorders its records, and the click handler indexes into them.
     */
    private var onlineUsers = OnlineUsers()

    /**
     * A fragment created without newInstance has no arguments, so both params stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param1 = arguments!!.getString(ARG_PARAM1)
            param2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    /**
     * The adapter is attached before fetchOnlineUsers runs, so the later callbacks have an adapter
     * to update.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_chat, container, false)

        recyclerView = view.findViewById(R.id.recycler_view_chat)
        textViewNoChats = view.findViewById(R.id.textViewNoChats)

        var layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager



        //Set this interface in your RecyclerViewAdapter's parameter
        val onClickInterface = object : RecyclerViewClickListener {
            // The row position is used directly as an index into onlineUsers' records, which
            // receiveChatList has reordered. The record's QuickBlox id and user id are then passed
            // to ChatActivity.
            override fun onClick(view: View, position: Int) {

                System.out.println("is it working fine")
                val chatActivityIntent = Intent(activity, ChatActivity::class.java)
                println(
                    "chat fragment pain = "+onlineUsers.data.records[position].quickblox_id)
                chatActivityIntent.putExtra(
                    "receipent_id",
                    onlineUsers.data.records[position].quickblox_id
                )
                chatActivityIntent.putExtra(
                    "doc_id",
                    onlineUsers.data.records[position].user_id
                )
                startActivity(chatActivityIntent)

            }
        }

        mAdapter = ChatListAdapter(onClickInterface, getContext())
        recyclerView?.adapter = mAdapter

        fetchOnlineUsers()

        return view
    }


    /**
     * Handed to the adapter so that row taps reach this fragment along with the row's position.
     */
    interface RecyclerViewClickListener{
        fun onClick(view: View, position: Int)
    }





    /**
     * Loads the partner list for the signed-in user, whose id is read from shared preferences, and
     * shows a progress dialog until one of the callbacks runs.
     */
    private fun fetchOnlineUsers() {
        System.out.println(
            "check this doctor id here " + SharedPreferencesHandler.KEY_USER_ID
        )
        pd = ProgressDialog.show(context, "", "Please Wait", false)
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiService.get_online_users(
            "2",
            SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)
        )
        // Retrofit delivers these Android callbacks on the main thread, so views can be changed
        // here.
        call.enqueue(object : Callback<OnlineUsers> {
            override fun onResponse(call: Call<OnlineUsers>, response: Response<OnlineUsers>) {
                System.out.println("Success here onlineUsers")

                if (pd != null)
                    pd!!.dismiss()
                Log.e(ContentValues.TAG, response.message())
                // An error reply has no body: it is shown as a failed request is.
                if (response.body() == null) return onFailure(call, HttpException(response))
                Log.e(ContentValues.TAG, response.body()!!.message)
                onlineUsers = response.body()!!

                // Both branches go on to load the dialogs. An empty record list only adds the
                // no-chats text, so the adapter is still updated.
                if (onlineUsers.data != null && onlineUsers.data!!.records!!.size != 0) {
                    receiveChatList()
                } else {
                    if (textViewNoChats != null) {
                        textViewNoChats!!.visibility = View.VISIBLE
                    }
                    receiveChatList()
                }
            }

            // Reached on network errors and, through onResponse, on replies without a body. The
            // adapter is not updated here, so any list shown earlier stays on screen.
            override fun onFailure(call: Call<OnlineUsers>, t: Throwable) {

                if (textViewNoChats != null) {
                    textViewNoChats!!.visibility = View.VISIBLE
                    textViewNoChats!!.text = "Please try again"
                }
                if (pd != null)
                    pd!!.dismiss()

                System.out.println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }


    interface MyInterface {
        fun onLocationMeasured(location: Location)
    }


    /**
     * Fetches up to 100 QuickBlox dialogs and merges them into onlineUsers. It must run after
     * onlineUsers has been set, because it matches dialogs against those records.
     */
    private fun receiveChatList() {

        System.out.println("receiveChatList called")
        val requestBuilder = QBRequestGetBuilder()
        requestBuilder.limit = 100
        QBRestChatService.getChatDialogs(null, requestBuilder)
            .performAsync(object : QBEntityCallback<ArrayList<QBChatDialog>> {
                override fun onSuccess(
                    result: ArrayList<QBChatDialog>,
                    params: Bundle
                ) {
                    val totalEntries = params.getInt("total_entries")
                    Log.wtf("chat list is here", "" + result)

                    // Copy last message, unread count and send date of each matching dialog onto the user record
                    // A reply without data has no records to match.
                    for (i in 0..(onlineUsers.data?.records?.size ?: 0) - 1) {
                        // Every record is checked against every dialog. A record matches when its
                        // quickblox_id equals the first or second occupant id of the dialog,
                        // compared case-sensitively.
                        for (y in 0..result.size - 1) {

                            if (onlineUsers.data!!.records?.get(i)?.quickblox_id.equals(
                                    result.get(y).occupants[0].toString(),
                                    ignoreCase = false
                                )
                                || onlineUsers.data!!.records?.get(i)?.quickblox_id.equals(
                                    result.get(y).occupants[1].toString(),
                                    ignoreCase = false
                                )
                            ) {
                                // A dialog without a last message clears the record's text to
                                // empty. An unread count of zero leaves the record's existing
                                // count as it was.
                                if (result.get(y).lastMessage != null) {
                                    onlineUsers.data!!.records?.get(i)?.lastMessage =
                                        result.get(y).lastMessage

                                    if (result.get(y).unreadMessageCount > 0) {
                                        onlineUsers.data!!.records?.get(i)?.unreadMessageCount =
                                            result.get(y).unreadMessageCount
                                    }

                                } else {
                                    onlineUsers.data!!.records?.get(i)?.lastMessage = ""
                                }

                                // A zero send time is shown as an empty date. Any other value is
                                // in seconds and is multiplied by 1000 for Date: for example,
                                // 1,000 s becomes 1,000,000 ms. PrettyTime then formats that Date
                                // as a phrase relative to now.
                                if (result.get(y).lastMessageDateSent.toInt() == 0) {
                                    onlineUsers.data!!.records?.get(i)?.lastMessageSentDate = ""
                                } else {
                                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    val netDate = Date(result.get(y).lastMessageDateSent * 1000)
                                    System.out.println(
                                        "result.get(y).lastMessageDateSent = " + result.get(
                                            y
                                        ).lastMessageDateSent
                                    )
                                    val lastDay = PrettyTime().format(netDate)
                                    onlineUsers.data!!.records?.get(i)?.lastMessageSentDate =
                                        lastDay


                                    // The Date is stored next to the text so the records can be
                                    // sorted by time. A match with a zero send time keeps whatever
                                    // Date the record already had.
                                    onlineUsers.data!!.records?.get(i)?.lastMessageSentDateLong =
                                        netDate
                                }
                            }


                        }

                    }

                    // Sorting a copy and assigning it back replaces records with a newest-first
                    // list. Kotlin's sortByDescending puts null dates last; for example, 10:00,
                    // none, 12:00 becomes 12:00, 10:00, none.
                    var list = onlineUsers.data?.records?.toMutableList()

                    if (list != null) {
                        if(list.size > 1){
                            list.sortByDescending()
                            { it.lastMessageSentDateLong }
                        }
                    }

                    print("list = list "+list)
                    onlineUsers.data?.records = list
                    // Passes both the raw dialogs and the merged records. Setting the adapter
                    // again makes the RecyclerView lay out its rows afresh.
                    mAdapter?.updateData(result, onlineUsers)
                    recyclerView?.adapter = mAdapter


                }

                // On error the patients are still listed, without their last messages, and a toast
                // says so.
                override fun onError(responseException: QBResponseException) {
                    // The records still exist because they were loaded before this call, so they
                    // are shown with an empty dialog list.
                    mAdapter?.updateData(ArrayList(), onlineUsers)
                    context?.let { Toast.makeText(it, "Something went wrong, please try again after some time", Toast.LENGTH_SHORT).show() }
                }
            })
    }


    /**
     * Forwards the Uri to the host activity and does nothing while detached, because listener is
     * then null.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * Hosts must implement OnFragmentInteractionListener; attaching to any other context throws a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    /**
     * Dropping the reference stops the detached fragment from holding on to the activity.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ChatFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): ChatFragment {
            // The values travel in a Bundle rather than a constructor because the framework
            // recreates fragments through the empty constructor and restores their arguments.
            val fragment = ChatFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
