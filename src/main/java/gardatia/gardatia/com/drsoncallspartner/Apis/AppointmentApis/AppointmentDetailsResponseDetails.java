/*
 * Maps one appointment's detail object: symptoms, allergies, medications, vital readings, smoking
 * and alcohol answers, and the doctor, patient and appointment ids. Every value is kept as a
 * string exactly as the JSON sends it, including the numeric-looking vitals, so callers parse
 * units and numbers themselves. Gson fills fields by their SerializedName keys, and any key
 * missing from the JSON leaves its field null.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis;

import com.google.gson.annotations.SerializedName;

public class AppointmentDetailsResponseDetails
{
    @SerializedName("complains_symptoms")
    private String complains_symptoms;
    @SerializedName("drug_allergies")
    private String drug_allergies;
    @SerializedName("food_allergies")
    private String food_allergies;
    @SerializedName("medications")
    private String medications;
    @SerializedName("doctor_id")
    private String doctor_id;

    @SerializedName("pulse_oximeter")
    private String pulse_oximeter;

    @SerializedName("blood_pressure")
    private String blood_pressure;

    @SerializedName("temperature")
    private String temperature;

    @SerializedName("smoke")
    private String smoke;

    @SerializedName("alcohol")
    private String alcohol;

    public String getPulse_oximeter() {
        return pulse_oximeter;
    }

    public String getBlood_pressure() {
        return blood_pressure;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getAlcohol() {
        return alcohol;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getComplains_symptoms() {
        return complains_symptoms;
    }

    public String getFood_allergies() {
        return food_allergies;
    }

    public String getMedications() {
        return medications;
    }

    public String getDrug_allergies() {
        return drug_allergies;
    }

    public String getAppointment_id()
    {
        return appointment_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    /**
     * Declared after the getters that read them; Java resolves fields anywhere in the class, and
     * Gson maps by key, not position.
     */
    @SerializedName("patient_id")
    private String patient_id;
    @SerializedName("appointment_id")
    private String appointment_id;
}
