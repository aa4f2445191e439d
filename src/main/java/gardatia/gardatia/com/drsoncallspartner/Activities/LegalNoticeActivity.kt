/*
 * Shows a legal notice screen. On creation it inflates the layout, puts an up arrow in the action
 * bar, binds a WebView and a scrollable TextView, then requests the terms and conditions through
 * the API client. The request runs through Retrofit's enqueue; the response callback stores the
 * returned model and loads its terms content into the WebView, while failures are only logged. The
 * up arrow and the back key both end in onBackPressed.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.content.ContentValues
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.MenuItem
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Model.LegalNoticeModel
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class LegalNoticeActivity : AppCompatActivity() {
    private var legalNoticeTextview: TextView? = null
    var privacywebview: WebView? = null
    private var termsAndConditions= LegalNoticeModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal_notice)
        supportActionBar?.title = "Legal Notice"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        privacywebview = findViewById(R.id.privacywebview)

        legalNoticeTextview = findViewById(R.id.textViewLegalNotice)
        legalNoticeTextview?.movementMethod = ScrollingMovementMethod()
        // Line spacing is height times 2.0 plus 2 pixels, so a 20 px line sits 42 px from the
        // next.
        legalNoticeTextview?.setLineSpacing(2.0f, 2.0f)
        // The request starts only after privacywebview is bound, since the callback writes into
        // it.
        fetchTermsAndServices()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Sending the up arrow through onBackPressed gives it the same finish behaviour as
                // the back key.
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




//  terms and services
 fun fetchTermsAndServices() {
      val apiService = ApiClient.getClient().create(ApiInterface::class.java)
  val call = apiService.get_terms_conditions()
  // On Android, enqueue runs the call off the main thread and delivers both callbacks on the main
  // thread, so the WebView can be touched directly.
  call.enqueue(object : Callback<LegalNoticeModel> {
      override fun onResponse(call: Call<LegalNoticeModel>, response: Response<LegalNoticeModel>) {
     println("Success here")
          Log.e(ContentValues.TAG, response.message())
          // An error reply has no body: the screen keeps its empty content, as on failure.
          if (response.body() == null) return
          println("this data here")
          Log.e(ContentValues.TAG, response.body()!!.data.terms_of_services.page_content_terms_of_services)
          // Replaces the empty model created when the field was declared.
          termsAndConditions=(response.body()!!)
          // The terms content is rendered as HTML in the WebView, not shown in the TextView.
          // With a base URL the HTML is taken as it is, so a '#' or '%' in it is not read as URL encoding.
          privacywebview?.loadDataWithBaseURL(null,response.body()!!.data.terms_of_services.page_content_terms_of_services,"text/html","utf-8",null)
      }

      override fun onFailure(call: Call<LegalNoticeModel>, t: Throwable) {
          println("Error occureed")
          println("this error here")
          Log.e(ContentValues.TAG, t.toString())
      }
  })
    }

}
