/*
 * Gson maps only the data key of the FAQ reply, and no status field is read.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import com.google.gson.annotations.SerializedName;

/**
 * The frequently asked questions.
 */
public class FAQResponse {
    /**
     * Null when the key is missing.
     */
    @SerializedName("data")
    private FAQResponseData data;

    public FAQResponseData getData() {
        return data;
    }
}
