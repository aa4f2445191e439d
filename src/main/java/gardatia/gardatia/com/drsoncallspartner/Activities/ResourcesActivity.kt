/*
 * Shows a list of resources fetched from the server and opens a detail screen when one is tapped.
 * onCreate wires up the RecyclerView and adapter, then fetchResources enqueues the request behind
 * a modal progress dialog. A non-empty reply replaces resourcesApi and is handed to the adapter.
 * The click listener reads titles, descriptions and images from that same object by position, so
 * the adapter's rows and resourcesApi.data must stay in step.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Adapters.ResourcesAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ResourcesApi.ResourcesApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback

class ResourcesActivity : AppCompatActivity() {

    var pd : ProgressDialog? = null

    private var recyclerView: RecyclerView? = null
    private var mAdapter: ResourcesAdapter? = null
    private var textViewNoResources: TextView? = null

    /**
     * Starts as an empty instance until the first reply arrives. The click listener indexes its
     * data list, so taps only make sense after updateData has given the adapter rows.
     */
    private var resourcesApi: ResourcesApi= ResourcesApi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_resources)
        supportActionBar?.title = "Resources"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        recyclerView = findViewById(R.id.recylerviewResources)
        textViewNoResources=findViewById(R.id.textViewNoNotifications3)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager
        // Taps are reported by adapter position and forwarded to NewsDetailsActivity as title,
        // description and image extras, with fromResourcePage set to true alongside them.
        mAdapter = ResourcesAdapter(object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                val intent = Intent(this@ResourcesActivity, NewsDetailsActivity::class.java)
                intent.putExtra("title", resourcesApi.data[position].title)
                intent.putExtra("description", resourcesApi.data[position].description)
                intent.putExtra("image", resourcesApi.data[position].resources_image)
                intent.putExtra("fromResourcePage",true)
                startActivity(intent)

            }
        }, this)
        recyclerView?.adapter = mAdapter

        fetchResources()
    }

    private fun fetchResources(){
        println("check this doctor id here "+SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))

        // The dialog is not cancelable, so the screen stays blocked until onResponse or onFailure
        // dismisses it.
        pd= ProgressDialog.show(this, "","Please Wait", false)
        val call = ApiClient.getClient().create(ApiInterface::class.java).get_resources()
        call.enqueue(object : Callback<ResourcesApi> {
            // On Android, Retrofit delivers this callback on the main thread, so views can be
            // changed here directly.
            override fun onResponse(call: Call<ResourcesApi>, response: retrofit2.Response<ResourcesApi>) {
                pd?.dismiss()

                // An error reply has no body: it shows the placeholder text, as an empty list does.
                if (response.body() == null) {
                    textViewNoResources?.visibility = View.VISIBLE
                    return
                }
                resourcesApi = response.body()!!
                // A missing or empty data list shows the same placeholder text as an error reply.
                if (resourcesApi.data == null || resourcesApi.data.size == 0) {
                    textViewNoResources?.visibility = View.VISIBLE

                } else {

                    println("Success here updateData "+resourcesApi.data.size)

                    // Setting the adapter again after updateData makes the RecyclerView rebind
                    // every row from the new data.
                    mAdapter?.updateData(resourcesApi)
                    recyclerView?.adapter = mAdapter
                }
            }

            // A network or parsing failure only closes the dialog and logs the throwable. The
            // placeholder's visibility is left unchanged and no retry is made.
            override fun onFailure(call: Call<ResourcesApi>, t: Throwable) {
                pd?.dismiss()


                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
