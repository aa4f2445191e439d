/*
 * Holds a service's time, the doctor's rate and the service type id as Strings read by Gson.
 * Numeric values such as the rate must be parsed by callers before they can be used in arithmetic.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.RateAndTime;

import com.google.gson.annotations.SerializedName;

public class RateAndTimeApiResponse {

    @SerializedName("service_time")
    private String service_time;

    @SerializedName("doctors_rate")
    private String doctors_rate;
    @SerializedName("service_type_id")
    private String service_type_id;

    public String getService_type_id() {
        return service_type_id;
    }

    public String getDoctors_rate() {
        return doctors_rate;
    }

    public String getService_time() {
        return service_time;
    }
}
