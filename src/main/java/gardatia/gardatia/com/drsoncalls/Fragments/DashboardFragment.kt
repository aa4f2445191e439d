/*
 * Shows a dashboard of buttons, each of which starts another activity, and checks once per view
 * creation whether a newer build has been published. onCreateView inflates the layout, wires the
 * buttons and calls fetchAppVersion. That call runs a Retrofit request asynchronously, and its
 * callback may open either a dismissible or a non-cancelable update dialog that links to the store
 * listing. The host activity must implement OnFragmentInteractionListener; the listener is held
 * only between onAttach and onDetach. The two string arguments come from newInstance and are read
 * back in onCreate.
 */
package gardatia.gardatia.com.drsoncalls.Fragments

import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import gardatia.gardatia.com.drsoncallspartner.Activities.ContactUsActivity
import gardatia.gardatia.com.drsoncallspartner.Activities.DoctorAvailabilityActivity
import gardatia.gardatia.com.drsoncallspartner.Activities.LegalNoticeActivity
import gardatia.gardatia.com.drsoncallspartner.Activities.PatientListActivity
import gardatia.gardatia.com.drsoncallspartner.Activities.ProfileActivity
import gardatia.gardatia.com.drsoncallspartner.Activities.ResourcesActivity
import gardatia.gardatia.com.drsoncallspartner.Activities.TransactionHistoryActivity
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.AppVersionApi.AppVersionApi
import gardatia.gardatia.com.drsoncallspartner.R

