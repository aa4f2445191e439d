/*
 * Creates one Picasso on the first call and returns it to every later caller; the method is
 * synchronized, so two first calls cannot each build one.
 */
package gardatia.gardatia.com.drsoncallspartner.Helper;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The one Picasso that loads the image URLs the server sends. It keeps the platform's certificate and host
 * checks.
 */
public class PicassoTrustAll {
    private static Picasso instance;

    public static synchronized Picasso getInstance(Context context) {
        if (instance == null) {
            // Building from the application context keeps the static instance from holding an
            // activity.
            instance = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return instance;
    }
}
