/*
 * Gson fills the two string fields from the otp and user_id keys of the forgot-password reply's
 * data object.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ForgotPassword;

import com.google.gson.annotations.SerializedName;

/**
 * The code sent for a password reset and the user it belongs to.
 */
public class SendOtpApiDetails {
    /**
     * Held as text, so a code sent as a JSON string keeps any leading zeros.
     */
    @SerializedName("otp")
    private String otp;
    /**
     * Null if the key is absent.
     */
    @SerializedName("user_id")
    private String user_id;

    public String getOtp() {
        return otp;
    }

    public String getUser_id() {
        return user_id;
    }
}
