/*
 * Maps one entry of patient_quickblox_details: the patient id, a quickblox id, and a login and
 * password, all raw strings from the JSON.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis;

import com.google.gson.annotations.SerializedName;

public class PatientQuickBloxDetails
{
    @SerializedName("patient_id")
    private String patient_id;
    @SerializedName("quickblox_id")
    private String quickblox_id;
    @SerializedName("login")
    private String login;
    /**
     * Stored as received; the getter returns it unchanged.
     */
    @SerializedName("password")
    private String password;

    public String getPassword() {
        return password;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getQuickblox_id() {
        return quickblox_id;
    }

    public String getLogin() {
        return login;
    }
}
