/*
 * Gson maps the certificates reply into a status code and a nested data object that holds the
 * images.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CertificatesApi;

import com.google.gson.annotations.SerializedName;

/**
 * The doctor's certificate images.
 */
public class CertificatesApi {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when no data key is sent.
     */
    @SerializedName("data")
    private CertificatesApiResponse data;

    public int getStatus() {
        return status;
    }

    public CertificatesApiResponse getData() {
        return data;
    }
}
