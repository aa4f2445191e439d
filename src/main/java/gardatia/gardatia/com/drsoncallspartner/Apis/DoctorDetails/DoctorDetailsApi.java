/*
 * Gson maps this doctor-details reply from JSON, and getters expose the status code and the nested
 * details object read-only.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDetails;

import com.google.gson.annotations.SerializedName;

/**
 * The doctor's details and rating.
 */
public class DoctorDetailsApi {
    /**
     * Defaults to 0 if the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when no data key is sent.
     */
    @SerializedName("data")
    private DoctorDetailsResponse data;

    public int getStatus() {
        return status;
    }

    public DoctorDetailsResponse getData() {
        return data;
    }
}
