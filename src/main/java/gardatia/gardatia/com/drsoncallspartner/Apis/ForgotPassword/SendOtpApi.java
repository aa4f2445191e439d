/*
 * Gson maps the forgot-password reply, and getData leads to SendOtpApiDetails, which holds the
 * code and the user id.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ForgotPassword;

import com.google.gson.annotations.SerializedName;

/**
 * The forgot-password reply: the code sent and the user it belongs to.
 */
public class SendOtpApi {
    /**
     * Stays 0 if no status key is sent.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when the data key is absent, so check it before calling getOtp.
     */
    @SerializedName("data")
    private SendOtpApiDetails data;

    public int getStatus() {
        return status;
    }

    public SendOtpApiDetails getData() {
        return data;
    }
}
