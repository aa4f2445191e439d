/*
 * Shows a user's treatment notes in a vertical RecyclerView and opens TreatmentDetailsActivity for
 * a tapped note. onCreate reads user_id from the intent, starts fetchTreatmentNotes, then sets the
 * layout manager and adapter. Each successful fetch replaces treatmentNotesApi and pushes it to
 * the adapter, so the click listener indexes the latest list. The progress dialog pd is also
 * dismissed by TreatmentNoteCallback on its own replies. textViewNoTreatmentNotes is the
 * empty-state label that every fetch outcome toggles.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Adapters.TreatmentNotesListAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNotes.UserTreatmentNotesApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TreatmentNotesListActivity : AppCompatActivity() {

    var user_id: String = ""
    var pd: ProgressDialog? = null
    var textViewNoTreatmentNotes: TextView? = null
    /**
     * This object is kept until a successful fetch replaces it, and clicks read their note from
     * its data list by adapter position.
     */
    private var treatmentNotesApi = UserTreatmentNotesApi()

    private var recyclerView: RecyclerView? = null
    private var mAdapter: TreatmentNotesListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treatment_notes_list)
        supportActionBar?.title = "Treatment Notes"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        user_id = intent.getStringExtra("user_id")
        println("user_id = user_id " + user_id)
        textViewNoTreatmentNotes = findViewById(R.id.textViewNoTreatmentNotes)

        recyclerView = findViewById(R.id.recyclerViewTreatmentNotesList)
        // The request is queued asynchronously, and its callback updates the adapter only when
        // mAdapter is non-null.
        fetchTreatmentNotes()

        val mLayoutManager = LinearLayoutManager(this)

        recyclerView?.layoutManager = mLayoutManager

        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")

                val intent = Intent(this@TreatmentNotesListActivity, TreatmentDetailsActivity::class.java)
                // The note at the tapped position is cast to Serializable and sent under
                // treatmentNote, the same key TreatmentNoteCallback uses.
                intent.putExtra("treatmentNote", treatmentNotesApi.data[position] as Serializable)
                startActivity(intent)
            }

        }
        mAdapter = TreatmentNotesListAdapter(clickListener, this)
        recyclerView?.adapter = mAdapter
    }
///////////////////////////* Menu Functions *////////////////////////////////////

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * Any returning result triggers a fresh fetch of the list, whatever its request or result
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fetchTreatmentNotes()
    }



    override fun onResume() {
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)

    }

    fun fetchTreatmentNotes() {

        // Each call creates a new dialog and overwrites pd, and the callbacks dismiss whichever
        // dialog pd holds at that moment.
        pd = ProgressDialog.show(this, "", "Please Wait", false)

        val api = ApiClient.client.create(ApiInterface::class.java)
        val user_role = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        val call = api.get_treatment_notes(user_id, user_role)
        call.enqueue(object : Callback<UserTreatmentNotesApi> {
            override fun onResponse(call: Call<UserTreatmentNotesApi>, response: Response<UserTreatmentNotesApi>) {
                println("Success here")
                pd?.dismiss()
                var status = false
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        println("this data here")
                        status = true
                        // The label is shown first, hidden once data is non-null, then shown again
                        // for an empty list. Example: status 200 with three notes ends GONE, while
                        // status 200 with zero notes or null data ends VISIBLE.
                        textViewNoTreatmentNotes?.visibility = View.VISIBLE
                        if (response.body()!!.data != null) {
                            textViewNoTreatmentNotes?.visibility = View.GONE
                            if (response.body()!!.data.size == 0) {
                                println("this data here executed")
                                textViewNoTreatmentNotes?.visibility = View.VISIBLE
                            }
                            // The whole response object is stored, not only its list, because the
                            // click listener reads treatmentNotesApi.data.
                            treatmentNotesApi = response.body()!!

                            if (mAdapter != null) {
                                mAdapter!!.updateData(treatmentNotesApi)
                            }
                        }
                    }
                }
                // status stays false for a null body or a non-200 status, and the label is then
                // shown.
                if (status == false) {
                    textViewNoTreatmentNotes?.visibility = View.VISIBLE
                }
            }

            override fun onFailure(call: Call<UserTreatmentNotesApi>, t: Throwable) {
                pd?.dismiss()
                // A failed call leaves the previous list and adapter contents unchanged and only
                // reveals the empty-state label.
                textViewNoTreatmentNotes?.visibility = View.VISIBLE
                println("Error occureed")
                Log.e(TAG, t.toString())
            }
        })
    }


    fun fetchPdf(app_id: String) {
    }


}
