/*
 * Holds one doctor's profile record read by Gson from a JSON object: ten String fields and one
 * float rating, each bound by its @SerializedName key. There is a getter for each field and no
 * setters.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDetails;

import com.google.gson.annotations.SerializedName;

public class DoctorDetailsRecords {


    @SerializedName("first_name")
    private String first_name;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    /**
     * Rating is a primitive float, so a missing or null rating reads as 0.0 rather than null;
     * DoctorScheduleRecords uses a boxed Float for the same key and can return null.
     */
    @SerializedName("rating")
    private float rating;

    public float getRating() {
        return rating;
    }

    public String getQualification() {
        return qualification;
    }

    public String getLanguages() {
        return languages;
    }

    public String getGender() {
        return gender;
    }

    public String getYear_of_experience() {
        return year_of_experience;
    }

    public String getProfessional_education() {
        return professional_education;
    }

    public String getDescription() {
        return description;
    }

    public String getSpecialization() {
        return specialization;
    }

    public String getProfile_pic() {
        return profile_pic;
    }




    /**
     * Gson matches fields by key, not by declaration order, so declaring these after the getters
     * changes nothing.
     */
    @SerializedName("last_name")
    private String last_name;

    @SerializedName("qualification")
    private String qualification;

    @SerializedName("languages")
    private String languages;

    @SerializedName("gender")
    private String gender;

    /**
     * Years of experience is kept as a String, so any arithmetic needs parsing first.
     */
    @SerializedName("year_of_experience")
    private String year_of_experience;

    @SerializedName("professional_education")
    private String professional_education;

    @SerializedName("description")
    private String description;

    @SerializedName("specialization")
    private String specialization;

    @SerializedName("profile_pic")
    private String profile_pic;

}
