/*
 * Singleton click listener whose handler takes no action on clicks.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.view.View

internal object ManagePopUpsClickListener : View.OnClickListener {

    override fun onClick(view: View) {
    }
}
