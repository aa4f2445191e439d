/*
 * Gson maps the state list into id and name entries.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The states of a country.
 */
public class SearchStateApi {
    /**
     * Null when the data key is missing; no status field is read.
     */
    @SerializedName("data")
    private List<SearchResponseDetails> data;

    public List<SearchResponseDetails> getData() {
        return data;
    }
}
