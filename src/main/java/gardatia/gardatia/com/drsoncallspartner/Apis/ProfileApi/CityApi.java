/*
 * Gson maps the city list into SearchResponseDetails entries, the same id and name pair that the
 * state and time-zone lists use.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

import gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis.SearchResponseDetails;

import java.util.List;

/**
 * The cities of a state.
 */
public class CityApi {
    /**
     * Null when the data key is missing; no status field is read.
     */
    @SerializedName("data")
    private List<SearchResponseDetails> data;

    public List<SearchResponseDetails> getData() {
        return data;
    }
}
