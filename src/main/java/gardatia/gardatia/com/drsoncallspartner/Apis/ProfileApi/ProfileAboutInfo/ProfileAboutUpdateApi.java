/*
 * Gson reads only the status key of the About-tab update reply.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to editing the About tab.
 */
public class ProfileAboutUpdateApi {
    /**
     * 0 if the key is absent.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
