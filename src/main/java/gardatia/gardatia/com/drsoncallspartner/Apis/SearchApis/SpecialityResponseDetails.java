/*
 * Speciality entry in the search options response, pairing a string id with its category text;
 * either stays null when its key is absent.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

//Speciality Response

public class SpecialityResponseDetails {
    @SerializedName("id")
    private String id;
    @SerializedName("category")
    private String category;


    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

}
