/*
 * Retrofit callback for an appointment-details request that only logs the outcome. Failures log
 * the throwable under the tag ContentValues.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.util.Log
import gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis.AppointmentDetails
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExtendCallStatusCallback : Callback<AppointmentDetails> {

  /**
   * Retrofit calls this for any HTTP status, errors included, and the body is never read.
   */
  override fun onResponse(call: Call<AppointmentDetails>, response: Response<AppointmentDetails>) {
                println("Success here")
            }

  override fun onFailure(call: Call<AppointmentDetails>, t: Throwable) {
                println("Error occureed")
                Log.e("ContentValues", t.toString())
            }

}
