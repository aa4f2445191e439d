/*
 * Collects an email address, asks the server to start a password reset for it, and on success
 * stores the returned OTP and user id in shared preferences before opening
 * ResetPasswordOTPActivity. onCreate wires the back and submit buttons. Submit checks that the
 * field is not empty and calls sendOTP, which shows a progress dialog and runs the Retrofit call
 * asynchronously. Both callbacks close the dialog. The stored user id is what
 * ResetPasswordConfirmActivity later reads to send the change request.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ForgotPassword.SendOtpApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPasswordActivity : AppCompatActivity() {
    /**
     * Bound in onCreate before any listener is set, so it is non-null by the time submit is
     * tapped.
     */
    var emailText: EditText? = null;
    /**
     * Replaced on every sendOTP call, and the callbacks dismiss whichever dialog it holds when
     * they run.
     */
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reset_password)
        supportActionBar?.hide();
        emailText = findViewById<View>(R.id.emailResetPwd) as EditText;
        backButton();
        submitButton();
    }

    fun submitButton() {
        findViewById<Button>(R.id.buttonSubmitRestPwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val email = emailText?.text.toString();
                // Comparing with the empty string only tests for emptiness, so a field holding
                // just spaces passes and is sent as typed.
                if(!email.equals("",true)){
                    sendOTP(email);
                }else{
                    Toast.makeText(this@ResetPasswordActivity,"Please enter email.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    fun backButton() {
        findViewById<Button>(R.id.backButtonResetPwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish();
            }
        });
    }

    fun sendOTP(email:String){

        pd = ProgressDialog.show(this@ResetPasswordActivity, "", "Please Wait", false)

        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // The second argument is passed as the literal "3". enqueue returns at once, and Retrofit
        // delivers onResponse or onFailure on the main thread, which is why the toasts and
        // startActivity below can run there.
        apiService.forgot_password(email,"3").enqueue(object : Callback<SendOtpApi> {
            override fun onResponse(call: Call<SendOtpApi>, response: Response<SendOtpApi>) {
                println("Success here")
                pd?.dismiss()
                // A non-2xx HTTP reply gives a null body and falls to the error toast. A 200
                // status with null data only closes the dialog and leaves the user on this screen
                // with no message.
                if(response.body()!=null && response.body()?.status==200){
                    println("this data here")
                    if(response.body()!!.data != null){
                        var responseData:  SendOtpApi = response.body()!!;
                        SharedPreferencesHandler.saveString(applicationContext, SharedPreferencesHandler.KEY_OTP,
                                responseData.data!!.otp);
                        SharedPreferencesHandler.saveString(applicationContext, SharedPreferencesHandler.KEY_USER_ID,
                            responseData.data!!.user_id);
                        startActivity(Intent(this@ResetPasswordActivity,ResetPasswordOTPActivity::class.java));
                    }
                }
                else{
                    Toast.makeText(this@ResetPasswordActivity,"Error occured",Toast.LENGTH_SHORT).show();
                }
            }
            override fun onFailure(call: Call<SendOtpApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                // Log error here since request failed
                Toast.makeText(this@ResetPasswordActivity,"Error occured",Toast.LENGTH_SHORT).show();
                Log.e("ContentValues", t.toString());
            }
        })
    }
}
