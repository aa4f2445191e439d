/*
 * Gson maps the update reply into a status code and untyped data.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a profile-picture or device-token update.
 */
public class EditBasicProfile {
    @SerializedName("status")
    private int status;
    /**
     * Typed as Object, so Gson fills it with a LinkedTreeMap, an ArrayList, a Double, a String or
     * a Boolean, depending on the JSON sent.
     */
    @SerializedName("data")
    private Object data;

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
