/*
 * Gson maps the services reply into a status code and a nested data object.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.SetGetServices;

import com.google.gson.annotations.SerializedName;

/**
 * The doctor's services and rates.
 */
public class GetServicesApi {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when no data key is sent.
     */
    @SerializedName("data")
    private GetServicesApiResponse data;

    public int getStatus() {
        return status;
    }

    public GetServicesApiResponse getData() {
        return data;
    }
}
