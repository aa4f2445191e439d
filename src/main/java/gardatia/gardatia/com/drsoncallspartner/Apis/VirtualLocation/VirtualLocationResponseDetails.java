/*
 * One virtual location option: its id and display title, both kept as strings straight from the
 * JSON.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.VirtualLocation;

import com.google.gson.annotations.SerializedName;

public class VirtualLocationResponseDetails {
    @SerializedName("location_title")
    private String location_title;

    @SerializedName("location_id")
    private String location_id;


    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_title() {
        return location_title;
    }
}
