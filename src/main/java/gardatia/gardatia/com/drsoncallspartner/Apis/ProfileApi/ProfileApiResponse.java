/*
 * Wraps the records array of a profile response. Gson maps each element to a ProfileApisDetails,
 * which callers read through getPatient_reports.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileApiResponse {

    @SerializedName("records")
    private List<ProfileApisDetails> patient_records;

    public List<ProfileApisDetails> getPatient_reports() {
        return patient_records;
    }
}
