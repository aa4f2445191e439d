/*
 * Gson maps the chat-user reply into a message string and a data object that holds the records;
 * the reply has no status field.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import com.google.gson.annotations.SerializedName;

/**
 * The users the doctor can chat with.
 */
public class OnlineUsers {
    @SerializedName("message")
    private String message;
    /**
     * Null when the data key is absent, so check it before calling getRecords.
     */
    @SerializedName("data")
    private OnlineUsersData data;

    public String getMessage() {
        return message;
    }

    public OnlineUsersData getData() {
        return data;
    }
}
