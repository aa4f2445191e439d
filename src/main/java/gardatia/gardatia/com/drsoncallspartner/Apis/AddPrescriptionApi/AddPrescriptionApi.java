/*
 * Gson fills this from the doctor_patient_list reply: a numeric status and, under "data", an
 * AddPrescriptionApiResponse. The fields have getters only.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AddPrescriptionApi;

import com.google.gson.annotations.SerializedName;

/**
 * The doctor's patients as the e-prescription screen needs them.
 */
public class AddPrescriptionApi {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private AddPrescriptionApiResponse data;

    public int getStatus() {
        return status;
    }

    public AddPrescriptionApiResponse getData() {
        return data;
    }
}
