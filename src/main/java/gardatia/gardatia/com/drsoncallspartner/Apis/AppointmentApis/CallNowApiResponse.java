/*
 * Holds the call-now reply: the patient's phone and country code, a payment status number, and two
 * lists of quickblox account details, one for patients and one for doctors. Gson fills the fields
 * by key and the class exposes only getters.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallNowApiResponse
{
    @SerializedName("patient_phone")
    private String phone;

    @SerializedName("patient_country_code")
    private String country_code;

    /**
     * A primitive int, so a missing payment_status key reads as 0, the same as an explicit 0.
     */
    @SerializedName("payment_status")
    private int payment_status;
    public String getCountry_code()
    {
        return country_code;
    }

    public String getPhone() {
        return phone;
    }

    @SerializedName("patient_quickblox_details")
    private List<PatientQuickBloxDetails> patient_quickblox_details;
    @SerializedName("doctor_quickblox_details")
    private List<DoctorQuickBloxDetails> doctor_quickblox_details;

    public List<PatientQuickBloxDetails> getPatient_quickblox_details() {
        return patient_quickblox_details;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public List<DoctorQuickBloxDetails> getDoctor_quickblox_details() {
        return doctor_quickblox_details;
    }
}
