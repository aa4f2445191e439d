/*
 * Shows the service-rate layout and does nothing beyond inflating that view.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.R

class SetServiceRateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_service_rate)
    }
}
