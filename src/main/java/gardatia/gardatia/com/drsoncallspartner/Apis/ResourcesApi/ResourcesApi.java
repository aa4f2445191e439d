/*
 * Gson maps the resources reply, which has no status field, into a list of entries.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ResourcesApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The resources.
 */
public class ResourcesApi {
    /**
     * Null when the data key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<ResourcesApiDetails> data;

    public List<ResourcesApiDetails> getData() {
        return data;
    }
}
