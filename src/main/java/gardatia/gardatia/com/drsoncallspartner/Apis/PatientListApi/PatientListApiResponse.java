/*
 * Wraps the patients array of a JSON response, and Gson turns each element into a
 * PatientListDetails in the list.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.PatientListApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PatientListApiResponse {
    @SerializedName("patients")
    private List<PatientListDetails> patients;

    public List<PatientListDetails> getPatients() {
        return patients;
    }
}
