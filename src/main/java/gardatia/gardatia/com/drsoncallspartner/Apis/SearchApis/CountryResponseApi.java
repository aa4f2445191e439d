/*
 * Gson-mapped holder for one country entry from the search options response. Each @SerializedName
 * ties a field to its JSON key, and a key missing from the JSON leaves its getter returning null.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

//Country Response

public class CountryResponseApi {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("sortname")
    private String sortname;
    @SerializedName("country_id")
    private String country_id;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSortname() {
        return sortname;
    }

    public String getCountry_id() {
        return country_id;
    }
}
