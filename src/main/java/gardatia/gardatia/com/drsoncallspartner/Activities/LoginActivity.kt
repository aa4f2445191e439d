/*
 * Presents the provider sign-in screen: onCreate inflates the layout and wires the progress
 * dialog, the register link, the login button, the form fields and the reset-password button. A
 * login tap checks that both fields are non-empty, then sends the credentials with role "2" and
 * the stored device token through the Retrofit client. On a successful response it starts an
 * asynchronous OTP request, saves the first returned user's profile fields to shared preferences
 * and opens the OTP screen, so the OTP may be saved after that screen has opened. Every login
 * outcome dismisses the dialog and reports errors as toasts, preferring the server's "message"
 * field when the error body has one.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.LoginApi.LoginApi
import gardatia.gardatia.com.drsoncallspartner.Apis.OtpApi.SendOtp
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.json.JSONException
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {
    /**
     * Both fields are null until configureEditTexts runs; clicks arrive only after onCreate
     * returns, so the handler sees them set.
     */
    var emailText: EditText? = null
    var passwordText: EditText? = null

    /**
     * Created by manageProgressDialog, shown only by callLoginAPI and dismissed in both of its
     * callbacks.
     */
    var pd: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must be called before setContentView, which is why the window setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_login)
        supportActionBar?.hide()

        // The order of these setup calls does not matter, because every view exists once
        // setContentView has inflated the layout and no listener fires before onCreate returns.
        manageProgressDialog()
        setSignUpTextView()
        loginButtonAction()
        configureEditTexts()
        forgotPassword()

    }

    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun configureEditTexts(){
        emailText = findViewById<View>(R.id.editTextEmailLoginScreen) as EditText
        passwordText = findViewById<View>(R.id.editTextPasswordLoginScreen) as EditText
    }

    fun setSignUpTextView() {
        val textViewNewPatientHelper =
            findViewById<View>(R.id.textViewNewPatient) as TextView
        // The text is built from three appended pieces so that only the middle one carries the red
        // colour and the click span; the view shows "New Provider Register here!" with only
        // "Register " active.
        val ss1 = SpannableString("New Provider ")
        textViewNewPatientHelper.setText(ss1)
        val ss2 = SpannableString("Register ")
        ss2.setSpan(ForegroundColorSpan(Color.RED), 0, ss2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                println("Clicked on this")
                startActivity(Intent(this@LoginActivity, SignUpActivity::class.java))
                // Finishing removes the login screen, so going back from sign-up does not return
                // here.
                finish()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link keeps the red from the colour span but loses the default underline.
                ds.isUnderlineText = false
            }
        }
        ss2.setSpan(clickableSpan, 0, ss2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textViewNewPatientHelper.append(ss2)
        val ss3 = SpannableString("here!")
        textViewNewPatientHelper.append(ss3)
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        textViewNewPatientHelper.movementMethod = LinkMovementMethod.getInstance()
    }
    fun forgotPassword(){
        (findViewById<View>(R.id.buttonForgotPassword) as Button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Unlike the register link, this keeps the login screen on the back stack.
                startActivity(Intent(this@LoginActivity,ResetPasswordActivity::class.java))
            }
        })
    }

    fun loginButtonAction(){
        (findViewById<View>(R.id.button) as Button).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var email = emailText?.text.toString()
                var password= passwordText?.text.toString()

                // equals("", true) only rejects a field with no characters, so whitespace-only
                // input passes; an empty email is reported before the password is checked.
                if(!email.equals("", true)){
                    if(!password.equals("", true)){
                        // A missing device token is sent as an empty string rather than null.
                        var device_token : String= SharedPreferencesHandler.getString(this@LoginActivity,SharedPreferencesHandler.DEVICE_TOKEN)?:""
                        callLoginAPI(email,password,"2",device_token)
                    }else{
                        Toast.makeText(this@LoginActivity,"Please enter password.",Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(this@LoginActivity,"Please enter email.",Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    fun callLoginAPI(email : String,password:String,role:String,device_token : String){
        // The dialog stays up until onResponse or onFailure dismisses it.
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val jsonCall = apiService.login_api(
            email,
            role,
            password,
            device_token
        )
        // enqueue runs the request in the background and delivers callbacks on the main thread on
        // Android, so they can show toasts and start activities.
        jsonCall.enqueue(object : Callback<LoginApi> {
            override fun onResponse(call: Call<LoginApi>, response: Response<LoginApi>) {
                println("Success here")
                pd?.dismiss()
                // There are three outcomes: a body with status 200, no body (an HTTP error whose
                // error body is parsed), or a body with any other status.
                if (response.body()!=null && response.body()?.status == 200) {
                    println("this data here")
                    if(response.body()?.data!!.size != 0){
                        // The OTP request is only started here; its reply arrives later and is
                        // handled apart from the saving and navigation below.
                        sendOTP(response.body()?.data!![0].user_id,response.body()?.data!![0].country_code,response.body()?.data!![0].mobile_no
                        )
                        // Only the first entry of data is used, and each profile field goes under
                        // its own key for later screens.
                        SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_USER_ID,response?.body()?.data!![0]?.user_id)
                        SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_USER_EMAIL,response?.body()?.data!![0]?.email)
                        SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_FIRST_NAME,response?.body()?.data!![0]?.first_name)
                        SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_LAST_NAME,response?.body()?.data!![0]?.last_name)
                        SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_COUNTRY_CODE,response?.body()?.data!![0]?.country_code)
                        SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_MOBILE_NUMBER,response?.body()?.data!![0]?.mobile_no)
                        SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_TIMEZONE_ID,response?.body()?.data!![0]?.time_zone_id)
                        // The nested details list may be empty, and then these three keys keep
                        // whatever values were stored before.
                        if(response.body()?.data!![0].quickblox_details.size !=0){
                            SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_QUICKBLOX_ID,response.body()?.data!![0].quickblox_details[0].quickblox_id)
                            SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD,response.body()?.data!![0].quickblox_details[0].quickblox_password)
                            SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL,response.body()?.data!![0].quickblox_details[0].quickblox_email)
                        }
                        // Finishing takes the login screen off the back stack once the OTP screen
                        // opens.
                        startActivity(Intent(this@LoginActivity, OTPActivity::class.java))
                        finish()
                    }else{
                        Toast.makeText(this@LoginActivity,"Something went wrong",Toast.LENGTH_SHORT).show()
                    }

                } else if (response.body() == null) {
                    // For example, an error body of {"message":"Invalid password"} shows "Invalid
                    // password", while a body that is not JSON or has no such field gives an empty
                    // string and the generic toast.
                    var errorText = response.errorBody()!!.string()
                    // The message is the "message" field of the error body's JSON
                    val errorMessage = try { JSONObject(errorText).optString("message") } catch (e: JSONException) { "" }

                    if(errorMessage.isNotEmpty()){
                        Toast.makeText(this@LoginActivity,errorMessage,Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this@LoginActivity,"Something went wrong",Toast.LENGTH_SHORT).show()
                    }

                }else{
                    Toast.makeText(this@LoginActivity,"Something went wrong",Toast.LENGTH_SHORT).show()
                }
            }

            // Runs for network errors or an unreadable response, not for HTTP error codes, which
            // reach onResponse.
            override fun onFailure(call: Call<LoginApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Toast.makeText(this@LoginActivity, "Error occured", Toast.LENGTH_SHORT)
                    .show()
                Log.e(TAG, t.toString())
            }
        })
    }

    /**
     * Starts the OTP request without showing the dialog or navigating; its only lasting effect is
     * the saved OTP.
     */
    fun sendOTP(userId : String,countryCode:String,mobileNumber : String){
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val dataCall = apiService.send_otp_api(
            countryCode,
            mobileNumber,
            userId
        )
        dataCall.enqueue(object : Callback<SendOtp> {
            override fun onResponse(
                call: Call<SendOtp>,
                response: Response<SendOtp>
            ) {

                println("Success here")
                if (response.body() != null && response.body()?.status== 200) {
                    println("this data here")
                    if(response?.body()?.data != null){
                        // The OTP is saved under KEY_OTP only when a 200 reply carries data;
                        // otherwise the stored value is left unchanged.
                        SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_OTP,response?.body()?.data?.otp)
                    }

                } else
                    Toast.makeText(this@LoginActivity, "Error occured", Toast.LENGTH_SHORT)
                        .show()
            }

            // This failure toast can appear after the OTP screen has already replaced this one.
            override fun onFailure(call: Call<SendOtp>, t: Throwable) {
                println("Error occureed")
                Toast.makeText(this@LoginActivity, "Error occured", Toast.LENGTH_SHORT)
                    .show()
                Log.e(TAG, t.toString())
            }
        })
    }

}
