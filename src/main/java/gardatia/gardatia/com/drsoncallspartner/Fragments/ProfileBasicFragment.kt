/*
 * Fragment that shows a user's basic profile in form fields and can submit edits to three of them.
 * The host passes a ProfileApi through update and a ProfileBasicInfoApi through updateBasic. Each
 * call stores its data and two flags, then writes them into the EditText fields. Because the
 * fields stay null until onCreateView binds them, onCreateView reapplies whatever was stored
 * earlier. When profileEditMode is true, updateTextEdits skips filling the fields and submits them
 * instead. Submitting checks three fields, saves them to SharedPreferencesHandler, then shows a
 * progress dialog and builds an ApiInterface.
 */
package gardatia.gardatia.com.drsoncallspartner.Fragments

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileBasicInfo.ProfileBasicInfoApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Activities that create an instance of this fragment must implement
 * the [ProfileBasicFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [ProfileBasicFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProfileBasicFragment : Fragment() {
    /**
     * Once the views exist, updateTextEdits outside edit mode reads element 0 of data with !!. A
     * null profile or null data therefore throws there, and an empty list throws too.
     */
    private var profileApi: ProfileApi? = null
    /**
     * Supplies dob, name, alternate_no and address parts. Its data is read with safe calls, but
     * get(0) on an empty list still throws.
     */
    private var profileBasicInfo: ProfileBasicInfoApi? = null
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Controls whether mobile, gender and date of birth are enabled and focusable on touch.
     */
    private var edit_basic_profile: Boolean = false
    /**
     * When false, updateTextEdits fills the fields from profileApi. When true, it submits them
     * through callApi.
     */
    private var profileEditMode: Boolean = false
    /**
     * Shown by editProfileInfo.
     */
    var pd: ProgressDialog? = null

    /**
     * These stay null until onCreateView runs. Every writer checks for null first, so calls made
     * before the view exists change nothing on screen.
     */
    private var emailIdBasicProfile : EditText? = null
    private var mobileBasicProfile : EditText? = null
    private var genderBasicProfile : EditText? = null
    private var dobBasicProfile : EditText? = null
    private var timezone : EditText? = null
    private var emergencyNumberBasicProfile : EditText? = null
    private var mailingAddressBasicProfile : EditText? = null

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

        var rootView = inflater.inflate(R.layout.fragment_profile_basic, container, false)
        // After binding, the null checks in updateBasicInfo, updateTextEdits and
        // textEditsInEditMode start taking effect.
        emailIdBasicProfile = rootView.findViewById(R.id.aboutInfo)
        mobileBasicProfile = rootView.findViewById(R.id.qualificationsInfo)
        genderBasicProfile = rootView.findViewById(R.id.experienceInfo)
        dobBasicProfile = rootView.findViewById(R.id.npiInfo)
        timezone = rootView.findViewById(R.id.deaInfo)
        emergencyNumberBasicProfile = rootView.findViewById(R.id.tinInfo)
        mailingAddressBasicProfile = rootView.findViewById(R.id.mailingAddressBasicProfile)
        // A profile passed to update before this view existed is shown now (outside edit mode,
        // where updateTextEdits would submit the form).
        if (profileApi != null && !profileEditMode) updateTextEdits()
        // Runs after updateTextEdits, so the date of birth field ends up with basic info's dob,
        // not profileApi's date_of_birth.
        if (profileBasicInfo != null) updateBasicInfo()
        return rootView
    }

    /**
     * If this runs before onCreateView, the view fields are still null and nothing is shown until
     * onCreateView reapplies the stored values.
     */
    fun update(profileApi: ProfileApi, edit_basic_profile : Boolean, profileEditMode : Boolean)
    {
        // Stored before the fields are written, so onCreateView can reapply it when it runs later.
        this.profileApi =  profileApi
        this.edit_basic_profile = edit_basic_profile
        this.profileEditMode = profileEditMode
        updateTextEdits()
    }

    /**
     * Both flags are overwritten here as well. Whichever of update or updateBasic ran last decides
     * them for both.
     */
    fun updateBasic(profileBasicInfo: ProfileBasicInfoApi, edit_basic_profile : Boolean, profileEditMode : Boolean)
    {
        this.profileBasicInfo =  profileBasicInfo
        this.edit_basic_profile = edit_basic_profile
        this.profileEditMode = profileEditMode
        updateBasicInfo()
    }

    /**
     * The date of birth field is also written by updateTextEdits, and the value written last is
     * the one shown.
     */
    fun updateBasicInfo()
    {
        if(dobBasicProfile!=null)
        dobBasicProfile?.setText(profileBasicInfo?.data?.get(0)?.dob)
        if(timezone!=null)
        // The timezone field is given the name value.
        timezone?.setText(profileBasicInfo?.data?.get(0)?.name)
        if(emergencyNumberBasicProfile!=null)
        emergencyNumberBasicProfile?.setText(profileBasicInfo?.data?.get(0)?.alternate_no)
        if(mailingAddressBasicProfile!=null)
        // A missing part is left out, e.g. a null city gives "12 Main ,CA ,US ,90001".
        mailingAddressBasicProfile?.setText(listOfNotNull(profileBasicInfo?.data?.get(0)?.address, profileBasicInfo?.data?.get(0)?.city, profileBasicInfo?.data?.get(0)?.state, profileBasicInfo?.data?.get(0)?.country, profileBasicInfo?.data?.get(0)?.zipcode).joinToString(" ,"))
    }

    /**
     * Only mobile, gender and date of birth are toggled; the other four fields keep their layout
     * state. Focusability in touch mode is set together with enabled, so enabling a field also
     * lets a tap focus it.
     */
    fun textEditsInEditMode(enableMode : Boolean)
    {
        if(mobileBasicProfile!=null)
        mobileBasicProfile?.setEnabled(enableMode)
        if(genderBasicProfile!=null)
        genderBasicProfile?.setEnabled(enableMode)
        if(dobBasicProfile!=null)
        dobBasicProfile?.setEnabled(enableMode)
        if(mobileBasicProfile!=null)
        mobileBasicProfile?.setFocusableInTouchMode(enableMode)
        if(genderBasicProfile!=null)
        genderBasicProfile?.setFocusableInTouchMode(enableMode)
        if(dobBasicProfile!=null)
        dobBasicProfile?.setFocusableInTouchMode(enableMode)
    }

    /**
     * The order is fill, then set editability, then submit. In edit mode the filling step is
     * skipped, so what the user typed is still there when callApi reads it.
     */
    fun updateTextEdits()
    {
        if(profileEditMode == false) {
            if (emailIdBasicProfile != null)
                emailIdBasicProfile?.setText(profileApi?.data!!.get(0).email)

            if (mobileBasicProfile != null)
                mobileBasicProfile?.setText(profileApi?.data!!.get(0).phone)

            if (genderBasicProfile != null)
                genderBasicProfile?.setText(profileApi?.data!!.get(0).gender)

            if (dobBasicProfile != null)
                dobBasicProfile?.setText(profileApi?.data!!.get(0).date_of_birth)
        }

        // Logs the flag to standard output.
        println("this.edit_basic_profile = "+this.edit_basic_profile)
        if(edit_basic_profile)
        {
            textEditsInEditMode(true)
        }
        else
        {
            textEditsInEditMode(false)
        }

        if(profileEditMode)
        {
            callApi()
        }
    }

    /**
     * Fields are checked in the order mobile, gender, date of birth, and the first empty one stops
     * with a toast. Only the empty string is rejected, so a space passes. A null view's text
     * becomes the string "null", which also passes.
     */
    fun callApi()
    {
        if(mobileBasicProfile?.text.toString().equals("")) {
            Toast.makeText(view?.getContext(), "Please provide mobile number ", Toast.LENGTH_SHORT).show()
            return
        }
        if(genderBasicProfile?.text.toString().equals("")) {
            Toast.makeText(view?.getContext(), "Please provide gender ", Toast.LENGTH_SHORT).show()
            return
        }
        if(dobBasicProfile?.text.toString().equals("")) {
            Toast.makeText(view?.getContext(), "Please provide date of birth ", Toast.LENGTH_SHORT).show()
            return
        }
        // These three values are saved to preferences before editProfileInfo is called.
        SharedPreferencesHandler.saveString(context, SharedPreferencesHandler.KEY_MOBILE_NUMBER, mobileBasicProfile?.text.toString())
        SharedPreferencesHandler.saveString(context, SharedPreferencesHandler.KEY_GENDER, genderBasicProfile?.text.toString())
        SharedPreferencesHandler.saveString(context, SharedPreferencesHandler.KEY_DOB, dobBasicProfile?.text.toString())
        editProfileInfo(
            mobileBasicProfile?.text.toString(), genderBasicProfile?.text.toString(), dobBasicProfile?.text
                    .toString())
    }
    /**
     * The parameters share names with the view fields and shadow them inside this method. The
     * dialog gets an empty title and the message "Please Wait".
     */
    fun editProfileInfo(mobileBasicProfile: String, genderBasicProfile: String, dobBasicProfile: String) {
        pd = ProgressDialog.show(
            context, "",
            "Please Wait", false
        )
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
    }
    /**
     * Does nothing while no host is attached.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * A host that does not implement OnFragmentInteractionListener makes attaching throw a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Cleared so the fragment keeps no reference to the host after it detaches.
     */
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

    /**
     * The parameters go into arguments, which the framework restores when it recreates the
     * fragment, and onCreate then copies them back into param1 and param2.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ProfileBasicFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProfileBasicFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
