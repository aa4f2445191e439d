/*
 * Holds the app-version reply as two raw strings, a version and a release type.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AppVersionApi;

import com.google.gson.annotations.SerializedName;

public class AppVersionApiResponse
{
    @SerializedName("app_version")
    private String app_version;

    /**
     * Filled from the key release_type; getForce_update returns that value.
     */
    @SerializedName("release_type")
    private String force_update;

    public String getApp_version() {
        return app_version;
    }

    public String getForce_update() {
        return force_update;
    }
}
