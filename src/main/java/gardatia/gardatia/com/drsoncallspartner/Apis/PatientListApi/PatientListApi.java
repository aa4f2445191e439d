/*
 * Gson maps the patient-list reply into a status code, error and message strings, and the nested
 * patient data.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.PatientListApi;

import com.google.gson.annotations.SerializedName;

/**
 * The doctor's patients.
 */
public class PatientListApi {
    /**
     * 0 when the key is absent.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null unless the server sends an error key; it is held apart from message, so each must be
     * read on its own.
     */
    @SerializedName("error")
    private String error;
    @SerializedName("message")
    private String message;
    /**
     * Null when the data key is absent.
     */
    @SerializedName("data")
    private PatientListApiResponse data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public PatientListApiResponse getData() {
        return data;
    }
}
