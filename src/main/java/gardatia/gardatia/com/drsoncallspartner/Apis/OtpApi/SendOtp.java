/*
 * Gson maps the one-time-code reply into a status code and an OTPDetails object.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.OtpApi;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to sending or verifying a one-time code.
 */
public class SendOtp {
    /**
     * 0 if the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when no data key is sent.
     */
    @SerializedName("data")
    private OTPDetails data;

    public int getStatus() {
        return status;
    }

    public OTPDetails getData() {
        return data;
    }
}
