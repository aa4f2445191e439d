package gardatia.gardatia.com.drsoncallspartner.Fragments

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment

import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo.ProfileAboutApi
import gardatia.gardatia.com.drsoncallspartner.R

import kotlin.jvm.JvmStatic

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ProfileAboutFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class ProfileAboutFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Stays null until update is called. Until then updateTextEdits leaves every field untouched.
     */
    private var profileAboutApi: ProfileAboutApi? = null
    private var edit_basic_profile: Boolean = false
    private var profileEditMode: Boolean = false
    private var aboutInfo: EditText? = null
    private var qualificationsInfo: EditText? = null
    private var experienceInfo: EditText? = null
    private var npiInfo: EditText? = null
    private var deaInfo: EditText? = null
    private var tinInfo: EditText? = null
    var pd: ProgressDialog? = null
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
        var view: View =  inflater.inflate(R.layout.fragment_profile_about, container, false)

        aboutInfo = view.findViewById(R.id.aboutInfo)
        qualificationsInfo=view.findViewById(R.id.qualificationsInfo)
        experienceInfo=view.findViewById(R.id.experienceInfo)
        npiInfo=view.findViewById(R.id.npiInfo)
        deaInfo=view.findViewById(R.id.deaInfo)
        tinInfo=view.findViewById(R.id.tinInfo)
        // A profile passed to update before this view existed is shown now.
        updateTextEdits()



        return view

    }


    /**
     * Can be called before onCreateView. The EditText fields are still null then, so their setText
     * calls are skipped; onCreateView shows the stored profile.
     */
    fun update(profileAboutApi: ProfileAboutApi, edit_basic_profile: Boolean, profileEditMode: Boolean) {
        this.profileAboutApi =profileAboutApi
        this.edit_basic_profile=edit_basic_profile
        this.profileEditMode = profileEditMode
        updateTextEdits()
    }

    fun updateTextEdits() {

        // In edit mode the fields are not refilled, so text the user has typed is not overwritten
        // by the loaded profile.
        if(!this.profileEditMode){
            // Only the first entry of data is shown. A null or empty list leaves the fields with
            // their current text.
            if(this.profileAboutApi?.data!=null && this.profileAboutApi?.data?.size != 0) {

                // The about text is parsed as HTML before display. The other fields are set as
                // plain text.
                this.aboutInfo?.setText(Html.fromHtml(this.profileAboutApi?.data?.get(0)?.about))
                this.qualificationsInfo?.setText(this.profileAboutApi?.data?.get(0)?.qualification)
                this.experienceInfo?.setText(this.profileAboutApi?.data?.get(0)?.list_of_experiences)
                this.npiInfo?.setText(this.profileAboutApi?.data?.get(0)?.npi)
                this.deaInfo?.setText(this.profileAboutApi?.data?.get(0)?.dea)
                this.tinInfo?.setText(this.profileAboutApi?.data?.get(0)?.ein_tin)
            }
        }
        println("this.edit_basic_profile = "+this.edit_basic_profile)

        // This mode comes from edit_basic_profile, not from profileEditMode. The two flags are set
        // independently by the caller.
        if(this.edit_basic_profile){
            this@ProfileAboutFragment.textEditsInEditMode(true)
        }else{
            this@ProfileAboutFragment.textEditsInEditMode(false)
        }

    }

    fun textEditsInEditMode(enableMode :Boolean){

    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener. Attaching to any other context throws.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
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

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ProfileAboutFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ProfileAboutFragment().apply {
                    // Arguments go in a Bundle so they are restored when the system recreates the
                    // fragment.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
