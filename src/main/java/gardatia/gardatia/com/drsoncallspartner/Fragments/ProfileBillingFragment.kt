/*
 * Shows the currency code and the selected services of the last GetServicesApi reply passed to
 * update, in two text views. The reply is kept in a field, and both update and onCreateView call
 * updateServices, so the views are filled whichever of the two comes second. A reply that arrives
 * before the view exists is held and shown once the views are found. While profileEditMode is
 * true, updateServices writes nothing. The hosting context must implement
 * OnFragmentInteractionListener, which receives the URIs passed to onButtonPressed.
 */
package gardatia.gardatia.com.drsoncallspartner.Fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.SetGetServices.GetServicesApi
import gardatia.gardatia.com.drsoncallspartner.R

/**
 * These keys are private to this file, so reusing the names here causes no clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The "Services and Rates" tab of the profile: the currency and the services the doctor offers,
 * as the profile's services request returns them.
 */
class ProfileBillingFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set in onAttach and cleared in onDetach, so a call to onButtonPressed while detached does
     * nothing.
     */
    private var listener: OnFragmentInteractionListener? = null
    private var servicesApi: GetServicesApi? = null
    private var profileEditMode: Boolean = false
    /**
     * Both views stay null until onCreateView finds them, and the safe calls in updateServices
     * skip the writes until then.
     */
    private var currencyTextView: TextView? = null
    private var servicesTextView: TextView? = null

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
        val view = inflater.inflate(R.layout.fragment_profile_billing, container, false)
        currencyTextView = view.findViewById(R.id.textViewCurrency)
        servicesTextView = view.findViewById(R.id.textViewServices)
        // The pager may rebuild this view after the services arrived, so they are shown again.
        updateServices()
        return view
    }

    /**
     * updateMode and edit_billing_profile are not used: this tab has nothing to edit.
     */
    fun update(servicesApi: GetServicesApi, updateMode: Boolean, edit_billing_profile: Boolean, profileEditMode: Boolean) {
        // Stored before the views are touched, so a later onCreateView can still show it.
        this.servicesApi = servicesApi
        this.profileEditMode = profileEditMode
        updateServices()
    }

    /**
     * As on the other profile tabs, edit mode leaves the shown values alone.
     */
    fun updateServices() {
        if (!profileEditMode) {
            // A null reply or null data passes null to the view, which a TextView shows as empty
            // text.
            currencyTextView?.text = servicesApi?.data?.currency_code
            servicesTextView?.text = servicesApi?.data?.services_selected
        }
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // Throwing here makes the attach fail at once instead of leaving the listener unset.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
