/*
 * Carries the otp value that Gson reads from the JSON key otp, as a String.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.OtpApi;

import com.google.gson.annotations.SerializedName;

public class OTPDetails {

    @SerializedName("otp")
    private String otp;

    public String getOtp() {
        return otp;
    }
}
