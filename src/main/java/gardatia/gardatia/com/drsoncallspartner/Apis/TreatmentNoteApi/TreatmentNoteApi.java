/*
 * Gson maps a single-note reply into a status code and an entry type from the TreatmentNotes
 * package.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNoteApi;

import com.google.gson.annotations.SerializedName;

import gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNotes.UserTreatmentNotesApiDetails;

/**
 * One treatment note.
 */
public class TreatmentNoteApi {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * A single JSON object here, not an array, so a list sent under data would fail to parse.
     */
    @SerializedName("data")
    private UserTreatmentNotesApiDetails data;

    public int getStatus() {
        return status;
    }

    public UserTreatmentNotesApiDetails getData() {
        return data;
    }
}
