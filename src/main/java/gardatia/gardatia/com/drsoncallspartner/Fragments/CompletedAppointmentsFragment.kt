/*
 * Lists the user's completed appointments and opens a details screen for the one tapped.
 * onCreateView builds the RecyclerView and CompletedAppointmentAdapter, then enqueues two Retrofit
 * requests keyed by the stored user id: the doctor dashboard and the doctor's patient list. Each
 * success stores its body in a field and passes it to the adapter, and the click listener reads
 * from the stored dashboard body. One ProgressDialog in pd is shared by both requests:
 * fetchCompletedAppointments creates it, fetchPatientList shows it again, and each callback and
 * onDestroyView dismiss it. The host context must implement OnFragmentInteractionListener.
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

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Activities.AppointmentDetailsActivity
import gardatia.gardatia.com.drsoncallspartner.Adapters.CompletedAppointmentAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.AddPrescriptionApi.AddPrescriptionApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.DoctorDashboardApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// the fragment initialization parameters
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Use the [CompletedAppointmentsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CompletedAppointmentsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var recyclerView: RecyclerView?=null
    private var mAdapter: CompletedAppointmentAdapter?=null
    /**
     * Starts as an empty DoctorDashboardApi and is replaced only by a response with status 200 and
     * non-null data, so clicks read the last body that passed those checks.
     */
    private var completedAppointmentsResponse: DoctorDashboardApi?= DoctorDashboardApi()
    /**
     * Replaced by the patient-list body when that request succeeds with non-null data.
     */
    private var addPrescriptionApi: AddPrescriptionApi= AddPrescriptionApi()

    /**
     * Left null until fetchCompletedAppointments runs, so a pd?.show() or pd?.dismiss() before
     * then does nothing.
     */
    var pd: ProgressDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        println("completed appointment fragment")
        val view= inflater.inflate(R.layout.fragment_completed_appointments, container, false)
        recyclerView=view.findViewById(R.id.completedappointmentrecyclerview)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = linearLayoutManager

        // The position is used as an index into completed_appointment_data of the stored response;
        // tapping row 2 sends the third entry's id, name, date, time, reason, description and
        // status as extras. The `!!` on data throws if the stored body has no data.
        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                val intent = Intent(activity, AppointmentDetailsActivity::class.java)
                intent.putExtra("app_id", completedAppointmentsResponse?.data!!.completed_appointment_data[position]?.appointment_id)
                intent.putExtra("doctor_name", completedAppointmentsResponse?.data!!.completed_appointment_data[position]?.name)
                intent.putExtra("date", completedAppointmentsResponse?.data!!.completed_appointment_data[position]?.appointment_date)
                intent.putExtra("time", completedAppointmentsResponse?.data!!.completed_appointment_data[position]?.time)
                intent.putExtra("reason", completedAppointmentsResponse?.data!!.completed_appointment_data[position]?.reason_for_call)
                intent.putExtra("description", completedAppointmentsResponse?.data!!.completed_appointment_data[position]?.describe_the_condition)
                intent.putExtra("status", completedAppointmentsResponse?.data!!.completed_appointment_data[position]?.appointment_status)
        startActivity(intent)   }
        }
        // The adapter starts with only the listener and context; its rows arrive later through
        // updateData and updatePrescriptionData.
        mAdapter= CompletedAppointmentAdapter(clickListener,context)
        recyclerView?.adapter = mAdapter

       // This call must come first because it creates pd; swapped, fetchPatientList would find pd
       // null and show no dialog. Both requests run at once, so whichever callback returns first
       // dismisses the single dialog for both.
       fetchCompletedAppointments()
        fetchPatientList()
        return view
    }
    fun fetchPatientList()
    {
        // Shows again the dialog already made by fetchCompletedAppointments instead of creating a
        // second one.
        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)

        val call = apiService.doctor_patient_list(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID))
        call.enqueue(object : Callback<AddPrescriptionApi> {
            override fun onResponse(call: Call<AddPrescriptionApi>, response: Response<AddPrescriptionApi>) {

                pd?.dismiss();
                // A null body, a status other than 200 or null data leaves the adapter and stored
                // data as they were; only the dialog is dismissed.
                if(response.body()!=null)
                {
                    if(response.body()!!.status==200)
                    {
                        if(response.body()!!.data!=null) {

                            addPrescriptionApi=  response.body()!!
                            mAdapter?.updatePrescriptionData(response.body())
                            println("this data here fetchPatientList " + response.body()!!.data!!.patients)
                            // The loop only prints each patient's dosestop_id_2 and changes no
                            // state.
                            for (mPatient in response.body()!!.data!!.patients) {
                                println("dosespot id = " + mPatient.dosestop_id_2)
                            }

                        }
                    }

                }


            }

            // On a network or parsing failure the earlier patient data stays in place and only the
            // error is logged.
            override fun onFailure(call: Call<AddPrescriptionApi>, t: Throwable) {
                pd?.dismiss();
                Log.e(ContentValues.TAG, t.toString())
                // Log error here since request failed


            }
        })
    }

    fun fetchCompletedAppointments()
    {
        // Assigns a new dialog to pd on every call, replacing the reference to any earlier one.
        pd = ProgressDialog.show(context, "", "Please Wait", false)
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)

        // The user id comes from SharedPreferencesHandler and the second argument is passed as the
        // literal "2"; if the id is missing, whatever getString returns is sent as it is.
        val call = apiService.doctor_dashboard(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID), "2")
        call.enqueue(object : Callback<DoctorDashboardApi> {
            override fun onResponse(call: Call<DoctorDashboardApi>, response: Response<DoctorDashboardApi>) {
                println("Success here fetchCompletedAppointments ")
                pd?.dismiss()
                if(response.body()!=null)
                {
                    if(response.body()!!.status==200)
                    {
                        println("this data here fetchCompletedAppointments ")
                        if(response.body()!!.data!=null) {
                            println("completedAppointmentsResponse fetchCompletedAppointments ")
                            // Stored before the adapter update, so the click listener indexes the
                            // same body that the adapter receives.
                            completedAppointmentsResponse=response.body()!!
                            mAdapter?.updateData(response.body())
                        }
                    }

                }


            }

            // A failure keeps the previously stored appointments, so earlier rows and clicks still
            // work.
            override fun onFailure(call: Call<DoctorDashboardApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed fetchCompletedAppointments ")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /** The dialog goes with the view; the next view asks again. */
    override fun onDestroyView() {
        // Callbacks that arrive after the view is gone still call pd?.dismiss() on this same,
        // already dismissed dialog.
        pd?.dismiss()
        super.onDestroyView()
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * Attaching to a context that lacks the interface throws, so the fragment cannot run without a
     * host listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Clearing the listener makes onButtonPressed do nothing between detach and the next attach.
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
         * @return A new instance of fragment CompletedAppointmentsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CompletedAppointmentsFragment().apply {
                // These values are read back into param1 and param2 in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

}
