/*
 * Callback for a QuickBlox user update that logs success, or on error prints the exception's
 * errors. If no exception is given, the line prints null.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.os.Bundle
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.model.QBUser

class UpdateUserCallback : QBEntityCallback<QBUser> {

    override fun onSuccess(qbUser: QBUser?, bundle: Bundle?) {
        println("updateUser = updateUser success")
    }

    override fun onError(e: QBResponseException?) {
        println("updateUser = updateUser error ${e?.errors}")
    }

}
