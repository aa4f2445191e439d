/*
 * Reads the patient's name, gender, birth date and page address from the launching intent. It
 * shows the first three as one line above a WebView and loads the page into it. The Up arrow and
 * the Back key leave the same way, since onOptionsItemSelected sends home to onBackPressed.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.R

/**
 * Opens the e-prescribing page of one patient. The server gives each patient their own page in
 * dosespot_url; the other extras name the patient on top of it.
 */
class AddPrescriptionActivity : AppCompatActivity() {

    var prescriptionWebView: WebView? = null
    var patientTextView: TextView? = null
    var patientFirstName = ""
    var patientLastName = ""
    var gender = ""
    var dob = ""
    var dosespot_url = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_prescription)
        supportActionBar?.title = "Add Prescription"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra becomes an empty string, so neither the header nor loadUrl ever receives
        // null.
        patientFirstName = intent.getStringExtra("patientFirstName") ?: ""
        patientLastName = intent.getStringExtra("patientLastName") ?: ""
        gender = intent.getStringExtra("gender") ?: ""
        dob = intent.getStringExtra("dob") ?: ""
        dosespot_url = intent.getStringExtra("dosespot_url") ?: ""

        patientTextView = findViewById(R.id.textViewPatient)
        // The first and last name are joined by one space, and gender and birth date each follow
        // two spaces.
        patientTextView?.text = "$patientFirstName $patientLastName  $gender  $dob"

        prescriptionWebView = findViewById(R.id.prescriptionWebView)
        // The page is a web application: it needs scripts, and its own links stay in this view.
        prescriptionWebView?.settings?.javaScriptEnabled = true
        prescriptionWebView?.webViewClient = WebViewClient()
        prescriptionWebView?.loadUrl(dosespot_url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Returning true marks the Up press as handled, so the default Up navigation does
                // not also run.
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
