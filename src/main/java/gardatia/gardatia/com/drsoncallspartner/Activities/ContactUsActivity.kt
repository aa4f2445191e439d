/*
 * Shows the contact layout under the title "Contact Us" with an Up arrow. Up is sent to
 * onBackPressed, which finishes the screen, so the arrow and the Back key leave it the same way.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.R

/**
 * The Dashboard's contact screen: a fixed text on how to reach support.
 */
class ContactUsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All content comes from this layout; the class loads no data.
        setContentView(R.layout.activity_contact_us)
        supportActionBar?.title = "Contact Us"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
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
