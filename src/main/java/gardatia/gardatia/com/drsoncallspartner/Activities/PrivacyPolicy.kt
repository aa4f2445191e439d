/*
 * Downloads the legal-notice model and shows its privacy statement HTML twice: as styled text in a
 * scrollable TextView and as a page in a WebView. onCreate sets up the toolbar and views, then
 * starts the request with fetchTermsAndServices. When a reply with a body arrives, the
 * terms-of-service content is logged and the whole body is kept in termsAndConditions. The same
 * privacy HTML string then fills both views. A failed request only logs the error.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.annotation.SuppressLint
import android.content.ContentValues
import android.os.Build
import android.os.Bundle
import android.text.Html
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

class PrivacyPolicy : AppCompatActivity() {
    private var privacyPolicyTextview: TextView? = null
    var privacywebview: WebView? = null
    /**
     * Starts as an empty model and is replaced by the whole reply body once one arrives.
     */
    private var termsAndConditions = LegalNoticeModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        supportActionBar?.title = "Privacy Policy"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // initview
        privacyPolicyTextview = findViewById(R.id.privacyPolicyTextview)
        privacywebview = findViewById(R.id.privacywebview)
        // Lets the TextView scroll its own content inside its layout bounds.
        privacyPolicyTextview?.setMovementMethod(ScrollingMovementMethod())
        // The arguments are an extra 2px added to each line and a multiplier of 2. For example, a
        // 20px line becomes 2 × 20 + 2 = 42px tall.
        privacyPolicyTextview?.setLineSpacing(2F, 2F)
        println("privacy statement")
        fetchTermsAndServices()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun fetchTermsAndServices() {
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiService.get_terms_conditions()
        call.enqueue(object : Callback<LegalNoticeModel?> {
            // The lint warning is suppressed because the newer fromHtml overload is only called
            // behind the SDK check below.
            @SuppressLint("NewApi")
            override fun onResponse(
                call: Call<LegalNoticeModel?>,
                response: Response<LegalNoticeModel?>
            ) {
                println("Success here")
                Log.e(ContentValues.TAG, response.message())
                // An error reply has no body: both views keep their contents, as on failure.
                if (response.body() == null) return
                println("this privacy data here")
                // Reads data and its terms_of_services without null checks. The value is used only
                // for the log line that follows.
                val termsOfServices = response.body()!!.data.terms_of_services
                Log.e(ContentValues.TAG, termsOfServices.page_content_terms_of_services)
                termsAndConditions = response.body()!!
                // VERSION_CODES.N is API 24, where the two-argument fromHtml with compact mode
                // first exists. Older devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    privacyPolicyTextview?.text = Html.fromHtml(
                        response.body()!!.data.privacy_statement.page_content_privacy_statment,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                } else {
                    privacyPolicyTextview?.text = Html.fromHtml(response.body()!!.data.privacy_statement.page_content_privacy_statment)
                }
                // The same HTML string is loaded as text/html in UTF-8; with a base URL it is taken as it
                // is, so a '#' or '%' in it is not read as URL encoding.
                privacywebview?.loadDataWithBaseURL(
                    null,
                    response.body()!!.data.privacy_statement.page_content_privacy_statment,
                    "text/html",
                    "utf-8",
                    null
                )
                // The privacy statement is also printed to standard output.
                val data = response.body()!!.data.privacy_statement.page_content_privacy_statment
                println(data)
            }

            // Neither view is changed on failure, so both keep whatever content they already had.
            override fun onFailure(call: Call<LegalNoticeModel?>, t: Throwable) {
                println("Error occureed")
                println("this error here")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }
}
