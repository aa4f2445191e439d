/*
 * Downloads a treatment-note PDF from a URL given in the intent and shows it page by page.
 * onCreate prepares a progress dialog, starts the download through RemotePDFViewPager with this
 * activity as its listener, then shows the dialog. onSuccess builds a pager adapter over the
 * downloaded local file and swaps the content view to the remote pager, while onFailure dismisses
 * the dialog and tells the user the note expired. onDestroy closes that adapter if one was made.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.R

import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile

class PDFDetailsActivity : AppCompatActivity(), DownloadFile.Listener {

    var pdfViewPager: PDFViewPager? = null
    var remotePDFViewPager: RemotePDFViewPager? = null
    var pd : ProgressDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdfdetails)
        supportActionBar?.setTitle("Treatment Note")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A fixed portrait orientation keeps rotation from recreating the activity and starting
        // the download again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        internetHandler()

        // Must run before pd?.show() below; otherwise pd is still null and no dialog appears.
        manageProgressDialog()

        pdfViewPager = findViewById(R.id.pdfViewPager) as PDFViewPager

        // The "treatmentNote" extra must be present and be a String, or the cast throws.
        val fileURL = intent.getExtras().get("treatmentNote")as String


        remotePDFViewPager = RemotePDFViewPager(this, fileURL, this)

        pd?.show()
    }

    override fun onSuccess(url: String, destinationPath: String) {
        pd?.dismiss()
        // destinationPath is the local copy of the file. The same adapter is shared with the
        // remote pager, which then becomes the whole content view.
        pdfViewPager?.adapter = PDFPagerAdapter(this, destinationPath)
        remotePDFViewPager?.adapter = pdfViewPager?.adapter

        setContentView(remotePDFViewPager)

        System.out.println("onSuccess = onSuccess url "+ url)
    }

    override fun onFailure(e: Exception) {

        System.out.println("onFailure = onFailure " + e.toString())
        pd?.dismiss()
        showAlert("Treatment note expired")
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        System.out.println("onProgressUpdate = onProgressUpdate ")

    }
    fun internetHandler(){

    }
    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.
            setMessage("Loading...")

    }
    private fun showAlert(message: String) {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok") { dialog, which ->
            dialog.dismiss()
        }
        alertDialog.show()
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

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is only set once the download succeeded
        var pdfAdapter = pdfViewPager?.adapter as? PDFPagerAdapter
        pdfAdapter?.close()
    }
}
