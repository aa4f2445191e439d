/*
 * Fetches the stored user's notifications from the server and shows them in a RecyclerView, with a
 * "no notifications" text as the empty state. onCreate sets up the toolbar and list, attaches an
 * adapter over an empty NotificationCall, then calls fetchNotification. That method shows a
 * blocking progress dialog and enqueues a Retrofit request. A successful reply hides the empty
 * text and swaps in a new adapter over the reply. The pending call is kept in a field so onDestroy
 * can cancel it.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gardatia.gardatia.com.drsoncallspartner.Adapters.NotificationAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.NotificationCall
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R
import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PatientListActivity : AppCompatActivity() {
    /**
     * Set in onCreate before any fetch starts, and replaced by a new instance on each accepted
     * reply.
     */
    private lateinit var mAdapter: NotificationAdapter
    var pd: ProgressDialog? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Starts as an empty model so the adapter has something to bind before the reply arrives.
     */
    private var notificationList = NotificationCall()
    private var textViewNoNotifications: TextView? = null
    /**
     * The request in flight. Each fetchNotification call overwrites it, and onDestroy cancels it.
     */
    private var notificationsCall: Call<NotificationCall?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patient_list)

        //init toolbar
        supportActionBar?.title = "Notifications"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // initview
        textViewNoNotifications = findViewById(R.id.textViewNoNotifications)
        recyclerView = findViewById(R.id.recycler_view_fav_doctor_screen)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager
        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
            }
        }
        // setting notifications list
        mAdapter = NotificationAdapter(notificationList)
        recyclerView?.adapter = mAdapter
        // Runs after the adapter is attached, so the callback only has to replace it.
        fetchNotification()
    }

    fun fetchNotification() {
        // This dialog stays up until one of the two callbacks below dismisses it; both paths call
        // dismiss. onDestroy cancels the request and dismisses it with the screen.
        pd = ProgressDialog.show(this@PatientListActivity, "", "Please Wait", false)
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // The user id is read from shared preferences under KEY_USER_ID. The second argument is
        // always the fixed string "2".
        val call = apiService.get_notifications(
            SharedPreferencesHandler.getString(
                this@PatientListActivity,
                SharedPreferencesHandler.KEY_USER_ID
            ),
            "2"
        )
        notificationsCall = call
        // The request runs asynchronously. On Android, Retrofit delivers these callbacks on the
        // main thread, so they can update the views directly.
        call.enqueue(object : Callback<NotificationCall?> {
            override fun onResponse(
                call: Call<NotificationCall?>,
                response: Response<NotificationCall?>
            ) {
                println("Success here in notification")
                pd?.dismiss()
                // A reply is accepted only if the body is non-null, its data is non-null and its
                // status field is 200. Any other case shows the empty text. For example, a body
                // with data but status 500 ends at the else branch that makes the empty text
                // visible.
                if (response.body() != null) {
                    if (response.body()!!.data != null) {
                        if (response.body()!!.status == 200) {
                            textViewNoNotifications?.visibility = View.GONE
                            Log.e(ContentValues.TAG, response.message())
                            Log.e(ContentValues.TAG, response.body()!!.message)
                            notificationList = response.body()!!
                            mAdapter = NotificationAdapter(notificationList)
                            recyclerView?.adapter = mAdapter
                        } else {
                            textViewNoNotifications?.visibility = View.VISIBLE
                        }
                    } else {
                        textViewNoNotifications?.visibility = View.VISIBLE
                    }
                } else {
                    textViewNoNotifications?.visibility = View.VISIBLE
                }

            }

            // On a network error or cancellation, the list and the empty-text visibility stay as
            // they were. Only the dialog is dismissed and the error is logged.
            override fun onFailure(call: Call<NotificationCall?>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed in notification")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    override fun onDestroy() {
        // Cancelling a pending call makes Retrofit report it through onFailure, which only
        // dismisses the dialog and logs the error.
        notificationsCall?.cancel()
        pd?.dismiss()
        super.onDestroy()
    }

    private fun fetchPatientList() {

    }

    /**
     * The toolbar's up arrow is handled as a back press. Other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
