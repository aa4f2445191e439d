/*
 * Holds one doctor summary from the schedule response: name, picture, qualification, gender, a
 * Float rating and an int review, each filled by Gson from its JSON key.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorScheduleCall;

import com.google.gson.annotations.SerializedName;

public class DoctorScheduleRecords {
    @SerializedName("profile_pic")
    private String profile_pic;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    public String getProfile_pic() {
        return profile_pic;
    }

    /**
     * Returns the boxed Float, which is null when the key is missing; auto-unboxing it to float
     * then throws NullPointerException.
     */
    public Float getRating() {
        return rating;
    }

    public String getQualification() {
        return qualification;
    }

    public int getReview() {
        return review;
    }

    public String getGender() {
        return gender;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    @SerializedName("rating")
    private Float rating;

    @SerializedName("qualification")
    private String qualification;

    /**
     * Review is a primitive int, so an absent key reads as 0.
     */
    @SerializedName("review")
    private int review;

    @SerializedName("gender")
    private String gender;
}
