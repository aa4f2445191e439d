/*
 * Gson maps the reschedule reply into a status code and untyped data.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.RescheduleAppointmentApi;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to rescheduling an appointment.
 */
public class RescheduleAppointmentApi {
    @SerializedName("status")
    private int status;
    /**
     * Typed as Object, so Gson fills it with a generic LinkedTreeMap, ArrayList, Double, String or
     * Boolean, depending on the JSON.
     */
    @SerializedName("data")
    private Object data;

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
