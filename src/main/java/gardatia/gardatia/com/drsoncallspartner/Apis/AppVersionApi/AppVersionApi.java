/*
 * Gson fills this app-version reply from JSON, and getData returns the object under the data key,
 * or null when that key is absent.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AppVersionApi;

import com.google.gson.annotations.SerializedName;

/**
 * The current app version.
 */
public class AppVersionApi {
    @SerializedName("data")
    private AppVersionApiResponse data;

    public AppVersionApiResponse getData() {
        return data;
    }
}
