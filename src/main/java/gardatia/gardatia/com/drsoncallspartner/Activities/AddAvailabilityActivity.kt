/*
 * Lets the user build an availability schedule (date range, start and end time slots, user limit,
 * repeat choice and weekdays) and submits it to the server through Retrofit. onCreate sets things
 * up in a fixed order: the progress dialog first, because fetchLocations shows it at once, then
 * the background location fetch that fills location_id, then buttons, spinners, popup, checkboxes,
 * date picker and text fields. The fields hold the shared state. The slot lists back the time
 * spinners, startDateClicked tells the single date picker which label to fill, and the day
 * checkboxes feed both the live day summary and the request. addAvailability checks the form in
 * order and stops at the first problem with an alert; otherwise it posts the schedule and closes
 * the screen once the user confirms the success dialog.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import gardatia.gardatia.com.drsoncallspartner.Apis.AddSchedule.AddScheduleApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.VirtualLocation.VirtualLocationApi
import gardatia.gardatia.com.drsoncallspartner.Helper.DateUtility
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the listener of its own date picker, so every picked date arrives in onDateSet.
 */
class AddAvailabilityActivity : AppCompatActivity(),DatePickerDialog.OnDateSetListener {

    var editTextUserLimit:EditText?=null

    var spinnertypeoflocation:Spinner?=null
    var startTimeSlots:ArrayList<String>?=null
    /**
     * Backs the start time spinner's adapter. After manageSpinners, index 0 holds the placeholder,
     * so spinner positions map one-to-one onto this list.
     */
    var startSlots:ArrayList<String>?=null
    /**
     * Backs the end time spinner in the same way, with its own "End time" placeholder at index 0.
     */
    var endSlots:ArrayList<String>?=null
    var buttonAppointmentTime:Button?=null
    var popupview: ConstraintLayout?=null
    var buttonAddAvailability: Button?=null
    /**
     * Set to the id of the first location in a successful fetch and sent with each schedule. It
     * keeps its previous value when the fetch fails or returns no locations.
     */
    var location_id:String=""
    var checkBoxAllDays:CheckBox?=null
    var checkBoxMonday:CheckBox?=null
    var checkBoxTuesday:CheckBox?=null
    var checkBoxWednesday:CheckBox?=null
    var checkBoxThursday:CheckBox?=null
    var checkBoxFriday:CheckBox?=null
    var checkBoxSaturday:CheckBox?=null
    var checkBoxSunday:CheckBox?=null
    var viewHidden=false
    var spinnerStartTime: Spinner?=null
    var spinnerEndTime: Spinner?=null
    var spinnerRepeat: Spinner?=null
    var textViewStartDate: TextView?=null
    var textViewEndDate: TextView?=null
    var editTextApptTime: EditText?=null
    var datePickerDialog:DatePickerDialog?=null

