/*
 * Holds one element of the login response's quickblox_details array. Gson sets the three strings
 * by their JSON keys, and the getters return them unchanged, or null when a key is missing.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.LoginApi;

import com.google.gson.annotations.SerializedName;

public class QuickbloxDetails {
    @SerializedName("quickblox_id")
    private String quickblox_id;
    @SerializedName("quickblox_email")
    private String quickblox_email;
    @SerializedName("quickblox_password")
    private String quickblox_password;

    public String getQuickblox_id() {
        return quickblox_id;
    }

    public String getQuickblox_email() {
        return quickblox_email;
    }

    public String getQuickblox_password() {
        return quickblox_password;
    }
}
