/*
 * Maps the login response's user record from JSON. Gson fills each private field from the key
 * named in its @SerializedName annotation, and callers read the values back through the getters.
 * There are no setters or constructors, so the values come only from deserialization, and any key
 * missing from the JSON leaves its field null. Nested quickblox_details objects become
 * QuickbloxDetails instances in a list.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.LoginApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginApiDetails {

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile_no")
    private String mobile_no;

    @SerializedName("country_code")
    private String country_code;

    @SerializedName("country_id")
    private String country_id;

    @SerializedName("city_id")
    private String city_id;

    @SerializedName("state_id")
    private String state_id;

    @SerializedName("device_token")
    private String device_token;

    @SerializedName("time_zone_id")
    private String time_zone_id;

    /**
     * Kept as a String, so callers compare its text rather than read a boolean.
     */
    @SerializedName("is_profile_completed")
    private String is_profile_completed;

    /**
     * Gson builds one QuickbloxDetails per element of the JSON array, and this field is null when
     * the key is absent.
     */
    @SerializedName("quickblox_details")
    private List<QuickbloxDetails> quickblox_details;

    public List<QuickbloxDetails> getQuickblox_details() { return quickblox_details; }

    public String getFirst_name() { return first_name; }

    public String getLast_name() {
        return last_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getState_id() {
        return state_id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getTime_zone_id() {
        return time_zone_id;
    }

    public String getIs_profile_completed() {
        return is_profile_completed;
    }
}
