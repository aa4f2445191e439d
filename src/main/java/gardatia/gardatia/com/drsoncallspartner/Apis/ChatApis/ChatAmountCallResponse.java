/*
 * Holds the chat-charge reply: the remaining credits and a chat id, both kept as strings, so
 * credits need parsing before any arithmetic.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ChatApis;

import com.google.gson.annotations.SerializedName;

public class ChatAmountCallResponse
{
    public String getRemaining_credits() {
        return remaining_credits;
    }

    public String getChat_id() {
        return chat_id;
    }

    @SerializedName("remaining_credits")
    private String remaining_credits;
    @SerializedName("chat_id")
    private String chat_id;
}
