/*
 * One dated note attached to a treatment record. It is Serializable like its container,
 * UserTreatmentNotesApiDetails, so a list of these goes through Java serialization with it.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNotes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// Extra Notes
public class ExtraNotesDetails implements Serializable {
    @SerializedName("notes")
    private String notes;

    public String getNotes() {
        return notes;
    }

    public String getCreated_at() {
        return created_at;
    }

    @SerializedName("created_at")
    private String created_at;



}
