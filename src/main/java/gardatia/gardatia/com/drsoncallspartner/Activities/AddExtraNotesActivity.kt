/*
 * Lets the user type an extra treatment note for one appointment and posts it together with the
 * appointment and patient ids from the launching intent and the stored user id. One progress
 * dialog is built in onCreate and shown for each submit. When the reply body has status 200, a
 * toast is shown, RESULT_OK is set with the launching intent and the activity finishes, so the
 * caller learns the note was saved. Any other reply only closes the dialog, and a failure is
 * logged and shown in a toast.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ChangeAppointmentStatus
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddExtraNotesActivity : AppCompatActivity() {
    var editTextExtranotes: EditText? = null
    var pd: ProgressDialog? = null
    /**
     * Both ids are filled from the intent extras in onCreate, before the button can trigger a
     * request.
     */
    var app_id: String = ""
    var patient_id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_extra_notes)
        supportActionBar?.setTitle("Add Extra Note")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        editTextExtranotes = findViewById<View>(R.id.editText2) as EditText

        // The intent must carry extras, or !! throws. A missing key gives the string "null",
        // because toString on a null value returns "null".
        app_id = intent.extras!!.get("app_id").toString()
        patient_id = intent.extras!!.get("patient_id").toString()

        var buttonAddNote = findViewById<Button>(R.id.button8)
        buttonAddNote.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                addExtraNoteApi()
            }
        })

        // The dialog is built once here and reused for every submit rather than created per
        // request.
        manageProgressDialog()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun addExtraNoteApi() {
        // Only completely empty text is rejected, so a note of only spaces, such as " ", is still
        // sent.
        if (editTextExtranotes?.text.toString().equals("")) {
            getApplicationContext()?.let { Toast.makeText(it, "Please provide extra note.", Toast.LENGTH_SHORT).show() }
        } else {
            var extraNote = editTextExtranotes?.text.toString()

            pd?.show()

            val apiService =
                ApiClient.getClient().create(ApiInterface::class.java)
            val call = apiService.add_extra_treatment_notes(
                    app_id,
                    SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID),
                    patient_id,
                    extraNote
            )
            call.enqueue(object : Callback<ChangeAppointmentStatus> {
                override fun onResponse(call: Call<ChangeAppointmentStatus>, response: Response<ChangeAppointmentStatus>) {
                    println("Success here")
                    pd?.dismiss()
                    var changeStatus = response.body()

                    if (changeStatus != null) {
                        // Only status 200 in the body counts as success. A null body or any other
                        // status closes the dialog and keeps the screen open with the text in
                        // place, so the user can submit again.
                        if (changeStatus.status == 200) {
                            getApplicationContext()?.let { Toast.makeText(it, "Successfully updated " , Toast.LENGTH_SHORT).show() }
                            // The launching intent is passed back unchanged as the result data.
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }

                }

                // On a network failure the activity stays open and the typed note is kept.
                override fun onFailure(call: Call<ChangeAppointmentStatus>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(ContentValues.TAG, t.toString())
                    getApplicationContext()?.let { Toast.makeText(it, "Error occured", Toast.LENGTH_SHORT).show() }
                }
            })
        }
    }
}
