/*
 * Lets the user pick a new date and time, type a reason, and send a reschedule request for one
 * appointment. onCreate reads the app_id and reason extras, binds the views, sets up the buttons
 * and the two pickers, then fetches the appointment details to learn patient_id, which
 * rescheduleCall sends later. The date picker writes into editTextFollow through onDateSet, and
 * the time picker writes into editTextApptTime. submitReschedule checks those two fields and
 * editTextReason before rescheduleCall posts them. Both network calls share the pd progress
 * dialog, which is shown before enqueue and dismissed in either callback; after a successful
 * reschedule, pressing Ok closes the screen.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis.AppointmentDetails
import gardatia.gardatia.com.drsoncallspartner.Apis.RescheduleAppointmentApi.RescheduleAppointmentApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own DatePickerDialog.OnDateSetListener: configureDatePicker passes this as
 * the listener, so the chosen date arrives in onDateSet below.
 */
class RescheduleAppointmentActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {
        var timePickerDialog: TimePickerDialog? = null
        var buttonAppointmentTime: Button? = null
        var buttonAppDate: Button? = null
        var datePickerDialog: DatePickerDialog? = null
        var buttonSubmit: Button? = null
        /**
         * Holds the progress dialog most recently shown by fetchAppDetails or rescheduleCall; each
         * of them assigns a new dialog here before enqueuing its call.
         */
        var pd: ProgressDialog? = null
        /**
         * Replaced only when a details response has status 200 and a non-null appointment_detail;
         * otherwise it keeps its empty default.
         */
        private var app_details: AppointmentDetails = AppointmentDetails()
        var editTextFollow: TextView? = null
        /**
         * Stays an empty string when the intent has no app_id extra, and that value is then passed
         * to both appointment_details and appointment_reschedule.
         */
        var app_id: String = ""
        var doctor_name: String = ""
        var date: String = ""
        var time: String = ""
        /**
         * The reason extra from the intent is sent to the reschedule API next to the new reason
         * typed in editTextReason, as a separate argument.
         */
        var reason: String = ""
        /**
         * Empty until fetchAppDetails succeeds, so a submit made before the details arrive sends
         * an empty patient_id.
         */
        var patient_id: String = ""
        var appDescription: String = ""
        var status: String = ""
        var location_id: String = ""
        var editTextApptTime : TextView? = null
        var editTextReason : TextView? = null

        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.activity_reschedule_appointment)
                supportActionBar?.setTitle("Reschedule Appointment")
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                // The !! throws if the key is present but getStringExtra yields null, for example
                // when the extra is not a String.
                if (intent.hasExtra("app_id")) {
                        app_id = intent.getStringExtra("app_id")!!
                }

                if (intent.hasExtra("reason")) {
                        reason = intent.getStringExtra("reason")!!
                }
                // The views must be bound before the pickers can write into them; fetchAppDetails
                // runs last and starts the only network call made on creation.
                configureTextViews()
                configureButtons()
                configureDatePicker()
                configureTimePicker()
                fetchAppDetails()
        }

        fun configureTimePicker() {
                // The time picker opens at the current hour and minute, and the final true
                // argument selects 24-hour mode.
                val c = Calendar.getInstance()
                val hour = c.get(Calendar.HOUR_OF_DAY)
                val minute = c.get(Calendar.MINUTE)

                // time picker dialog
                timePickerDialog =
                        TimePickerDialog(this@RescheduleAppointmentActivity, TimePickerDialog.OnTimeSetListener { tp, sHour, sMinute ->
                                editTextApptTime?.setText(String.format("%02d:%02d", sHour, sMinute))
                        }, hour, minute, true)
                timePickerDialog?.setTitle("Select Time")


        }

        fun configureDatePicker() {
                val c = Calendar.getInstance()
                val mYear = c[Calendar.YEAR]
                val mMonth = c[Calendar.MONTH]
                val mDay = c[Calendar.DAY_OF_MONTH]
                // The date dialog opens on today's year, month and day and reports the user's
                // choice back to this activity's onDateSet.
                datePickerDialog =
                        DatePickerDialog(this, this@RescheduleAppointmentActivity, mYear, mMonth, mDay)
        }

        fun configureTextViews() {
                editTextFollow = findViewById(R.id.editTextFollow)
                editTextApptTime =findViewById(R.id.editTextApptTime)
                editTextReason =findViewById(R.id.editTextReason)
        }

        fun configureButtons() {
                println("configureButtons configureButtons")
                // The listeners read datePickerDialog and timePickerDialog only when clicked, so
                // creating the pickers after this method does no harm.
                buttonAppDate = findViewById(R.id.buttonAppDate)
                buttonAppDate?.setOnClickListener(object: View.OnClickListener{
                        override fun onClick(p0: View?) {
                                datePickerDialog?.show()
                        }

                })

                buttonAppointmentTime = findViewById<Button>(R.id.buttonAppointmentTime)
                buttonAppointmentTime?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                                timePickerDialog?.show()
                        }
                })
                buttonSubmit = findViewById<Button>(R.id.buttonSubmit)
                buttonSubmit?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                                submitReschedule()
                        }

                })

        }

        fun submitReschedule() {
                println("submitReschedule submitReschedule")
                // The checks run in order and stop at the first blank field, so at most one alert
                // is shown per tap, and rescheduleCall is reached only when all three fields hold
                // text.
                if (editTextFollow?.text.toString().isBlank()) {
                        showAlert("Please select appointment date")
                        return
                }

                if (editTextApptTime?.text.toString().isBlank()) {
                        showAlert("Please select appointment time")
                        return
                }

                if (editTextReason?.text.toString().isBlank()) {
                        showAlert("please provide a reason for change.")
                        return
                }

                rescheduleCall()
        }

        fun rescheduleCall() {
                var followDate = "${editTextFollow?.text.toString()}"
                var followTime =  "${editTextApptTime?.text.toString()}"
                var followReason =  "${editTextReason?.text.toString()}"

                // This dialog replaces whatever pd held before; both callbacks below dismiss it.
                pd = ProgressDialog.show(this@RescheduleAppointmentActivity, "", "Please Wait", false)
                val apiService = ApiClient.getClient().create(ApiInterface::class.java)
                // Arguments in order: appointment id, the user id stored in
                // SharedPreferencesHandler, patient_id, new date, the literal "2", new time, new
                // reason, the reason from the intent, and an empty string.
                val call: Call<RescheduleAppointmentApi?>? =  apiService.appointment_reschedule (
                        app_id,
                        SharedPreferencesHandler.getString(this@RescheduleAppointmentActivity, SharedPreferencesHandler.KEY_USER_ID),
                        patient_id,
                        followDate ,
                        "2",
                        followTime,
                        followReason,
                        reason,
                        ""
                )
                // enqueue runs the request asynchronously, and Retrofit on Android delivers these
                // callbacks on the main thread, so dialogs and toasts can be shown directly.
                call?.enqueue(object : Callback<RescheduleAppointmentApi?> {
                        override fun onResponse(
                                call: Call<RescheduleAppointmentApi?>?,
                                response: Response<RescheduleAppointmentApi?>
                        ) {
                                println("Success here")
                                println("Success execute")
                                // The progress dialog is dismissed before any outcome is handled,
                                // so it never stays over the result dialog or toast.
                                if (pd != null) {
                                        pd?.dismiss();
                                }
                                var data = response.body()
                                // Success needs a parsed body whose own status field is 200; a
                                // non-2xx HTTP reply leaves body() null and falls through to the
                                // toast.
                                if (data != null && data.status == 200) {
                                        println("this data here")
                                        // If status is 200 but data is null, the progress dialog
                                        // just closes, with no message, and the screen stays open.
                                        if (data.data != null) {
                                               var alertDialog = AlertDialog.Builder(this@RescheduleAppointmentActivity).create()
                                                alertDialog.setTitle("Alert")
                                                alertDialog.setMessage("Successfulluy updated.")
                                                alertDialog.setButton(
                                                        DialogInterface.BUTTON_NEGATIVE,
                                                        "Ok",
                                                        object : DialogInterface.OnClickListener {
                                                                override fun onClick(dialog: DialogInterface?, p1: Int) {
                                                                        dialog?.dismiss()
                                                                        // Finishing here returns to the previous screen only
                                                                        // after the user confirms the success message.
                                                                        finish()
                                                                }

                                                        })
                                                alertDialog.show()
                                        }

                                } else {
                                        Toast.makeText(this@RescheduleAppointmentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                                }
                        }

                        // Called for network errors and for responses that could not be converted,
                        // never for HTTP error codes, which come to onResponse.
                        override fun onFailure(
                                call: Call<RescheduleAppointmentApi?>?,
                                t: Throwable
                        ) {
                                if (pd != null) {
                                        pd?.dismiss();
                                }
                                println("Error occureed")
                                Toast.makeText(this@RescheduleAppointmentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                                Log.e(ContentValues.TAG, t.toString())
                        }


                })
        }

        fun fetchAppDetails() {
                // The details call starts from onCreate, so this dialog appears as soon as the
                // screen opens and stays until a callback dismisses it.
                pd = ProgressDialog.show(this@RescheduleAppointmentActivity, "", "Please Wait", false)
                val apiService = ApiClient.getClient().create(ApiInterface::class.java)
                println("app_id = app_id " +app_id)
                val call: Call<AppointmentDetails?>? =  apiService.appointment_details (
                        app_id
                )
                call?.enqueue(object : Callback<AppointmentDetails?> {
                        override fun onResponse(
                                call: Call<AppointmentDetails?>?,
                                response: Response<AppointmentDetails?>
                        ) {
                                println("Success here")
                                println("Success execute ")
                                if (pd != null) {
                                        pd?.dismiss();
                                }
                                var data = response.body()
                                // A reply without status 200 only shows a toast, and patient_id
                                // stays empty for a later submit.
                                if (data != null && data.status == 200) {
                                        println("this data here")
                                        // A payload without appointment_detail leaves patient_id as it was.
                                        if (data.data?.appointment_detail != null) {
                                                app_details = data;
                                                // The null check on data.data?.appointment_detail
                                                // just above covers both !! operators on this line.
                                                patient_id = app_details.data!!.appointment_detail!!.patient_id
                                        }

                                } else {
                                        Toast.makeText(this@RescheduleAppointmentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                                }
                        }

                        override fun onFailure(
                                call: Call<AppointmentDetails?>?,
                                t: Throwable
                        ) {
                                // On failure, the progress dialog is dismissed here as well, so it
                                // does not stay up over the error toast.
                                if (pd != null) {
                                        pd?.dismiss();
                                }
                                println("Error occureed")
                                Toast.makeText(this@RescheduleAppointmentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                                Log.e(ContentValues.TAG, t.toString())
                        }


                })
        }

        /**
         * Used by the validation in submitReschedule; Ok only dismisses the alert and leaves the
         * entered fields as they are.
         */
        private fun showAlert(message: String) {
                val alertDialog = AlertDialog.Builder(this).create()
                alertDialog.setTitle("Alert")
                alertDialog.setMessage(message)
                alertDialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        "Ok",
                        object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, p1: Int) {
                                        dialog?.dismiss()

                                }

                        })
                alertDialog.show()
        }

        override fun onDateSet(p0: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // monthOfYear is zero-based, so 1 is added; nothing is zero-padded, so month index
                // 2 and day 7 follow the year as "-3-7", unlike the padded time format.
                editTextFollow?.setText(year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth)

        }
        override fun onOptionsItemSelected(item: MenuItem): Boolean {
                val id = item.itemId

                //noinspection SimplifiableIfStatement
                if (id == android.R.id.home) {
                        // The action bar's up arrow is routed through onBackPressed, so it closes
                        // the screen the same way as the system back button.
                        onBackPressed()
                        return true
                }
                return super.onOptionsItemSelected(item)
        }
        override fun onBackPressed() {
                // finish() is called after the default back handling, so the activity closes on
                // every path through this method.
                super.onBackPressed()

                finish()
        }
}
