/*
 * Dialog button listener that dismisses the dialog whichever button was pressed.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.content.DialogInterface

class CameraAlertDismissListener : DialogInterface.OnClickListener {

   override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
