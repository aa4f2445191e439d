/*
 * Holds the Gson-parsed reply of the add-prescription call as two lists, patients and records,
 * read back through plain getters.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AddPrescriptionApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddPrescriptionApiResponse
{
    /**
     * Null, not empty, when the JSON has no patients key.
     */
    @SerializedName("patients")
    private List<AddPrescriptionApiResponseDetails> patients;
    @SerializedName("records")
    private List<RecordsDetails> records;

    public List<RecordsDetails> getRecords()
    {
        return records;
    }

    public List<AddPrescriptionApiResponseDetails> getPatients()
    {
        return patients;
    }
}
