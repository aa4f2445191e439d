/*
 * Shows the availability layout under an action bar titled with the screen name and with the up
 * arrow enabled; pressing back closes the screen.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.R

class MyAvailabilityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_availability)
        supportActionBar?.title = "My Availbility"

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
