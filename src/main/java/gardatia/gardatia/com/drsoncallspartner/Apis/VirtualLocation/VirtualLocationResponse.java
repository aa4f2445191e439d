/*
 * Wraps the virtual location list found under the JSON key location; getLocation returns null when
 * that key is absent.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.VirtualLocation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VirtualLocationResponse {

    @SerializedName("location")
    private List<VirtualLocationResponseDetails> location;


    public List<VirtualLocationResponseDetails> getLocation() {
        return location;
    }
}
