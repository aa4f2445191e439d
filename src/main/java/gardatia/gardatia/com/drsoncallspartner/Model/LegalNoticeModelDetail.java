/*
 * Gson model pairing the two legal texts, the privacy statement and the terms of service, each
 * read from its own nested JSON object.
 */
package gardatia.gardatia.com.drsoncallspartner.Model;

import com.google.gson.annotations.SerializedName;

import gardatia.gardatia.com.drsoncallspartner.Apis.PrivacyPolicy.PrivacyPolicyDetails;

public class LegalNoticeModelDetail {
    /**
     * Empty no-argument constructor, which Gson can use to create the object before it sets the
     * fields.
     */
    public LegalNoticeModelDetail() {

    }

    public PrivacyPolicyDetails getPrivacy_statement() {
        return privacy_statement;
    }


    @SerializedName("privacy_statement")
    private PrivacyPolicyDetails privacy_statement;

    @SerializedName("terms_of_services")
    private LegalNoticeTerms terms_of_services;


    public LegalNoticeTerms getTerms_of_services() {
        return terms_of_services;
    }


}
