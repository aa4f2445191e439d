/*
 * Gson maps the login reply into a status code and a data array of user entries.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.LoginApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The login reply: the signed-in user in a one-element list.
 */
public class LoginApi {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Check that the list is non-null and non-empty before calling get(0); a missing key gives
     * null, and an empty array gives an empty list on which get(0) throws.
     */
    @SerializedName("data")
    private List<LoginApiDetails> data;

    public int getStatus() {
        return status;
    }

    public List<LoginApiDetails> getData() {
        return data;
    }
}
