/*
 * Gson reads only the status key of the basic-profile update reply.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileBasicInfo;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to editing the basic profile.
 */
public class EditProfileBasicApi {
    /**
     * 0 if the key is absent.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
