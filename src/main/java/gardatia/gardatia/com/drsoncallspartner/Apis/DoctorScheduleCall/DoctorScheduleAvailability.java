/*
 * Holds four lists read by Gson for a doctor's schedule: two of Integer and two of String, each
 * null when its JSON key is absent.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorScheduleCall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorScheduleAvailability {
    /**
     * Elements are boxed Integers, so a JSON null inside the array stays null, and unboxing it
     * throws NullPointerException.
     */
    @SerializedName("booked_appointment")
    private List<Integer> booked_appointment;

    public List<Integer> getBooked_appointment() {
        return booked_appointment;
    }

    public List<Integer> getApp_availability() {
        return app_availability;
    }

    public List<String> getDate_time_data() {
        return date_time_data;
    }

    public List<String> getAll_dates() {
        return all_dates;
    }

    @SerializedName("app_availability")
    private List<Integer> app_availability;
    @SerializedName("date_time_data")
    private List<String> date_time_data;
    @SerializedName("all_dates")
    private List<String> all_dates;

}
