/*
 * Wraps the doctor-details response: a records list of profiles and a reviews list, each filled by
 * Gson from its JSON array and null if the key is absent.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorDetailsResponse {
    @SerializedName("records")
    private List<DoctorDetailsRecords> records;

    public List<DoctorDetailsReviews> getReviews() {
        return reviews;
    }

    public List<DoctorDetailsRecords> getRecords() {
        return records;
    }

    @SerializedName("reviews")
    private List<DoctorDetailsReviews> reviews;
}
