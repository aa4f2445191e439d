/*
 * Holds one of today's appointments. Its nine JSON keys and fields are the same as
 * ScheduledAppointment's, each read by Gson into a private String and exposed through a getter.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis;

import com.google.gson.annotations.SerializedName;

public class TodaysAppointment {
    @SerializedName("appointment_date")
    private String appointment_date;

    @SerializedName("phone")
    private String phone;

    @SerializedName("country_code")
    private String country_code;

    /**
     * The name is a single String here, while DoctorDetailsRecords keeps first and last name
     * apart.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("describe_the_condition")
    private String describe_the_condition;

    @SerializedName("reason_for_call")
    private String reason_for_call;

    @SerializedName("appointment_status")
    private String appointment_status;

    /**
     * Time and appointment_date are separate raw Strings, so any comparison by moment needs the
     * caller to parse both.
     */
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
