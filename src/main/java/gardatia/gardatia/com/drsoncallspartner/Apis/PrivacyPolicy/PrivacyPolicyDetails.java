/*
 * Holds a policy page's name, content and status as Gson reads them by key.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.PrivacyPolicy;

import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyDetails {
    /**
     * Read as a float, and it stays 0.0 when the key is absent, since Gson leaves unset primitives
     * at their default.
     */
    @SerializedName("page_status")
    private float page_status;

    public float getPage_status() {
        return page_status;
    }

    public String getPage_content_privacy_statment() {
        return page_content_privacy_statement;
    }

    public String getPage_name() {
        return page_name;
    }

    @SerializedName("page_content_privacy_statement")
    private String page_content_privacy_statement;
    @SerializedName("page_name")
    private String page_name;


}
