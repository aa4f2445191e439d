/*
 * Shows a list of FAQs fetched from the server and opens a detail screen with the answer of the
 * tapped entry. onCreate sets up the RecyclerView with a FAQsAdapter and a click listener, then
 * starts the fetch. A reply with a body is stored in faqResponse and handed to the adapter. The
 * click listener reads the answer from faqResponse by row position, so it relies on the adapter's
 * rows matching data.records.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quickblox.chat.model.QBChatDialog

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Adapters.FAQsAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.FAQResponse
import gardatia.gardatia.com.drsoncallspartner.R

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FAQsActivity : AppCompatActivity() {

    private var listener: ChatFragment.OnFragmentInteractionListener? = null
    private var notificationList: ArrayList<QBChatDialog?>? = null
    private var mAdapter: FAQsAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the last fetched FAQ reply; the click listener indexes into it, and only a fetch that
     * returns a body replaces it.
     */
    private var faqResponse: FAQResponse = FAQResponse()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqs)
        supportActionBar?.title = "FAQs"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        recyclerView = findViewById(R.id.recyclerviewfaqs)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager
        val faqClickListener = object : ChatFragment.RecyclerViewClickListener
        {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                val intent = Intent(this@FAQsActivity, FAQDetailActivity::class.java)
                // The position indexes faqResponse.data.records, the same object given to the
                // adapter, so each row maps to its record. The detail screen receives the answer
                // under the "answer" key.
                intent.putExtra("answer", faqResponse.data.records[position].answer)
                startActivity(intent)
            }
        }
        mAdapter = FAQsAdapter(faqClickListener)
        recyclerView?.adapter = mAdapter
        // The fetch starts after the adapter is attached, so the reply has an adapter to update.
        fetchFAQ()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed();
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    fun fetchFAQ()    {
        // No progress dialog is shown here, and a failed request is only logged, so the list keeps
        // whatever it showed before.
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiService.get_faq()
        call.enqueue(object : Callback<FAQResponse> {
            override fun onResponse(call: Call<FAQResponse>, response: Response<FAQResponse>)
            {
                println("Success here")
                Log.e(TAG, response.message())
                // An error reply has no body: the list keeps what it showed, as on failure.
                if (response.body() == null) return
                println("this data here")
                Log.e(TAG, response.body()!!.data.toString())
                // The reply is stored before the adapter is updated, so taps on the new rows read
                // the same records the adapter shows.
                faqResponse = response.body()!!
                mAdapter?.updateData(faqResponse)
            }
            override fun onFailure(call: Call<FAQResponse>, t: Throwable) {
                // Log error here since request failed
                println("Error occureed")
                println("this error here")
                Log.e(TAG, t.toString())
            }
        })
    }
}
