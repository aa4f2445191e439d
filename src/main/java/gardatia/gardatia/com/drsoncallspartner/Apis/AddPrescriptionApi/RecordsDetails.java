/*
 * Maps one records entry of the add-prescription reply, holding only its Clinic_id string.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AddPrescriptionApi;

import com.google.gson.annotations.SerializedName;

public class RecordsDetails
{
    @SerializedName("Clinic_id")
    private String Clinic_id;

    public String getClinic_id() {
        return Clinic_id;
    }
}
