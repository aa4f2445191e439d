/*
 * Gson binds this call-now reply from JSON, and getStatus and getData expose the status code and
 * the nested data object.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis;

import com.google.gson.annotations.SerializedName;

/**
 * What a chat or call with the patient of an appointment needs.
 */
public class CallNowApi {
    /**
     * Stays 0 when no status key arrives, because Gson leaves an absent int at its default.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when the data key is missing.
     */
    @SerializedName("data")
    private CallNowApiResponse data;

    public int getStatus() {
        return status;
    }

    public CallNowApiResponse getData() {
        return data;
    }
}
