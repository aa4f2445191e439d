/*
 * Gson fills this appointment reply from JSON, and callers read the status code and the nested
 * appointment data only through the getters.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis;

import com.google.gson.annotations.SerializedName;

/**
 * One appointment's details.
 */
public class AppointmentDetails {
    /**
     * A missing status key leaves this at the int default of 0.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when the reply has no data key or sends JSON null.
     */
    @SerializedName("data")
    private AppointmentDetailsResponse data;

    public int getStatus() {
        return status;
    }

    public AppointmentDetailsResponse getData() {
        return data;
    }
}
