/*
 * Top-level Gson model for the dashboard response: each of its five list fields is filled from its
 * own JSON array key and holds one element type from this package.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorDashboardApiResponse {

    @SerializedName("completed_appointment_data")
    private List<CompletedAppointments> completed_appointment_data;
    /**
     * A key absent from the JSON leaves its list null rather than empty, so callers of these
     * getters need a null check before iterating.
     */
    public List<CompletedAppointments> getCompleted_appointment_data() {
        return completed_appointment_data;
    }

    @SerializedName("quick_appointments")
    private List<QuickAppointment> quick_appointments;
    public List<QuickAppointment> getQuick_appointments() {
        return quick_appointments;
    }

    @SerializedName("pending_appointment")
    private List<PendingAppointment> pending_appointment;
    public List<PendingAppointment> getPending_appointment() {
        return pending_appointment;
    }

    @SerializedName("scheduled_appointment")
    private List<ScheduledAppointment> scheduled_appointment;
    public List<ScheduledAppointment> getScheduled_appointment() {
        return scheduled_appointment;
    }

    @SerializedName("today_appointment")
    private List<TodaysAppointment> today_appointment;
    public List<TodaysAppointment> getToday_appointment() {
        return today_appointment;
    }
}