    var buttonStartDate:Button?=null
    var buttonEndDate:Button?=null
    /**
     * The start and end date buttons set this flag. true sends the next picked date to the start
     * label, and false sends it to the end label.
     */
    var startDateClicked:Boolean=false
    /**
     * One progress dialog is shared by the location fetch and the schedule submit, and each of
     * their callbacks dismisses it.
     */
    var pd: ProgressDialog?=null
    /**
     * A dimming layer shown together with the popup. Tapping it hides both.
     */
    var blurView: ConstraintLayout?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_availability)
        supportActionBar?.title="Add availability"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Must run before fetchLocations, which calls pd?.show() straight away. If pd were still
        // null, the safe call would skip the spinner.
        manageProgressDialog()
        // The request runs in the background, so setup continues at once and location_id is filled
        // in only when the reply arrives.
        fetchLocations()
        manageButtons()
        manageSpinners()
        managePopUps()
        manageCheckBoxes()
        manageDatePickerDialogs()
        manageTextViews()
    }

    fun manageProgressDialog(){
        pd= ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun manageTextViews(){
        textViewStartDate=findViewById(R.id.textViewStartDate)
        textViewEndDate=findViewById(R.id.textViewEndDate)
        editTextUserLimit=findViewById(R.id.editTextUserLimit)
        editTextApptTime=findViewById(R.id.editTextApptTime)
    }

    /**
     * Builds one dialog that opens on today's date and is reused for both the start date and the
     * end date.
     */
    fun manageDatePickerDialogs(){
        val calendar = Calendar.getInstance()
        val yy = calendar.get(Calendar.YEAR)
        val mm = calendar.get(Calendar.MONTH)
        val dd = calendar.get(Calendar.DAY_OF_MONTH)
        datePickerDialog= DatePickerDialog(this,this,yy,mm,dd)
    }

    fun manageButtons(){
        buttonAppointmentTime=findViewById(R.id.buttonAppointmentTime)
        // Opens the popup over the blur layer. The blur layer's click listener in managePopUps
        // closes both again.
        buttonAppointmentTime?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                blurView?.visibility= View.VISIBLE
                popupview?.visibility= View.VISIBLE
            }

        })
        buttonAddAvailability=findViewById(R.id.buttonAddAvailability)
        buttonAddAvailability?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                println("called it here")
                    addAvailability()
            }

        })

        buttonStartDate=findViewById(R.id.buttonStartDate)
        buttonStartDate?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // show() returns at once, so the flag set on the next line is already in place
                // before the user can pick a date and onDateSet reads it.
                datePickerDialog?.show()
                startDateClicked=true
            }
        })
        buttonEndDate=findViewById(R.id.buttonEndDate)
        buttonEndDate?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                datePickerDialog?.show()
                startDateClicked=false
            }
        })
    }

    /**
     * Reads the form, builds the comma-separated day list and checks the fields in a fixed order.
     * Only the first failed check is reported. When every check passes, it shows pd and sends the
     * schedule request.
     */
    fun addAvailability(){
SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)

        val  sch_date_from = "${textViewStartDate?.text}"
        val sch_date_to = "${textViewEndDate?.text}"
        // The position indexes straight into startSlots because the same list backs the spinner's
        // adapter. Index 0 is the "Start time" placeholder inserted in manageSpinners.
        val sch_time_from=startSlots?.get(spinnerStartTime!!.selectedItemPosition)
        val sch_time_to=endSlots?.get(spinnerEndTime!!.selectedItemPosition)
        val user_limit = "${editTextUserLimit?.text}"
        // the third repeat entry ("No") is sent as "2", anything else as "1"
        val repeat_sch:String=if(spinnerRepeat?.selectedItemPosition==2){
            "2"
        }else{
            "1"
        }
        // Follows the same rules as manageDaysText. If All days is checked, the list is all seven
        // names and the single-day checks add nothing. Otherwise the checked days are joined with
        // commas in Monday-to-Sunday order; for example, Tuesday and Friday give "tuesday,friday".
        // Monday assigns rather than appends because it always comes first.
        var days:String=""
        // These !! calls rely on manageCheckBoxes having found every checkbox during onCreate.
        if(checkBoxAllDays?.isChecked!!){
            days="monday"+",tuesday"+",wednesday"+",thursday"+",friday"+",saturday"+",sunday"
        }
        if(checkBoxMonday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                days="monday"
            }
        }
        if(checkBoxTuesday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="tuesday"
                }else{
                    days=days+",tuesday"
                }
            }
        }
        if(checkBoxWednesday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="wednesday"
                }else{
                    days=days+",wednesday"
                }
            }
        }
        if(checkBoxThursday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="thursday"
                }else{
                    days=days+",thursday"
                }
            }
        }
        if(checkBoxFriday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="friday"
                }else{
                    days=days+",friday"
                }
            }
        }
        if(checkBoxSaturday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="saturday"
                }else{
                    days=days+",saturday"
                }
            }
        }
        if(checkBoxSunday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="sunday"
                }else{
                    days=days+",sunday"
                }
            }
        }

        println("sch_date_from = sch_date_from $sch_date_from")
        println("sch_date_to = sch_date_to $sch_date_to")
        println("sch_time_from = sch_time_from $sch_time_from")
        println("sch_time_to = sch_time_to $sch_time_to")
        println("user_limit = user_limit $user_limit")
        println("day_of_week = day_of_week $days")
    // A date label that still reads "Start Date" or "End Date" (case ignored) counts as not
    // picked. The time placeholders at index 0 count the same way. Then equal times, a blank user
    // limit and an empty day list are each rejected in turn.
    if(sch_date_from.equals("Start Date",true)){
        showAlert("Please select starting date")
    }else if(sch_date_to.equals("End Date",true)){
        showAlert("Please select ending date")
    }else if(sch_time_from.equals("Start time",true)){
        showAlert("Please select start time")
    }else if(sch_time_to.equals("End time",true)){
        showAlert("Please select end time")
    }else if(sch_time_from.equals(sch_time_to,true)){
        showAlert("start time and end time can not be same")
    }else if(user_limit.isBlank()){
        showAlert("Please select user limit")
    }else if(days.isBlank()){
        showAlert("Please select days of week")
    }else{
    pd?.show()
    val myInterface=ApiClient.getClient().create(ApiInterface::class.java)
    // Sends the stored user id, the fetched location_id and the form values. The !! on the times
    // holds because manageSpinners fills startSlots and endSlots before any click can reach this
    // point.
    val call=myInterface.addschedule(
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID).toString(),
            location_id,
            sch_date_from,
            sch_date_to,
            sch_time_from!!,
            sch_time_to!!,
            user_limit,
            repeat_sch,
            days.toString()
    )
    // Retrofit delivers these callbacks on the main thread on Android, so they can dismiss pd and
    // show dialogs directly.
    call.enqueue(object : Callback<AddScheduleApi>{
        override fun onFailure(call: Call<AddScheduleApi>, t: Throwable) {
            pd?.dismiss()
            println("error to here")
            println(t.message)
            Log.e(TAG, t.toString())
            // A transport failure shows a general alert and leaves the form filled in, so the user
            // can submit again.
            showAlert("Error occured")
        }

        override fun onResponse(call: Call<AddScheduleApi>, response: Response<AddScheduleApi>) {
            println("Success here")
            pd?.dismiss()
            // Only a non-null body with status 200 counts as success. Any other response shows the
            // server's message, or, for an error reply without a body, a general one.
            if(response.body()!=null&&response.body()!!.status==200){
                println("this data here")
                showAlertSuccess("Successfully added")
            }else{
                println(response.body()?.message)
                showAlert(response.body()?.message ?: "Error occured")
            }

        }
    })
    }

    }



    /**
     * Unlike showAlert, pressing Ok here also finishes the activity and returns to the previous
     * screen.
     */
    private fun showAlertSuccess(alertString:String) {
        val alertDialog = AlertDialog.Builder(this)
        val alert = alertDialog.create()
        alert.setTitle("Alert")
        alert.setMessage(alertString)
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",DialogInterface.OnClickListener{ dialog, which ->
            dialog.dismiss()
            finish()
        })
        alert.show()
    }
    /**
     * Asks for the user's virtual locations and keeps only the first location's id. A failure is
     * only logged, so the form stays usable without an alert.
     */
    fun fetchLocations(){
        pd?.show()
        val myInterface=ApiClient.getClient().create(ApiInterface::class.java)
        val call=myInterface.get_virtual_location(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID).toString())
        call.enqueue(object : Callback<VirtualLocationApi> {
            override fun onFailure(call: Call<VirtualLocationApi>, t: Throwable) {
                pd?.dismiss()
                Log.e(TAG, t.toString())
            }

            override fun onResponse(call: Call<VirtualLocationApi>, response: Response<VirtualLocationApi>) {
                println("Success here")
                pd?.dismiss()
                // Requires a body, status 200 and at least one location before it indexes [0], so
                // an empty location list never reaches the index.
                if(response.body()!=null&&response.body()!!.status==200&&response.body()!!.data.location.size!=0){
                    println("this data here")
                        location_id=response.body()!!.data.location[0].location_id
                }

            }
        })
    }

    /**
     * Plain message dialog; Ok only dismisses it and the user stays on the form.
     */
    private fun showAlert(alertString:String) {
        val alertDialog = AlertDialog.Builder(this)
        val alert = alertDialog.create()
        alert.setTitle("Alert")
        alert.setMessage(alertString)
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",DialogInterface.OnClickListener{ dialog, which ->
            dialog.dismiss()
        })
        alert.show()
    }

    fun manageSpinners(){
        spinnertypeoflocation=findViewById(R.id.spinnertypeoflocation)
        val data= arrayOf("Select location","Virtual Appointment on DrsOnCalls")
        val adapter= ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_dropdown_item, data)
        spinnertypeoflocation?.adapter=adapter

