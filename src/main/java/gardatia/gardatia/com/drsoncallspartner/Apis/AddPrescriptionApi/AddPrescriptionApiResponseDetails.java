/*
 * Maps one patient object of the add-prescription reply: identity, contact and address fields,
 * date of birth, gender, sign-on values and a URL, all kept as strings exactly as the JSON sends
 * them. Gson fills the private fields by their SerializedName keys, and the class only exposes
 * getters, so instances are read-only after parsing.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AddPrescriptionApi;

import com.google.gson.annotations.SerializedName;

public class AddPrescriptionApiResponseDetails
{
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    /**
     * Filled from the key dosestop_id_2, spelled as it stands; the getter keeps the same spelling.
     */
    @SerializedName("dosestop_id_2")
    private String dosestop_id_2;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("zip_code")
    private String zip_code;
    @SerializedName("phone")
    private String phone;
    /**
     * Kept as raw text with no date parsing here, so callers must parse it themselves.
     */
    @SerializedName("dob")
    private String dob;
    @SerializedName("gender")
    private String gender;
    @SerializedName("SingleSignOnUserIdVerify")
    private String SingleSignOnUserIdVerify;
    @SerializedName("SingleSignOnCode")
    private String SingleSignOnCode;

    /**
     * The getter sits above its field; field order has no effect on how Gson maps keys.
     */
    public String getDosespot_url() {
        return dosespot_url;
    }

    @SerializedName("dosespot_url")
    private String dosespot_url;

    public String getZip_code() {
        return zip_code;
    }

    public String getState() {
        return state;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getDosestop_id_2() {
        return dosestop_id_2;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getSingleSignOnUserIdVerify() {
        return SingleSignOnUserIdVerify;
    }

    public String getSingleSignOnCode() {
        return SingleSignOnCode;
    }

    public String getLast_name()
    {
        return last_name;
    }

    public String getFirst_name()
    {
        return first_name;
    }


}
