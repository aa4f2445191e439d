/*
 * Shows the details of one treatment note handed over in the launching Intent. onCreate locks the
 * screen to portrait and prepares a progress dialog. It then reads the note from the extras under
 * the key "treatmentNote" and builds a RecyclerView whose adapter is filled with that note through
 * updateData. No network request is made, so everything shown comes from the Intent.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Adapters.TreatmentNotesDetailsAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNotes.UserTreatmentNotesApiDetails
import gardatia.gardatia.com.drsoncallspartner.R

class TreatmentDetailsActivity : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var mAdapter: TreatmentNotesDetailsAdapter? = null
    var pd: ProgressDialog? = null
    /**
     * A default instance that onCreate replaces with the note from the Intent.
     */
    private var treatmentNote = UserTreatmentNotesApiDetails()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treatment_details)

        supportActionBar?.title = "Treatment Note"

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        internetHandler()
        manageProgressDialog()

        // The caller must put a UserTreatmentNotesApiDetails under "treatmentNote"; if the extra
        // is missing or has another type, this cast throws during onCreate.
        treatmentNote = intent?.extras?.get("treatmentNote") as UserTreatmentNotesApiDetails

        recyclerView = findViewById(R.id.recyclerViewTreatmentNotesDetails)
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = linearLayoutManager
        // The onClick body is empty, so tapping a row does nothing.
        val clickListener = object: ChatFragment.RecyclerViewClickListener{
            override fun onClick(view: View, position: Int) {

            }
        }

        mAdapter = TreatmentNotesDetailsAdapter(clickListener)

        recyclerView?.adapter = mAdapter

        // Called after the adapter is attached, so the RecyclerView shows the note's rows as soon
        // as the adapter holds them.
        mAdapter?.updateData(treatmentNote)

    }

    fun manageProgressDialog(){
        // Builds the dialog with its "Loading..." message but does not show it.
        pd = ProgressDialog(this)
        pd?.setMessage("Loading...")
    }

    /**
     * Shows a modal dialog titled "Alert" whose single Ok button dismisses it.
     */
    private fun showAlert(message: String) {
        val alertDialog = AlertDialog.Builder(
            this
        ).create()

        alertDialog.setTitle("Alert") // Set Alert dialog title here
        alertDialog.setMessage(message) // Message here

        alertDialog.setButton(
            DialogInterface.BUTTON_POSITIVE, "Ok"
        ) { dialog, which ->
            dialog.dismiss()
        }

        // Showing Alert Message
        alertDialog.show()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // respond to menu item selection
        when (item.itemId) {
            // Handles the action bar up arrow enabled in onCreate by taking the same path as the
            // back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun internetHandler() {
    }
}
