/*
 * Static helpers that store and read strings and booleans in one private SharedPreferences file.
 * The public key constants name the entries for profile, sign-up and QuickBlox data, and all of
 * them share that one file.
 */
package gardatia.gardatia.com.drsoncallspartner.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHandler {
    private static String SHARED_PREFS_FILE_NAME = "my_app_shared_prefs";
    public static String DEVICE_TOKEN = "DEVICE_TOKEN";

    public static String KEY_FIRST_NAME = "KEY_FIRST_NAME";
    public static String KEY_LAST_NAME = "KEY_LAST_NAME";
    public static String KEY_DOB = "KEY_DOB";
    public static String KEY_ADDRESS = "KEY_ADDRESS";
    public static String KEY_USER_ID = "KEY_USER_ID";
    public static String KEY_OTP = "KEY_OTP";
    public static String KEY_SIGN_UP_COMPLETED = "KEY_SIGN_UP_COMPLETED";
    public static String KEY_GENDER = "KEY_GENDER";
    public static String KEY_COUNTRY_CODE="KEY_COUNTRY_CODE";
    public static String KEY_MOBILE_NUMBER="KEY_MOBILE_NUMBER";
    public static String KEY_STATE="KEY_STATE";
    public static String KEY_CITY="KEY_CITY";
    public static String KEY_ZIPCODE="KEY_ZIPCODE";
    public static String KEY_TIMEZONE_ID="KEY_TIMEZONE_ID";
    public static String KEY_BILLING_ADDRESS="KEY_BILLING_ADDRESS";
    public static String KEY_USER_EMAIL="KEY_USER_EMAIL";
    public static String KEY_QUICKBLOX_ID="KEY_QUICKBLOX_ID";
    public static String KEY_QUICKBLOX_EMAIL="KEY_QUICKBLOX_EMAIL";
    public static String KEY_QUICKBLOX_PASSWORD="KEY_QUICKBLOX_PASSWORD";
    public static String KEY_COUNTRY="KEY_COUNTRY";


    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes synchronously before returning, so a later getString sees the new value.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key returns an empty string, so callers cannot tell an unset value from a
        // saved empty one. A key that was stored as a boolean throws ClassCastException here.
        return getPrefs(context).getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key returns false; for example, KEY_SIGN_UP_COMPLETED reads false until
        // saveBoolean stores true.
        return getPrefs(context).getBoolean(key, false);
    }
}
