/*
 * Gson maps the schedule reply from JSON into a status code and the nested schedule data, and both
 * are read through getters because the class has no setters.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorScheduleCall;

import com.google.gson.annotations.SerializedName;

/**
 * The doctor's schedule at a location.
 */
public class DoctorScheduleApi {
    /**
     * 0 when the key is absent.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when no data key is sent.
     */
    @SerializedName("data")
    private DoctorScheduleApiResponse data;

    public int getStatus() {
        return status;
    }

    public DoctorScheduleApiResponse getData() {
        return data;
    }
}
