/*
 * Shows the signed-in doctor's own availability: a calendar with the available dates highlighted,
 * a two-column grid of time slots for the chosen date, and the doctor's name, photo and star
 * rating. onCreate reads the user id from shared preferences and starts two independent Retrofit
 * calls. The details call fills the rating stars. The virtual-location call chains into the
 * schedule call, which stores its body in doctorScheduleApi. Calendar highlighting, day clicks and
 * slot building all read doctorScheduleApi, slots and appointmentDate. So they only show server
 * data once fetchDoctorAvailability has succeeded, and returning from the add-availability screen
 * repeats the location-then-schedule chain.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnDayClickListener

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Adapters.TimeSlotsAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDetails.DoctorDetailsApi
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorScheduleCall.DoctorScheduleApi
import gardatia.gardatia.com.drsoncallspartner.Apis.VirtualLocation.VirtualLocationApi
import gardatia.gardatia.com.drsoncallspartner.Helper.DateUtility
import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

import kotlin.text.Regex

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DoctorAvailabilityActivity : AppCompatActivity() {

    /**
     * One dialog shared by both chained fetches; each shows it before its request and dismisses it
     * in both callbacks.
     */
    var pd: ProgressDialog? = null
    var docImageView: ImageView? = null
    var textViewDoctorName: TextView? = null
    val calendars = ArrayList<Calendar>()
    var calendarView: CalendarView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Flat list of slot labels for the date in appointmentDate; an adapter position indexes
     * straight into it in the click handler, so its order must match what was passed to the
     * adapter.
     */
    var slots: ArrayList<String>? = null
    private var mAdapter: TimeSlotsAdapter? = null
    /**
     * Holds the instance created at construction until fetchDoctorAvailability replaces it with
     * the server body; getSelectedDays, getTimeAvailability and rearrangeTimeForDates all read
     * data.avilability from it.
     */
    private var doctorScheduleApi: DoctorScheduleApi = DoctorScheduleApi()
    var doctorDetails: DoctorDetailsApi? = null
    var startTime: String = ""
    var endTime: String = ""
    /**
     * The yyyy-MM-dd date whose slots are currently shown; the slot click handler compares it with
     * todayDate().
     */
    var appointmentDate: String = ""
    var location_id = ""
    var doctor_id = ""
    var starhomescreen: ImageView? = null
    var starhomescreen1: ImageView? = null
    var starhomescreen2: ImageView? = null
    var starhomescreen3: ImageView? = null
    var starhomescreen4: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_availability)
        supportActionBar?.title = "My Availbility"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        manageProgressDialog()
        configureImageViews()
        docImageView = findViewById<View>(R.id.imageViewDoctorAvailbility) as ImageView
        textViewDoctorName = findViewById<View>(R.id.textViewDocName) as TextView
        configureRecyclerView()
        configureCalendarView()
        handleCalendarClicks()
        // The same stored id is used as the doctor id for the details call and as the user id for
        // the location and schedule calls.
        doctor_id = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        fetchDoctorDetails(doctor_id.toString())
        fetchVirtualLocation(this.doctor_id)
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun configureImageViews() {
        starhomescreen = findViewById<View>(R.id.starhomescreen) as ImageView
        starhomescreen1 = findViewById<View>(R.id.starhomescreen1) as ImageView
        starhomescreen2 = findViewById<View>(R.id.starhomescreen2) as ImageView
        starhomescreen3 = findViewById<View>(R.id.starhomescreen3) as ImageView
        starhomescreen4 = findViewById<View>(R.id.starhomescreen4) as ImageView
    }

    /**
     * Unlike showMessage, pressing Ok also finishes the activity, so it is used where the screen
     * cannot continue without the data.
     */
    private fun showAlert(message: String) {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                finish()
            }
        })

        alertDialog.show()
    }

    /**
     * Binds the calendar, sets yesterday as the lowest selectable day and opens the view on today.
     * The listener is attached here after the view is bound, and onCreate attaches an equivalent
     * one again.
     */
    fun configureCalendarView() {
        calendarView = findViewById<View>(R.id.calendarView) as CalendarView

        handleCalendarClicks()
        val today: Calendar = Calendar.getInstance()


        val minimumDate = Calendar.getInstance()
        val dt: Date = Date()
        minimumDate.set(dt.year, dt.month - 1, dt.date)
        val now: Calendar = Calendar.getInstance()
        val year: Int = now.get(Calendar.YEAR)
        val month: Int = now.get(Calendar.MONTH) + 1
        val day: Int = now.get(Calendar.DAY_OF_MONTH)
        // Minimum selectable date is yesterday; on the 1st that is the last day of the previous month
        if (day == 1) {
            val previousMonth = Calendar.getInstance()
            previousMonth[Calendar.YEAR] = year
            previousMonth[Calendar.MONTH] = month - 2
            minimumDate[year, month - 2] = previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
        } else {
            minimumDate[year, month - 1] = day - 1
        }
        println("check here these dates")
        println(month)
        println(year)
        println(minimumDate.time)
        calendarView?.setMinimumDate(minimumDate);

        calendarView?.setDate(today.time)
    }

    /**
     * A clicked day earlier than the current instant is rejected unless it formats to the same
     * yyyyMMdd as now. A click on today is let through even though the day's calendar value may
     * compare below the current time, and a click on yesterday shows the message and stops.
     */
    fun handleCalendarClicks() {

        calendarView?.setOnDayClickListener(object : OnDayClickListener {
            override fun onDayClick(eventDay: EventDay) {

                val clickedDayCalendar = eventDay?.calendar

                println("this is the selected date here = " + clickedDayCalendar?.time)
                val dtStart = clickedDayCalendar?.time
                val currentTimeCalendarDate = Date()
                var compare = dtStart?.compareTo(currentTimeCalendarDate)
                System.out.println("compare = compare $compare")
                val formatter = SimpleDateFormat("yyyyMMdd")
                if (compare != null) {
                    if (compare < 0) {
                        if (formatter.format(clickedDayCalendar?.time).equals(formatter.format(Date()))) {

                        } else {
                            showMessage("Doctor not available on this date")
                            return

                        }
                    }
                }

                // Same yyyy-MM-dd pattern as todayDate() and getSelectedDays, because
                // getTimeAvailability looks this string up in all_dates by exact text equality.
                val formatter2 = SimpleDateFormat("yyyy-MM-dd")
                val selectedDate = formatter2.format(clickedDayCalendar?.time)
                getTimeAvailability(selectedDate)
                setAvailabilityOnCalendar()
            }
        })
    }

    /**
     * Dismiss-only variant of showAlert; the activity stays open.
     */
    private fun showMessage(message: String) {

        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        })

        alertDialog.show()

    }

    /**
     * Sets up a two-column grid whose adapter gets its data later, through updateData in
     * getTimeAvailability. For today's date, the click handler strips the whitespace from the
     * tapped label and parses it with hh:mma. For example, "09:30 AM" becomes "09:30AM", and the
     * handler returns early when that time has already passed.
     */
    fun configureRecyclerView() {
        recyclerView = findViewById(R.id.recyclerViewTimeSlots)
        var mLayoutManager = GridLayoutManager(this, 2)
        recyclerView?.layoutManager = mLayoutManager
        mAdapter = TimeSlotsAdapter(object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine appointmentDate ${appointmentDate} ${todayDate()}")
                if (appointmentDate.equals(todayDate(), true)) {
                    val now = LocalTime.now()
                    val time = slots?.get(position)?.replace(Regex("\\s+"), "")
                    val format = DateTimeFormatter.ofPattern("hh:mma")
                    if (now.isAfter((LocalTime.parse(time, format)))) {
                        return
                    }
                }
            }
        })
        recyclerView?.adapter = mAdapter

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val inflater = menuInflater
        inflater.inflate(R.menu.plusbutton, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs for any request code or result, so coming back from AddAvailabilityActivity reloads the
     * location and, through it, the schedule and calendar highlights.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fetchVirtualLocation(this.doctor_id)
    }

    /**
     * Up navigation behaves like the back button. The plus item opens AddAvailabilityActivity with
     * request code 2 and consumes the event by returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle presses on the action bar menu items

        when {
            item.itemId == android.R.id.home -> {
                onBackPressed()
                return true
            }

            item.itemId == R.id.plusbutton -> {
                when {

                    item.itemId == R.id.plusbutton -> {

                        var intent = Intent(this, AddAvailabilityActivity::class.java)
                        startActivityForResult(intent, 2)
                    }
                    else -> {
                        return super.onOptionsItemSelected(item)
                    }
                }

            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }

    /**
     * Loads the doctor's virtual locations and, on status 200 with at least one location, keeps
     * the first location id and requests the schedule for it. Every other outcome, including a
     * network failure, goes to showAlert, which closes the screen after Ok.
     */
    fun fetchVirtualLocation(user_id: String) {
        println("user_id = user_id ${user_id}")
        val service = ApiClient.getClient().create(ApiInterface::class.java)
        val call = service.get_virtual_location(user_id)
        pd?.show()
        call.enqueue(object : Callback<VirtualLocationApi> {
            override fun onResponse(call: Call<VirtualLocationApi>, response: Response<VirtualLocationApi>) {
                println("Success here")
                pd?.dismiss()
                val meta = response.body()
                if (meta != null) {
                    if (meta.status.equals(200)) {
                        println("virtual location data here data here")
                        Log.e(TAG, meta.message)
                        Log.e(TAG, meta.status.toString())
                        Log.e(TAG, meta.error)
                        if (meta.data != null) {
                            if (meta.data.location.size != 0) {
                                this@DoctorAvailabilityActivity.location_id = meta.data.location.get(0).location_id
                                fetchDoctorAvailability(user_id, meta.data.location.get(0).location_id)
                            } else {
                                showAlert("Something went wrong,please try again.")

                            }

                        } else {

                            showAlert("Something went wrong,please try again.")
                        }

                    } else {

                        showAlert("Error occured")
                    }

                } else {

                    showAlert("Error occured")

                }
            }

            override fun onFailure(call: Call<VirtualLocationApi>, t: Throwable) {
                println("Error occureed")
                pd?.dismiss()
                Log.e(TAG, t.toString())
                showAlert("Error occured")
            }
        })
    }

    /**
     * Fetches the schedule for one user and location. The success path calls records.get(0) for
     * the photo and name, so it needs at least one record. A non-200 status or a failure only
     * shows a toast and leaves the previous schedule in place.
     */
    fun fetchDoctorAvailability(user_id: String, location_id: String) {
        pd?.show()
        println("user_id = user_id = user_id ${user_id} ${location_id}")

        val service = ApiClient.getClient().create(ApiInterface::class.java)
        val call = service.get_doctors_schedule(user_id, location_id)
        call.enqueue(object : Callback<DoctorScheduleApi> {
            override fun onResponse(call: Call<DoctorScheduleApi>, response: Response<DoctorScheduleApi>) {
                println("Success here")
                pd?.dismiss()
                val meta = response.body()
                if (meta != null) {
                    if (meta.status.equals(200)) {
                        if (meta.data != null) {

                            PicassoTrustAll.getInstance(this@DoctorAvailabilityActivity.applicationContext).load(meta.data.records.get(0).profile_pic).into(docImageView)
                            // Stored before setAvailabilityOnCalendar and getTimeAvailability run,
                            // since both read this field rather than the local response.
                            this@DoctorAvailabilityActivity.doctorScheduleApi = meta

                            println("virtual location data here data here")
                            println(doctorScheduleApi.data.avilability.all_dates)
                            // An empty date list raises the closing alert, but the lines below
                            // still run while it is displayed.
                            if (doctorScheduleApi.data.avilability.all_dates.size == 0) {
                                showAlert("Doctor not available.")
                            }
                            setAvailabilityOnCalendar()

                            textViewDoctorName?.text = "${this@DoctorAvailabilityActivity.doctorScheduleApi.data.records.get(0).first_name} ${this@DoctorAvailabilityActivity.doctorScheduleApi.data.records.get(0).last_name}"
                            // The first slot grid shown is for today; tapping a calendar day
                            // replaces it.
                            getTimeAvailability(todayDate())

                        }
                    } else {
                        Toast.makeText(this@DoctorAvailabilityActivity, "Error occured", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@DoctorAvailabilityActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<DoctorScheduleApi>, t: Throwable) {
                println("Error occureed")
                pd?.dismiss()
                Toast.makeText(this@DoctorAvailabilityActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(TAG, t.toString())
            }
        })
    }

    fun setAvailabilityOnCalendar() {
        println("setAvailabilityOnCalendar = setAvailabilityOnCalendar ")

        calendarView?.setHighlightedDays(getSelectedDays())
    }

    fun toCalendar(date: Date): Calendar {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        return cal
    }

    /**
     * Turns each yyyy-MM-dd string in all_dates into a Calendar at local midnight for
     * highlighting. A date listed several times yields several equal entries, and a string in
     * another format makes parse throw.
     */
    private fun getSelectedDays(): List<Calendar> {
        val calendars: MutableList<Calendar> = ArrayList()
        val format = SimpleDateFormat("yyyy-MM-dd")
        for (dateString in doctorScheduleApi.data.avilability.all_dates) {
            val parsed = format.parse(dateString) as Date
            calendars.add(toCalendar(parsed))
        }

        return calendars
    }

    /**
     * Device-local date in yyyy-MM-dd, the same form the schedule's dates and the calendar click
     * use.
     */
    fun todayDate(): String {
        val date = Calendar.getInstance()

        println("Current time => " + date.time)

        val df = SimpleDateFormat("yyyy-MM-dd")
        val formattedDate = df.format(date.time)

        println("=========> Date 2 => $formattedDate")
        return formattedDate
    }

    /**
     * Reads the entry at index from date_time_data and booked_appointment, which are indexed in
     * step with all_dates. It splits the entry on '-' into a start and end, so an entry without
     * '-' fails at get(1). The slot labels come from DateUtility.displayTimeSlots, called with
     * todayDate() as its date argument.
     */
    fun rearrangeTimeForDates(index: Int) {
        val selectedDate: String = doctorScheduleApi.data.avilability.date_time_data.get(index)
        println(selectedDate)
        val selectedBookedAppointments: Int = doctorScheduleApi.data.avilability.booked_appointment.get(index)
        println(selectedBookedAppointments)
        var times: List<String> = selectedDate.split("-")
        println("start time = ${times.get(0)}")
        println("end time = ${times.get(1)}")
        val utility = DateUtility()

        // True when slots is null or empty. Because getTimeAvailability clears slots first, the
        // first range for a date replaces the list and each later range is appended after it.
        if ((slots?.size == 0 && slots != null) || slots == null) {
            slots = utility.displayTimeSlots(times.get(0), times.get(1), todayDate())

        } else {
            slots?.addAll(utility.displayTimeSlots(times.get(0), times.get(1), todayDate()))

        }
        println("slots = slots ${slots?.size}")
        println("start time = ${times.get(0)}")
        println("end time = ${times.get(1)}")
        // Only the last range processed for the date survives in these two fields.
        startTime = times.get(0)
        endTime = times.get(1)

    }

    /**
     * Returns every position where obj equals an element by ==, in ascending order; for example,
     * looking up "a" in [a, b, a] gives [0, 2], and an absent value gives an empty list.
     */
    fun <T> indexOfAll(obj: T, list: List<T>): List<Int> {
        val indexList: MutableList<Int> = ArrayList()
        for (i in list.indices) if (obj == list[i]) indexList.add(i)
        return indexList
    }

    /**
     * Builds the slot list for one yyyy-MM-dd date and hands it to the adapter. An unknown date
     * shows a toast, hides the grid and returns, so slots and appointmentDate keep the values from
     * the previous date.
     */
    fun getTimeAvailability(selectedDate: String) {
        println("will it fucking work ${selectedDate}")

        println("${this@DoctorAvailabilityActivity.doctorScheduleApi}")
        println("${this@DoctorAvailabilityActivity.doctorScheduleApi.data}")
        println("${this@DoctorAvailabilityActivity.doctorScheduleApi.data.avilability}")
        println("${this@DoctorAvailabilityActivity.doctorScheduleApi.data.avilability.all_dates}")
        recyclerView?.visibility = View.VISIBLE
        this@DoctorAvailabilityActivity.doctorScheduleApi.data.avilability.all_dates.indexOf(selectedDate)
        println("this is the index")

        val index: Int = this@DoctorAvailabilityActivity.doctorScheduleApi.data.avilability.all_dates.indexOf(selectedDate)
        var indexList: List<Int> = indexOfAll(selectedDate, this@DoctorAvailabilityActivity.doctorScheduleApi.data.avilability.all_dates)
        println(index)
        if (index == -1) {
            Toast.makeText(this@DoctorAvailabilityActivity, "Doctor not available for selected date", Toast.LENGTH_SHORT).show()
            recyclerView?.visibility = View.GONE

            return
        }
        // Clearing before the loop makes the first rearrangeTimeForDates call replace the list
        // instead of appending to the previous date's slots.
        if (slots != null) {
            this@DoctorAvailabilityActivity.slots?.clear()
        }
        // A date can appear several times, one entry per time range
        for (selectedIndex in indexList) {
            rearrangeTimeForDates(selectedIndex)
        }
        // Set only after the slots are rebuilt, so the click handler's today check always matches
        // the list the adapter receives.
        appointmentDate = selectedDate
        // Time ranges may give no slots at all.
        println(slots?.lastOrNull())

        // The adapter receives the whole slot list together with the shown date and today's date.
        mAdapter?.updateData(slots, appointmentDate, todayDate())


    }

    /**
     * Unlike the other two fetches, this one shows no progress dialog. Failures and non-200
     * responses are only logged or ignored, so the stars simply stay unfilled.
     */
    fun fetchDoctorDetails(doctor_id: String) {
        val service = ApiClient.getClient().create(ApiInterface::class.java)
        val call = service.get_doctor_details(doctor_id)
        call.enqueue(object : Callback<DoctorDetailsApi> {
            override fun onResponse(call: Call<DoctorDetailsApi>, response: Response<DoctorDetailsApi>) {
                println("Success here")
                val meta = response.body()
                if (meta != null) {
                    if (meta.status.equals(200)) {
                        println("this data here")
                        if (meta.data != null) {

                            doctorDetails = response.body()
                            configureDoctorDetails()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<DoctorDetailsApi>, t: Throwable) {
                println("Error occureed")

                Log.e(TAG, t.toString())
            }
        })

    }

    /**
     * Rounds the first record's rating to the nearest whole number, with halves rounding up, and
     * fills that many stars from the left. For example, 3.5 fills four stars and 4.4 also fills
     * four. A rounded value outside 1 to 5 changes no star, and the !! operators require data and
     * a first record to be present.
     */
    fun configureDoctorDetails() {
        val rating = Math.round(doctorDetails?.data!!.records.get(0)!!.rating)

        println("rating = rating = ${rating}")
        if (rating == 1) {
            starhomescreen?.setImageResource(R.drawable.selectedstar)

        } else if (rating == 2) {
            starhomescreen?.setImageResource(R.drawable.selectedstar)
            starhomescreen1?.setImageResource(R.drawable.selectedstar)

        } else if (rating == 3) {
            starhomescreen?.setImageResource(R.drawable.selectedstar)
            starhomescreen1?.setImageResource(R.drawable.selectedstar)
            starhomescreen2?.setImageResource(R.drawable.selectedstar)

        } else if (rating == 4) {
            starhomescreen?.setImageResource(R.drawable.selectedstar)
            starhomescreen1?.setImageResource(R.drawable.selectedstar)
            starhomescreen2?.setImageResource(R.drawable.selectedstar)
            starhomescreen3?.setImageResource(R.drawable.selectedstar)
        } else if (rating == 5) {
            starhomescreen?.setImageResource(R.drawable.selectedstar)
            starhomescreen1?.setImageResource(R.drawable.selectedstar)
            starhomescreen2?.setImageResource(R.drawable.selectedstar)
            starhomescreen3?.setImageResource(R.drawable.selectedstar)
            starhomescreen4?.setImageResource(R.drawable.selectedstar)

        }
    }


}