import kotlin.jvm.JvmStatic

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Argument keys for the fragment initialization parameters
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class DashboardFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var legalNoticeButton :Button ?= null
    private var availabilityButton :Button ?= null
    private var transactionHistoryButton :Button ?= null
    private var contactButton :Button ?= null
    private var resourcesButton :Button ?= null
    private var profileButton :Button ?= null
    private var notificationsButton :Button ?= null
    /**
     * Set only in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * When the fragment was built with the plain constructor instead of newInstance, arguments is
     * null and both params stay null.
     */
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
        // Inflate the layout for this fragment
        val fragmentView = inflater.inflate(R.layout.fragment_dashboard,container,false)
        // The cast to a non-null Button throws if findViewById finds no view with this id or finds
        // a view that is not a Button. The same holds for every button below.
        legalNoticeButton = fragmentView.findViewById<View>(R.id.buttonLNotice) as Button
        legalNoticeButton?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                legalNoticeScreen()
            }
        })
        contactButton = fragmentView.findViewById<View>(R.id.buttonContact) as Button
        contactButton?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                contactUsScreen()
            }
        })
        profileButton = fragmentView.findViewById<View>(R.id.buttonProfileDashboard) as Button
        profileButton?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, ProfileActivity::class.java)
                // The profile screen is told it was not opened from the payment page.
                intent.putExtra("from_payment_page", false)
                startActivity(intent)
            }
        })
        resourcesButton = fragmentView.findViewById<View>(R.id.buttonFavDashboard) as Button
        resourcesButton?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, ResourcesActivity::class.java)
                startActivity(intent)
            }
        })
        // The button with id buttonInviteFriendsDashboard opens the patient list.
        notificationsButton = fragmentView.findViewById<View>(R.id.buttonInviteFriendsDashboard) as Button
        notificationsButton?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, PatientListActivity::class.java)
                startActivity(intent)
            }
        })
        availabilityButton = fragmentView.findViewById<View>(R.id.buttonHealthTrackerDashboard) as Button
        availabilityButton?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, DoctorAvailabilityActivity::class.java)
                startActivity(intent)
            }
        })
        transactionHistoryButton = fragmentView.findViewById<View>(R.id.buttonReportsDashboard) as Button
        transactionHistoryButton?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, TransactionHistoryActivity::class.java)
                startActivity(intent)
            }
        })
        // Runs on every view creation, so returning to this fragment after its view was destroyed
        // sends the version request again.
        fetchAppVersion()
        return fragmentView

    }
    /**
     * Asks the server for the latest version for platform "ANDROID" and role "PROVIDER". enqueue
     * returns at once; on Android, Retrofit delivers the callbacks on the main thread, which is
     * why they can show dialogs directly.
     */
    fun fetchAppVersion(){
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiService.app_version("ANDROID","PROVIDER")
        call.enqueue(object: Callback<AppVersionApi> {
            override fun onResponse(call: Call<AppVersionApi>, response: Response<AppVersionApi>) {
                println("Success here")
                // A null body, such as from an error response, shows no dialog; nor does a reply
                // that comes after the fragment has left its screen.
                if(response.body() != null && isAdded) {
                    val appVersionApi = response.body()

                    // This string is only printed; the check below compares against the fixed
                    // number 34.
                    val currentVersion = "v" + "1.3.9"
                    println("app_version = " + currentVersion)
                    var buildV = 0
                    try {
                        // A non-numeric app_version such as "1.4.0" throws NumberFormatException,
                        // which is swallowed, so buildV stays 0 and no dialog appears.
                        if (appVersionApi?.data?.app_version?.toInt() != null) {
                            buildV = appVersionApi?.data?.app_version?.toInt()!!
                        }
                    }
                    catch (e: Exception){}
                    // Compare the installed version code with the published one
                    if (34 < buildV){
                        // An update is offered only when the published number is above 34, e.g.
                        // "35" passes and "34" does not. A force_update of "1" blocks the user and
                        // "0" lets them decline. Any other value, or null, shows nothing even when
                        // the version is newer.
                        if (appVersionApi?.data?.force_update == "1"){
                            showForceUpdateAlert()
                        }
                        if (appVersionApi?.data?.force_update == "0"){
                            showUpdateAlert()
                        }
                    }
                }
            }

            // A network or parsing failure is only logged, and the user sees nothing.
            override fun onFailure(call: Call<AppVersionApi>, t: Throwable) {
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * context!! throws if the fragment is detached. The caller checks isAdded first, and that
     * check and this call happen on the same thread.
     */
    fun showUpdateAlert(){
        val alertDialog = AlertDialog.Builder(context!!).create()

        alertDialog.setTitle("Alert")
        alertDialog.setMessage("New version available")

        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Update Now",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // The market: scheme is handled by an installed app store. If no activity can take
                // the intent, startActivity throws ActivityNotFoundException.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "gardatia.gardatia.com.drsoncallsprovider")
                )
                startActivity(intent)
            })
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, "Not Now",
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

        alertDialog.show()
    }

    /**
     * Back and outside touches cannot close this dialog, and it has no negative button, so "Update
     * Now" is the only choice offered.
     */
    fun showForceUpdateAlert(){

        val alertDialog = AlertDialog.Builder(context!!).create()

        alertDialog.setTitle("Alert")
        alertDialog.setMessage("New version available")
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false);
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Update Now",
            DialogInterface.OnClickListener { dialog, which ->
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "gardatia.gardatia.com.drsoncallsprovider")
                )
                startActivity(intent)
            })

        alertDialog.show()
    }

    /**
     * Shows a "coming soon" message with a single Ok button that closes it.
     */
    private fun showAlert() {
        val alertDialog = AlertDialog.Builder(context!!).create()

        alertDialog.setTitle("Alert")
        alertDialog.setMessage("Health tracker coming soon.")

        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok",
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

        alertDialog.show()
    }

    fun contactUsScreen() {
        val intent = Intent(activity, ContactUsActivity::class.java)
        startActivity(intent)
    }

    fun legalNoticeScreen() {
        val intent = Intent(activity, LegalNoticeActivity::class.java)
        startActivity(intent)
    }

    /**
     * Forwards the uri to the host activity. It does nothing outside the attach–detach window
     * because listener is null there.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Loads the drawable and sets its bounds to a tenth of its intrinsic size, e.g. 200×100
        // becomes 20×10 (integer division). The !! throws if the resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, R.drawable.reporticon)!!
        val w = drawable.getIntrinsicWidth()
        val h = drawable.getIntrinsicHeight()
        drawable.setBounds(0, 0, w / 10, h / 10);
        // Attaching to a host that does not implement the interface fails immediately with a
        // RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference keeps the fragment from holding on to an activity it no longer
        // belongs to.
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        /**
         * The host receives whatever uri onButtonPressed was given.
         */
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment DashboardFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DashboardFragment().apply {
                // The values are stored in the arguments Bundle rather than in fields, so the
                // framework restores them when it recreates the fragment, and onCreate reads them
                // back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

    }

}
