/*
 * Holds the user_id string that Gson reads from a password-change JSON response.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ForgotPassword;

import com.google.gson.annotations.SerializedName;

public class ChangePwdResponse {


    @SerializedName("user_id")
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
