/*
 * Gson maps the Basic-tab reply into a status code and a data array of entries.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileBasicInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The profile's Basic tab, in a one-element list.
 */
public class ProfileBasicInfoApi {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * A missing key gives null and an empty array gives an empty list, so check both before
     * calling get(0).
     */
    @SerializedName("data")
    private List<ProfileBasicInfoApiDetails> data;

    public int getStatus() {
        return status;
    }

    public List<ProfileBasicInfoApiDetails> getData() {
        return data;
    }
}
