/*
 * Holds one completed appointment parsed by Gson from a JSON object. Gson writes the private
 * fields by reflection using each @SerializedName key, and the getters only read them back, so a
 * key missing from the JSON leaves its field null.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis;

import com.google.gson.annotations.SerializedName;

public class CompletedAppointments {

    /**
     * These JSON keys (app_date, first_name, special_note, purpose, app_time, app_id) differ from
     * the Java names, so the annotation value, not the field name, must match the server key.
     */
    @SerializedName("app_date")
    private String appointment_date;

    @SerializedName("first_name")
    private String name;

    @SerializedName("special_note")
    private String describe_the_condition;

    @SerializedName("purpose")
    private String reason_for_call;

    @SerializedName("appointment_status")
    private String appointment_status;

    @SerializedName("app_time")
    private String time;

    @SerializedName("app_id")
    private String appointment_id;

    @SerializedName("patient_id")
    private String patient_id;

    public String getPatient_id() {
        return patient_id;
    }

    @SerializedName("treatment_note")
    private String treatment_note;

    public String getTreatment_note() {
        return treatment_note;
    }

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
