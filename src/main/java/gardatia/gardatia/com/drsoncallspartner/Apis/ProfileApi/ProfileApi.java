/*
 * Gson maps the profile-header reply into a status code and a data array of doctor entries.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The profile header: the doctor in a one-element list.
 */
public class ProfileApi {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Guard get(0) against a null or empty list: a missing key gives null, and an empty array
     * gives an empty list.
     */
    @SerializedName("data")
    private List<ProfileApisDetails> data;

    public int getStatus() {
        return status;
    }

    public List<ProfileApisDetails> getData() {
        return data;
    }
}
