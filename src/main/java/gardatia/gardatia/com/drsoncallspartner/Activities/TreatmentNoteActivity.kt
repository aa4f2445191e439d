/*
 * Collects a treatment note for one appointment and posts it to the server, then marks that
 * appointment with a status change. onCreate wires the views, buttons and date picker, and reads
 * app_id from the launching intent. Submit checks five text fields and sends add_prescription. A
 * 200 status chains into completeAppointment, which sends change_appointment_status; other
 * outcomes of either request open HomeActivity. Back and the up arrow never close the screen
 * directly but ask whether the call was completed. One progress dialog is shared by both requests:
 * it is shown before each call and dismissed in each callback.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ChangeAppointmentStatus
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnDateSetListener so the date picker reports the chosen date straight back to
 * onDateSet here.
 */
class TreatmentNoteActivity : AppCompatActivity(),DatePickerDialog.OnDateSetListener {
    var buttonFollowUpDate : Button? = null
    var buttonSubmit : Button? = null
    var datePickerDialog : DatePickerDialog? = null
    var editTextSubjective : TextView? = null
    var editTextObjective : TextView? = null
    var editTextMedication : TextView? = null
    var editTextCarePlan : TextView? = null
    var editTextAssessment : TextView? = null
    var editTextFollowUpDate : TextView? = null
    /**
     * Stays empty when the intent carries no app_id, and is then sent to both requests as it is.
     */
    var app_id:String = ""
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treatment_note)
        supportActionBar?.title = "Treatment Note"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        manageProgressDialog()
        configureTextViews()
        configureButtons()
        configureDatePicker()
        // The !! throws if the activity was started with no extras at all, and the cast assumes
        // the extra is a String.
        if (intent.extras!!.get("app_id") != null) {
            app_id = intent.extras!!.get("app_id") as String
        }
        println("app_id = app_id $app_id")
    }
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }
    fun configureDatePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        // The dialog opens on today's date and uses this activity as its listener.
        datePickerDialog = DatePickerDialog(this,this,year,month,dayOfMonth)
    }
    fun configureTextViews() {
        editTextSubjective = findViewById(R.id.editTextSubjective)
        editTextObjective = findViewById(R.id.editTextObjective)
        editTextMedication = findViewById(R.id.editTextMedication)
        editTextCarePlan = findViewById(R.id.editTextCarePlan)
        editTextAssessment = findViewById(R.id.editTextAssessment)
        // The follow-up date is written only by onDateSet and is not checked before submit, so it
        // may be sent empty.
        editTextFollowUpDate = findViewById(R.id.editTextFollow)
    }
    fun configureButtons() {
        println("configureButtons configureButtons")
        buttonFollowUpDate = findViewById(R.id.buttonFollowUpDate)
        buttonFollowUpDate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                datePickerDialog?.show()
            }
        })
        buttonSubmit = findViewById(R.id.buttonSubmit)
        buttonSubmit?.setOnClickListener {
            submitTreatmentNote()
        }
    }
    fun submitTreatmentNote() {
        println("submitTreatmentNote submitTreatmentNote")
        // Fields are checked in this order, and only the first blank one is reported before
        // returning; isBlank also rejects text made only of whitespace.
        if (editTextSubjective?.text.toString().isBlank()) {
            showAlert("please provide a subjective")
            return
        }
        if (editTextObjective?.text.toString().isBlank()) {
            showAlert("please provide a objective")
            return
        }
        if (editTextMedication?.text.toString().isBlank()) {
            showAlert("please suggest some medication")
            return
        }
        if (editTextCarePlan?.text.toString().isBlank()) {
            showAlert("please suggest some care plan")
            return
        }
        if (editTextAssessment?.text.toString().isBlank()) {
            showAlert("please provide assessment")
            return
        }
        // Shown before the request and dismissed in both onResponse and onFailure.
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // The note text goes in the order subjective, objective, assessment, care plan,
        // medication, which differs from the check order. The user id comes from shared
        // preferences.
        val responseCall = apiService.add_prescription(
            app_id,
            editTextSubjective?.text.toString(),
            editTextObjective?.text.toString(),
            editTextAssessment?.text.toString(),
            editTextCarePlan?.text.toString(),
            editTextMedication?.text.toString(),
            SharedPreferencesHandler.getString(this,SharedPreferencesHandler.KEY_USER_ID),
            editTextFollowUpDate?.text.toString()
        )
        // Retrofit runs these callbacks on the Android main thread, so they can touch dialogs and
        // start activities.
        responseCall.enqueue(object : Callback<ChangeAppointmentStatus?> {
            override fun onResponse(call: Call<ChangeAppointmentStatus?>, response: Response<ChangeAppointmentStatus?>) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null) {
                    // Only a parsed body with status 200 counts as success. The return skips
                    // openHomeActivity because completeAppointment navigates once its own request
                    // ends.
                    if (response.body()!!.status == 200) {
                        Toast.makeText(
                            getApplicationContext(),
                            "Successfully updated ",
                            Toast.LENGTH_SHORT
                        ).show()
                        completeAppointment()
                        return
                    }
                }
                // Reached when the body is null, as with an HTTP error, or when the status is not
                // 200.
                openHomeActivity()
            }
            override fun onFailure(call: Call<ChangeAppointmentStatus?>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                openHomeActivity()
                Log.e(TAG, t.toString())
            }
        })
    }
    fun completeAppointment() {
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // Sends the appointment id and user id along with two fixed string arguments.
        val responseCall = apiService.change_appointment_status(
            app_id,
            SharedPreferencesHandler.getString(this,SharedPreferencesHandler.KEY_USER_ID),
            "2",
            "4"
        )
        responseCall.enqueue(object : Callback<ChangeAppointmentStatus?> {
            override fun onResponse(call: Call<ChangeAppointmentStatus?>, response: Response<ChangeAppointmentStatus?>) {
                println("Success here completeAppointment ")
                pd?.dismiss()
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        Toast.makeText(
                            getApplicationContext(),
                            "Successfully updated ",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Goes home whatever status came back; the toast is the only sign of success.
                openHomeActivity()
            }
            override fun onFailure(call: Call<ChangeAppointmentStatus?>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                openHomeActivity()
                Log.e(TAG, t.toString())
            }
        })
    }
    /**
     * Reached only from onBackPressed. No goes home, and Yes reuses completeAppointment, so the
     * status change can be sent without a note.
     */
    fun callCompleted() {
        val alert = AlertDialog.Builder(this).create()
        alert.setTitle("Alert")
        alert.setMessage("Was this call completed successfully.")
        alert.setButton(
            AlertDialog.BUTTON_NEGATIVE, "No"
        ) { dialog, which ->
            dialog.dismiss()
           openHomeActivity()
        }
        alert.setButton(
            AlertDialog.BUTTON_POSITIVE, "Yes"
        ) { dialog, which ->
            dialog.dismiss()
            completeAppointment()
        }
        alert.show()
    }
    fun openHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP removes activities above an existing HomeActivity, including this one;
        // otherwise this screen stays in the back stack, since finish is never called.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this.startActivity(intent)
    }
    private fun showAlert(message: String) {
        val alert = AlertDialog.Builder(this).create()
        alert.setTitle("Alert")
        alert.setMessage(message)
        alert.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok"
        ) { dialog, which -> dialog.dismiss() }
        alert.show()
    }
    /**
     * For example, picking the fifth day of the third month gives month 2, so the text ends in
     * "-3-5", with no zero padding.
     */
    override fun onDateSet(p0: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based
        editTextFollowUpDate?.text = "$year-${month + 1}-$dayOfMonth"
    }
    /**
     * Sends the up arrow through onBackPressed so both routes show the same completion prompt.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
    /**
     * super is not called, so back never finishes the activity by itself; leaving depends on
     * openHomeActivity.
     */
    override fun onBackPressed() {
        callCompleted()
    }
}
