/*
 * QuickBlox application id and auth keys, held as interface constants, which are implicitly public
 * static final.
 */
package gardatia.gardatia.com.drsoncallspartner.Helpers;

public interface QuickBloxConstant {
    String APP_ID = "YOUR_QUICKBLOX_APP_ID";
    String AUTH_KEY = "YOUR_QUICKBLOX_AUTH_KEY";
    String AUTH_SECRET = "YOUR_QUICKBLOX_AUTH_SECRET";
    String ACCOUNT_KEY = "YOUR_QUICKBLOX_ACCOUNT_KEY";

}
