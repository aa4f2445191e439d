/*
 * Builds the Retrofit instances behind every ApiInterface call. Each getClient call derives an
 * OkHttpClient with its own timeouts from HTTP, builds a Retrofit with a Gson converter and
 * main-thread callbacks, and stores it in client.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The REST server's client. Its base URL is the system property drsoncalls.api.url, read each time a
 * client is built, so a test or the start can point it at a server; the default is the stand-in
 * server's default address.
 */
public class ApiClient {
    /**
     * The one HTTP client every Retrofit builds on, so that all requests share its connections and threads.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * The client built last.
     */
    public static Retrofit client = getClient();

    public static Retrofit getClient() {
        // Ten seconds each for connecting, reading and writing.
        return getClient(10);
    }

    /**
     * A client whose connect, read and write timeouts are the given number of seconds.
     */
    public static Retrofit getClient(int timeoutSeconds) {
        // Example: getClient(30) yields a 30-second limit on connecting and on each read and
        // write, while HTTP itself keeps its own defaults.
        OkHttpClient okHttpClient = HTTP.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        // A new Retrofit is built on every call, even for the same timeout;
        // VideoActivity.checkCallTime builds one per request.
        client = new Retrofit.Builder()
                .baseUrl(System.getProperty("drsoncalls.api.url", "http://localhost:8080/"))
                .client(okHttpClient)
                // Callbacks touch the screens: they run on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return client;
    }
}
