/*
 * Shows the logged-in user's transaction history as a scrolling list. onCreate first builds the
 * RecyclerView with an empty TransactionHistoryAdapter and then starts an asynchronous Retrofit
 * request keyed by the user id stored in shared preferences. The callback dismisses the blocking
 * progress dialog and, when the body holds at least one record, passes the whole response to the
 * adapter through updateData. The order matters: the callback reaches the adapter through
 * mAdapter?, so if the adapter did not exist yet the data would be dropped without any error. The
 * action bar's up arrow takes the same path as the system back key.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Adapters.TransactionHistoryAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.TrnasactionHistoryApi.TransactionHistoryApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransactionHistoryActivity : AppCompatActivity() {

    var pd: ProgressDialog? = null
    private var mAdapter: TransactionHistoryAdapter? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Starts as an empty instance so the field is never null; a successful response replaces it as
     * a whole.
     */
    private var transactionHistoryApi = TransactionHistoryApi()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_history)

        supportActionBar?.title = "Transaction History"

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must run before fetchTransactionHistory so that mAdapter exists when the network
        // callback arrives.
        configureRecyclerView()
        fetchTransactionHistory()

    }

    fun configureRecyclerView(){
        recyclerView = findViewById(R.id.transaction_history_recyclerview)
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = linearLayoutManager

        // logic to manage clicks
        val clickListener = object : ChatFragment.RecyclerViewClickListener{
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
            }
        }

            // Created with no data; rows appear only after updateData is called from onResponse.
            mAdapter = TransactionHistoryAdapter(clickListener,this)


        recyclerView?.adapter = mAdapter

    }


    private fun fetchTransactionHistory(){
        val userId = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        println("check this doctor id here " + userId)

        // Passing false makes the dialog non-cancelable, so the screen stays blocked until
        // onResponse or onFailure dismisses it.
        pd = ProgressDialog.show(this, "", "Please Wait", false)
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiService.transaction_history(userId)

        call.enqueue(object : Callback<TransactionHistoryApi> {


            override fun onResponse(call: Call<TransactionHistoryApi>, response: Response<TransactionHistoryApi>) {

                if (pd != null) {
                    pd!!.dismiss()
                }

                // Retrofit returns a null body for non-2xx responses, so this covers both server
                // errors and an empty reply with the same toast.
                if ( response.body()==null){
                    Toast.makeText(applicationContext, "No records found", Toast.LENGTH_SHORT).show()
                    return
                }
                transactionHistoryApi= response.body()!!

                // A null or zero-length data list returns without a message, and the list keeps
                // showing its earlier rows.
                if (transactionHistoryApi.data ==null || transactionHistoryApi.data.size ==0 ){
                    return
                }
                mAdapter?.updateData(transactionHistoryApi)
                recyclerView?.adapter = mAdapter
            }

            // Reached on a network or conversion error; the error is only logged, so the user sees
            // the dialog close and an unchanged list.
            override fun onFailure(call: Call<TransactionHistoryApi>, t: Throwable) {
                if (pd != null) {
                    pd!!.dismiss()
                }
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // respond to menu item selection
        when (item.itemId) {
            // The up arrow enabled in onCreate arrives here with this id.
            android.R.id.home -> {

                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
