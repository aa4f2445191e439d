/*
 * Loads a provider's about details from the server into six text fields, lets the user edit them,
 * and posts them back. onCreate builds the progress dialog, binds the fields, attaches the submit
 * handler and then starts the fetch. The fetch callback stores the reply in profileAboutResponse
 * and copies its first record into the fields. One ProgressDialog is shown before each request and
 * dismissed in that request's callbacks. Submit requires about, qualifications, experience and TIN
 * in that order, then sends all six values, and the screen closes only when the reply's status is
 * 200. Both requests are keyed on the user id kept in shared preferences.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo.ProfileAboutApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo.ProfileAboutUpdateApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileAboutActivity : AppCompatActivity() {

    var tinInfo : EditText? = null
    var deaInfo : EditText? = null
    var npiInfo : EditText? = null
    var experienceInfo : EditText? = null
    var qualificationsInfo : EditText? = null
    var aboutInfo : EditText? = null
    var pd : ProgressDialog? = null
    /**
     * Holds the last fetched reply; it is replaced only when a fetch returns a body, and
     * updateFields reads from it.
     */
    private var profileAboutResponse: ProfileAboutApi = ProfileAboutApi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_about)
        supportActionBar?.title = "Edit About Info"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Order matters: the dialog and the fields must exist before fetchAboutInfo, because its
        // callbacks dismiss pd and updateFields writes into the fields.
        manageProgressDialog()
        configureEditTexts()
        submitButtonAction()
        fetchAboutInfo()
    }
    fun configureEditTexts()
    {
        // These view ids live in the provider app's resources
        tinInfo = findViewById(gardatia.gardatia.com.drsoncallsprovider.R.id.tinInfo)
        deaInfo = findViewById(gardatia.gardatia.com.drsoncallsprovider.R.id.deaInfo)
        npiInfo = findViewById(gardatia.gardatia.com.drsoncallsprovider.R.id.npiInfo)
        experienceInfo = findViewById(gardatia.gardatia.com.drsoncallsprovider.R.id.experienceInfo)
        qualificationsInfo = findViewById(gardatia.gardatia.com.drsoncallsprovider.R.id.qualificationsInfo)
        aboutInfo = findViewById(gardatia.gardatia.com.drsoncallsprovider.R.id.aboutInfo)
    }
    fun updateFields()
    {
        // Only the first record is shown, so a reply with two records fills the form from data[0]
        // alone; an empty list leaves the fields as they are.
        if(profileAboutResponse.data.size != 0)
        {
            tinInfo?.setText(profileAboutResponse.data[0].ein_tin)
            deaInfo?.setText(profileAboutResponse.data[0].dea)
            npiInfo?.setText(profileAboutResponse.data[0].npi)
            experienceInfo?.setText(profileAboutResponse.data[0].list_of_experiences)
            qualificationsInfo?.setText(profileAboutResponse.data[0].qualification)
            aboutInfo?.setText(profileAboutResponse.data[0].about)
        }
    }
    fun manageProgressDialog()
    {
        // One dialog is shared by the fetch and the update; each request shows it, and both
        // callbacks of that request dismiss it.
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }
    fun fetchAboutInfo()
    {
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // The id is read under KEY_USER_ID. enqueue returns at once, and Retrofit delivers the
        // callbacks on the main thread, so they may touch the views.
        val call = apiService.get_doctor_basic_profile_about_tab(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))
        call.enqueue(object : Callback<ProfileAboutApi> {
            override fun onResponse(call: Call<ProfileAboutApi>, response: Response<ProfileAboutApi>)
            {
                // The dialog is dismissed first so that it closes even when the body is null and
                // the method returns early.
                pd?.dismiss()
                println("Success here")
                Log.e(TAG, response.message())
                // An error reply has no body: the form stays as it is, as on failure.
                if (response.body() == null) return
                println("this data here")
                Log.e(TAG, response.body()!!.data.toString())
                // The stored reply is replaced before updateFields reads it.
                profileAboutResponse = response.body()!!
                updateFields()
            }
            override fun onFailure(call: Call<ProfileAboutApi>, t: Throwable) {
                pd?.dismiss()
                // Log error here since request failed
                println("Error occureed")
                println("this error here")
                Log.e(TAG, t.toString())
            }
        })
    }
    fun submitButtonAction()
    {
        val submitButton = findViewById(R.id.submitButton) as Button
        submitButton.setOnClickListener{
            // An empty field yields "", so the checks below catch it. A field holding only spaces,
            // such as " ", is not equal to "" and passes.
            val about = aboutInfo?.text.toString()
            val qualifications = qualificationsInfo?.text.toString()
            val experience = experienceInfo?.text.toString()
            val tin = tinInfo?.text.toString()
            val dea = deaInfo?.text.toString()
            val npi = npiInfo?.text.toString()
            // The checks run in a fixed order, and only the first missing value is reported. For
            // example, if both about and TIN are empty, only "Please enter about info." appears.
            // DEA and NPI are not checked, so they may be sent empty.
            if(!about.equals("", true))
            {
                if(!qualifications.equals("", true))
                {
                    if(!experience.equals("", true))
                    {
                        if(!tin.equals("", true))
                        {
                            callUpdateAPI(about, qualifications, experience, tin, dea, npi)
                        }  else
                        {
                            Toast.makeText(this@EditProfileAboutActivity, "Please specify TIN.", Toast.LENGTH_SHORT).show()
                        }
                    }  else
                    {
                        Toast.makeText(this@EditProfileAboutActivity, "Please specify experience.", Toast.LENGTH_SHORT).show()
                    }
                }  else
                {
                    Toast.makeText(this@EditProfileAboutActivity, "Please specify qualifications.", Toast.LENGTH_SHORT).show()
                }
            }  else
            {
                Toast.makeText(this@EditProfileAboutActivity, "Please enter about info.", Toast.LENGTH_SHORT).show()
            }
        }
    }
    fun callUpdateAPI(aboutInfo: String, qualificationsInfo : String, experienceInfo: String, tinInfo: String, deaInfo: String, npiInfo: String)
    {
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // After experience, the call takes npi, then tin, then dea, which is not the order of this
        // method's parameters; keep this mapping when editing either signature.
        val call = apiService.doctor_basic_profile_about_tab(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID),
            aboutInfo, qualificationsInfo, experienceInfo, npiInfo, tinInfo, deaInfo)
        call.enqueue(object : Callback<ProfileAboutUpdateApi> {
            override fun onResponse(call: Call<ProfileAboutUpdateApi>, response: Response<ProfileAboutUpdateApi>)
            {
                println("Success here ${response.body()?.status}")
                pd?.dismiss()
                if(response.body() != null)
                {
                    // Success is judged by the body's status field. Only 200 closes the screen;
                    // any other status, or a missing body, shows a toast and keeps the form open
                    // so the user can resend.
                    if(response.body()!!.status == 200)
                    {
                        finish()
                    }  else
                    {
                        Toast.makeText(this@EditProfileAboutActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                }  else
                {
                    Toast.makeText(this@EditProfileAboutActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(call: Call<ProfileAboutUpdateApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Toast.makeText(this@EditProfileAboutActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                Log.e(TAG, t.toString())
            }
        })
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is routed through onBackPressed, so it behaves like the back key.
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
}
