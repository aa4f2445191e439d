/*
 * Shows a doctor's scheduled appointments from a DoctorDashboardApi response as RecyclerView rows,
 * and opens a chat screen through two chained network calls when a row's chat button is pressed.
 * updateData replaces the list and triggers a refresh. getItemCount and onBindViewHolder both read
 * data.scheduled_appointment and report zero rows while the response or its data is null. The chat
 * path runs getAppDetails, then callAppointmentApi (appointment_details), then
 * fetchQuickBloxDetails (call_now), then ChatActivity; the pd field holds the progress dialog each
 * call shows and its callback dismisses. The call button only shows a toast, and a tap on the row
 * itself passes the position to the listener given to the constructor.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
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
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis.AppointmentDetails
import gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis.CallNowApi
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.DoctorDashboardApi
import gardatia.gardatia.com.drsoncallspartner.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheduledAppointmentAdapter(
    private val mListener: ChatFragment.RecyclerViewClickListener?, private val context: Context
) : RecyclerView.Adapter<ScheduledAppointmentAdapter.MyViewHolder>() {
    /**
     * Last response passed to updateData; while it is null the adapter reports zero rows.
     */
    private var scheduledAppointments: DoctorDashboardApi? = null
    /**
     * Set to every non-null appointment_details body before its status is checked, so it can hold
     * a non-200 reply.
     */
    private var appointmentDetails: AppointmentDetails? = null
    /**
     * Set to every non-null call_now body; the empty patient_quickblox_details check reads it
     * through this field.
     */
    private var callApi: CallNowApi? = null
    /**
     * Built in init without being shown, then replaced by the dialog that each network call shows;
     * each callback dismisses it through this field.
     */
    private var pd: ProgressDialog? = null
    /**
     * Replaces the whole data set rather than merging; notifyDataSetChanged makes the list query
     * getItemCount again and rebind the visible rows, so passing null empties the list.
     */
    fun updateData(scheduledAppointments: DoctorDashboardApi?) {
        this.scheduledAppointments = scheduledAppointments
        notifyDataSetChanged()
    }

    /**
     * Only builds the dialog and sets its message; nothing shows it here.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")
    }

    /**
     * Runs at construction, so pd is non-null before any holder uses it.
     */
    init {
        manageProgressDialog()
    }

    /**
     * Inner so it can read the adapter's context, scheduledAppointments and pd.
     */
    inner class MyViewHolder(
        view: View,
        private val mListener: ChatFragment.RecyclerViewClickListener?
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {
        lateinit var dotor_name_schedule_apps: TextView
        lateinit var purpose_schedule_appointments: TextView
        lateinit var textViewTimeScheduledApps: TextView
        lateinit var datescheduledapps: TextView
        lateinit var statusActiveAppointments: TextView
        lateinit var buttonCallActiveApp: Button
        lateinit var buttonChat: Button
        /**
         * A tap on the row reports adapterPosition to the listener; with a null listener this line
         * throws on tap.
         */
        override fun onClick(v: View) {
            mListener!!.onClick(v, adapterPosition)
        }

        /**
         * Takes the appointment_id of the row at this position in the current list; the position
         * must lie inside scheduled_appointment.
         */
        fun getAppDetails(position: Int) {
            callAppointmentApi(scheduledAppointments?.data?.scheduled_appointment?.get(position)!!.appointment_id)
        }

        /**
         * First step: fetches the appointment by id. Only a non-null body with status 200 and
         * non-null data moves on to fetchQuickBloxDetails; any other reply just dismisses the
         * dialog, and a network failure also shows a toast.
         */
        fun callAppointmentApi(app_id: String) {
            println("app_id = app_id $app_id")
            pd = ProgressDialog.show(context, "", "Please Wait", false)
            val apiService = ApiClient.getClient().create(ApiInterface::class.java)
            val call: Call<AppointmentDetails> = apiService.appointment_details(app_id)
            call.enqueue(object : Callback<AppointmentDetails> {
                override fun onResponse(call: Call<AppointmentDetails>, response: Response<AppointmentDetails>) {
                    pd!!.dismiss()
                    println("Success here in call api")
                    if (response.body() != null) {
                        appointmentDetails = response.body()
                        if (appointmentDetails!!.status == 200) {
                            println("this data here")
                            val appointmentDetails = response.body()
                            if (appointmentDetails!!.data != null) {
                                println("getAppointment_id = getAppointment_id " + appointmentDetails.data!!.appointment_detail.appointment_id)
                                // Passes appointment_id, doctor_id and patient_id in that order;
                                // patient_id arrives as the user_id parameter.
                                fetchQuickBloxDetails(
                                    appointmentDetails.data!!.appointment_detail.appointment_id,
                                    appointmentDetails.data!!.appointment_detail.doctor_id,
                                    appointmentDetails.data!!.appointment_detail.patient_id
                                )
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
         * Second step: calls call_now with the three ids. A 200 reply with data either shows the
         * alert below or starts ChatActivity.
         */
        fun fetchQuickBloxDetails(appointment_id: String, doctor_id: String, user_id: String) {
            println("app_id = app_id $appointment_id")
            println("doctor_id = doctor_id $doctor_id")
            println("user_id = user_id $user_id")
            pd = ProgressDialog.show(context, "", "Please Wait", false)
            val apiService = ApiClient.getClient().create(ApiInterface::class.java)
            val call: Call<CallNowApi> = apiService.call_now(appointment_id, doctor_id, user_id)
            call.enqueue(object : Callback<CallNowApi> {
                override fun onResponse(call: Call<CallNowApi>, response: Response<CallNowApi>) {
                    pd!!.dismiss()
                    println("Success here in call api1")
                    if (response.body() != null) {
                        callApi = response.body()
                        if (callApi!!.status == 200) {
                            println("this data here1")
                            val callApi = response.body()
                            if (callApi!!.data != null) {
                                // No QuickBlox account for the patient: nothing to chat with
                                if (this@ScheduledAppointmentAdapter.callApi!!.data!!.patient_quickblox_details.size == 0) {
                                    // On Lollipop (API 21) and later the dialog uses the Material
                                    // alert theme; older versions get the default theme.
                                    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        AlertDialog.Builder(
                                            context,
                                            android.R.style.Theme_Material_Dialog_Alert
                                        )
                                    } else {
                                        AlertDialog.Builder(context)
                                    }
                                    builder.setTitle("Alert")
                                        .setMessage("Something went wrong.")
                                        .setPositiveButton(
                                            android.R.string.ok
                                        ) { dialog, which -> }
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show()
                                    // Leaves onResponse, so no chat screen opens for this reply.
                                    return
                                }
                                val intent = Intent(context, ChatActivity::class.java)
                                // The recipient is the first patient_quickblox_details entry,
                                // which the size check above guarantees is present; the field and
                                // this local both hold this response's body.
                                intent.putExtra("receipent_id", callApi.data!!.patient_quickblox_details[0].quickblox_id)
                                // The "doc_id" extra carries user_id, which is the patient_id
                                // passed in by callAppointmentApi.
                                intent.putExtra("doc_id", user_id)
                                context.startActivity(intent)
                            }
                        }
                    }
                }

                // Unlike the first step, a failure here is only printed and the user sees no
                // message.
                override fun onFailure(call: Call<CallNowApi>, t: Throwable) {
                    pd!!.dismiss()
                    println("error in call api1")
                    println(t.message)
                }
            })
        }

        /**
         * Looks up the views and attaches the listeners once per holder, so rebinding a recycled
         * holder only changes text.
         */
        init {
            view.setOnClickListener(this)
            dotor_name_schedule_apps =
                view.findViewById<TextView>(R.id.dotor_name_schedule_apps)
            purpose_schedule_appointments =
                view.findViewById<TextView>(R.id.purpose_schedule_appointments)
            textViewTimeScheduledApps =
                view.findViewById<TextView>(R.id.textViewTimeScheduledApps)
            datescheduledapps = view.findViewById<TextView>(R.id.datescheduledapps)
            statusActiveAppointments =
                view.findViewById<TextView>(R.id.statusActiveAppointments)
            buttonCallActiveApp = view.findViewById<Button>(R.id.button25)
            // This button never starts a call; it only shows the toast.
            buttonCallActiveApp.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Toast.makeText(
                        v.getContext(), "Call at specified time only.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
            buttonChat = view.findViewById<Button>(R.id.button26)
            buttonChat.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Reads the position at click time rather than bind time, so it follows rows
                    // that moved since binding; a row being refreshed has none.
                    if (adapterPosition != RecyclerView.NO_POSITION) getAppDetails(adapterPosition)
                }
            })
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.scheduled_appointment_layout, parent, false)
        return MyViewHolder(v, mListener)
    }

    /**
     * Fills the row from the entry at position. The null checks leave the row untouched when there
     * is no data, which getItemCount already turns into zero rows.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (scheduledAppointments != null) {
            if (scheduledAppointments!!.data != null) {
                println("check here ids are")
                holder.dotor_name_schedule_apps.text =
                    scheduledAppointments?.data?.scheduled_appointment?.get(position)!!.name
                holder.textViewTimeScheduledApps.text =
                    scheduledAppointments!!.data!!.scheduled_appointment[position].time
                holder.purpose_schedule_appointments.text =
                    scheduledAppointments!!.data!!.scheduled_appointment[position].reason_for_call
                holder.datescheduledapps.text =
                    scheduledAppointments!!.data!!.scheduled_appointment[position].appointment_date
                // Joins country code and phone with no separator, for example 44 and 7000 give
                // "Phone : 447000".
                holder.statusActiveAppointments.text = "Phone : " +
                        scheduledAppointments!!.data!!.scheduled_appointment[position].country_code +
                        scheduledAppointments!!.data!!.scheduled_appointment[position].phone
            }
        }
    }

    /**
     * Row count is the size of scheduled_appointment, or 0 when the response or its data is null.
     */
    override fun getItemCount(): Int {
        return if (scheduledAppointments != null) {
            if (scheduledAppointments!!.data != null) {
                println("size is here")
                println(scheduledAppointments!!.data!!.scheduled_appointment.size)
                scheduledAppointments!!.data!!.scheduled_appointment.size
            } else {
                println("was it executed")
                0
            }
        } else {
            println("was it executed")
            0
        }
    }
}
