/*
 * Gson maps the news reply into a status code, a message string and the list of news items.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.NewsApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The news items.
 */
public class NewsApi {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null unless the server sends a message key.
     */
    @SerializedName("message")
    private String message;
    /**
     * Null when the data key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<NewsApiDetails> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<NewsApiDetails> getData() {
        return data;
    }
}
