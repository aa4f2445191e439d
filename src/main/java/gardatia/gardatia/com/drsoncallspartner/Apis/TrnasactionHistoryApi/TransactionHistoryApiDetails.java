/*
 * Gson copies four string fields of one transaction element into this holder by their JSON keys,
 * and the getters return them unchanged, with no parsing or formatting here.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.TrnasactionHistoryApi;

import com.google.gson.annotations.SerializedName;

/**
 * One transaction: the patient, the appointment's time and the service.
 */
public class TransactionHistoryApiDetails {
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    /**
     * Kept as the raw text the server sends; any key absent from the reply leaves its field null.
     */
    @SerializedName("app_date_time")
    private String app_date_time;
    @SerializedName("service")
    private String service;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getApp_date_time() {
        return app_date_time;
    }

    public String getService() {
        return service;
    }
}
