/*
 * Gson fills this holder from a reply's numeric status and its data array, each element becoming
 * one TransactionHistoryApiDetails that the getters hand back as stored.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.TrnasactionHistoryApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The doctor's transactions; also the reply to a chat push.
 */
public class TransactionHistoryApi {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private List<TransactionHistoryApiDetails> data;

    public int getStatus() {
        return status;
    }

    public List<TransactionHistoryApiDetails> getData() {
        return data;
    }
}
