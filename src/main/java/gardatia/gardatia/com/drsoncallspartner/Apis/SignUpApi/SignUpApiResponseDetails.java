/*
 * Gson model of the sign-up reply: the OTP, the new user's id and a list of QuickbloxDetails. The
 * two int fields read 0 when their keys are missing, while the list reads null.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.SignUpApi;

import com.google.gson.annotations.SerializedName;

import gardatia.gardatia.com.drsoncallspartner.Apis.LoginApi.QuickbloxDetails;

import java.util.List;

public class SignUpApiResponseDetails {
    @SerializedName("otp")
    private int otp;
    @SerializedName("user_id")
    private int user_id;
    @SerializedName("quickblox_details")
    private List<QuickbloxDetails> quickblox_details;

    public List<QuickbloxDetails> getQuickblox_details() {
        return quickblox_details;
    }

    public int getOtp() {
        return otp;
    }

    public int getUser_id() {
        return user_id;
    }


}
