/*
 * Gson maps a reply with a status code, a message, an error text and one VirtualLocationResponse
 * object onto this holder, and the getters return each as stored.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.VirtualLocation;

import com.google.gson.annotations.SerializedName;

/**
 * The doctor's virtual locations.
 */
public class VirtualLocationApi {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("error")
    private String error;
    /**
     * A single object rather than a list, left null when the reply carries no data key.
     */
    @SerializedName("data")
    private VirtualLocationResponse data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public VirtualLocationResponse getData() {
        return data;
    }
}
