/*
 * Gson fills this holder from a reply with a numeric status and a data array, one
 * UserTreatmentNotesApiDetails per element, and the getters return both as stored.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNotes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A patient's treatment notes.
 */
public class UserTreatmentNotesApi {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private List<UserTreatmentNotesApiDetails> data;

    public int getStatus() {
        return status;
    }

    public List<UserTreatmentNotesApiDetails> getData() {
        return data;
    }
}
