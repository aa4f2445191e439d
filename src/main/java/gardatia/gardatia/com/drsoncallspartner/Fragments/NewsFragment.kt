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
import gardatia.gardatia.com.drsoncallspartner.Activities.NewsDetailsActivity
import gardatia.gardatia.com.drsoncallspartner.Adapters.NewsAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.NewsApi.NewsApi
import gardatia.gardatia.com.drsoncallspartner.R

import kotlin.jvm.JvmStatic

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [NewsFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class NewsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: NewsAdapter? = null
    /**
     * Placeholder until fetchNews succeeds. The click listener reads items from whichever NewsApi
     * this field holds when the row is tapped.
     */
    private var newsApi: NewsApi = NewsApi()
    private var textViewNoNews: TextView? = null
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
        var view = inflater.inflate(R.layout.fragment_news, container, false)
        recyclerView = view.findViewById(R.id.recyclerviewNews)
        textViewNoNews = view.findViewById(R.id.textViewNoNotifications2)


        val mLayoutManager =
            LinearLayoutManager(activity)
        recyclerView?.setLayoutManager(mLayoutManager)

        // Positions from the adapter index straight into newsApi.data, so the adapter and
        // this field must always hold the same list, or a tap opens the wrong item or goes out of
        // range.
        var clickListener: ChatFragment.RecyclerViewClickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine ")
                val intent = Intent(activity, NewsDetailsActivity::class.java)
                intent.putExtra("title", newsApi.data[position].title)
                intent.putExtra("description", newsApi.data[position].description)
                intent.putExtra("image", newsApi.data[position].news_image)
                intent.putExtra("fromResourcePage", false)
                startActivity(intent)


            }
        }

        mAdapter = NewsAdapter(
            clickListener, activity
        )
        recyclerView?.adapter = mAdapter
        // Runs on every view creation, so recreating the view reloads the list and shows the
        // dialog again.
        fetchNews()

        return view
    }



    /**
     * Retrofit on Android delivers enqueue callbacks on the main thread, so the views can be
     * touched directly in onResponse and onFailure.
     */
    fun fetchNews() {
        //your code for progress dialog
        pd = ProgressDialog.show(context, "", "Please Wait", false);
        //api Connector
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiService.get_news()
        call.enqueue(object : Callback<NewsApi> {
            override fun onResponse(
                call: Call<NewsApi>,
                response: Response<NewsApi>
            ) {
                System.out.println("Success here in notification")

                // Dismissed before the body is checked, so the dialog also closes on a non-200
                // status or an empty body.
                pd?.dismiss()
                val newsResponse = response.body()

                // Only a body with status 200 and non-null data replaces the list. Otherwise the
                // previously held list stays and the no-news text is shown.
                if (newsResponse != null && (newsResponse.data != null) && newsResponse.getStatus() == 200) {
                    textViewNoNews?.visibility = View.GONE

                    Log.e(ContentValues.TAG, response.message())
                    Log.e(ContentValues.TAG, newsResponse.message)

                    // Stored before the adapter is updated, so click positions and displayed rows
                    // refer to the same data.
                    newsApi = newsResponse

                    mAdapter?.updateData(newsApi)

                    recyclerView?.adapter = mAdapter

                } else {
                    textViewNoNews?.visibility = View.VISIBLE
                }
            }

            // On a network failure the list and the no-news text are left as they were.
            override fun onFailure(call: Call<NewsApi>, t: Throwable) {
                pd?.dismiss()
                System.out.println("Error occureed in notification")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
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
         * @return A new instance of fragment NewsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                NewsFragment().apply {
                    // Arguments go in a Bundle so they are restored when the system recreates the
                    // fragment.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
