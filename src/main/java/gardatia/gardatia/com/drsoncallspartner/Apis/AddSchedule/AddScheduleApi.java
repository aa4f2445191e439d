/*
 * Gson fills the numeric status and the message of the addschedule reply. The class exposes them
 * through getters and has no setters.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AddSchedule;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to adding a schedule; message says why when it is refused.
 */
public class AddScheduleApi {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
