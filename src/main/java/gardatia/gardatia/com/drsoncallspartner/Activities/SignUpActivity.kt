/*
 * Runs a sign-up screen for a partner account: it collects email, password, name, mobile number,
 * dial code, a speciality and a yes/no physician choice, then registers the account through the
 * API. On start it fetches the speciality list and adds it to a spinner, and it reads the SIM's
 * country to pre-fill the dial code. A valid submit calls signUpApi. On success that saves the
 * user's details to shared preferences, asks the server to send an OTP and opens the OTP screen.
 * The dial code is held in countryCodeValue and used by both network calls.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.telephony.TelephonyManager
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
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.rilixtech.widget.countrycodepicker.CountryCodePicker

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.OtpApi.SendOtp
import gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis.SpecialityCountryLanguageApi
import gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis.SpecialityResponseDetails
import gardatia.gardatia.com.drsoncallspartner.Apis.SignUpApi.SignUpApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpActivity : AppCompatActivity() {

    /**
     * Starts empty and is replaced by the fetched body. The button handler reads it to turn the
     * speciality spinner position into a speciality id, so its list must stay in the same order as
     * the spinner entries after the prompt.
     */
    private var specialityCountryLanguageApi = SpecialityCountryLanguageApi()

    var emailText: EditText? = null
    var passwordText: EditText? = null
    var mobileNumberText: EditText? = null
    var nameText: EditText? = null
    /**
     * The submit handler reads the text of this view, for example "+91", and puts it in front of
     * the mobile number to check that the number is numeric.
     */
    var countryCodeTextView: TextView? = null
    var spinnertypeofspeciality: Spinner? = null
    var spinnerPhysician: Spinner? = null
    /**
     * Dial code without the "+". It is first set from the SIM country and then replaced by each
     * choice in the picker. signUpApi and sendOTP send it as "+" followed by this value.
     */
    var countryCodeValue: String? = null
    var adapterSpeciality: ArrayAdapter<String>? = null
    var adapterPhysician: ArrayAdapter<String>? = null
    var pd: ProgressDialog? = null
    var ccp: CountryCodePicker? = null
    /**
     * Backs the speciality spinner. Index 0 is always the prompt, and fetched categories follow in
     * response order, so spinner position k maps to speciality k-1.
     */
    val itemstypeOfSpeciality: ArrayList<String>? = ArrayList<String>()
    val itemsPhysician: ArrayList<String>? = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        this.setContentView(R.layout.activity_sign_up)
        supportActionBar?.hide()
        // The dialog has to exist before fetchCountryLanguageSpeciality shows it at the end of
        // this sequence.
        manageProgressDialog()
        // The spinners get their adapters and the speciality prompt before the fetch, so the
        // fetched categories land after position 0.
        configureSpinners()
        setEditTexts()
        setSignUpTextView()
        // The picker listener added in setEditTexts writes to countryCodeTextView. That view is
        // bound here, and the listener only fires on a later user choice, so the order is safe.
        setCountryCodeTextView()
        signUpButtonAction()
        fetchCountryLanguageSpeciality()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun configureSpinners() {
        spinnertypeofspeciality = findViewById<Spinner>(R.id.spinnertypeofspeciality)
        spinnerPhysician = findViewById<Spinner>(R.id.spinnertypeofgender)

        // The prompt at position 0 is what the submit handler treats as "nothing chosen".
        itemstypeOfSpeciality?.add("Select Speciality")
        adapterSpeciality = ArrayAdapter(
            this@SignUpActivity,
            android.R.layout.simple_spinner_dropdown_item, itemstypeOfSpeciality
        )
        spinnertypeofspeciality?.setAdapter(adapterSpeciality)

        // The first entry is a label, not a choice. On submit, only position 2 ("No") is treated
        // differently.
        itemsPhysician?.add("General Physician")
        itemsPhysician?.add("Yes")
        itemsPhysician?.add("No")
        adapterPhysician = ArrayAdapter(
            this@SignUpActivity,
            android.R.layout.simple_spinner_dropdown_item, itemsPhysician
        )
        spinnerPhysician?.setAdapter(adapterPhysician)
    }

    /**
     * Shows the dialog and fetches the speciality data asynchronously. Both callbacks dismiss the
     * dialog. An empty body leaves the spinner holding only the prompt.
     */
    fun fetchCountryLanguageSpeciality() {
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)

        // The fixed string argument is sent exactly as written. Retrofit delivers these callbacks
        // on the main thread, so they may touch the views directly.
        apiService.get_speciality_and_country("19.0176147").enqueue(object : Callback<SpecialityCountryLanguageApi> {
            override fun onFailure(call: Call<SpecialityCountryLanguageApi>, t: Throwable) {
                // Log error here since request failed
                pd?.dismiss()
                println("Error occureed")
                Log.e(TAG, t.toString())
            }

            override fun onResponse(call: Call<SpecialityCountryLanguageApi>, response: Response<SpecialityCountryLanguageApi>) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null) {
                    specialityCountryLanguageApi = response.body()!!
                    updateSpinners()
                }

            }
        })
    }

    /**
     * Appends each fetched category name to the backing list after the prompt and rebinds the
     * spinner. If there are three categories, the spinner ends with four entries: the prompt plus
     * categories 0 to 2.
     */
    fun updateSpinners() {
        val data = specialityCountryLanguageApi.getData()
        val specialities = data.getSpeciality()
        for(details: SpecialityResponseDetails in specialities) {
            itemstypeOfSpeciality?.add(details.getCategory())
            adapterSpeciality = ArrayAdapter(
                this@SignUpActivity,
                android.R.layout.simple_spinner_dropdown_item, itemstypeOfSpeciality
            )
            spinnertypeofspeciality?.setAdapter(adapterSpeciality)
        }
    }

    fun setEditTexts() {
        emailText = findViewById(R.id.editTextEmailSignupScreen) as EditText
        passwordText = findViewById(R.id.editTextPasswordSignupScreen) as EditText
        mobileNumberText = findViewById(R.id.editTextMobileNumberSignupScreen) as EditText
        nameText = findViewById(R.id.editTextNameSignUpScreen) as EditText
        ccp = findViewById(R.id.ccp) as CountryCodePicker
        // Each choice updates both the stored code and the visible "+code" label, so the
        // validation text and the sent code agree.
        ccp?.setOnCountryChangeListener { selectedCountry ->
            countryCodeValue = selectedCountry.phoneCode
            countryCodeTextView?.setText("+" + selectedCountry.phoneCode)
        }
    }

    /**
     * Finds the dial code for the SIM's country in the DialingCountryCode string array. Each entry
     * is split on commas, field 1 is compared with the upper-cased SIM ISO code, and field 0 is
     * returned. For a hypothetical entry "44,GB" and SIM ISO "gb", the result is "44". If nothing
     * matches, it returns null.
     */
    fun getCountryDialCode(): String? {
        var countryId: String? = null

        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryIsoCode = tm.simCountryIso.uppercase()
        println("need to check this")
        println(countryIsoCode)
        val dialingCodes = resources.getStringArray(R.array.DialingCountryCode)
        for (s in dialingCodes) {
            // Dropping trailing empty strings means an entry ending in a comma still splits into
            // the same fields.
            val parts = s.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Trimming both sides lets entries with spaces around the ISO code still match.
            if (parts[1].trim { it <= ' ' } == countryIsoCode.trim { it <= ' ' }) {
                countryId = parts[0]
                break
            }
        }
        return countryId
    }

    fun setCountryCodeTextView() {
        countryCodeTextView = findViewById(R.id.textViewCountryCode) as TextView
        // When the SIM country has no match, the value is null and the label reads "+null". That
        // text then fails the numeric check on submit until a country is picked.
        countryCodeValue = getCountryDialCode()
        println("this country code")
        println(countryCodeValue)
        countryCodeTextView?.setText("+" + countryCodeValue)
    }

    /**
     * Builds "Already have an Account Login here!" from three pieces, where only "Login " is red
     * and clickable. Clicking it opens the login screen and finishes this one.
     */
    fun setSignUpTextView() {
        val loginSignupTextView = findViewById(R.id.loginTextViewSignUp) as TextView
        var ss = SpannableString("Already have an Account ")
        loginSignupTextView.setText(ss)

        ss = SpannableString("Login ")
        val fcsRed = ForegroundColorSpan(Color.RED)
        // SPAN_EXCLUSIVE_EXCLUSIVE covers the whole "Login " piece, so text appended later
        // ("here!") does not take on the colour or click.
        ss.setSpan(fcsRed, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                println("Clicked on this")
                startActivity(Intent(this@SignUpActivity, LoginActivity::class.java))
                finish()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link coloured but not underlined. The colour comes from the red span,
                // not from the link style.
                ds.setUnderlineText(false)
            }
        }
        ss.setSpan(clickableSpan, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        loginSignupTextView.append(ss)

        ss = SpannableString("here!")
        loginSignupTextView.append(ss)

        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // "Login" would not respond.
        loginSignupTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Rejects strings made only of letters and lengths outside 6 to 13. For example, "abcdef"
     * fails, "12345" fails at 5 characters, and "12a45678" passes because the pattern must match
     * the whole string.
     */
    private fun isValidMobile(phone: String): Boolean {
        if (Pattern.matches("[a-zA-Z]+", phone)) {
            return false
        } else if (phone.length < 6 || phone.length > 13) {
            return false
        }
        return true
    }

    /**
     * Validates the form on each click. First, the dial-code label plus the mobile text must parse
     * as a number. Then email, password, mobile, name and speciality are checked in that order,
     * and the first gap shows a toast and stops. Only a full pass calls signUpApi.
     */
    fun signUpButtonAction() {
        val signUpButton = findViewById(R.id.signUpButton) as Button
        signUpButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val email = emailText?.text.toString()
                val password = passwordText?.text.toString()
                val mobile = mobileNumberText?.text.toString()
                val name = nameText?.text.toString()
                val countryCode = countryCodeTextView?.text.toString()
                var isNumberValid = false
                try {
                    val mobileNumber = "$countryCode$mobile"
                    mobileNumber.toDouble()
                    isNumberValid = true
                } catch (nfe: NumberFormatException) {
                    isNumberValid = false
                }

                if (isNumberValid)
                    println("$mobile is a number")
                else
                    println("$mobile is not a number")
                if (!isNumberValid) {
                    Toast.makeText(this@SignUpActivity, "Please enter valid phone number.", Toast.LENGTH_SHORT).show()
                    return
                }
                // A case-insensitive compare with "" is true only for the empty string, so input
                // made only of whitespace counts as filled.
                if (!email.equals("", true)) {
                    if (!password.equals("", true)) {
                        if (!mobile.equals("", true)) {
                            if (!name.equals("", true)) {
                                // Passes when the spinner is missing or any entry other than the
                                // prompt at position 0 is selected.
                                if (!(spinnertypeofspeciality != null && spinnertypeofspeciality!!.selectedItemPosition == 0)) {

                                    val data = specialityCountryLanguageApi.getData()
                                    val specialities = data.getSpeciality()
                                    // Subtracts 1 to skip the prompt. Position 3 reads
                                    // specialities[2], which is the third category appended by
                                    // updateSpinners.
                                    val speciality = specialities[spinnertypeofspeciality?.selectedItemPosition!! - 1].getId()
                                    // "No" (position 2) sends 0; "Yes" or the unchanged prompt sends 1.
                                    val isPhysician = if (spinnerPhysician?.selectedItemPosition == 2) 0 else 1
                                    println("speciality = speciality " + speciality.toString() + " is_physician " + isPhysician.toString())

                                    // The role is always sent as the literal "2".
                                    signUpApi(
                                        email,
                                        password,
                                        "2",
                                        mobile,
                                        name,
                                        speciality,
                                        isPhysician.toString()
                                    )
                                } else {
                                    Toast.makeText(this@SignUpActivity, "Please select speciality.", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                Toast.makeText(this@SignUpActivity, "Please enter full name.", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(this@SignUpActivity, "Please enter mobile number.", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@SignUpActivity, "Please enter password.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@SignUpActivity, "Please enter email.", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Posts the registration and handles three outcomes. Status 200 with data saves the user's
     * details, starts the OTP send and moves to OTPActivity. A null body, which Retrofit gives for
     * non-2xx replies, shows the server's message or a generic one. Any other body shows the
     * generic toast.
     */
    fun signUpApi(
        email: String, password: String, role: String, mobile: String, name: String,
        specialization_id: String, is_physician: String
    ) {
        pd?.show()

        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // Falls back to an empty token when none has been stored.
        val device_token = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.DEVICE_TOKEN) ?: ""
        // Arguments are positional and must follow the interface's parameter order. "17" here is
        // the same literal later saved as KEY_TIMEZONE_ID.
        apiService.signUp_api(
            email,
            role,
            password,
            device_token,
            name,
            mobile,
            "+" + countryCodeValue,
            "17",
            "",
            "ANDROID",
            is_physician,
            specialization_id
        ).enqueue(object : Callback<SignUpApi> {
            override fun onFailure(call: Call<SignUpApi>, t: Throwable) {
                // Log error here since request failed
                pd?.dismiss()
                println("Error occureed")
                Toast.makeText(this@SignUpActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(TAG, t.toString())
            }

            override fun onResponse(call: Call<SignUpApi>, response: Response<SignUpApi>) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null && response.body()!!.status == 200) {
                    println("this data here")
                    if (response.body()!!.data != null) {
                        val data = response.body()!!.data
                        // sendOTP is only queued here. Its callback runs on the main thread after
                        // this one returns, so the KEY_OTP it saves replaces the one saved below
                        // from the sign-up reply.
                        sendOTP(data.user_id.toString(), "+" + countryCodeValue, mobileNumberText?.text.toString())
                        SharedPreferencesHandler.saveString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_USER_ID,
                            data.user_id.toString()
                        )

                        SharedPreferencesHandler.saveString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_USER_EMAIL, emailText?.text.toString()
                        )

                        SharedPreferencesHandler.saveString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_FIRST_NAME, nameText?.text.toString()
                        )

                        SharedPreferencesHandler.saveString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_LAST_NAME, ""
                        )
                        SharedPreferencesHandler.saveString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_COUNTRY_CODE, "+" + countryCodeValue
                        )
                        SharedPreferencesHandler.saveString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_MOBILE_NUMBER, mobileNumberText?.text.toString()
                        )
                        SharedPreferencesHandler.saveString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_TIMEZONE_ID, "17"
                        )
                        // Stores the OTP from the sign-up reply. The send-OTP reply may later
                        // replace it.
                        SharedPreferencesHandler.saveString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_OTP, data.otp.toString()
                        )
                        // The three credentials are saved only when the details list has entries,
                        // and only from its first entry. Otherwise the previous values for those
                        // keys stay as they were.
                        if (data.quickblox_details.size != 0) {
                            SharedPreferencesHandler.saveString(
                                applicationContext,
                                SharedPreferencesHandler.KEY_QUICKBLOX_ID, data.quickblox_details[0].quickblox_id
                            )
                            SharedPreferencesHandler.saveString(
                                applicationContext,
                                SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD, data.quickblox_details[0].quickblox_password
                            )
                            SharedPreferencesHandler.saveString(
                                applicationContext,
                                SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL, data.quickblox_details[0].quickblox_email
                            )
                        }

                        // Finishing here removes this screen. The pending sendOTP reply still
                        // arrives, and onDestroy dismisses the dialog it reopened.
                        startActivity(Intent(this@SignUpActivity, OTPActivity::class.java))
                        finish()
                    } else {
                        Toast.makeText(this@SignUpActivity, "Something went wrong,please try again", Toast.LENGTH_SHORT).show()
                    }
                } else if (response.body() == null) {
                    // Reached for non-2xx replies, whose content is in errorBody rather than body.
                    // Unparsable JSON or a missing message gives "", which selects the generic
                    // toast below.
                    val errorText = response
                        .errorBody()!!
                        .string()
                    // The error message is the "message" field of the error body's JSON
                    val message = try { JSONObject(errorText).optString("message") } catch (e: JSONException) { "" }
                    if (message.isNotEmpty()) {
                        Toast.makeText(this@SignUpActivity, message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@SignUpActivity, "Something went wrong,please try again", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Covers a 2xx reply whose body status is not 200.
                    Toast.makeText(this@SignUpActivity, "Something went wrong,please try again", Toast.LENGTH_SHORT).show()
                }

            }
        })

    }

    /**
     * Asks the server to send an OTP for the new user. On status 200 with data, it saves the
     * returned OTP under KEY_OTP. Any other reply, or a failure, shows "Error occured". Because
     * signUpApi finishes this screen before the reply arrives, the toasts may appear after the OTP
     * screen is already showing.
     */
    fun sendOTP(user_id: String, country_code: String, mobile_number: String) {
        pd?.show()

        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.send_otp_api(country_code, mobile_number, user_id).enqueue(object : Callback<SendOtp> {
            override fun onFailure(call: Call<SendOtp>, t: Throwable) {
                // Log error here since request failed
                pd?.dismiss()
                println("Error occureed")
                Toast.makeText(this@SignUpActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(TAG, t.toString())
            }

            override fun onResponse(call: Call<SendOtp>, response: Response<SendOtp>) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null && response.body()!!.status == 200) {
                    println("this data here")
                    if (response.body()!!.data != null) {
                        val data = response.body()!!.data
                        // The returned OTP replaces the value signUpApi saved, so OTPActivity
                        // reads the newest one.
                        SharedPreferencesHandler.saveString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_OTP, data.otp
                        )
                    }
                } else {
                    Toast.makeText(this@SignUpActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }

            }
        })

    }

    /** sendOTP's reply may come after this screen has gone on to verification: its dialog goes with the screen. */
    override fun onDestroy() {
        pd?.dismiss()
        super.onDestroy()
    }
}
