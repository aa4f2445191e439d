/*
 * Holds the three certificate strings of a profile response as Gson reads them by JSON key. The
 * getters return each value unchanged, and an absent key leaves its field null.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CertificatesApi;

import com.google.gson.annotations.SerializedName;

public class CertificatesApiResponse {

    @SerializedName("board_certification")
    private String board_certification;
    @SerializedName("drivers_license")
    private String drivers_license;
    @SerializedName("liability_insurance")
    private String liability_insurance;

    public String getBoard_certification() {
        return board_certification;
    }

    public String getDrivers_license() {
        return drivers_license;
    }

    public String getLiability_insurance() {
        return liability_insurance;
    }
}
