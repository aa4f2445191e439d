/*
 * Shows a form for editing a doctor's basic profile and sends the filled-in values to the server.
 * onCreate binds the views and starts two Retrofit requests, one for countries and languages and
 * one for timezones, whose answers fill spinner lists that each begin with a "Select ..."
 * placeholder. Choosing a country requests that country's states, and choosing a state requests
 * its cities, so the location spinners fill in that order. On submit, updateBasicDetails checks
 * each field in a fixed order and stops at the first gap with an alert; otherwise callUpdateAPI
 * posts the values with the stored user id. A single progress dialog is shown when each request
 * starts and dismissed when it answers or fails.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CityApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileBasicInfo.EditProfileBasicApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.TimeZoneApi
import gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis.SearchStateApi
import gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis.SpecialityCountryLanguageApi
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileBasicActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {
    /**
     * Holds the last countries-and-languages answer. Country spinner position p maps to
     * data.countries[p - 1] and language position p maps to data.language[p - 1], so these lists
     * must keep the order in which updateSpinners added them.
     */
    private var specialityCountryLanguageApi: SpecialityCountryLanguageApi = SpecialityCountryLanguageApi()
    /**
     * Built once in configureDatepicker with today's date as its start, so the picker opens on the
     * current day; this activity receives the chosen date through onDateSet.
     */
    var datePickerDialog: DatePickerDialog? = null
    var pd: ProgressDialog? = null
    /**
     * Its label doubles as the chosen value. It reads "DOB" until a date is picked, and
     * updateBasicDetails both checks and sends this text.
     */
    var buttonDOB: Button? = null
    /**
     * Holds the latest states answer. State spinner position p maps to data[p - 1];
     * updateStateSpinner keeps that mapping when it rebuilds the list.
     */
    var stateApi:SearchStateApi = SearchStateApi()
    /**
     * Holds the latest cities answer, indexed the same way as stateApi: city spinner position p
     * maps to data[p - 1].
     */
    var cityApi:CityApi = CityApi()
    /** The states request made last; an earlier one's late answer is not shown. */
    var statesCall: Call<SearchStateApi>? = null
    /**
     * Holds the timezones answer; the timezone spinner at position p maps to data[p - 1], whose id
     * is what gets submitted.
     */
    var timeZoneApi:TimeZoneApi = TimeZoneApi()
    var spinnertypeofTimeZone: Spinner? = null
    var spinnertypeofcountry: Spinner? = null
    var spinnertypeofstate: Spinner? = null
    var spinnertypeofCity: Spinner? = null
    var spinnertypeoflanguage: Spinner? = null
    var spinnertypeofgender: Spinner? = null
    var adapterTimeZone: ArrayAdapter<String>? = null
    var adapterCountry: ArrayAdapter<String>? = null
    var adapterState: ArrayAdapter<String>? = null
    var adapterCity: ArrayAdapter<String>? = null
    var adapterLanguage: ArrayAdapter<String>? = null
    var adapterGender: ArrayAdapter<String>? = null


    var contactNumber:EditText? = null
    var alternateContactNumber:EditText? = null
    var addressEditText:EditText? = null
    var cityEditText:EditText? = null
    var editTextZipCode:EditText? = null
    /**
     * Each list backs the spinner of the same kind and starts with its placeholder. That is why
     * every selection is shifted down by one before it indexes server data.
     */
    val itemstypeOfTimeZone: ArrayList<String>? = ArrayList()
    val itemstypeOfCountry: ArrayList<String>? = ArrayList()
    val itemstypeOfState: ArrayList<String>? = ArrayList()
    val itemstypeOfLanguage: ArrayList<String>? = ArrayList()
    val itemstypeOfGender: ArrayList<String>? = ArrayList()
    val itemstypeOfCity: ArrayList<String>? = ArrayList()

    /**
     * manageProgressDialog runs first so that the fetches have a dialog to show. The two fetches
     * come last, after the spinners and their placeholder lists exist for the answers to append
     * to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_basic)
        supportActionBar?.title = "Edit Basic Info"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        manageProgressDialog()
        configureDatepicker()
        configureEditTexts()
        configureSpinners()
        submitButtonAction()
        dOBButtonAction()
        fetchCountryLanguageSpeciality()
        fetchTimezones()
    }

    fun configureDatepicker() {
        // Calendar months are zero-based, which is the form DatePickerDialog expects, so the
        // values are passed through unchanged.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR);
        val month = calendar.get(Calendar.MONTH);
        val day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = DatePickerDialog(this,
            this, year, month, day)
    }

    /**
     * The date is formatted without zero padding. For example, year Y, month 0, day 7 becomes
     * "Y-1-7", and that exact text is what gets submitted as the date of birth.
     */
    override fun onDateSet(datepicker: DatePicker?, year : Int, month: Int, day: Int) {
        println("onDateSet = onDateSet $year month $month day $day")
        // The picker's month is zero-based
        val selectedDate:String? = "$year" + "-" + "${month + 1}" + "-"+"$day"
        if (buttonDOB != null) {
            buttonDOB?.setText(selectedDate)
        }
    }

    fun dOBButtonAction() {
        buttonDOB = findViewById(R.id.buttonDOB) as Button
        buttonDOB?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                datePickerDialog?.show()
            }
        })
    }

    fun configureEditTexts() {
        contactNumber = findViewById(R.id.contactNumber)
        alternateContactNumber = findViewById(R.id.alternateContactNumber)
        addressEditText = findViewById(R.id.addressEditText)
        cityEditText = findViewById(R.id.cityEditText)
        editTextZipCode = findViewById(R.id.editTextZipCode)
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    /**
     * Before any data arrives, each server-filled spinner holds only its placeholder. Gender is
     * fixed locally to the placeholder plus two choices, so its list never changes.
     */
    fun configureSpinners() {
        spinnertypeofcountry = findViewById(R.id.spinnertypeofcountry)
        spinnertypeofTimeZone = findViewById(R.id.spinnertypeofTimeZone)
        spinnertypeofstate = findViewById(R.id.spinnertypeofstate)
        spinnertypeoflanguage = findViewById(R.id.spinnertypeoflanguage)
        spinnertypeofgender = findViewById(R.id.spinnertypeofgender)
        spinnertypeofCity = findViewById(R.id.spinnertypeofCity)
        itemstypeOfTimeZone?.add("Select Timezone")
        adapterTimeZone = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item, itemstypeOfTimeZone)
        spinnertypeofTimeZone?.setAdapter(adapterTimeZone)

        itemstypeOfCountry?.add("Select Country")
        adapterCountry = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item, itemstypeOfCountry)
        spinnertypeofcountry?.setAdapter(adapterCountry)

        itemstypeOfState?.add("Select State")
        adapterState = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item, itemstypeOfState)
        spinnertypeofstate?.setAdapter(adapterState)

        itemstypeOfCity?.add("Select City")
        adapterCity = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item, itemstypeOfCity)
        spinnertypeofCity?.setAdapter(adapterCity)

        itemstypeOfLanguage?.add("Select Language")
        adapterLanguage = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item, itemstypeOfLanguage)
        spinnertypeoflanguage?.setAdapter(adapterLanguage)

        itemstypeOfGender?.add("Select Gender")
        itemstypeOfGender?.add("Male")
        itemstypeOfGender?.add("Female")
        adapterGender = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item, itemstypeOfGender)
        spinnertypeofgender?.setAdapter(adapterGender)

        // Position 0, the placeholder, gives -1 and is ignored. The data check skips any selection
        // made before the countries answer arrives. For example, position 3 sends the country_id
        // of countries[2] to fetchStates as a string.
        spinnertypeofcountry?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?,
                                    position: Int, id: Long) {
            val positionNew = (
                    spinnertypeofcountry?.selectedItemPosition?.minus(1))
            println("position = position $positionNew")
            if (specialityCountryLanguageApi.data != null && positionNew != -1) {
                println(""+
                        " specialityCountryLanguageApi?.data.countries[position!!] " + specialityCountryLanguageApi.data.countries[positionNew!!].name)
                fetchStates(""+specialityCountryLanguageApi.data.countries[positionNew!!].country_id)
            }
        }

        override fun onNothingSelected(parentView: AdapterView<*>) {
        }
    }

    // Works like the country listener one level down. A real state at position p passes the id of
    // stateApi.data[p - 1] to fetchCities, while the placeholder and selections made before any
    // states answer do nothing.
    spinnertypeofstate?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?,
                                    position: Int, id: Long) {
            val positionNew = (spinnertypeofstate?.selectedItemPosition?.minus(1))
            println("position = position $positionNew")
            if (stateApi.data != null && positionNew != -1) {
                println(""+" specialityCountryLanguageApi?.data.countries[position!!] " +
                        stateApi.data[positionNew!!].name)
                fetchCities(""+stateApi.data[positionNew!!].id)
            }
        }

        override fun onNothingSelected(parentView: AdapterView<*>) {
        }
    })
    }

    /**
     * Rebuilds the list from scratch: it clears it, restores the placeholder, then appends names
     * in server order, so position i + 1 matches data[i]. A new adapter is set on each pass of the
     * loop, and the last one stays on the spinner.
     */
    fun updateTimeZoneSpinner() {
        itemstypeOfTimeZone?.clear()
        itemstypeOfTimeZone?.add("Select Timezone")
        for (i in timeZoneApi.data) {
            itemstypeOfTimeZone?.add(i.name)
            adapterTimeZone = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item, itemstypeOfTimeZone)
            spinnertypeofTimeZone?.setAdapter(adapterTimeZone)
        }
    }

    /**
     * Refills the city list from cityApi the same way updateTimeZoneSpinner does, so city position
     * i + 1 matches cityApi.data[i].
     */
    fun updateCitySpinner() {
        itemstypeOfCity?.clear()
        itemstypeOfCity?.add("Select City")
        for (i in cityApi.data) {
            itemstypeOfCity?.add(i.name)
            adapterCity = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item, itemstypeOfCity)
            spinnertypeofCity?.setAdapter(adapterCity)
        }
    }

    /**
     * Refills the state list from stateApi with the placeholder first, keeping state position i +
     * 1 matched to stateApi.data[i].
     */
    fun updateStateSpinner() {
        itemstypeOfState?.clear()
        itemstypeOfState?.add("Select State")
        for (i in stateApi.data) {
            itemstypeOfState?.add(i.name)
            adapterState = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item, itemstypeOfState)
            spinnertypeofstate?.setAdapter(adapterState)
        }
    }

    /**
     * Unlike the other update methods, this one does not clear the lists first. Names are appended
     * after the placeholder, so the index mapping holds for the single call made when the
     * countries answer arrives.
     */
    fun updateSpinners() {
        for (i in specialityCountryLanguageApi.data.countries) {
            itemstypeOfCountry?.add(i.name)
            adapterCountry = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                itemstypeOfCountry)
            spinnertypeofcountry?.setAdapter(adapterCountry)
        }
        for (i in specialityCountryLanguageApi.data.language) {
            itemstypeOfLanguage?.add(i.name)
            adapterLanguage = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                itemstypeOfLanguage)
            spinnertypeoflanguage?.setAdapter(adapterLanguage)
        }
    }

    /**
     * A null body, which Retrofit returns for a non-2xx status, leaves the spinners holding only
     * their placeholders. Failures are only logged, and in either case the dialog is dismissed.
     */
    fun fetchCountryLanguageSpeciality() {
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)

        val call = apiService.get_speciality_and_country("19.0176147")
        call.enqueue(object : Callback<SpecialityCountryLanguageApi> {
            override fun onResponse(
                call: Call<SpecialityCountryLanguageApi>,
                response: Response<SpecialityCountryLanguageApi>
            ) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null) {
                    // Replaces the whole object, so the country and language spinner listeners
                    // read from this answer from now on.
                    specialityCountryLanguageApi = response.body()
                    updateSpinners()
                }
            }

            override fun onFailure(call: Call<SpecialityCountryLanguageApi>, t: Throwable) {
               pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }
    /**
     * Fetches the timezone list once, at startup. On success it replaces timeZoneApi and rebuilds
     * the timezone spinner.
     */
    fun fetchTimezones() {
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)

        val call = apiService.get_timezone("")
        call.enqueue(object : Callback<TimeZoneApi> {
            override fun onResponse(
                call: Call<TimeZoneApi>,
                response: Response<TimeZoneApi>
            ) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null) {
                    timeZoneApi = response.body()
                    updateTimeZoneSpinner()
                }
            }

            override fun onFailure(call: Call<TimeZoneApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * Called by the state listener with the chosen state's id. A non-null answer replaces cityApi
     * and rebuilds the city spinner, while failures are only logged.
     */
    fun fetchCities(state_id:String) {
        println("country_id here is = $state_id")

        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)

        val call = apiService.get_citi_by_state_id(state_id)
        call.enqueue(object : Callback<CityApi> {
            override fun onResponse(
                call: Call<CityApi>,
                response: Response<CityApi>
            ) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null) {
                    cityApi = response.body()
                    updateCitySpinner()
                }
            }

            override fun onFailure(call: Call<CityApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }


    /**
     * Called by the country listener with the chosen country's id. Every call starts a new
     * request, even when the same country is picked again.
     */
    fun fetchStates(country_id:String) {
        println("country_id here is = $country_id")

        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)

        val call = apiService.get_states_by_country_code(country_id)
        // The call is recorded before it is enqueued. For example, if country A is picked and then
        // country B, statesCall then holds B's call, so A's answer is dropped whenever it arrives.
        statesCall = call
        call.enqueue(object : Callback<SearchStateApi> {
            override fun onResponse(
                call: Call<SearchStateApi>,
                response: Response<SearchStateApi>
            ) {
                println("Success here")
                pd?.dismiss()
                // Only the states of the country picked last are shown.
                if (response.body() != null && call == statesCall) {
                    stateApi = response.body()
                    updateStateSpinner()
                }
            }

            override fun onFailure(call: Call<SearchStateApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    fun submitButtonAction() {
        (findViewById(R.id.buttonSbumit) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateBasicDetails()
            }
        })
    }

    /**
     * Checks fields in this order: date of birth, gender, language, timezone, alternate number,
     * country, state, city, address, zip code. The first gap shows an alert and returns, so
     * nothing is sent until every check passes.
     */
    fun updateBasicDetails() {
        // The comparison ignores case. The button keeps its default label until onDateSet replaces
        // it with a date.
        if (buttonDOB?.text.toString().equals("DOB", true)) {
            showDialog("Please select DOB")
            return
        }
        val dob = "" + buttonDOB?.text
        // Position 0 of every spinner is the "Select ..." placeholder
        val genderPos = spinnertypeofgender?.selectedItemPosition?.minus(1)
        val gender:String
        val languageId: String
        val selectedTimezoneId: String
        val countryId: String?
        val city_id: String
        val state_id: String
        val address: String?
        val zipcode: String?
        var language: String?
        var timeZone: String?
        var alternateNumber: String?
        var country: String?
        if (genderPos!! >= 0) {
            gender = "" + itemstypeOfGender!![spinnertypeofgender?.selectedItemPosition!!]
        } else {
            println("genderPos = genderPos $genderPos")
            showDialog("Please select Gender")
            return
        }
        val languagePos = spinnertypeoflanguage?.selectedItemPosition?.minus(1)
        if (languagePos!! >= 0) {
            // Although the variable is named languageId, it holds the name field of the selected
            // language entry, and that name is what gets submitted.
            languageId = specialityCountryLanguageApi.data.language[spinnertypeoflanguage?.selectedItemPosition!!.minus(1)].name
            language = languageId
        } else {
            showDialog("Please select Language")
            return
        }
        val timezonepos = spinnertypeofTimeZone?.selectedItemPosition?.minus(1)
        if (timezonepos!! >= 0) {
            // For the timezone, the submitted value is the id of the selected entry, not its
            // displayed name.
            selectedTimezoneId = timeZoneApi.data[spinnertypeofTimeZone?.selectedItemPosition!!.minus(1)].id
            timeZone = selectedTimezoneId
        } else {
            showDialog("Please select timezone")
            return
        }
        // Only an empty field is rejected. Any other text is accepted and sent as is.
        if (alternateContactNumber?.text.toString().equals("", true)) {
            showDialog("Please fill in alternate contact number")
            return
        }
        alternateNumber = "" + alternateContactNumber?.text
        // Country, state and city each send the id of their selected entry. State ids are turned
        // into strings here.
        var countrypos = spinnertypeofcountry?.selectedItemPosition!!.minus(1)
        if (countrypos < 0) {
            showDialog("Please select country")
            return
        }
        countryId = specialityCountryLanguageApi.data.countries[spinnertypeofcountry?.selectedItemPosition!!.minus(1)].country_id
        country = countryId
        val statepos = spinnertypeofstate?.selectedItemPosition!!.minus(1)
        if (statepos < 0) {
            showDialog("Please select state")
            return
        }
        state_id = stateApi.data[statepos].id.toString()

        val citypos = spinnertypeofCity?.selectedItemPosition?.minus(1)
        if (citypos!! >= 0) {
            city_id = cityApi.data[spinnertypeofCity?.selectedItemPosition!!.minus(1)].id
        } else {
            showDialog("Please select city")
            return

        }
        if (addressEditText?.text.toString().equals("", true)) {
            showDialog("Please fill in address")
            return
        }
        address = "" + addressEditText?.text
        if (editTextZipCode?.text.toString().equals("", true)) {
            showDialog("Please fill in zipcode")
            return
        }
        zipcode = "" + editTextZipCode?.text

        // Argument order must match callUpdateAPI's parameters, which take address before zipcode.
        callUpdateAPI(dob, gender, languageId, selectedTimezoneId, alternateNumber, countryId!!,
            state_id, city_id, address, zipcode)
        println("city = $city_id country $countryId state $state_id language "+
        "$language gender $gender timezone $timeZone")

    }

    /**
     * The user id comes from SharedPreferencesHandler under KEY_USER_ID and is passed first in the
     * request.
     */
    fun callUpdateAPI(dob:String,gender:String,language_id:String,time_zone:String,alternate_no:String,
    country:String,state:String,city:String,address:String,zipcode:String) {
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)

        // edit_doctor_basic_info receives zipcode before address, the reverse of this method's
        // parameter order, so keep both orders in mind when changing either signature.
        val call = apiService.edit_doctor_basic_info(SharedPreferencesHandler.getString(this,
        SharedPreferencesHandler.KEY_USER_ID),dob,gender,language_id,time_zone,alternate_no,country,
        state,city, zipcode,address)
        call.enqueue(object : Callback<EditProfileBasicApi> {
            override fun onResponse(
                call: Call<EditProfileBasicApi>,
                response: Response<EditProfileBasicApi>
            ) {
                println("Success here " + response.body()?.status)
                pd?.dismiss()
                // Only a body whose status is 200 closes the screen. Any other answer, or a
                // failure, shows a toast and leaves the form filled in so it can be sent again.
                if (response.body() != null && response.body().status == 200) {
                    finish()
                } else {
                    Toast.makeText(this@EditProfileBasicActivity, "Something went wrong",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<EditProfileBasicApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")

                Toast.makeText(this@EditProfileBasicActivity, "Something went wrong",Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action bar's Up arrow, enabled in onCreate, is handled as a Back press.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The dialog does not block, so callers return right after showing it. Each submit attempt
     * therefore raises at most one alert.
     */
    fun showDialog(alertString:String) {
        val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(alertString)
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        alertDialog.show()
    }
}
