/*
 * Gson binds one report's date, name, file and type name, and each is a string read through its
 * own getter.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.MyReportApi;

import com.google.gson.annotations.SerializedName;

/**
 * One report entry. Gson maps fields by their SerializedName keys, so fields declared below the
 * getters still bind. Keys that are not sent stay null.
 */
public class PatientReportsDetails {
    /**
     * The date stays the string sent; nothing here parses it into a date type.
     */
    @SerializedName("created_date")
    private String created_date;
    /**
     * Holds whatever file reference the server sends, as text.
     */
    @SerializedName("report_file")
    private String report_file;

    public String getCreated_date() {
        return created_date;
    }

    /**
     * Returns the field declared further down, which Gson sets from the report_name key.
     */
    public String getReport_name() {
        return report_name;
    }

    public String getReport_file() {
        return report_file;
    }

    /**
     * Returns the field bound from report_type_name, declared at the end of the class.
     */
    public String getReport_type_name() {
        return report_type_name;
    }

    @SerializedName("report_name")
    private String report_name;
    @SerializedName("report_type_name")
    private String report_type_name;
}
