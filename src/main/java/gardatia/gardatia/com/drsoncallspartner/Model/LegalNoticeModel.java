/*
 * Gson fills the reply's single data object, and getData returns it, or null when the key is
 * absent.
 */
package gardatia.gardatia.com.drsoncallspartner.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The terms-of-service and privacy pages.
 */
public class LegalNoticeModel {
    @SerializedName("data")
    private LegalNoticeModelDetail data;

    public LegalNoticeModelDetail getData() {
        return data;
    }
}
