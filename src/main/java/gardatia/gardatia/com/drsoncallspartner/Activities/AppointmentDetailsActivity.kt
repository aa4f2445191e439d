/*
 * Shows one appointment from string extras of the launching intent and offers to reschedule it.
 * The reschedule button hands the appointment id and current reason to
 * RescheduleAppointmentActivity with request code 1. Any return from there finishes this screen.
 * Up and Back both leave through onBackPressed.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.R

/**
 * Shows one appointment from the appointment tabs. The "doctor_name" extra carries the patient's
 * name.
 */
class AppointmentDetailsActivity : AppCompatActivity() {

    var app_id: String = ""
    var patientName: String = ""
    var date: String = ""
    var time: String = ""
    var reason: String = ""
    var appDescription: String = ""
    var status: String = ""
    var buttonReschedule: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_details)
        supportActionBar?.title = "Appointment Details"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Missing extras become empty strings. app_id and reason stay in fields because the
        // button's listener reads them later, not when the screen is created.
        app_id = intent.getStringExtra("app_id") ?: ""
        patientName = intent.getStringExtra("doctor_name") ?: ""
        date = intent.getStringExtra("date") ?: ""
        time = intent.getStringExtra("time") ?: ""
        reason = intent.getStringExtra("reason") ?: ""
        appDescription = intent.getStringExtra("description") ?: ""
        status = intent.getStringExtra("status") ?: ""

        // If a view id is absent from the layout, findViewById gives null and ?. skips just that
        // line.
        findViewById<TextView>(R.id.textViewPatientName)?.text = patientName
        findViewById<TextView>(R.id.textViewAppDate)?.text = date
        findViewById<TextView>(R.id.textViewAppTime)?.text = time
        findViewById<TextView>(R.id.textViewAppReason)?.text = reason
        findViewById<TextView>(R.id.textViewAppDescription)?.text = appDescription
        findViewById<TextView>(R.id.textViewAppStatus)?.text = status

        buttonReschedule = findViewById(R.id.buttonReschedule)
        buttonReschedule?.setOnClickListener {
            // Inside this listener the new Intent shadows the activity's own intent, so the extras
            // go to the reschedule screen.
            val intent = Intent(this@AppointmentDetailsActivity, RescheduleAppointmentActivity::class.java)
            intent.putExtra("app_id", app_id)
            intent.putExtra("reason", reason)
            // onActivityResult checks neither request code 1 nor the result code, so even Back
            // from the reschedule screen closes this one.
            startActivityForResult(intent, 1)
        }
    }

    /**
     * The reschedule screen sets no result, so any return closes this one: its date and time may
     * be out of date, and the list it returns to reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up is treated as Back, so both routes end in finish.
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
