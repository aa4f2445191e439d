/*
 * Gson maps the change-password reply from JSON into a status code and a nested data object.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ForgotPassword;

import com.google.gson.annotations.SerializedName;

/**
 * The change-password reply.
 */
public class ChangePwdApi {
    /**
     * 0 when the status key is absent.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null if the data key is missing.
     */
    @SerializedName("data")
    private ChangePwdResponse data;

    public int getStatus() {
        return status;
    }

    public ChangePwdResponse getData() {
        return data;
    }
}
