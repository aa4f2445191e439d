/*
 * Gson fills the chat-credit reply from JSON, keeping the status code here and the credit figures
 * in a separate data object.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ChatApis;

import com.google.gson.annotations.SerializedName;

/**
 * The doctor's remaining chat credit.
 */
public class ChatAmountCall {
    /**
     * 0 if no status key is sent.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when the reply carries no data key.
     */
    @SerializedName("data")
    private ChatAmountCallResponse data;

    public int getStatus() {
        return status;
    }

    public ChatAmountCallResponse getData() {
        return data;
    }
}
