/*
 * Holds one scheduled appointment from the dashboard response, with the same keys as the pending
 * and quick entries plus phone and country_code. Gson fills the private fields from the matching
 * JSON keys, and the getters only read them.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis;

import com.google.gson.annotations.SerializedName;

public class ScheduledAppointment {
    @SerializedName("appointment_date")
    private String appointment_date;

    /**
     * Phone number and country code come as two separate Strings and nothing here joins them, so a
     * caller that shows or dials the full number must combine them itself.
     */
    @SerializedName("phone")
    private String phone;

    @SerializedName("country_code")
    private String country_code;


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

    @SerializedName("appointment_id")
    private String appointment_id;

    public String getAppointment_date() {
        return appointment_date;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountry_code() {
        return country_code;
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
