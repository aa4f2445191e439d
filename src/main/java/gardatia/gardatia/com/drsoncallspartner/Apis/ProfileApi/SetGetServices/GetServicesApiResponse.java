/*
 * Holds the currency code and the selected services returned by a get-services call.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.SetGetServices;

import com.google.gson.annotations.SerializedName;

public class GetServicesApiResponse {

    @SerializedName("currency_code")
    private String currency_code;

    /**
     * This is a single String rather than a list, so more than one selection would have to be
     * encoded in its text.
     */
    @SerializedName("services_selected")
    private String services_selected;

    public String getCurrency_code() {
        return currency_code;
    }

    public String getServices_selected() {
        return services_selected;
    }
}
