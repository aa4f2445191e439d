/*
 * Handles the Retrofit reply for a single treatment note request made from
 * TreatmentNotesListActivity. Both outcomes first dismiss the activity's shared progress dialog
 * pd. A status 200 reply with data opens TreatmentDetailsActivity with that data. A 200 reply with
 * null data, or a failed call, shows sourceString rendered as HTML in a tooltip anchored below the
 * given view.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.content.ContentValues
import android.content.Intent
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View

import gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNoteApi.TreatmentNoteApi
import gardatia.gardatia.com.drsoncallspartner.R

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TreatmentNoteCallback(
    private val activity: TreatmentNotesListActivity,
    private val view: View,
    private val sourceString: String
) : Callback<TreatmentNoteApi> {


    override fun onResponse(call: Call<TreatmentNoteApi>, response: Response<TreatmentNoteApi>) {
        println("Success here")
        activity.pd?.dismiss()
        // A null body or any status other than 200 only dismisses the dialog, and no tooltip or
        // new screen appears.
        if (response.body() != null) {
            if (response.body()!!.status == 200) {

                if (response.body()!!.data != null) {
                    val intent = Intent(this.activity, TreatmentDetailsActivity::class.java)
                    // The note is passed under the key treatmentNote, the same key the list
                    // activity uses when a row is tapped.
                    intent.putExtra("treatmentNote", response.body()!!.data)
                    this.activity.startActivity(intent)

                } else
                    SimpleTooltip.Builder(activity)
                        .anchorView(view)
                        .text(Html.fromHtml(sourceString))
                        .gravity(Gravity.BOTTOM)
                        .animated(true)
                        .transparentOverlay(false)
                        .backgroundColor(this.activity.resources.getColor(R.color.colorWhite)).build().show()

            }
        }

    }

    override fun onFailure(call: Call<TreatmentNoteApi>, t: Throwable) {
        activity.pd?.dismiss()
        println("Error occureed")

        SimpleTooltip.Builder(activity)
            .anchorView(view)
            .text(Html.fromHtml(sourceString))
            .gravity(Gravity.BOTTOM)
            .animated(true)
            .transparentOverlay(false)
            .backgroundColor(activity.resources.getColor(R.color.colorWhite)).build().show()
        Log.e(ContentValues.TAG, t.toString())
    }

}
