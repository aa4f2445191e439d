/*
 * Shows a doctor's scheduled appointments in a list and opens a details screen when a row is
 * tapped. onCreateView builds the RecyclerView and adapter, then calls fetchScheduledAppointments,
 * which shows a progress dialog and sends a dashboard request with the saved user id. A successful
 * response replaces scheduledAppointments and hands the same body to the adapter. The click
 * handler reads rows from scheduledAppointments by position, so that field must hold what the
 * adapter was last given. The host activity must implement OnFragmentInteractionListener, or
 * attaching throws.
 */
package gardatia.gardatia.com.drsoncallspartner.Fragments

import android.app.ProgressDialog
import android.content.ContentValues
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
import gardatia.gardatia.com.drsoncallspartner.Adapters.ScheduledAppointmentAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.DoctorDashboardApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"

class ScheduleAppointmentsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Starts as a default instance so the click handler and the empty-list checks have an object
     * before any response arrives. A usable response replaces it as a whole.
     */
    private var scheduledAppointments:DoctorDashboardApi = DoctorDashboardApi()
    private var mAdapter: ScheduledAppointmentAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var textViewNoScheduledApp: TextView? = null
    /**
     * A new dialog is created on every fetch and dismissed in whichever callback runs.
     */
    var pd:ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        println("scheduled appointment fragment")
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_schedule_appointments, container, false)
        recyclerView = view.findViewById(R.id.scheduleappointmentrecyclerview)
        textViewNoScheduledApp = view.findViewById(R.id.textViewNoScheduledApp)
        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = mLayoutManager
        // Each tap copies the fields of scheduled_appointment[position] from scheduledAppointments
        // into extras for AppointmentDetailsActivity; tapping row 2, for example, reads element 2.
        // context!! throws if the fragment has no context, but onCreateView runs after onAttach.
        mAdapter = ScheduledAppointmentAdapter(object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                val intent = Intent(activity, AppointmentDetailsActivity::class.java)
                intent.putExtra("app_id", scheduledAppointments.data.scheduled_appointment.get(position)?.appointment_id)
                intent.putExtra("doctor_name", scheduledAppointments.data.scheduled_appointment.get(position)?.name)
                intent.putExtra("date", scheduledAppointments.data.scheduled_appointment.get(position)?.appointment_date)
                intent.putExtra("time", scheduledAppointments.data.scheduled_appointment.get(position)?.time)
                intent.putExtra("reason", scheduledAppointments.data.scheduled_appointment.get(position)?.reason_for_call)
                intent.putExtra("description", scheduledAppointments.data.scheduled_appointment.get(position)?.describe_the_condition)
                intent.putExtra("status", scheduledAppointments.data.scheduled_appointment.get(position)?.appointment_status)
                startActivity(intent)
            }
        },context!!)
        recyclerView?.adapter = mAdapter

        // Appointments are requested again each time the view is recreated.
        fetchScheduledAppointments()
        return view
    }
    fun fetchScheduledAppointments(){
        // The dialog stays up until onResponse or onFailure dismisses it.
        pd = ProgressDialog.show(context, "", "Please Wait", false)
        val apiService: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // Sends the stored user id and the literal "2". Retrofit's enqueue runs the call in the
        // background and, on Android, delivers the callbacks on the main thread, so views can be
        // touched directly.
        apiService.doctor_dashboard(SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID),"2").enqueue(object: Callback<DoctorDashboardApi> {
            override fun onResponse(call: Call<DoctorDashboardApi>, response: Response<DoctorDashboardApi>) {
                println("Success here")
                pd?.dismiss()
                // Only a non-null body with status 200 is used. Error HTTP responses, whose body
                // is null, and other status values fall through to the else branch.
                if(response.body() != null && response.body()!!.status == 200) {
                    println("this data here fetchScheduledAppointments")
                    if (response.body()!!.data != null) {
                        scheduledAppointments = response.body()!!
                        if(scheduledAppointments.data == null || scheduledAppointments.data.scheduled_appointment.size == 0){
                            textViewNoScheduledApp?.visibility = View.VISIBLE
                        }
                        // Passing the same body that was stored in scheduledAppointments keeps
                        // adapter positions aligned with what the click handler reads.
                        mAdapter?.updateData(response.body())
                    }
                }else{
                    // Show the empty hint when nothing was loaded before
                    if(scheduledAppointments.data == null || scheduledAppointments.data.scheduled_appointment.size == 0){
                        textViewNoScheduledApp?.visibility = View.VISIBLE
                    }
                }
            }
            // Network or conversion failures only dismiss the dialog and log the error. The list,
            // the stored data and the hint stay as they were.
            override fun onFailure(call: Call<DoctorDashboardApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * Forwards the Uri to the host activity if it is still attached.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the interface throws a RuntimeException
        // naming that host.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference keeps the fragment from holding on to a detached activity.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ScheduleAppointmentsFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)

                    }
                }
    }
}
