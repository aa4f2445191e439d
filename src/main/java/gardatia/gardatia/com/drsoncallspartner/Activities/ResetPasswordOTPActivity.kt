/*
 * Takes the reset code the user received and, if the field is not empty, stores it under the OTP
 * key in shared preferences and opens ResetPasswordConfirmActivity. No network call happens here;
 * the code is only held until the confirm screen sends it. The back button just closes this
 * screen, which returns to the email step because ResetPasswordActivity stays on the stack.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

class ResetPasswordOTPActivity : AppCompatActivity() {
    var otpEditText: EditText? = null;
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reset_password_otp)
        supportActionBar?.hide();
        // The OTP field uses the id emailResetPwd in this layout.
        otpEditText = findViewById<View>(R.id.emailResetPwd) as EditText;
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
        findViewById<Button>(R.id.submitResetPwdOTP).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val otpText = otpEditText?.text.toString();
                // Only an empty field is rejected, and no length or digit check is made here.
                if(!otpText.equals("",true)){
                    // The typed code goes with the new password, and the server checks it there.
                    SharedPreferencesHandler.saveString(this@ResetPasswordOTPActivity,SharedPreferencesHandler.KEY_OTP,otpText);
                    // This screen is not finished, so pressing Back on the confirm screen returns
                    // here.
                    startActivity(Intent(this@ResetPasswordOTPActivity,ResetPasswordConfirmActivity::class.java));
                }else{
                    Toast.makeText(this@ResetPasswordOTPActivity,"Please enter otp.",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
