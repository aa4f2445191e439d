/*
 * Terms-of-service page from the legal notice response: its name, its content and a numeric
 * status. page_status is a float, so a JSON 1 reads as 1.0f and an absent key as 0.0f.
 */
package gardatia.gardatia.com.drsoncallspartner.Model;

import com.google.gson.annotations.SerializedName;

public class LegalNoticeTerms {
    @SerializedName("page_status")
    private float page_status;
    @SerializedName("page_name")
    private String page_name;
    @SerializedName("page_content_terms_of_services")
    private String page_content_terms_of_services;


    public float getPage_status() {
        return page_status;
    }

    public String getPage_content_terms_of_services() {
        return page_content_terms_of_services;
    }

    public String getPage_name() {
        return page_name;
    }

}
