/*
 * Top-level Gson model for the schedule response, pairing a records list of doctor profiles with a
 * single availability object.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorScheduleCall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorScheduleApiResponse {
    @SerializedName("records")
    private List<DoctorScheduleRecords> records;

    public List<DoctorScheduleRecords> getRecords() {
        return records;
    }
    /**
     * The key keeps the spelling avilability, which must match the server key exactly for Gson to
     * fill this field.
     */
    @SerializedName("avilability")
    private DoctorScheduleAvailability avilability;

    public DoctorScheduleAvailability getAvilability() {
        return avilability;
    }
}
