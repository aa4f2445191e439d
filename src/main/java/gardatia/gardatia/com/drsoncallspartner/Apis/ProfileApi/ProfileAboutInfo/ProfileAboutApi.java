/*
 * Gson maps the About-tab reply into a status code and a data array of entries.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The profile's About tab, in a one-element list.
 */
public class ProfileAboutApi {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Check that the list is non-null and non-empty before calling get(0), because a missing key
     * gives null and an empty array gives an empty list.
     */
    @SerializedName("data")
    private List<ProfileAboutListResponse> data;

    public int getStatus() {
        return status;
    }

    public List<ProfileAboutListResponse> getData() {
        return data;
    }
}
