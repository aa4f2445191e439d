/*
 * Gson reads only the status key of this reply; no field maps any other key in the JSON, so those
 * keys are dropped.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a change of an appointment: status, prescription or extra note.
 */
public class ChangeAppointmentStatus {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
