/*
 * Gson binds one id and name pair, and CityApi, TimeZoneApi and SearchStateApi all return lists of
 * it.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a state, city or time-zone list.
 */
public class SearchResponseDetails {
    /**
     * A String, so ids compare as text; Gson also accepts a JSON number here and stores its text.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
