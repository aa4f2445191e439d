/*
 * Lists one user's patient reports and opens a tapped report's file in a zoomable overlay.
 * onCreate reads the user id, binds the views and starts fetchMyReports, whose Retrofit callback
 * stores the response in myReportApi and passes it to the adapter. Row clicks look up the report
 * URL by position in that same myReportApi, so the list and the lookup match while both come from
 * the last stored response. Any activity result that comes back triggers a new fetch.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler
import com.quickblox.chat.model.QBChatDialog

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Adapters.MyReportsAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.MyReportApi.MyReportApi
import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll
import gardatia.gardatia.com.drsoncallspartner.R

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyReportActivity : AppCompatActivity() {

    private lateinit var notificationList : ArrayList<QBChatDialog>
    private lateinit var listener: ChatFragment.OnFragmentInteractionListener

    private var mAdapter: MyReportsAdapter? = null
    private var recyclerView : RecyclerView? = null

    /**
     * Starts as an empty response object and is replaced only when a fetch returns status 200 with
     * non-null data; row clicks index into it.
     */
    private var myReportApi = MyReportApi()

    var textViewNoReports : TextView? = null

    var pd : ProgressDialog? = null
    /**
     * Filled from the "user_id" extra in onCreate and sent as the only argument of the reports
     * request, so the launching intent must carry it.
     */
    var user_id = ""

    /**
     * Overlay holding the full report image; it becomes visible after a row tap and goes away
     * after the close button.
     */
    var imageContainerMyreport : ConstraintLayout? = null
    var imageView : ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_report)
        supportActionBar?.title = "Patient Reports"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        user_id = intent.getStringExtra("user_id")

        textViewNoReports = findViewById(R.id.textViewNoReports)
        recyclerView = findViewById(R.id.recyclerviewMyReports)

        imageContainerMyreport = findViewById(R.id.imageContainerMyreport)
        imageView = findViewById<ImageView>(R.id.imageViewMyReport)

        closeButtonAction()

        // The request is asynchronous, so the adapter below is attached before the callback can
        // deliver data.
        fetchMyReports()

        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager

        mAdapter = MyReportsAdapter(object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {


                System.out.println("is it working fine")
                imageContainerMyreport?.visibility = View.VISIBLE

                // Loads the file URL of the report at the tapped position into the overlay image,
                // then gives it a pinch-to-zoom touch handler.
                PicassoTrustAll.getInstance(applicationContext).load(myReportApi.data.patient_reports[position].report_file).into(imageView)
                imageView?.setOnTouchListener(ImageMatrixTouchHandler(view.context))

            }
        })
        recyclerView?.adapter = mAdapter


    }

    fun closeButtonAction(){

        (findViewById(R.id.imageButtonCloseAddReport) as ImageButton).setOnClickListener {

            imageContainerMyreport?.visibility = View.GONE
        }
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

    /**
     * Refetches the list on every returned result, ignoring request and result codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        fetchMyReports()
    }


    override fun onResume() {
        super.onResume()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    fun fetchMyReports(){

        // A new dialog is shown on each call and dismissed by whichever callback runs.
        pd = ProgressDialog.show(this, "", "Please Wait", false)

        val call = ApiClient.getClient().create(ApiInterface::class.java).get_my_reports(user_id)


        call.enqueue(object : Callback<MyReportApi> {
            override fun onResponse(call: Call<MyReportApi>, response: Response<MyReportApi>) {


                System.out.println("Success here")

                pd?.dismiss()
                // The "no reports" label ends up hidden only when the body exists, the status is
                // 200, data is non-null and the list is non-empty. For example, status 200 with 3
                // reports hides it. Status 200 with 0 reports shows it but still hands the empty
                // list to the adapter, and status 200 with null data shows it and keeps the
                // previous reports.
                if (response.body()!=null ) {
                    if (response.body()!!.status == 200) {

                        System.out.println("this data here")
                        // Shown first so that a 200 response with null data still ends with the
                        // label visible.
                        textViewNoReports?.visibility = View.VISIBLE
                        if (response.body()!!.data!=null) {
                            textViewNoReports?.visibility = View.GONE

                            if (response.body()!!.data.patient_reports.size == 0) {
                                System.out.println("this data here executed")
                                textViewNoReports?.visibility = View.VISIBLE
                            }

                            myReportApi = response.body()!!
                            mAdapter?.updateData(myReportApi)
                        }

                    }else{
                        textViewNoReports?.visibility = View.VISIBLE
                    }
                }else{
                    textViewNoReports?.visibility = View.VISIBLE
                }

            }

            override fun onFailure(call: Call<MyReportApi>, t: Throwable) {
                pd?.dismiss()

                textViewNoReports?.visibility = View.VISIBLE
                System.out.println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })



    }


}
