/*
 * Shows the signed-in user's liability insurance, board certification and driver's license images,
 * and opens a full-screen viewer when one is tapped. Certificate data arrives in one of two ways:
 * the hosting code calls update, or fetchCertificates calls the certificates endpoint with the
 * stored user id. Both paths store the result in certificatesApi and then call updateImageViews.
 * Coming back from the viewer with request code 5 starts a new fetch, so the images are reloaded
 * from the server. The host activity must implement OnFragmentInteractionListener, or attaching
 * throws.
 */
package gardatia.gardatia.com.drsoncallspartner.Fragments

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import gardatia.gardatia.com.drsoncallspartner.Activities.DisplayFullImageActivity
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CertificatesApi.CertificatesApi
import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [ProfilePaymentFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [ProfilePaymentFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class ProfilePaymentFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set in onAttach from the host activity and cleared in onDetach, so onButtonPressed does
     * nothing while the fragment is detached.
     */
    private var listener: OnFragmentInteractionListener? = null
    var buttonAddCreditBalance: Button? = null
    var chatAmountTextView: TextView? = null

    private var imageViewInsurance: ImageView? = null
    private var imageViewBoardCertification: ImageView? = null
    private var imageViewLicense: ImageView? = null
    /**
     * Holds the last certificates response whose data was non-null. It is null until update or a
     * successful fetch, and until then a tap passes a null imageString to the viewer.
     */
    private var certificatesApi: CertificatesApi? = null
    /**
     * Optional progress indicator, shown and dismissed only when it is non-null.
     */
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is created without newInstance, arguments is null and both params stay
        // null.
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
        val view = inflater.inflate(R.layout.fragment_profile_payment, container, false)

        imageViewInsurance = view.findViewById(R.id.imageViewInsurance)
        imageViewBoardCertification = view.findViewById(R.id.imageViewBoardCertification)
        imageViewLicense = view.findViewById(R.id.imageViewLicense)

        // Each handler reads certificatesApi when tapped, not when the view is built, so it sends
        // whatever data has arrived since. All three use request code 5 so that onActivityResult
        // reloads after any of them.
        imageViewInsurance?.setOnClickListener {
            val intent = Intent(context, DisplayFullImageActivity::class.java)
            intent.putExtra("imageString", certificatesApi?.data?.liability_insurance)
            intent.putExtra("screenName", "Liability Insuarance")
            startActivityForResult(intent, 5)
        }

        imageViewBoardCertification?.setOnClickListener {
            val intent = Intent(context, DisplayFullImageActivity::class.java)
            intent.putExtra("imageString", certificatesApi?.data?.board_certification)
            intent.putExtra("screenName", "Board Certification")
            startActivityForResult(intent, 5)
        }

        imageViewLicense?.setOnClickListener {
            val intent = Intent(context, DisplayFullImageActivity::class.java)
            intent.putExtra("imageString", certificatesApi?.data?.drivers_license)
            intent.putExtra("screenName", "Drivers License")
            startActivityForResult(intent, 5)
        }

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the certificates after returning from the full image screen
        if (requestCode == 5)
            // resultCode is not checked, so closing the viewer in any way triggers a reload.
            fetchCertificates()
    }

    /**
     * Loads the certificates asynchronously, and only a 200 status with non-null data replaces
     * certificatesApi and redraws. Every other outcome leaves the current images as they are.
     */
    fun fetchCertificates() {
        if (pd != null)
            pd!!.show()
        // A new service is created on each call, and the user id comes from shared preferences
        // through the fragment's context. Retrofit on Android delivers the callbacks on the main
        // thread, so they may touch views directly.
        ApiClient.getClient().create(ApiInterface::class.java).get_drs_certificates(
                SharedPreferencesHandler.getString(
                    context,
                    SharedPreferencesHandler.KEY_USER_ID
                )
            ).enqueue(object : Callback<CertificatesApi> {
                override fun onResponse(
                    call: Call<CertificatesApi>,
                    response: Response<CertificatesApi>
                ) {
                    // Dismissed before the body is checked, so the indicator also closes on error
                    // responses.
                    if (pd != null)
                        pd!!.dismiss()
                    // body() is null for non-2xx HTTP responses, and status is a separate field
                    // inside the body. For example, HTTP 200 carrying status 404 does nothing.
                    response.body()?.let {
                        if (it.status == 200) {
                            Log.e(TAG, it.data.toString())
                            it.data?.let {
                                // The whole response is stored, not only data, because
                                // updateImageViews and the click handlers read through
                                // certificatesApi.data.
                                certificatesApi = response.body()
                                updateImageViews()
                            }
                        }
                    }
                }

                // A network or parsing failure is only logged; the earlier certificatesApi and
                // images remain.
                override fun onFailure(call: Call<CertificatesApi>, t: Throwable) {
                    if (pd != null)
                        pd!!.dismiss()
                    Log.e(TAG, t.toString())
                }

            })
    }

    /**
     * Lets the host pass in data it has already loaded, which redraws the images without a network
     * call.
     */
    fun update(certificatesApi: CertificatesApi, edit_basic_profile: Boolean, profileEditMode: Boolean) {
        this.certificatesApi = certificatesApi
        updateImageViews()
    }

    fun updateImageViews() {
        // Nothing can be drawn before data exists. After this check each image string still needs
        // its own null test.
        if (certificatesApi == null) return

        // The server sends the text "null" for a missing image
        if (certificatesApi?.data?.board_certification != null) {
            // The comparison ignores case, so "null", "NULL" and "Null" are all skipped. A skipped
            // image leaves its view showing whatever it showed before.
            if (!certificatesApi?.data?.board_certification.equals("null", true)) {
                PicassoTrustAll.getInstance(context)
                    .load(certificatesApi?.data?.board_certification)
                    .into(imageViewBoardCertification)
            }
        }

        if (certificatesApi?.data?.drivers_license != null) {
            if (!certificatesApi?.data?.drivers_license.equals("null", true)) {
                PicassoTrustAll.getInstance(context)
                    .load(certificatesApi?.data?.drivers_license)
                    .into(imageViewLicense)
            }
        }

        if (certificatesApi?.data?.liability_insurance != null) {
            if (!certificatesApi?.data?.liability_insurance.equals("null", true)) {
                PicassoTrustAll.getInstance(context)
                    .load(certificatesApi?.data?.liability_insurance)
                    .into(imageViewInsurance)
            }
        }
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The check runs at attach time, so a host without the listener fails immediately rather
        // than on the first interaction.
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
         * @return A new instance of fragment ProfilePaymentFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProfilePaymentFragment().apply {
                // Storing the values in the arguments bundle lets them reach onCreate again when
                // the system recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
