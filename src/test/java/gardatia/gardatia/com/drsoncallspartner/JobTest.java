/*
 * Base class for the end-to-end screen tests. Before each test it starts a fresh in-process server
 * on a free port and points the system property drsoncalls.api.url at it, so ApiClient sends the
 * app's requests there; after each test it stops that server. Subclasses drive real activities
 * with open, type, press and next. They wait for asynchronous replies with await and awaitReplies,
 * which pump the Robolectric main looper until a condition holds or ten seconds pass. signIn
 * writes the seeded doctor straight into SharedPreferences, while logInToVerification and
 * enterCode go through the login and code screens.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import gardatia.gardatia.com.drsoncallspartner.Activities.LoginActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.OTPActivity;
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient;
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.StandIn;

/**
 * A job run as its user runs it: the app's screens under Robolectric, against a fresh stand-in server
 * started in-process for each test, with ApiClient pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /**
     * Key of the doctor account the server is seeded with; signIn and logInToVerification both
     * look the account up by it.
     */
    protected static final String DOCTOR = "doctor@example.com";

    /**
     * Replaced in startServer before every test, so notes, uploads and other records one test
     * stores do not reach the next test.
     */
    protected StandIn server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, so the URL is known only after start and the
        // property can only be set afterwards.
        server = StandIn.start(0);
        // Set before any screen opens, so every request goes here; silentServer or a test's own
        // setProperty redirects the requests that follow.
        System.setProperty("drsoncalls.api.url", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Frees the server's port before the next test starts its own server.
        server.stop();
    }

    /** Runs the main looper until the condition holds: the server's replies arrive on other threads. */
    protected static void await(BooleanSupplier condition) {
        // Measured on the wall clock, not the looper clock, because the replies are produced by
        // real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every main-thread message already due, such as reply callbacks ApiClient has
            // posted, so the condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that first holds on the last pass still
            // succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // A short real pause gives the server and the HTTP threads time to produce the
                // next reply between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until every request the app has made is answered and handled, and so are the requests
     * those replies make: all of ApiClient's clients share one dispatcher, and a call leaves it only after its
     * reply is posted to the looper.
     */
    protected static void awaitReplies() {
        // The call factory is cast to OkHttpClient to reach its Dispatcher, whose counts cover
        // every call made through clients that share it.
        Dispatcher calls = ((OkHttpClient) ApiClient.client.callFactory()).dispatcher();
        // The check is repeated on every pass, so a handled reply that starts a new call raises
        // the count again and keeps the wait going.
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Points ApiClient at a server that takes each request and never answers it, as a slow server does; a request
     * to it ends when it is cancelled, or fails when the server is closed.
     */
    protected static ServerSocket silentServer() throws IOException {
        // The socket is bound but accept is never called, so a request can connect yet no response
        // bytes ever arrive.
        ServerSocket silent = new ServerSocket(0);
        // The caller owns the socket and must close it, as the tests' try-with-resources blocks
        // do; the property stays on this port until the next startServer.
        System.setProperty("drsoncalls.api.url", "http://localhost:" + silent.getLocalPort() + "/");
        return silent;
    }

    /** Waits for the toast with this text. */
    protected static void awaitToast(String text) {
        // Only the latest toast counts; if it already shows this text when called, the wait
        // returns at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The seeded doctor, signed in and verified as LoginActivity and OTPActivity leave it. */
    protected void signIn() {
        // Reads the seeded record from the server itself, so the saved values match what the
        // server answers later for this user.
        JsonObject doctor = server.user(DOCTOR);
        // Each pair maps a preference key to the JSON field of the user record that fills it; a
        // field missing from the record makes get return null, and the loop then throws.
        String[][] prefs = {
                {SharedPreferencesHandler.KEY_USER_ID, "user_id"},
                {SharedPreferencesHandler.KEY_USER_EMAIL, "email"},
                {SharedPreferencesHandler.KEY_FIRST_NAME, "first_name"},
                {SharedPreferencesHandler.KEY_LAST_NAME, "last_name"},
                {SharedPreferencesHandler.KEY_COUNTRY_CODE, "country_code"},
                {SharedPreferencesHandler.KEY_MOBILE_NUMBER, "mobile_no"},
                {SharedPreferencesHandler.KEY_TIMEZONE_ID, "time_zone_id"},
                {SharedPreferencesHandler.KEY_QUICKBLOX_ID, "quickblox_id"},
                {SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL, "quickblox_email"},
                {SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD, "quickblox_password"}};
        for (String[] pref : prefs) {
            SharedPreferencesHandler.saveString(app, pref[0], doctor.get(pref[1]).getAsString());
        }
        // Sign-up is marked completed as well, finishing the saved state a completed login leaves
        // behind.
        SharedPreferencesHandler.saveBoolean(app, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED, true);
    }

    /** Logs the seeded doctor in on the Login screen and waits for the code the server sent. */
    protected OTPActivity logInToVerification() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.editTextEmailLoginScreen, DOCTOR);
        type(login, R.id.editTextPasswordLoginScreen, "doctor123");
        press(login, R.id.button);
        // Waits until the server has issued a code and the app has saved that same code under
        // KEY_OTP, which shows the login reply was handled; the null check comes first because
        // there is no code before the request arrives.
        await(() -> server.otp(DOCTOR) != null && server.otp(DOCTOR).equals(pref(SharedPreferencesHandler.KEY_OTP)));
        // The login screen must have finished before the verification screen it started is opened.
        assertTrue(login.isFinishing());
        return next(login, OTPActivity.class);
    }

    /** Types the code into the six boxes, one character each, presses Continue and waits for the server's answer. */
    protected static void enterCode(OTPActivity otp, String code) {
        int[] boxes = {R.id.editText1OTP, R.id.editText2OTP, R.id.editText3OTP, R.id.editText4OTP,
                R.id.editText5OTP, R.id.editText6OTP};
        for (int i = 0; i < boxes.length; i++) {
            // Box i gets character i; a shorter code clears the rest, so code "12" fills boxes 1
            // and 2 and empties boxes 3 to 6, while a longer code is cut at six characters.
            type(otp, boxes[i], i < code.length() ? code.substring(i, i + 1) : "");
        }
        press(otp, R.id.continueOTP);
        // awaitReplies also waits for any request that the verification reply itself starts.
        awaitReplies();
    }

    /**
     * Reads the string the app saved under this key, the same way its screens read it.
     */
    protected String pref(String key) {
        return SharedPreferencesHandler.getString(app, key);
    }

    /** Starts the screen as the app would: created, started and resumed. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the layout is attached
        // and click listeners are in place before the test touches it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, opened; it must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue of started activities, so a second
        // call returns the activity started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Compared by class name, taken from the intent's component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The text of the view with this id under the root. */
    protected static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id on the screen. */
    protected static String text(Activity screen, int id) {
        // Searches from the decor view, so views in the action bar are found as well as the
        // content.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Types into the text field with this id, as the user would. */
    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Presses the view with this id. */
    protected static void press(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Fails with a clear assertion rather than a NullPointerException when this id is not on
        // the screen.
        assertNotNull(view);
        view.performClick();
        // Runs the click's immediate main-thread work, such as started screens or shown dialogs,
        // before returning; network replies still need await.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
