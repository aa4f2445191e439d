/*
 * Gson model for one appointment's treatment record: appointment id and time, treatment and
 * special notes, follow-up date, purpose, patient id and a list of extra notes. Every date stays a
 * raw string exactly as the JSON sends it, and nothing here parses or checks it. The class and its
 * ExtraNotesDetails entries both implement Serializable, so the whole record can pass through Java
 * serialization.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNotes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserTreatmentNotesApiDetails implements Serializable {
    @SerializedName("app_id")
    private String app_id;

    @SerializedName("app_date_time")
    private String app_date_time;

    @SerializedName("treatment_note")
    private String treatment_note;

    @SerializedName("follow_up_date")
    private String follow_up_date;

    @SerializedName("special_note")
    private String special_note;

    @SerializedName("purpose")
    private String purpose;

    @SerializedName("patient_id")
    private String patient_id;

    /**
     * Null when the key is absent; the entries keep the order of the JSON array.
     */
    @SerializedName("extra_notes")
    private List<ExtraNotesDetails> extra_notes;


    public List<ExtraNotesDetails> getExtra_notes() {
        return extra_notes;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getSpecial_note() {
        return special_note;
    }

    public String getApp_date_time() {
        return app_date_time;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getFollow_up_date() {
        return follow_up_date;
    }

    public String getTreatment_note() {
        return treatment_note;
    }


}
