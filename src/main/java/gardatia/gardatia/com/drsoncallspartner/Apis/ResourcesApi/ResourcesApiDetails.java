/*
 * Holds one resource entry, made of a title, a description and a resources_image string, as Gson
 * reads them by key. The getters return each value unchanged, and a missing key leaves its field
 * null.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ResourcesApi;

import com.google.gson.annotations.SerializedName;

public class ResourcesApiDetails {
    @SerializedName("title")
    private String title;
    @SerializedName("resources_image")
    private String resources_image;

    public String getResources_image() {
        return resources_image;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    @SerializedName("description")
    private String description;
}
