/*
 * Gson fills one wrapper object whose only field is the list of report entries.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.MyReportApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MyReportApi.getData returns this wrapper.
 */
public class PatientReports {

    /**
     * This is null when patient_reports is missing. An empty JSON array gives an empty list.
     */
    @SerializedName("patient_reports")
    private List<PatientReportsDetails> patient_reports;

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    public List<PatientReportsDetails> getPatient_reports() {
        return patient_reports;
    }
}
