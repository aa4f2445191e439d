/*
 * Runs the verification-code screen: the user types a six-character code into six one-character
 * fields, and a button sends it to the server together with the stored user id. On status 200 the
 * screen records that sign-up is complete and opens HomeActivity. A resend button requests a new
 * code for the stored user id, country code and mobile number, then locks itself for sixty seconds
 * while a countdown is shown in the status field. The six field references, the progress dialog
 * and the timer are activity fields shared by the listeners and both network callbacks, so
 * onCreate must set them up before any listener uses them.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.OtpApi.SendOtp
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The otp1 to otp6 fields stay null until configureTextViews assigns them. Every listener reaches
 * them through null-safe calls, so a listener wired too early does nothing rather than failing.
 */
class OTPActivity : AppCompatActivity() {

    /**
     * This field shows status text, not a number: the initial prompt, the countdown message during
     * each tick, and the prompt again when the countdown ends.
     */
    var editTextMobileNumber: EditText? = null
    var otp1: TextView? = null
    var otp2: TextView? = null
    var otp3: TextView? = null
    var otp4: TextView? = null
    var otp5: TextView? = null
    var otp6: TextView? = null
    /**
     * Created once in manageProgressDialog. Each request shows it, and every callback branch
     * dismisses it.
     */
    var pd: ProgressDialog? = null
    var resendOTP: Button? = null
    /**
     * Holds the running countdown so that onDestroy can cancel it. Without that, ticks would keep
     * writing to the views of a destroyed activity.
     */
    var resendCountDown: CountDownTimer? = null

    var otpETs = arrayOfNulls<EditText>(6)

    /**
     * The setup order matters here. The dialog is created and the fields are assigned before the
     * key listeners are attached to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)

        var actionBar: ActionBar? = supportActionBar
        actionBar?.setTitle("Verify Mobile Number")

        // If pd were still null, the null-safe show and dismiss calls in the handlers would
        // silently do nothing.
        manageProgressDialog()

        editTextMobileNumber = findViewById<EditText>(R.id.editTextMobileNumber)
        // This is the same prompt that onFinish restores when a resend countdown ends.
        editTextMobileNumber?.setText("Enter the Verification code")

        // Must run before handleDeleteButton. Otherwise otp2 to otp6 would still be null and no
        // key listener would be attached.
        configureTextViews()
        continueOTPAction()
        resendOTPButton()
        handleDeleteButton()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")

    }

    /**
     * Starts a 60000 ms countdown that ticks every 1000 ms. Each tick shows the whole seconds left
     * using integer division: for example, 45800 ms left shows "Resend OTP in: 45 seconds". Ticks
     * keep the resend button disabled, and onFinish re-enables it and restores the prompt.
     */
    fun resendTimer() {


        resendCountDown = object : CountDownTimer(
            60000,
            1000
        ) {
            // 1000 = 1 second interval
            override fun onTick(millisUntilFinished: Long) {
                editTextMobileNumber?.setText("Resend OTP in: " + millisUntilFinished / 1000 + " seconds")
                resendOTP?.setEnabled(false)
            }

            override fun onFinish() {
                editTextMobileNumber?.setText("Enter the Verification code")
                resendOTP?.setEnabled(true)
            }
        }.start()



    }

