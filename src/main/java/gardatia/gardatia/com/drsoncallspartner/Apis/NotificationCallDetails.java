/*
 * Gson binds one notification's message and type, and both are plain strings.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import com.google.gson.annotations.SerializedName;

/**
 * One notification.
 */
public class NotificationCallDetails {
    @SerializedName("message")
    private String message;
    /**
     * Raw text from the server; no enum maps its values here, so any check on it compares strings.
     */
    @SerializedName("notification_type")
    private String notification_type;

    public String getMessage() {
        return message;
    }

    public String getNotification_type() {
        return notification_type;
    }
}
