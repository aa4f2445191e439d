/*
 * Gson maps the form-options reply into a status code and one nested data object that holds all
 * three option lists.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

/**
 * The specialities, countries and languages offered in the sign-up and profile forms.
 */
public class SpecialityCountryLanguageApi {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when no data key is sent, so check it before reading any of the option lists.
     */
    @SerializedName("data")
    private SpecialityCountryLanguageApiResponse data;

    public int getStatus() {
        return status;
    }

    public SpecialityCountryLanguageApiResponse getData() {
        return data;
    }
}
