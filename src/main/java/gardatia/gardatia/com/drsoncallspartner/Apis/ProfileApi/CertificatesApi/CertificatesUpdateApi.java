/*
 * Gson maps the upload reply, and its data is left untyped.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CertificatesApi;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a certificate upload.
 */
public class CertificatesUpdateApi {
    @SerializedName("status")
    private int status;
    /**
     * Typed as Object, so Gson builds a generic tree here: a LinkedTreeMap for a JSON object, an
     * ArrayList for an array, a Double for a number.
     */
    @SerializedName("data")
    private Object data;

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
