/*
 * Gson maps the sign-up reply into a status code and a nested details object.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.SignUpApi;

import com.google.gson.annotations.SerializedName;

/**
 * The sign-up reply: the new user's id, code and QuickBlox login.
 */
public class SignUpApi {
    /**
     * 0 when the key is absent.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when no data key is sent, so check it before reading the new user's id or login.
     */
    @SerializedName("data")
    private SignUpApiResponseDetails data;

    public int getStatus() {
        return status;
    }

    public SignUpApiResponseDetails getData() {
        return data;
    }
}
