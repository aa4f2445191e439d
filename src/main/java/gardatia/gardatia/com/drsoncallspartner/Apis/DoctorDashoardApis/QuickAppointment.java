/*
 * Holds one quick appointment entry. Its seven JSON keys and fields match PendingAppointment
 * exactly, but as a separate type it lets each dashboard list keep its own element class.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis;

import com.google.gson.annotations.SerializedName;

public class QuickAppointment {
    @SerializedName("appointment_date")
    private String appointment_date;

    @SerializedName("name")
    private String name;

    @SerializedName("describe_the_condition")
    private String describe_the_condition;

    @SerializedName("reason_for_call")
    private String reason_for_call;

    @SerializedName("appointment_status")
    private String appointment_status;

    @SerializedName("time")
    private String time;

    /**
     * The id arrives as a String, not a number, and is returned as is; an absent key leaves it
     * null.
     */
    @SerializedName("appointment_id")
    private String appointment_id;

    public String getAppointment_date() {
        return appointment_date;
    }

    public String getName() {
        return name;
    }

    public String getDescribe_the_condition() {
        return describe_the_condition;
    }

    public String getReason_for_call() {
        return reason_for_call;
    }

    public String getAppointment_status() {
        return appointment_status;
    }

    public String getTime() {
        return time;
    }

    public String getAppointment_id() {
        return appointment_id;
    }
}
