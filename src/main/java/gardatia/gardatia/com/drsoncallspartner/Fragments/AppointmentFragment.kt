package gardatia.gardatia.com.drsoncallspartner.Fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerTitleStrip
import androidx.viewpager.widget.ViewPager

import gardatia.gardatia.com.drsoncallspartner.Adapters.AppointmentsTabsPagerAdapter
import gardatia.gardatia.com.drsoncallspartner.R

// the fragment initialization parameters
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Use the [AppointmentFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AppointmentFragment : Fragment(),ActionBar.TabListener {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var mAdapter: AppointmentsTabsPagerAdapter?=null
    private var viewPager: ViewPager?=null
    private var actionBar: ActionBar? =null


    private val tabs = arrayOf("Active", "Scheduled", "Completed")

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
         val view= inflater.inflate(R.layout.fragment_appointment, container, false)
        viewPager=view.findViewById(R.id.appointmentPager) as ViewPager
       // The host activity must be an AppCompatActivity, or this cast throws. The action bar
       // reference is kept for the tab callbacks and for onRemoveAllTabs.
       actionBar= (activity as AppCompatActivity).supportActionBar
        // The page fragments are added through childFragmentManager, so they go with this
        // fragment's view and a new view gets new pages.
        mAdapter= AppointmentsTabsPagerAdapter(childFragmentManager)
        viewPager?.adapter=mAdapter
        actionBar?.setHomeButtonEnabled(false)


        val pagerTitleStrip=view.findViewById(R.id.pager_title_strip_appointments) as PagerTitleStrip
        // The size is in dip, so it scales with screen density but not with the user's font size
        // setting.
        pagerTitleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f)

        return view
    }

    override fun onTabReselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
        // Reselecting a tab moves the pager to the same index, so tab positions must match the
        // adapter's page order. The tab must not be null.
        viewPager?.setCurrentItem(tab!!.position)
    }

    override fun onTabUnselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {

    }

    override fun onTabSelected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
        println("tab position")
        println(tab!!.position)
        // The tab position is used directly as the pager page index.
        viewPager?.setCurrentItem(tab.position)


    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the listener makes attaching fail, so the error shows up
        // as soon as the fragment is added.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }
    override fun onPause() {
        super.onPause()
        println("appointments on pause called")
        }
    override fun onResume() {
        super.onResume()
        println("appointments on resume called")

    }
    fun onRemoveAllTabs()
    {
        // Standard navigation mode stops the action bar from showing the tabs, but the pager pages
        // are kept.
        actionBar?.navigationMode = ActionBar.NAVIGATION_MODE_STANDARD
    }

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
         * @return A new instance of fragment AppointmentFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AppointmentFragment().apply {
                // The values are stored in the arguments Bundle, which is kept when the fragment
                // is recreated, and are read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
