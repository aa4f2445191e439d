/*
 * Gson maps the reports reply into a status code and a PatientReports object that holds the report
 * list.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.MyReportApi;

import com.google.gson.annotations.SerializedName;

/**
 * A patient's reports.
 */
public class MyReportApi {
    /**
     * 0 if no status key arrives.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when the data key is absent, so check it before calling getPatient_reports.
     */
    @SerializedName("data")
    private PatientReports data;

    public int getStatus() {
        return status;
    }

    public PatientReports getData() {
        return data;
    }
}
