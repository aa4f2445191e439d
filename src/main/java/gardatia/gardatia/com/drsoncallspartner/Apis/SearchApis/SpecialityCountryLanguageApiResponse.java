/*
 * Top-level Gson model for one response that carries three lookup lists together: specialities,
 * languages and countries. Gson fills each list by its key, and an absent key leaves that getter
 * returning null rather than an empty list.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialityCountryLanguageApiResponse {
    @SerializedName("speciality")
    private List<SpecialityResponseDetails> speciality;

    @SerializedName("language")
    private List<LanguageResponseApi> language;

    @SerializedName("countries")
    private List<CountryResponseApi> countries;


    public List<SpecialityResponseDetails> getSpeciality() {
        return speciality;
    }

    public List<LanguageResponseApi> getLanguage() {
        return language;
    }

    public List<CountryResponseApi> getCountries() {
        return countries;
    }
}
