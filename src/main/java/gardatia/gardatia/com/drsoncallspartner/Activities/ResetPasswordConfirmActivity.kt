/*
 * Takes a new password twice, checks both entries, and sends it to the server's change-password
 * call together with the OTP and user id held in shared preferences. onCreate binds the two fields
 * and wires the buttons. submitButton validates in a fixed order and only then calls
 * changePassword. On a 200 reply with data, the activity opens LoginActivity with CLEAR_TOP and
 * finishes itself. Other replies and network failures close the progress dialog and show an error
 * toast.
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
import gardatia.gardatia.com.drsoncallspartner.Apis.ForgotPassword.ChangePwdApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPasswordConfirmActivity : AppCompatActivity() {
    var passwordText: EditText? = null;
    var confirmPasswordText: EditText? = null;
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reset_password_confirm)
        supportActionBar?.hide();
        passwordText = findViewById<View>(R.id.editTextPassword) as EditText;
        // The confirmation field is the view with id emailResetPwd in this layout.
        confirmPasswordText = findViewById<View>(R.id.emailResetPwd) as EditText;
        backButton()
        submitButton();
    }

    fun backButton() {
        findViewById<Button>(R.id.backButtonResetPwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish();
            }
        });

    }

    fun submitButton() {
        findViewById<Button>(R.id.submitResetPwdConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val password = passwordText?.text.toString();
                val confirmPassword = confirmPasswordText?.text.toString();
                // The checks are nested, so only the first problem is reported. For example, an
                // empty password with a filled confirmation shows only "Please enter password.".
                if(!password.equals("",true)){
                    if(!confirmPassword.equals("",true)){
                        // The comparison is case-sensitive, so "Secret1" and "secret1" differ and
                        // produce the mismatch toast.
                        if(password.equals(confirmPassword,false)){
                            // The OTP read here is the one ResetPasswordOTPActivity saved last,
                            // which overwrote the value stored by ResetPasswordActivity. The user
                            // id still comes from ResetPasswordActivity.
                            changePassword(password,SharedPreferencesHandler.getString(this@ResetPasswordConfirmActivity,SharedPreferencesHandler.KEY_OTP),
                            SharedPreferencesHandler.getString(this@ResetPasswordConfirmActivity,SharedPreferencesHandler.KEY_USER_ID));
                        }else{
                            Toast.makeText(this@ResetPasswordConfirmActivity,"Two password does not match.",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this@ResetPasswordConfirmActivity,"Please enter confirm password.",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this@ResetPasswordConfirmActivity,"Please enter password.",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    fun changePassword(password:String,otp:String,user_id:String){

        pd = ProgressDialog.show(this@ResetPasswordConfirmActivity, "", "Please Wait", false)

        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // The arguments go in the order user id, password, OTP, which is not the order of
        // changePassword's own parameters.
        apiService.change_password(user_id,password,otp).enqueue(object : Callback<ChangePwdApi> {
            override fun onResponse(call: Call<ChangePwdApi>, response: Response<ChangePwdApi>) {
                println("Success here")
                pd?.dismiss()
                // A non-2xx reply has a null body and takes the error branch. A 200 status with
                // null data only dismisses the dialog and shows nothing.
                if(response.body()!=null && response.body()?.status==200){
                    println("this data here")
                    if(response.body()!!.data != null){
                        Toast.makeText(this@ResetPasswordConfirmActivity, "Password changed successfully",Toast.LENGTH_SHORT).show();
                        var mainIntent = Intent(this@ResetPasswordConfirmActivity, LoginActivity::class.java);
                        mainIntent.putExtra("finish", true);
                        // CLEAR_TOP brings an existing LoginActivity in the task forward and
                        // removes the reset screens above it. finish() closes this screen either
                        // way.
                        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(mainIntent);
                        finish();
                    }
                }
                else{
                    Toast.makeText(this@ResetPasswordConfirmActivity,"Error occured",Toast.LENGTH_SHORT).show();
                }
            }
            override fun onFailure(call: Call<ChangePwdApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed onFailure")
                // Log error here since request failed
                Toast.makeText(this@ResetPasswordConfirmActivity,"Error occured",Toast.LENGTH_SHORT).show();
                Log.e("ContentValues", t.toString());
            }
        })
    }
}
