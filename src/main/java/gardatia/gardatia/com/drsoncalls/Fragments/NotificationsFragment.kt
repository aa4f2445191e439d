/*
 * Shows a list of patients for the signed-in doctor, fetched from the server each time the
 * fragment's view is created. onCreateView wires a RecyclerView to a PatientListAdapter and then
 * calls fetchPatientList, which shows a non-cancelable progress dialog and enqueues a Retrofit
 * request using the user id stored in shared preferences. A non-empty reply is passed to the
 * adapter, and an empty or failed reply leaves the list unchanged. The pending call and the dialog
 * are kept in fields so that onDestroyView can cancel and dismiss them. The host activity must
 * implement OnFragmentInteractionListener, and newInstance stores two strings that onCreate reads
 * back.
 */
package gardatia.gardatia.com.drsoncalls.Fragments

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gardatia.gardatia.com.drsoncallspartner.Adapters.PatientListAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.PatientListApi.PatientListApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them, so
 * changing one without the other leaves param1 and param2 null.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NotificationsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    private var recyclerView: RecyclerView? = null
    private var textViewNoNotifications: TextView? = null
    private var mAdapter: PatientListAdapter? = null
    /**
     * Replaced by each successful reply body, and starts as a freshly constructed instance so it
     * is never null.
     */
    private var patientList: PatientListApi = PatientListApi()

    var pd: ProgressDialog? = null
    /**
     * Held so that onDestroyView can cancel the request if the view goes away before the reply
     * arrives.
     */
    private var patientListCall: Call<PatientListApi>? = null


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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        var view: View = inflater.inflate(R.layout.fragment_notifications, container, false)

        recyclerView = view.findViewById(R.id.recycler_view)
        textViewNoNotifications = view.findViewById(R.id.textViewNoNotifications)

        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView?.setLayoutManager(mLayoutManager)

        // Row taps only print a line, because the adapter takes a listener of ChatFragment's type.
        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
            }
        }

        // The adapter is attached before any data exists, and fetchPatientList fills it later
        // through updateData.
        mAdapter = PatientListAdapter(clickListener, getContext())
        recyclerView?.setAdapter(mAdapter)

        // Every time the view is created, a new request starts, so coming back to the fragment
        // fetches the list again.
        fetchPatientList()

        return view
    }

    private fun fetchPatientList() {
        var doctor_id = SharedPreferencesHandler.getString(getContext(), SharedPreferencesHandler.KEY_USER_ID)

        println("check this doctor id here " + doctor_id)

        // Because cancelable is false, the user cannot close the dialog; only the callbacks or
        // onDestroyView dismiss it.
        pd = ProgressDialog.show(getContext(), "", "Please Wait", false)
        val apiService =
                ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<PatientListApi> = apiService.patient_list(doctor_id)
        patientListCall = call
        call.enqueue(object : Callback<PatientListApi> {
            override fun onResponse(call: Call<PatientListApi>, response: Response<PatientListApi>) {
                pd?.dismiss()
                // An error reply has no body and leaves the list as it was.
                patientList = response.body() ?: return
                println("Success here patientList " + patientList.status + " " + patientList.error + " " + patientList.message)

                // Only a reply with non-null data and at least one patient reaches the adapter.
                // With 0 patients, the previous rows stay and textViewNoNotifications is not
                // changed here.
                if (patientList.data != null) {
                    val patientsData = patientList.data
                    if(patientsData !=null ){
                        if (patientsData.patients.size != 0) {
                            println("Success here updateData " + patientsData.patients.size)
                            mAdapter?.updateData(patientList)
                            // Setting the same adapter again makes the RecyclerView drop its views
                            // and bind every row again.
                            recyclerView?.setAdapter(mAdapter)
                        }
                    }
                }
            }

            // A network or parsing failure only closes the dialog, with no message for the user,
            // and the list stays as it was.
            override fun onFailure(call: Call<PatientListApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
            }
        })
    }

    fun fetchNotification(){
    }

    /** The request and its dialog go with the view; the next view makes a new request. */
    override fun onDestroyView() {
        // A canceled call reports through onFailure, which only dismisses the dialog, so no
        // callback reaches the adapter after the view is gone.
        patientListCall?.cancel()
        pd?.dismiss()
        super.onDestroyView()
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface makes attaching throw at once, instead of
        // failing later when a button is pressed.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that the fragment keeps no reference to the activity after it is detached.
        listener = null
    }

    interface OnFragmentInteractionListener {

        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        /**
         * JvmStatic lets Java callers write NotificationsFragment.newInstance(...) without going
         * through Companion.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                NotificationsFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