val dateUtility=DateUtility()
      // Both lists are built from the same time range and date. They differ only in the
      // placeholder each one gets below.
      startSlots= dateUtility.displayTimeSlots("08:00 AM "
             , "11:00 PM ", "2019-01-09")
        endSlots= dateUtility.displayTimeSlots("08:00 AM "
                , "11:00 PM ", "2019-01-09")
        startTimeSlots=dateUtility.startTimeArray
        spinnerStartTime=findViewById(R.id.spinnerStartTime)
        // Inserting at index 0 shifts every slot up by one, matching the spinner positions that
        // addAvailability reads. Position 3 gives startSlots[3], which is the third time slot.
        startSlots?.add(0,"Start time")
        val adapterSpinnerStartTime=ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_dropdown_item,startSlots)
        spinnerStartTime?.adapter=adapterSpinnerStartTime
        spinnerEndTime=findViewById(R.id.spinnerEndTime)
        endSlots?.add(0,"End time")
        val adapterSpinnerEndTime=ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_dropdown_item,endSlots)
        spinnerEndTime?.adapter=adapterSpinnerEndTime
spinnerRepeat=findViewById(R.id.spinnerRepeat)
        // Position 0 is only a prompt. addAvailability sends "2" for position 2 and "1" for
        // positions 0 and 1.
        val repeat= arrayOf("Repeat","Yes","No")
        val adapterRepeat= ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_dropdown_item,repeat)
        spinnerRepeat?.adapter=adapterRepeat
    }

    fun managePopUps(){
        blurView= findViewById(gardatia.gardatia.com.drsoncallsprovider.R.id.blurView)
        popupview= findViewById(gardatia.gardatia.com.drsoncallsprovider.R.id.popupview)
        // Tapping the dim layer closes the popup that buttonAppointmentTime opened.
        blurView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                blurView?.visibility= View.GONE
                popupview?.visibility= View.GONE
                viewHidden=false
            }

        })
    }
    /**
     * Finds the eight day checkboxes and keeps All days in step with the seven single days. Every
     * click then refreshes the day summary through manageDaysText.
     */
    fun manageCheckBoxes(){
        checkBoxAllDays=findViewById(R.id.checkBoxAllDays)
        checkBoxMonday=findViewById(R.id.checkBoxMonday)
        checkBoxTuesday=findViewById(R.id.checkBoxTuesday)
        checkBoxWednesday=findViewById(R.id.checkBoxWednesday)
        checkBoxThursday=findViewById(R.id.checkBoxThursday)
        checkBoxFriday=findViewById(R.id.checkBoxFriday)
        checkBoxSaturday=findViewById(R.id.checkBoxSaturday)
        checkBoxSunday=findViewById(R.id.checkBoxSunday)
        checkBoxAllDays?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Setting isChecked in code does not fire the day boxes' OnClickListeners, so this
                // loop does not call back into them.
                if(checkBoxAllDays?.isChecked!!){
                    checkBoxMonday?.isChecked=true
                    checkBoxTuesday?.isChecked=true
                    checkBoxWednesday?.isChecked=true
                    checkBoxThursday?.isChecked=true
                    checkBoxFriday?.isChecked=true
                    checkBoxSaturday?.isChecked=true
                    checkBoxSunday?.isChecked=true
                }else{
                    checkBoxMonday?.isChecked=false
                    checkBoxTuesday?.isChecked=false
                    checkBoxWednesday?.isChecked=false
                    checkBoxThursday?.isChecked=false
                    checkBoxFriday?.isChecked=false
                    checkBoxSaturday?.isChecked=false
                    checkBoxSunday?.isChecked=false
                }
                manageDaysText()
            }
        })
        checkBoxMonday?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Unchecking any day clears All days. Checking all seven days one by one does not
                // check All days again; the string is then built from the single boxes, which
                // gives the same seven names in the same order.
                if(!checkBoxMonday?.isChecked!!){
                    checkBoxAllDays?.isChecked=false
                }
                manageDaysText()
            }
        })
        checkBoxTuesday?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(!checkBoxTuesday?.isChecked!!){
                    checkBoxAllDays?.isChecked=false
                }
                manageDaysText()
            }
        })
        checkBoxWednesday?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(!checkBoxWednesday?.isChecked!!){
                    checkBoxAllDays?.isChecked=false
                }
                manageDaysText()
            }
        })
        checkBoxThursday?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(!checkBoxThursday?.isChecked!!){
                    checkBoxAllDays?.isChecked=false
                }
                manageDaysText()
            }
        })
        checkBoxFriday?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(!checkBoxFriday?.isChecked!!){
                    checkBoxAllDays?.isChecked=false
                }
                manageDaysText()
            }
        })
        checkBoxSaturday?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(!checkBoxSaturday?.isChecked!!){
                    checkBoxAllDays?.isChecked=false
                }
                manageDaysText()
            }
        })
        checkBoxSunday?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(!checkBoxSunday?.isChecked!!){
                    checkBoxAllDays?.isChecked=false
                }
                manageDaysText()
            }
        })
    }

    /**
     * Rebuilds the day string from scratch on every call, using the same rules as addAvailability,
     * and shows it to the user.
     */
    fun manageDaysText(){
        var days:String=""
        if(checkBoxAllDays?.isChecked!!){
            days="monday"+",tuesday"+",wednesday"+",thursday"+",friday"+",saturday"+",sunday"
        }
        if(checkBoxMonday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                days="monday"
            }
        }
        if(checkBoxTuesday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="tuesday"
                }else{
                    days=days+",tuesday"
                }
            }
        }
        if(checkBoxWednesday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="wednesday"
                }else{
                    days=days+",wednesday"
                }
            }
        }
        if(checkBoxThursday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="thursday"
                }else{
                    days=days+",thursday"
                }
            }
        }
        if(checkBoxFriday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="friday"
                }else{
                    days=days+",friday"
                }
            }
        }
        if(checkBoxSaturday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="saturday"
                }else{
                    days=days+",saturday"
                }
            }
        }
        if(checkBoxSunday?.isChecked!!){
            if(!checkBoxAllDays?.isChecked!!){
                if(days.isBlank()){
                    days="sunday"
                }else{
                    days=days+",sunday"
                }
            }
        }

// Only a display copy. addAvailability builds its own list from the checkboxes and does not read
// this field.
editTextApptTime?.setText(days)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        println("onDateSet = onDateSet $year month $month day $day")
        // The month is zero-based, so it is shifted by one
        // and no zero padding is added. For example, day 5 of the third month gives "<year>-3-5".
        // This string is sent as-is as the schedule date.
        val date:String=year.toString() + "-" + (month + 1) + "-" + day
        // Set by whichever date button opened the shared picker.
        if(startDateClicked){
            textViewStartDate?.setText(date)
        }else{
            textViewEndDate?.setText(date)
        }
    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and is handled like the back
     * key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishes the activity after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
