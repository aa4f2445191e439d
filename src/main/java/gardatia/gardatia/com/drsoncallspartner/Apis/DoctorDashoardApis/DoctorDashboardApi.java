/*
 * Gson binds the dashboard reply from JSON into a status code and one nested data object, which
 * getData hands to callers unchanged.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis;

import com.google.gson.annotations.SerializedName;

/**
 * The doctor's appointments, split by date and status.
 */
public class DoctorDashboardApi {
    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when the data key is absent or JSON null, so check it before reading the nested lists.
     */
    @SerializedName("data")
    private DoctorDashboardApiResponse data;

    public int getStatus() {
        return status;
    }

    public DoctorDashboardApiResponse getData() {
        return data;
    }
}
