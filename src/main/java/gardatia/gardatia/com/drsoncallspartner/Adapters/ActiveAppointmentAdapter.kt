/*
 * Shows one scrolling list built from two lists: today's appointments come first, then pending
 * ones. A position below the size of today's list reads todaysAppointments, and any later position
 * reads pendingAppointments at position minus that size. updateData swaps in both lists and
 * redraws, and getItemCount adds their sizes. Each row's call and chat buttons start a chain of
 * enqueued requests: first appointment_details, then call_now with the returned appointment,
 * doctor and patient ids. The chat path can end in ChatActivity and the call path in
 * VideoActivity, and all rows share the adapter's progress dialog and its last-response fields.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment
import gardatia.gardatia.com.drsoncallspartner.Activities.ChatActivity
import gardatia.gardatia.com.drsoncallspartner.Activities.VideoActivity
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis.AppointmentDetails
import gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis.CallNowApi
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.PendingAppointment
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.TodaysAppointment
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mListener receives taps on a whole row. context is used for every dialog, toast and activity
 * start that the rows' requests trigger.
 */
class ActiveAppointmentAdapter(private var mListener: ChatFragment.RecyclerViewClickListener, private val context: Context) : RecyclerView.Adapter<ActiveAppointmentAdapter.MyViewHolder>() {

    /**
     * Stays null until updateData runs. Every check in this adapter treats a null list the same as
     * an empty one.
     */
    private var todaysAppointments: List<TodaysAppointment>? = null
    private var pendingAppointments: List<PendingAppointment>? = null
    /**
     * Holds the latest appointment_details body. A response from either button path overwrites it,
     * whichever arrives last.
     */
    private  var appointmentDetails:AppointmentDetails?=null;
    /**
     * Shared by all rows. Each request stores its new dialog here, and its callback dismisses
     * whichever dialog the field holds when the response arrives.
     */
    private  var pd: ProgressDialog? = null
    /**
     * Holds the latest call_now body. fetchQuickBloxDetails and openCallScreen read it back
     * through the adapter after onResponse sets it.
     */
    private var callApi:CallNowApi?=null;


    /**
     * Either list may be null. notifyDataSetChanged redraws every row, because a change in the
     * size of today's list moves the positions of all pending rows.
     */
    fun updateData(todaysAppointments: List<TodaysAppointment>?, pendingAppointments: List<PendingAppointment>?) {
        println("updateData = updateData ");
        this.todaysAppointments = todaysAppointments
        this.pendingAppointments = pendingAppointments
        notifyDataSetChanged()
    }


    /**
     * There is only one view type, so every row, today or pending, uses the same layout and gets
     * the adapter's mListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.active_appointment_layout, parent, false)

        return MyViewHolder(itemView, mListener)
    }

    /**
     * Binding runs two independent checks on one position. For example, with 3 today rows and 2
     * pending rows, positions 0 to 2 bind today entries 0 to 2, and positions 3 and 4 bind pending
     * entries 0 and 1.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The size check stops a position past the end of today's list from indexing it, because
        // those positions belong to pendingAppointments.
        if(todaysAppointments!=null && todaysAppointments!!.size!=0 && todaysAppointments!!.size>position){
            println("check here ids are");
            holder.dotor_name_active_apps.text = todaysAppointments!!.get(position)!!.name
            holder.textViewtimeactive_app.text = todaysAppointments!!.get(position)!!.time
            holder.purpose_active_appointments.text = todaysAppointments!!.get(position)!!.reason_for_call
            holder.dateactiveapps.text = todaysAppointments!!.get(position)!!.appointment_date
            holder.dateactiveapps.setVisibility(View.VISIBLE)
            holder.statusActiveAppointments.text = "Phone : " + todaysAppointments!!.get(position)!!.country_code + todaysAppointments!!.get(position)!!.phone
            // A reused pending row is pink: back to the layout's colour.
            holder.statusActiveAppointments.setTextColor(Color.parseColor("#FF424242"))

        }

        // This is zero when today's list is null, so pending rows then start at position 0.
        var currentAppSize=todaysAppointments?.size ?: 0;

        // Pending appointments are listed after today's appointments
        if (pendingAppointments != null && pendingAppointments!!.size != 0 ) {
                if(position >= currentAppSize ){
                    println("size here = " + currentAppSize)
                    println("position here = " + position)
                    // The offset is taken into the pending list. For example, position 4 with 3
                    // today rows reads pending entry 1.
                    val newPos = position - currentAppSize
                    holder.textViewtimeactive_app.text = pendingAppointments!!.get(newPos)!!.time
                    holder.dotor_name_active_apps.text = pendingAppointments!!.get(newPos)!!.name
                    holder.purpose_active_appointments.text = pendingAppointments!!.get(newPos)!!.reason_for_call
                    // The date is hidden when a pending appointment has the same date as the first
                    // today entry, compared without regard to case. The zero-size test
                    // short-circuits first, so get(0) never runs on a null or empty today list.
                    if (!(currentAppSize==0) && pendingAppointments!!.get(newPos)!!.appointment_date.equals(todaysAppointments!!.get(0)!!.appointment_date, ignoreCase = true)) {
                        holder.dateactiveapps.setVisibility(View.GONE)
                    } else {
                        holder.dateactiveapps.text = pendingAppointments!!.get(newPos)!!.appointment_date
                        // A reused row may have had its date hidden.
                        holder.dateactiveapps.setVisibility(View.VISIBLE)
                    }
                    holder.statusActiveAppointments.text = "Status : Pending"
                    holder.statusActiveAppointments.setTextColor(Color.parseColor("#FFD81B60"))
                }
            }
    }

    /**
     * Returns the sum of both sizes, or 0 when both lists are null or empty. This total sets the
     * range of positions that onBindViewHolder and the button handlers split between the two
     * lists.
     */
    override fun getItemCount(): Int {
        var size=0;
        if(todaysAppointments!=null && todaysAppointments!!.size != 0 ){
            size += todaysAppointments!!.size
        }
        if(pendingAppointments!=null && pendingAppointments!!.size != 0){
            size += pendingAppointments!!.size
        }
        System.out.println("was it executed")
        System.out.println("size is here")
        System.out.println(size)
        return size
    }

