/*
 * Shows a doctor's active appointments, today's first and then pending ones, in one list loaded
 * from the dashboard endpoint, and opens a details screen when a row is tapped. onCreateView
 * builds the list and an adapter whose click handler maps a flat row position onto one of the two
 * lists, then calls fetchActiveAppointments. Its Retrofit callback stores today's list and hands
 * the reply to updatePendingAppointments, which stores the pending list and pushes both to the
 * adapter. The two list fields are shared by the click handler and the detail methods. Returning
 * from the details screen rebuilds the adapter and fetches again.
 */
package gardatia.gardatia.com.drsoncallspartner.Fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Activities.AppointmentDetailsActivity
import gardatia.gardatia.com.drsoncallspartner.Adapters.ActiveAppointmentAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.DoctorDashboardApi
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.PendingAppointment
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.TodaysAppointment
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ActiveAppointmentsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Replaced on each fetch and dismissed in whichever callback answers.
     */
    var pd: ProgressDialog? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Rows whose position is below this list's size map straight into it.
     */
    private var todaysAppointments: List<TodaysAppointment>? = null
    /**
     * Assigned only from a reply whose status is 200.
     */
    private var pendingAppointments: List<PendingAppointment>? = null
    /**
     * Replaced by onActivityResult with a new adapter of the same shape.
     */
    private var mAdapter: ActiveAppointmentAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var textViewNoActiveApp: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are absent when the fragment is created without newInstance, leaving both
        // params null.
        if (arguments != null) {
            param1 = arguments!!.getString(ARG_PARAM1)
            param2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        println("active appointment fragment")
        val view = inflater.inflate(R.layout.fragment_active_appointments, container, false)
        recyclerView = view.findViewById(R.id.activeappointmentrecyclerview)
        textViewNoActiveApp = view.findViewById(R.id.textViewNoActiveApp)
        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = mLayoutManager

        // Positions cover today's appointments first, then the pending ones
        mAdapter = ActiveAppointmentAdapter(object : ChatFragment.RecyclerViewClickListener {
            // With 3 of today's and 2 pending, positions 0 to 2 call
            // activeAppointmentsDetails(0..2) and positions 3 and 4 call
            // pendingAppointmentDetails(0) and (1). If pending is empty, every position goes to
            // today's list, and if both are empty a tap does nothing.
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                if (pendingAppointments == null || pendingAppointments!!.size == 0) {
                    if (todaysAppointments == null || todaysAppointments!!.size == 0) {
                    } else {
                        println("is it working fine5")
                        activeAppointmentsDetails(position)
                    }

                } else {
                    println("is it working fine1")
                    if (todaysAppointments == null || todaysAppointments!!.size == 0) {
                        println("is it working fine4")
                        pendingAppointmentDetails(position)
                    } else if (position >= todaysAppointments!!.size) {
                        println("is it working fine2")
                        pendingAppointmentDetails(position - todaysAppointments!!.size)
                    } else {
                        println("is it working fine3")
                        activeAppointmentsDetails(position)
                    }
                }
            }
        }, context!!)

        recyclerView?.adapter = mAdapter
        // The fetch starts after the adapter is set, so updatePendingAppointments has an adapter
        // to fill.
        fetchActiveAppointments()
        return view
    }


    /**
     * The position must already be an index into the pending list; the click handler subtracts
     * today's count first. A null list gives null extras, and an index past the end throws
     * IndexOutOfBoundsException.
     */
    fun pendingAppointmentDetails(position: Int) {
        println("is it working pendingAppointmentDetails")
        val intent = Intent(activity, AppointmentDetailsActivity::class.java)
        intent.putExtra("app_id", pendingAppointments?.get(position)?.getAppointment_id())
        intent.putExtra("doctor_name", pendingAppointments?.get(position)?.getName())
        intent.putExtra("date", pendingAppointments?.get(position)?.getAppointment_date())
        intent.putExtra("time", pendingAppointments?.get(position)?.getTime())
        intent.putExtra("reason", pendingAppointments?.get(position)?.getReason_for_call())
        intent.putExtra("description", pendingAppointments?.get(position)?.getDescribe_the_condition())
        intent.putExtra("status", pendingAppointments?.get(position)?.getAppointment_status())

        // Request code 1, the same as in activeAppointmentsDetails.
        startActivityForResult(intent, 1)


    }

    /**
     * The index must be within today's list. The extras match those in
     * pendingAppointmentDetails, so the details screen treats both kinds of appointment the same
     * way.
     */
    fun activeAppointmentsDetails(position: Int) {
        println("is it working activeAppointmentsDetails")

        val intent = Intent(activity, AppointmentDetailsActivity::class.java)
        intent.putExtra("app_id", todaysAppointments?.get(position)?.getAppointment_id())
        intent.putExtra("doctor_name", todaysAppointments?.get(position)?.getName())
        intent.putExtra("date", todaysAppointments?.get(position)?.getAppointment_date())
        intent.putExtra("time", todaysAppointments?.get(position)?.getTime())
        intent.putExtra("reason", todaysAppointments?.get(position)?.getReason_for_call())
        intent.putExtra("description", todaysAppointments?.get(position)?.getDescribe_the_condition())
        intent.putExtra("status", todaysAppointments?.get(position)?.getAppointment_status())

        // Whatever the details screen returns, onActivityResult reloads the list.
        startActivityForResult(intent, 1)

    }

    /**
     * Runs on every return from a started activity; it checks neither requestCode nor resultCode.
     * It builds a fresh adapter with the same position mapping as onCreateView and refetches, so
     * changes made on the details screen show up. The new adapter gets data only through
     * updateData once the fetch answers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        println("fetchActiveAppointments = fetchActiveAppointments ")
        mAdapter = ActiveAppointmentAdapter(object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                if (pendingAppointments == null || pendingAppointments!!.size == 0) {
                    if (todaysAppointments == null || todaysAppointments!!.size == 0) {
                    } else {
                        println("is it working fine5")
                        activeAppointmentsDetails(position)
                    }
                } else {
                    println("is it working fine1")
                    if (todaysAppointments == null || todaysAppointments!!.size == 0) {
                        println("is it working fine4")
                        pendingAppointmentDetails(position)
                    } else if (position >= todaysAppointments!!.size) {
                        println("is it working fine2")
                        pendingAppointmentDetails(position - todaysAppointments!!.size)
                    } else {
                        println("is it working fine3")
                        activeAppointmentsDetails(position)
                    }
                }
            }
        }, context!!)

        recyclerView?.adapter = mAdapter
        fetchActiveAppointments()
    }

    /**
     * No reload here; the list refreshes only through onCreateView and onActivityResult.
     */
    override fun onResume() {
        super.onResume()
        println("onResume = onResume ")

    }

    fun fetchActiveAppointments() {

        // The progress dialog stays up until onResponse or onFailure dismisses it.
        pd = ProgressDialog.show(context, "", "Please Wait", false)
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // Sends the user id stored in shared preferences together with the fixed value "2".
        val call = apiService.doctor_dashboard(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID), "2")
        // On Android, Retrofit delivers these callbacks on the main thread, so they can change
        // views directly.
        call.enqueue(object : Callback<DoctorDashboardApi> {
            override fun onResponse(call: Call<DoctorDashboardApi>, response: Response<DoctorDashboardApi>) {
                println("Success here")
                pd?.dismiss()
                // Retrofit gives a null body for an unsuccessful HTTP code. In that case only the
                // empty-state text is shown and the lists and adapter are left as they were.
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        println("this data here")
                        // When data is null or the status is not 200, todaysAppointments is
                        // not reset and keeps whatever the last successful load stored.
                        if (response.body()!!.getData() != null) {
                            todaysAppointments = response.body()!!.getData()!!.today_appointment
                        }
                        // Called in both branches because it checks the status itself and picks
                        // the adapter data to match.
                        updatePendingAppointments(response.body()!!)
                    } else {

                        // With a non-200 status, today's list keeps its previous value and the
                        // adapter gets no pending rows.
                        updatePendingAppointments(response.body()!!)
                    }
                } else {
                    textViewNoActiveApp?.visibility = View.VISIBLE
                }
            }

            // On a network or parsing failure, earlier rows stay in the adapter and only the
            // empty-state text is made visible.
            override fun onFailure(call: Call<DoctorDashboardApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                textViewNoActiveApp?.visibility = View.VISIBLE
                Log.e("ContentValues", t.toString())

            }
        })
    }


    /**
     * With status 200, it reads the pending list from the reply's data (null when data is null),
     * pushes both lists to the adapter, and shows the empty-state text only when both are null or
     * empty. For example, 0 of today's and 2 pending gives two rows and leaves the text as it was.
     * With any other status, the adapter gets today's list and null.
     */
    fun updatePendingAppointments(doctorDashboardApi: DoctorDashboardApi) {
        if (doctorDashboardApi.status == 200) {
            println("this data here ScheduledAppointments")
            pendingAppointments = doctorDashboardApi.getData()?.pending_appointment
            mAdapter?.updateData(todaysAppointments, pendingAppointments)
            // This only makes the text visible; nothing here hides it again.
            if (todaysAppointments == null || todaysAppointments!!.size == 0) {
                if (pendingAppointments == null || pendingAppointments!!.size == 0) {
                    textViewNoActiveApp?.visibility = View.VISIBLE
                }
            }
        } else {
            println("this else data here ScheduledAppointments")
            mAdapter?.updateData(todaysAppointments, null)
            if (todaysAppointments == null || todaysAppointments!!.size == 0) {
                textViewNoActiveApp?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Forwards the uri to the host while it is attached; does nothing after onDetach.
     */
    fun onButtonPressed(uri: Uri) {
        if (listener != null) {
            listener!!.onFragmentInteraction(uri)
        }
    }

    /**
     * Attaching to a host that does not implement OnFragmentInteractionListener throws, so every
     * host activity must implement it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host reference stops onButtonPressed from calling a detached activity.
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
        @JvmStatic
        fun newInstance(param1: String, param2: String): ActiveAppointmentsFragment {
            // Fragment arguments are restored when the system recreates the fragment, so onCreate
            // sees the same two strings again.
            val fragment = ActiveAppointmentsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
