/*
 * Gson binds the Basic tab's fields from JSON, every one as a string, so nothing is parsed or
 * checked here.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileBasicInfo;

import com.google.gson.annotations.SerializedName;

/**
 * The Basic tab's fields; name is the time zone's name.
 */
public class ProfileBasicInfoApiDetails {
    /**
     * The birth date stays the text the server sends; nothing here turns it into a date type.
     */
    @SerializedName("dob")
    private String dob;
    @SerializedName("name")
    private String name;
    /**
     * Held as text, so a leading zero or plus sign in the number is kept.
     */
    @SerializedName("alternate_no")
    private String alternate_no;
    @SerializedName("address")
    private String address;
    /**
     * City, state and country are plain strings, and nothing here links them to
     * SearchResponseDetails ids.
     */
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    /**
     * Text, so a postal code with letters or leading zeros is kept.
     */
    @SerializedName("zipcode")
    private String zipcode;

    public String getDob() {
        return dob;
    }

    public String getName() {
        return name;
    }

    public String getAlternate_no() {
        return alternate_no;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZipcode() {
        return zipcode;
    }
}
