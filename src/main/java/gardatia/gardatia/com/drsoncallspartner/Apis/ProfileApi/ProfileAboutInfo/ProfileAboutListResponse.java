/*
 * Carries a profile's free-text sections and its registration identifiers as Gson reads them.
 * Fields declared after the getters are still mapped, since Gson matches by annotation, not by
 * order.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo;

import com.google.gson.annotations.SerializedName;

public class ProfileAboutListResponse {

    @SerializedName("qualification")
    private String qualification;
    /**
     * This is one String, not a JSON array, so Gson would throw if the server sent an array under
     * this key.
     */
    @SerializedName("list_of_experiences")
    private String list_of_experiences;

    public String getEin_tin() {
        return ein_tin;
    }

    public String getDea() {
        return dea;
    }

    public String getNpi() {
        return npi;
    }

    /**
     * The identifier values stay Strings, so leading zeros or separators in them are kept as sent.
     */
    @SerializedName("ein_tin")
    private String ein_tin;
    @SerializedName("dea")
    private String dea;
    @SerializedName("npi")
    private String npi;

    public String getAbout() {
        return about;
    }

    public String getQualification() {
        return qualification;
    }

    public String getList_of_experiences() {
        return list_of_experiences;
    }

    @SerializedName("about")
    private String about;
}
