/*
 * Gson fills the records list; unlike the other reply classes here, this one has a setter, so the
 * list can be swapped after parsing.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The chat list's records; the chat screen replaces them with its sorted list.
 */
public class OnlineUsersData {
    @SerializedName("records")
    private List<OnlineUsersListDetails> records;

    public List<OnlineUsersListDetails> getRecords() {
        return records;
    }

    /**
     * Stores the given list reference as is, without copying it, so later changes to that list
     * show through getRecords; null is accepted.
     */
    public void setRecords(List<OnlineUsersListDetails> records) {
        this.records = records;
    }
}
