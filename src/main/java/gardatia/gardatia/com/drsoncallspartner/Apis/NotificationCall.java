/*
 * Gson maps the notifications reply into a status code, a message string and the list of entries.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The doctor's notifications.
 */
public class NotificationCall {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null unless a message key is sent.
     */
    @SerializedName("message")
    private String message;
    /**
     * Null when the data key is absent; an empty JSON array gives an empty list, so both cases
     * need handling before iterating.
     */
    @SerializedName("data")
    private List<NotificationCallDetails> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<NotificationCallDetails> getData() {
        return data;
    }
}
