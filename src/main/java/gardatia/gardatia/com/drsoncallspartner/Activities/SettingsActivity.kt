/*
 * Hosts the settings screen: links to the FAQs, the privacy policy and the store listing, a
 * push-notification toggle, and log-out. The notification toggle works through the server: a
 * dialog picks a token, and changeNotificationStatus sends it with the stored user id to
 * update_device_token, reporting only failures with a toast. Log-out signs out of QuickBlox and
 * clears the KEY_SIGN_UP_COMPLETED preference, which SplashActivity reads to choose between the
 * home and login screens.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.quickblox.users.QBUsers

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.EditBasicProfile
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback

class SettingsActivity : AppCompatActivity() {

    var pd: ProgressDialog?=null
    var versionTextview: TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar?.title = "Settings"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        versionTextview=findViewById(R.id.textView37)
        versionTextview?.text = "v"+"1.3.9"

        // This call must come after setContentView, because it looks up the log-out button in the
        // inflated layout.
        logOut()

        val buttonFAQ = findViewById<View>(R.id.buttonFAQSettings) as Button
        buttonFAQ.setOnClickListener {
            val intent = Intent(this, FAQsActivity::class.java)
            startActivity(intent)
        }

        val buttonNotifications = findViewById<View>(R.id.buttonSetting1) as Button
        buttonNotifications.setOnClickListener {
            turnOnOffPushNotifications()
        }

        val buttonRateUs = findViewById<View>(R.id.buttonSetting2) as Button
        buttonRateUs.setOnClickListener {
            openRateUs()
        }


        val buttonPrivacyPolicy = findViewById<View>(R.id.buttonPrivacyPolicy) as Button
        buttonPrivacyPolicy.setOnClickListener {
            val intent = Intent(this, PrivacyPolicy::class.java)
            startActivity(intent)
        }
    }

    fun openRateUs(){

        // Tries the store app's market scheme first. startActivity throws
        // ActivityNotFoundException when nothing handles that scheme, and the catch then opens the
        // same package page over HTTP.
        val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // These flags open the store page as its own task rather than on top of this screen, and
        // NO_HISTORY drops it from the back stack once the user leaves it.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + applicationContext.packageName)
                )
            )
        }

    }

    /**
     * Turn Off sends a fixed string literal in place of the device token, while Turn On resends
     * the token saved under DEVICE_TOKEN. Both buttons go through the same update_device_token
     * call and differ only in the token value passed.
     */
    fun turnOnOffPushNotifications() {

        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("Turn notification on or off.")
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            "Turn Off",
            DialogInterface.OnClickListener { dialog, which ->
                changeNotificationStatus("12321")
                dialog.dismiss()

            })

        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "Turn On",
            DialogInterface.OnClickListener { dialog, which ->
                changeNotificationStatus(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.DEVICE_TOKEN))
                dialog.dismiss()
            })

        alertDialog.show()
    }


    /**
     * Success needs both a parsed body and a status of 200 in it. An HTTP error reply, which has
     * no body, or any other status shows the same toast as a network failure.
     */
    fun changeNotificationStatus( deviceToken: String){
        val call = ApiClient.getClient().create(ApiInterface::class.java).update_device_token(
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
            , deviceToken)
        // The dialog is shown after the call is built but before it is enqueued, and it is not
        // cancelable, so each callback path must dismiss it.
        pd= ProgressDialog.show(this, "","Please Wait", false)

        call.enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(
                call: Call<EditBasicProfile>,
                response: retrofit2.Response<EditBasicProfile>
            ) {
                println("Success here")

                println("Success execute")
                pd?.dismiss()
                if(response.body()!=null && response.body()!!.getStatus()==200) {
                    println("this data here")
                    response.body()!!.getData()
                }else{
                    Toast.makeText(this@SettingsActivity, "Error occured",Toast.LENGTH_SHORT).show()

                }
            }

            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Toast.makeText(this@SettingsActivity, "Error occured",Toast.LENGTH_SHORT).show()

                Log.e(ContentValues.TAG, t.toString())
            }
        })

    }


    private fun showAlert() {

        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("Coming soon.")
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "Ok",
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

        alertDialog.show()
    }


    fun logOut(){
        // The sign-out work lives inside the listener, so nothing happens until the button is
        // tapped.
        val buttonLogOut = findViewById<View>(R.id.buttonLogOut) as Button
        buttonLogOut.setOnClickListener {
            quickBloxSignOut()

            // Clearing this flag makes the next SplashActivity launch route to LoginActivity
            // instead of HomeActivity.
            SharedPreferencesHandler.saveBoolean(applicationContext, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED, false)
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("finish", true)
            // CLEAR_TOP removes any activities above an existing LoginActivity in the task. The
            // finish extra is passed along for LoginActivity to read.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
    }

    fun quickBloxSignOut(){
        QBUsers.signOut()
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
