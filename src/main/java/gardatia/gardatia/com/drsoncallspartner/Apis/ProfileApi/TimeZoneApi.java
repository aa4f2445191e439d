/*
 * Gson maps the time-zone list into SearchResponseDetails entries, each an id and name pair.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

import gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis.SearchResponseDetails;

import java.util.List;

/**
 * The time zones.
 */
public class TimeZoneApi {
    /**
     * Null when the data key is missing; no status field is read.
     */
    @SerializedName("data")
    private List<SearchResponseDetails> data;

    public List<SearchResponseDetails> getData() {
        return data;
    }
}
