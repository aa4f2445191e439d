/*
 * Gson fills the FAQ records list; FAQResponse.getData returns this object, and getRecords hands
 * out the list itself.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list of questions and answers.
 */
public class FAQResponseData {
    /**
     * Null when the records key is missing; an empty JSON array gives an empty list.
     */
    @SerializedName("records")
    private List<FAQResponseDetails> records;

    public List<FAQResponseDetails> getRecords() {
        return records;
    }
}
