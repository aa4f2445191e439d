/*
 * Shows a single news or resource item passed entirely through the launching intent: an image URL,
 * a title and an HTML description, with no request of its own besides the image load.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll
import gardatia.gardatia.com.drsoncallspartner.R

class NewsDetailsActivity : AppCompatActivity() {

    private var imageview: ImageView? = null
    private var titleTextView : TextView? = null
    private var description : TextView? = null

    var imageLink = ""
    var titleText = ""
    var descriptionText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)
        supportActionBar?.title = "News"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        imageview = findViewById(R.id.imageViewPic)
        titleTextView = findViewById<TextView>(R.id.textViewTitle)
        description = findViewById<TextView>(R.id.textViewDesc)


        // The three string extras must be present, since they are assigned to non-null String
        // properties.
        imageLink = intent.getStringExtra("image")
        titleText = intent.getStringExtra("title")
        descriptionText = intent.getStringExtra("description")

        // The same screen serves resources, and this flag only changes the action bar title.
        val fromResourcePage = intent.getBooleanExtra("fromResourcePage",false)

        if (fromResourcePage==true){

            supportActionBar?.title = "Resources"

        }

        titleTextView?.text = titleText
        // API 24 and above use the two-argument fromHtml with compact mode; older versions only
        // offer the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description?.text = Html.fromHtml(descriptionText, Html.FROM_HTML_MODE_COMPACT)
        } else {
            description?.text = Html.fromHtml(descriptionText)
        }

        // Loads the image URL into the header view asynchronously.
        PicassoTrustAll.getInstance(this).load(imageLink).into(imageview)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){

            android.R.id.home->{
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
