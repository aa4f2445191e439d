/*
 * Maps the appointment-info detail object: a blood glucose reading, symptoms, drug and food
 * allergies, medications, pulse oximeter, blood pressure and temperature readings, and smoking and
 * alcohol answers. Every value is a raw string from the JSON, so numeric readings reach callers
 * unparsed, and any missing key leaves its field null. Unlike AppointmentDetailsResponseDetails it
 * carries no doctor, patient or appointment id.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentInfo;

import com.google.gson.annotations.SerializedName;

public class AppointmentInfoApiDetails
{
    /**
     * The getter sits above its field; placement does not affect Gson mapping.
     */
    public String getBlood_glucose_meter() {
        return blood_glucose_meter;
    }

    @SerializedName("blood_glucose_meter")
    private String blood_glucose_meter;
    @SerializedName("complains_symptoms")
    private String complains_symptoms;

    @SerializedName("drug_allergies")
    private String drug_allergies;

    @SerializedName("food_allergies")
    private String food_allergies;

    @SerializedName("medications")
    private String medications;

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
}
