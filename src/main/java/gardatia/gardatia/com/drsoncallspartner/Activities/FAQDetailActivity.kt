/*
 * Reads the answer HTML from the launching intent and renders it as styled text in one TextView.
 * Both Up and Back leave through onBackPressed.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.R

/**
 * Shows the answer of one FAQ, given as HTML in the "answer" extra.
 */
class FAQDetailActivity : AppCompatActivity() {

    private var answerTextView: TextView? = null
    var answerText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqdetail)
        supportActionBar?.title = "FAQs"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        answerTextView = findViewById(R.id.textViewAnswer)
        // A missing extra becomes an empty string, so fromHtml never receives null.
        answerText = intent.getStringExtra("answer") ?: ""

        // The flags overload of fromHtml exists from API 24, and compact mode separates block
        // elements with single line breaks. Older systems get the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            answerTextView?.text = Html.fromHtml(answerText, Html.FROM_HTML_MODE_COMPACT)
        } else {
            answerTextView?.text = Html.fromHtml(answerText)
        }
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
