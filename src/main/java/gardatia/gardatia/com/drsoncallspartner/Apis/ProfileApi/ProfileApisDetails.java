/*
 * Holds one profile record from the records array: personal details, contact data, a picture
 * reference and a billing address. Each is a String that Gson sets from the JSON key in its
 * @SerializedName annotation. There are no setters, so the values change only when Gson builds the
 * object, and any key missing from the JSON leaves its field null. The order of fields and getters
 * does not affect the mapping.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

public class ProfileApisDetails {

    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("email")
    private String email;
    /**
     * Kept as raw text, and no date parsing happens here.
     */
    @SerializedName("date_of_birth")
    private String date_of_birth;
    /**
     * The phone number and its country code arrive under separate keys, so a full number needs
     * both.
     */
    @SerializedName("phone")
    private String phone;
    @SerializedName("country_code")
    private String country_code;
    @SerializedName("gender")
    private String gender;
    @SerializedName("member_id")
    private String member_id;
    @SerializedName("time_zone_name")
    private String time_zone_name;

    public String getProfile_pic() {
        return profile_pic;
    }

    @SerializedName("profile_pic")
    private String profile_pic;

    public String getBilling_zipcode() {
        return billing_zipcode;
    }

    public String getBilling_state() {
        return billing_state;
    }

    public String getBilling_country() {
        return billing_country;
    }

    public String getBilling_street() {
        return billing_street;
    }

    public String getBilling_city() {
        return billing_city;
    }

    /**
     * The five billing address parts are read independently, so one can be null while the others
     * are set.
     */
    @SerializedName("billing_zipcode")
    private String billing_zipcode;
    @SerializedName("billing_state")
    private String billing_state;
    @SerializedName("billing_country")
    private String billing_country;
    @SerializedName("billing_street")
    private String billing_street;
    @SerializedName("billing_city")
    private String billing_city;

    public String getTime_zone_name() {
        return time_zone_name;
    }

    public String getGender() {
        return gender;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getPhone() {
        return phone;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getEmail() {
        return email;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }
}