    /**
     * Declared inner so that its handlers can reach the adapter's lists, context and shared
     * fields. The holder keeps its own copy of the row-tap listener.
     */
    inner class MyViewHolder(itemView: View, private var mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var dotor_name_active_apps: TextView
        var purpose_active_appointments: TextView
        var statusActiveAppointments: TextView
        var dateactiveapps: TextView
        var textViewtimeactive_app: TextView
        var buttonCallActiveApp: Button
        var buttonChat: Button


        /**
         * Views are looked up once per holder. The button listeners set here stay with the holder
         * when it is reused for other positions, because they read the position only at tap time.
         */
        init {
            itemView.setOnClickListener(this)
            dotor_name_active_apps = itemView.findViewById(R.id.dotor_name_active_apps)
            purpose_active_appointments = itemView.findViewById(R.id.purpose_active_appointments)
            statusActiveAppointments = itemView.findViewById(R.id.statusActiveAppointments)
            dateactiveapps = itemView.findViewById(R.id.dateactiveapps)
            textViewtimeactive_app = itemView.findViewById(R.id.textViewtimeactive_app)
            buttonCallActiveApp = itemView.findViewById(R.id.buttonCallActiveApp)
            // A call tap goes to callActivity, which sends a request only for today rows.
            buttonCallActiveApp.setOnClickListener(object :View.OnClickListener{
                override fun onClick( view: View) {
                    // adapterPosition is read when the tap happens, so it reflects the row's
                    // current place in the list; a row being refreshed has none.
                    if (adapterPosition != RecyclerView.NO_POSITION) callActivity(adapterPosition);
                }
            })
            buttonChat = itemView.findViewById(R.id.buttonChat)
            // A chat tap goes to getAppDetails, which fetches details for rows from either list.
            buttonChat.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (adapterPosition != RecyclerView.NO_POSITION) getAppDetails(adapterPosition);
                }
            })
        }

        /**
         * The chat path works for both lists. A pending row uses its offset into
         * pendingAppointments, as in onBindViewHolder.
         */
        fun getAppDetails(position: Int){
            if(todaysAppointments!=null && todaysAppointments!!.size != 0 && todaysAppointments!!.size>position){
                callAppointmentApi(todaysAppointments!!.get(position).appointment_id)
            }
        // This uses the same offset rule as binding. For example, with 2 today rows, position 4
        // reads pending entry 2.
        var size=    todaysAppointments?.size ?: 0;
            if (pendingAppointments != null && pendingAppointments!!.size != 0) {
                if(position >= size ){
                    callAppointmentApi(pendingAppointments!!.get(position - size).appointment_id)
                }
            }
        }

        /**
         * This is the first request of the chat path. The callback dismisses the dialog before it
         * looks at the body. On status 200 with data, it passes the appointment, doctor and
         * patient ids from appointment_detail to fetchQuickBloxDetails.
         */
        fun callAppointmentApi(appId: String){
            println("app_id = app_id " + appId)
            pd = ProgressDialog.show(context, "", "Please Wait", false)
            var appointmentDetailsApi = ApiClient.getClient().create(ApiInterface::class.java).appointment_details(appId)
            appointmentDetailsApi.enqueue(object : Callback<AppointmentDetails> {
                override fun onResponse(call: Call<AppointmentDetails>, response: Response<AppointmentDetails>) {
                    pd!!.dismiss()
                    println("Success here in call api")
                    // A null body, a status other than 200 or null data ends the chat path
                    // silently, with the dialog already dismissed.
                    if (response.body() != null) {
                        appointmentDetails = response.body()
                        if (appointmentDetails!!.status == 200) {
                            println("this data here")
                            var details = response.body()
                            if (details!!.data != null) {
                                println("getAppointment_id = getAppointment_id " + details.data!!.appointment_detail!!.appointment_id)
                                fetchQuickBloxDetails(details.data!!.appointment_detail!!.appointment_id,details.data!!.appointment_detail!!.doctor_id,
                                        details.data!!.appointment_detail!!.patient_id)
                            }
                        }
                    }
                }

                // A failed request shows a short "Error occured" toast after the dialog is
                // dismissed.
                override fun onFailure(call: Call<AppointmentDetails>, t: Throwable) {
                    pd!!.dismiss()
                    println("error in call api")
                    Toast.makeText(context, "Error occured", Toast.LENGTH_SHORT).show()
                }
            })

        }

        /**
         * This is the second request of the chat path, sent with the three ids it is given. If the
         * response has an empty patient_quickblox_details list, an alert is shown. Otherwise
         * ChatActivity starts with the first entry's quickblox_id as receipent_id and the third
         * argument as doc_id.
         */
        fun fetchQuickBloxDetails(appId: String, doctorId: String, user_id : String){
            println("app_id = app_id " + appId)
            println("doctor_id = doctor_id " + doctorId)
            println("user_id = user_id " + appId)
            pd = ProgressDialog.show(context, "", "Please Wait", false)
            var callnowApi = ApiClient.getClient().create(ApiInterface::class.java).call_now(appId,doctorId,user_id)
            callnowApi.enqueue(object : Callback<CallNowApi> {
                override fun onResponse(call: Call<CallNowApi>, response: Response<CallNowApi>) {
                    pd!!.dismiss()
                    println("Success here in call api1")
                    if (response.body() != null) {
                            callApi = response.body()
                        if (callApi!!.status == 200) {
                            println("this data here1")
                            val callNowResponse = response.body()
                            if (callNowResponse!!.data != null) {
                                // The list is read through the adapter's callApi field, which was
                                // just set from this same body.
                                if(this@ActiveAppointmentAdapter.callApi!!.data!!.patient_quickblox_details.size==0){
                                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert) else AlertDialog.Builder(context)).setTitle("Alert")
                                            .setMessage("Something went wrong.")
                                            .setPositiveButton(android.R.string.ok) { dialog, which ->
                                            }
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show()
                                }else {
                                    val chatIntent = Intent(context, ChatActivity::class.java)
                                    chatIntent.putExtra("receipent_id", callNowResponse.data!!.patient_quickblox_details.get(0).quickblox_id)
                                    chatIntent.putExtra("doc_id", user_id)
                                    context.startActivity(chatIntent)
                                }
                            }
                        }
                    }
                }

                // Unlike the details request, a failure here only dismisses the dialog and prints
                // the error message. No toast is shown.
                override fun onFailure(call: Call<CallNowApi>, t: Throwable) {
                    pd!!.dismiss()
                    println("error in call api1")
                    println(t.message)
                }
            })

        }

        /**
         * Only today rows start a call. A pending row, at a position at or past the size of
         * today's list, gets a toast asking to confirm the appointment, and no request is sent.
         */
        fun callActivity(position: Int){
            if(todaysAppointments!=null && todaysAppointments!!.size != 0 && todaysAppointments!!.size>position){
                callAppointmentApiForCall(todaysAppointments!!.get(position).appointment_id)
            }
            var size=    todaysAppointments?.size ?: 0;
            if (pendingAppointments != null && pendingAppointments!!.size != 0) {
                if(position >= size ){
                    Toast.makeText(context,"Please confirm appointment first ",Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * This mirrors callAppointmentApi, but it ends in the video call path (callApi) instead of
         * chat.
         */
        fun callAppointmentApiForCall(appId: String){
            println("app_id = app_id " + appId)
            pd = ProgressDialog.show(context, "", "Please Wait", false)
            var appointmentDetailsApi = ApiClient.getClient().create(ApiInterface::class.java).appointment_details(appId)
            appointmentDetailsApi.enqueue(object : Callback<AppointmentDetails> {
                override fun onResponse(call: Call<AppointmentDetails>, response: Response<AppointmentDetails>) {
                    pd!!.dismiss()
                    println("Success here in call api")
                    if (response.body() != null) {
                        appointmentDetails = response.body()
                        if (appointmentDetails!!.status == 200) {
                            println("this data here")
                            var details = response.body()
                            if (details!!.data != null) {
                                println("getAppointment_id = getAppointment_id " + details.data!!.appointment_detail!!.appointment_id)
                                // The ids are passed in the order callApi gives them to call_now:
                                // appointment, doctor, patient.
                                callApi(details.data!!.appointment_detail!!.appointment_id,details.data!!.appointment_detail!!.doctor_id,
                                        details.data!!.appointment_detail!!.patient_id)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<AppointmentDetails>, t: Throwable) {
                    pd!!.dismiss()
                    println("error in call api")
                    Toast.makeText(context, "Error occured", Toast.LENGTH_SHORT).show()
                }
            })

        }

        /**
         * This is the second request of the call path. A payment_status of 0 shows a "Payment has
         * not been completed." alert. Any other value passes the stored callApi body and the
         * appointment id to openCallScreen.
         */
        fun callApi(app_id: String,doctorId: String, patientId : String) {

                pd = ProgressDialog.show(context, "", "Please Wait", false)
            var callnowApi = ApiClient.getClient().create(ApiInterface::class.java).call_now(app_id,doctorId,patientId)
            callnowApi.enqueue(object : Callback<CallNowApi> {
                override fun onResponse(call: Call<CallNowApi>, response: Response<CallNowApi>) {
                    pd!!.dismiss()
                    println("Success here in call api")
                    if (response.body() != null) {
                        callApi = response.body()
                        if (callApi!!.status == 200) {
                            println("this data here")
                            val callNowResponse = response.body()
                            if (callNowResponse!!.data != null) {
                                // Only the value 0 counts as unpaid, so every other status
                                // continues to the call screen.
                                if(callNowResponse!!.data.payment_status==0){
                                    showAlert()
                                }else {
                                    openCallScreen(this@ActiveAppointmentAdapter.callApi!!,app_id)
                                }
                            }
                        }
                    }
                }

                // Declared inside the callback object, so only that object's onResponse can call
                // it.
                private fun showAlert() {
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        AlertDialog.Builder(
                            context,
                            android.R.style.Theme_Material_Dialog_Alert
                        ) else AlertDialog.Builder(context)).setTitle("Alert")
                        .setMessage("Payment has not been completed.")
                        .setPositiveButton(
                            android.R.string.ok
                        ) { dialog, which ->
                        }
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show()
                }

                // At least one patient_quickblox_details entry is needed. The first entry's
                // quickblox_id is turned into an Int by Integer.parseInt for opponentId, which
                // throws NumberFormatException if the id is not numeric. On this path,
                // incmoing_call is always false.
                fun openCallScreen(api: CallNowApi,appId: String){
                    if(api.data.patient_quickblox_details.size==0){
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            AlertDialog.Builder(
                                context,
                                android.R.style.Theme_Material_Dialog_Alert
                            ) else AlertDialog.Builder(context)).setTitle("Alert")
                            .setMessage("Something went wrong.")
                            .setPositiveButton(
                                android.R.string.ok
                            ) { dialog, which ->
                            }
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show()
                    }else {
                        val intent = Intent(context, VideoActivity::class.java)
                        intent.putExtra("country_code", api.data.country_code)
                        intent.putExtra("phone", api.data.phone)
                        intent.putExtra("app_id", appId)
                        intent.putExtra("incmoing_call",false)
                        intent.putExtra("opponentId", Integer.parseInt(api.data.patient_quickblox_details.get(0).quickblox_id.toString()))
                        this@ActiveAppointmentAdapter.context.startActivity(intent)
                    }
                }

                // A failure only dismisses the dialog and prints a line. The user sees no message.
                override fun onFailure(call: Call<CallNowApi>, t: Throwable) {
                    pd!!.dismiss()
                    println("error in call api")
                }
            })

        }

        /**
         * A tap anywhere on the row passes the view and the row's current adapterPosition to
         * mListener.
         */
        override fun onClick(view: View) {
            mListener.onClick(view, adapterPosition)
        }


        fun openChat(position:Int){

        }
    }
}