    /**
     * Adds backspace navigation to fields 2 to 6. When DEL is pressed on a field that is already
     * empty, focus jumps to the previous field. Field 1 gets no listener because there is nothing
     * before it. Every handler returns false, so the field still handles the key itself. Example:
     * with otp4 empty, DEL moves focus to otp3. The next DEL then deletes otp3's character
     * normally, and otp3's watcher sees length 0, so focus stays there.
     */
    fun handleDeleteButton() {
        otp2?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {

                // Only the key-down half counts, so one press and release moves focus at most
                // once.
                if (event.action != KeyEvent.ACTION_DOWN)
                    return false;

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    val e = v as TextView
                    println("v = v = v " + e.text)
                    // An empty field has nothing left to delete, so DEL means "go back one box"
                    // here.
                    if (e.text.length == 0) {
                        otp1?.setFocusable(true)
                        otp1?.requestFocus()
                    }
                    Log.e("IME_TEST","DEL KEY")


                }




                return false
            }
        })

        // Same rule one position later: DEL on an empty otp3 goes back to otp2.
        otp3?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {

                if (event.action != KeyEvent.ACTION_DOWN)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    var e = v as TextView
                    println("v = v = v " + e.text)
                    if (e.text.length == 0) {
                        otp2?.setFocusable(true)
                        otp2?.requestFocus()
                    }
                    Log.e("IME_TEST","DEL KEY")

                }


                return false
            }
        })

        // DEL on an empty otp4 goes back to otp3.
        otp4?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {

                if (event.action != KeyEvent.ACTION_DOWN)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    var e = v as TextView
                    println("v = v = v " + e.text)
                    if (e.text.length == 0) {
                        otp3?.setFocusable(true)
                        otp3?.requestFocus()
                    }
                    Log.e("IME_TEST","DEL KEY")

                }


                return false
            }
        })

        // DEL on an empty otp5 goes back to otp4.
        otp5?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {

                if (event.action != KeyEvent.ACTION_DOWN)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    var e = v as TextView
                    println("v = v = v " + e.text)
                    if (e.text.length == 0) {
                        otp4?.setFocusable(true)
                        otp4?.requestFocus()
                    }
                    Log.e("IME_TEST","DEL KEY")

                }


                return false
            }
        })

        // DEL on an empty otp6 goes back to otp5.
        otp6?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {

                if (event.action != KeyEvent.ACTION_DOWN)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    var e = v as TextView
                    println("v = v = v " + e.text)
                    if (e.text.length == 0) {
                        otp5?.setFocusable(true)
                        otp5?.requestFocus()
                    }
                    Log.e("IME_TEST","DEL KEY")

                }


                return false
            }
        })


    }

    /**
     * Looks up the six fields, puts focus on the first, and adds watchers to otp1 to otp5 that
     * move focus forward once a field holds text. otp6 has no watcher because it is the last box,
     * so focus stays there until the user presses continue.
     */
    fun configureTextViews() {

        // This looks up the same view that otp1 receives below. Focusing it means typing starts in
        // the first box.
        var otpONE = findViewById<View>(R.id.editText1OTP) as TextView
        otpONE.setFocusable(true)
        otpONE.requestFocus()


        otp1 = findViewById<View>(R.id.editText1OTP) as TextView
        otp2 = findViewById<View>(R.id.editText2OTP) as TextView
        otp3 = findViewById<View>(R.id.editText3OTP) as TextView
        otp4 = findViewById<View>(R.id.editText4OTP) as TextView
        otp5 = findViewById<View>(R.id.editText5OTP) as TextView
        otp6 = findViewById<View>(R.id.editText6OTP) as TextView

        otp1?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {
                    // cleared field: focus stays, the key listeners move it back
                    return;
                }
                // Any non-empty result moves focus on, including a replaced or pasted character.
                otp2?.setFocusable(true)
                otp2?.requestFocus()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

        })

        // Entering text in otp2 moves focus to otp3.
        otp2?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {
                    // cleared field: focus stays, the key listeners move it back
                    return;
                }
                otp3?.setFocusable(true)
                otp3?.requestFocus()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

        })

        // Entering text in otp3 moves focus to otp4.
        otp3?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {
                    // cleared field: focus stays, the key listeners move it back
                    return;
                }
                otp4?.setFocusable(true)
                otp4?.requestFocus()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

        })

        // Entering text in otp4 moves focus to otp5.
        otp4?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {
                    // cleared field: focus stays, the key listeners move it back
                    return;
                }
                otp5?.setFocusable(true)
                otp5?.requestFocus()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

        })

        // Entering text in otp5 moves focus to otp6.
        otp5?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {
                    // cleared field: focus stays, the key listeners move it back
                    return;
                }
                otp6?.setFocusable(true)
                otp6?.requestFocus()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

        })



    }

    /**
     * Wires the continue button. It shows the dialog first, then either starts verification or, if
     * any box is empty, shows a toast and closes the dialog again. This method does not limit how
     * many characters each box may contain.
     */
    fun continueOTPAction() {
        (findViewById<View>(R.id.continueOTP) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                pd?.show()


                var otp1String = otp1?.text.toString()
                var otp2String = otp2?.text.toString()
                var otp3String = otp3?.text.toString()
                var otp4String = otp4?.text.toString()
                var otp5String = otp5?.text.toString()
                var otp6String = otp6?.text.toString()

                // All six boxes must be non-empty. A single blank box sends nothing to the server.
                if (otp1String != null && otp1String != "" &&
                    otp2String != null && otp2String != "" &&
                    otp3String != null && otp3String != "" &&
                    otp4String != null && otp4String != "" &&
                    otp5String != null && otp5String != "" &&
                    otp6String != null && otp6String != ""
                ) {

                    // Joins the boxes in screen order. For example, boxes holding 4, 0, 7, 1, 9
                    // and 2 give "407192".
                    var otpString = otp1String + otp2String + otp3String + otp4String + otp5String + otp6String

                    // The server checks the code; verifyOTP goes on from its answer.
                    verifyOTP(
                        SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID),
                        otpString
                    )


                } else {
                    // No request was started on this path, so the dialog opened at the start of
                    // onClick must be closed here.
                    Toast.makeText(this@OTPActivity, "Please enter otp.", Toast.LENGTH_SHORT)
                        .show()
                    pd?.dismiss()

                }
            }

        })

    }

    /**
     * Stores the button in resendOTP so that resendTimer can enable and disable it. Clicking it
     * starts the countdown before sending the request, so the button locks whether or not the
     * request succeeds.
     */
    fun resendOTPButton() {
        resendOTP = findViewById<View>(R.id.buttonResendOTP) as Button
        resendOTP?.setOnClickListener { v ->

            // on below line we are starting a code timer of 60 sec.
            resendTimer()
            sendOTP(
                SharedPreferencesHandler.getString(
                    applicationContext,
                    SharedPreferencesHandler.KEY_USER_ID
                ),
                SharedPreferencesHandler.getString(
                    applicationContext,
                    SharedPreferencesHandler.KEY_COUNTRY_CODE
                ),
                SharedPreferencesHandler.getString(
                    applicationContext,
                    SharedPreferencesHandler.KEY_MOBILE_NUMBER
                )
            )

        }
    }

    /**
     * Asks the server to send a new code. Retrofit runs the call in the background and delivers
     * its callbacks on the main thread, which is why they can touch views and show toasts
     * directly.
     */
    fun sendOTP(user_id: String, country_code: String, mobile_number: String) {
        pd?.show()
        val apiInterface: ApiInterface =
            ApiClient.getClient().create(ApiInterface::class.java)


        // Note that the API takes its arguments in a different order from this method: country
        // code, then mobile number, then user id.
        val call = apiInterface.send_otp_api(country_code, mobile_number, user_id)


        call.enqueue(object : Callback<SendOtp?> {
            override fun onResponse(
                call: Call<SendOtp?>,
                response: Response<SendOtp?>
            ) {
                println("Success here")

                // The dialog is closed before the body is inspected, so every branch below leaves
                // it closed.
                pd?.dismiss()
                if (response.body() != null) {
                    if (response.body()?.getStatus() == 200) {
                        println("this data here")
                        // When the status is 200 but there is no data, nothing is saved and no
                        // message is shown.
                        if (response.body()?.getData() != null) {


                            // The code returned by the server is kept under KEY_OTP. The body and
                            // its data were both checked for null just above.
                            SharedPreferencesHandler.saveString(
                                applicationContext,
                                SharedPreferencesHandler.KEY_OTP,
                                response.body()!!.getData().getOtp()
                            )
                        }

                    } else {
                        Toast.makeText(this@OTPActivity, "Error occured", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    Toast.makeText(this@OTPActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            // Reached when no response was received or it could not be read. It is reported with
            // the same toast as a bad status.
            override fun onFailure(call: Call<SendOtp?>, t: Throwable) {
                println("Error occureed")
                pd?.dismiss()
                Toast.makeText(this@OTPActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(TAG, t.toString())
            }
        })

    }

    /**
     * Sends the user id and the joined code for checking. Only a response with a non-null body and
     * status 200 counts as success. An HTTP error, which gives a null body, and any other status
     * both show "Invalid otp.".
     */
    fun verifyOTP(user_id: String, otp: String) {
        pd?.show()
        val apiInterface: ApiInterface =
            ApiClient.getClient().create(ApiInterface::class.java)


        val call = apiInterface.verifyotp(user_id, otp)


        call.enqueue(object : Callback<SendOtp?> {
            override fun onResponse(
                call: Call<SendOtp?>,
                response: Response<SendOtp?>
            ) {
                println("Success here")

                pd?.dismiss()
                if (response.body() != null && response.body()?.getStatus() == 200) {
                    println("this data here")
                    // The sign-up flag is saved before navigating, so it is already stored by the
                    // time the next screen opens.
                    SharedPreferencesHandler.saveBoolean(
                        applicationContext,
                        SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED,
                        true
                    )
                    startActivity(Intent(this@OTPActivity, HomeActivity::class.java))
                    // Finishing removes this screen from the back stack, so pressing back from
                    // HomeActivity does not return to code entry.
                    finish()
                } else {
                    Toast.makeText(this@OTPActivity, "Invalid otp.", Toast.LENGTH_SHORT).show()
                }
            }

            // Transport or parsing failures end up here: the dialog closes and a generic error is
            // shown.
            override fun onFailure(call: Call<SendOtp?>, t: Throwable) {
                println("Error occureed")
                pd?.dismiss()
                Toast.makeText(this@OTPActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(TAG, t.toString())
            }
        })

    }

    /**
     * Cancels any running countdown before the activity is torn down. If resend was never pressed,
     * the timer is null and this step is skipped.
     */
    override fun onDestroy() {
        resendCountDown?.cancel()
        super.onDestroy()
    }
}
