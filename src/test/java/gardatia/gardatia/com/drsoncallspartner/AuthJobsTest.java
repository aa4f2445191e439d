/*
 * Walks the sign-in screens from start-up to log-out against the user records on the server, read
 * back through server.user(email) and server.otp(email) to see what the app stored or sent. Each
 * test opens screens through open or follows them through next, types into fields, presses buttons
 * and checks toasts, alerts, saved preferences and which activity a screen starts. launch
 * reproduces a start from the launcher and asserts the splash starts nothing before its one-second
 * delay passes. Field checks are driven one empty field at a time, so the messages also show the
 * order in which a screen tests its fields.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Activities.HomeActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.LoginActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.OTPActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.ResetPasswordActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.ResetPasswordConfirmActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.ResetPasswordOTPActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.SettingsActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.SignUpActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.SplashActivity;
import gardatia.gardatia.com.drsoncallspartner.Fragments.AppointmentFragment;
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler;

/** Issue 9: start-up routing, log in, verify, resend, register, reset password, the links, log out. */
public class AuthJobsTest extends JobTest {

    @Test
    public void startUpTakesANewInstallToLoginAndASignedUpUserHome() {
        Activity splash = launch();
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        signIn();
        assertEquals("Dashboard", title(next(launch(), HomeActivity.class)));
    }

    @Test
    public void aNotificationOpensHomeOnItsTab() {
        // Not signed up: Login at once, without the delay.
        next(open(SplashActivity.class, flag(1)), LoginActivity.class);

        signIn();
        // A signed-in start with flag 1 opens Home on Appointments, with AppointmentFragment in
        // the frame; flag 2 opens it on Chat.
        HomeActivity home = next(open(SplashActivity.class, flag(1)), HomeActivity.class);
        assertEquals("Appointments", title(home));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AppointmentFragment);

        home = next(open(SplashActivity.class, flag(2)), HomeActivity.class);
        assertEquals("Chat", title(home));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ChatFragment);

        // Any other number leaves the splash on screen.
        Activity splash = open(SplashActivity.class, flag(3));
        // Two seconds are more than the one-second delay a plain start waits, so the empty check
        // is made after that delay has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void logInStoresTheUserAndOpensVerification() {
        OTPActivity otp = logInToVerification();
        assertEquals("Verify Mobile Number", title(otp));
        // The log-in reply's user id, country code, mobile number and QuickBlox password are saved
        // for later screens.
        assertEquals("1", pref(SharedPreferencesHandler.KEY_USER_ID));
        assertEquals("+1", pref(SharedPreferencesHandler.KEY_COUNTRY_CODE));
        assertEquals("5550101", pref(SharedPreferencesHandler.KEY_MOBILE_NUMBER));
        assertEquals("qbdoctor1", pref(SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD));
    }

    @Test
    public void logInChecksTheFieldsAndShowsTheServersRefusal() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // An empty email is checked before the password, and the server's refusal comes back as a
        // toast that names the reason.
        press(login, R.id.button);
        assertEquals("Please enter email.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editTextEmailLoginScreen, DOCTOR);
        press(login, R.id.button);
        assertEquals("Please enter password.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editTextPasswordLoginScreen, "wrong");
        press(login, R.id.button);
        awaitToast("Wrong password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theServersCodeVerifiesAndTheUserStaysSignedIn() {
        OTPActivity otp = logInToVerification();
        // server.otp gives the code the server issued at log-in, so entering it must pass.
        enterCode(otp, server.otp(DOCTOR));
        HomeActivity home = next(otp, HomeActivity.class);
        assertEquals("Dashboard", title(home));
        assertTrue(otp.isFinishing());
        // Verification also marks the number as verified on the server, and the next launch goes
        // straight to Home.
        assertTrue(server.user(DOCTOR).get("mobile_verified").getAsBoolean());
        next(launch(), HomeActivity.class);
    }

    @Test
    public void verificationRefusesAnEmptyBoxAndAWrongCode() {
        OTPActivity otp = logInToVerification();
        // Five digits count as no code at all, so the length is checked before the value.
        enterCode(otp, server.otp(DOCTOR).substring(0, 5));
        assertEquals("Please enter otp.", ShadowToast.getTextOfLatestToast());
        // The wrong code always differs from the real one: a real code starting with 9, such as
        // 912345, gets 899999, and any other gets 999999.
        enterCode(otp, server.otp(DOCTOR).startsWith("9") ? "899999" : "999999");
        assertEquals("Invalid otp.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
        // Neither failure marks sign-up as completed in the saved preferences.
        assertFalse(SharedPreferencesHandler.getBoolean(app, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED));
    }

    @Test
    public void resendCountsDownAndTheNewCodeIsTheOneAccepted() {
        OTPActivity otp = logInToVerification();
        String first = server.otp(DOCTOR);
        press(otp, R.id.buttonResendOTP);
        // The label reads 60 or 59, depending on whether the countdown has already ticked when it
        // is read.
        assertTrue(text(otp, R.id.editTextMobileNumber).matches("Resend OTP in: (60|59) seconds"));
        assertFalse(otp.findViewById(R.id.buttonResendOTP).isEnabled());
        // The resend reply stores the new code in preferences, which is waited for before
        // comparing it with the server's.
        await(() -> !first.equals(pref(SharedPreferencesHandler.KEY_OTP)));
        assertEquals(server.otp(DOCTOR), pref(SharedPreferencesHandler.KEY_OTP));

        enterCode(otp, first);
        assertEquals("Invalid otp.", ShadowToast.getTextOfLatestToast());
        // Sixty seconds of main-looper time end the countdown: the label comes back and the button
        // is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Enter the Verification code", text(otp, R.id.editTextMobileNumber));
        assertTrue(otp.findViewById(R.id.buttonResendOTP).isEnabled());
        enterCode(otp, server.otp(DOCTOR));
        next(otp, HomeActivity.class);
    }

    @Test
    public void registerSendsThePickedCountryAndOpensVerification() {
        // A SIM country of "us" makes the picker start on +1 before anything is picked.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        SignUpActivity signUp = open(SignUpActivity.class, new Intent());
        assertEquals("+1", text(signUp, R.id.textViewCountryCode));
        Spinner specialities = signUp.findViewById(R.id.spinnertypeofspeciality);
        // Four entries once the specialities arrive; position 2 is Cardiologist, which the server
        // records as specialization_id 2.
        await(() -> specialities.getCount() == 4);
        assertEquals("Cardiologist", specialities.getItemAtPosition(2));

        pickCountry(signUp, "India (+91)");
        assertEquals("+91", text(signUp, R.id.textViewCountryCode));
        type(signUp, R.id.editTextEmailSignupScreen, "new@example.com");
        type(signUp, R.id.editTextPasswordSignupScreen, "secret1");
        type(signUp, R.id.editTextMobileNumberSignupScreen, "9876543210");
        type(signUp, R.id.editTextNameSignUpScreen, "Ravi Kumar");
        specialities.setSelection(2);
        ((Spinner) signUp.findViewById(R.id.spinnertypeofgender)).setSelection(2);
        press(signUp, R.id.signUpButton);
        await(() -> shadowOf(signUp).peekNextStartedActivity() != null);

        JsonObject doctor = server.user("new@example.com");
        assertEquals("+91", doctor.get("country_code").getAsString());
        assertEquals("2", doctor.get("specialization_id").getAsString());
        // Only the part of the typed full name before the space is stored as first_name.
        assertEquals("Ravi", doctor.get("first_name").getAsString());
        // Not a general physician: the spinner's "No".
        assertEquals("0", doctor.get("is_physician").getAsString());
        assertEquals("+91", pref(SharedPreferencesHandler.KEY_COUNTRY_CODE));
        // The sign-up reply's code is replaced by the one the send-OTP call made.
        awaitReplies();
        OTPActivity otp = next(signUp, OTPActivity.class);
        assertEquals(server.otp("new@example.com"), pref(SharedPreferencesHandler.KEY_OTP));
        enterCode(otp, server.otp("new@example.com"));
        next(otp, HomeActivity.class);
    }

    @Test
    public void registerChecksAnswerInOrder() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("");
        SignUpActivity signUp = open(SignUpActivity.class, new Intent());
        Spinner specialities = signUp.findViewById(R.id.spinnertypeofspeciality);
        await(() -> specialities.getCount() == 4);
        // No SIM: the label reads "+null" until a country is picked.
        assertEquals("+null", text(signUp, R.id.textViewCountryCode));
        // With no country chosen the first press already fails, ahead of the empty-email check.
        press(signUp, R.id.signUpButton);
        assertEquals("Please enter valid phone number.", ShadowToast.getTextOfLatestToast());
        pickCountry(signUp, "United Kingdom (+44)");
        // Each step holds the message expected for the first empty field, that field's id as text
        // and the value that fills it, so every press moves one field further.
        String[][] steps = {
                {"Please enter email.", String.valueOf(R.id.editTextEmailSignupScreen), DOCTOR},
                {"Please enter password.", String.valueOf(R.id.editTextPasswordSignupScreen), "secret1"},
                {"Please enter mobile number.", String.valueOf(R.id.editTextMobileNumberSignupScreen), "7700900123"},
                {"Please enter full name.", String.valueOf(R.id.editTextNameSignUpScreen), "Amy Jones"}};
        for (String[] step : steps) {
            press(signUp, R.id.signUpButton);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(signUp, Integer.parseInt(step[1]), step[2]);
        }
        press(signUp, R.id.signUpButton);
        // The speciality check comes after the four fields, and selection 1 then passes it.
        assertEquals("Please select speciality.", ShadowToast.getTextOfLatestToast());
        specialities.setSelection(1);
        press(signUp, R.id.signUpButton);
        // The email of DOCTOR is already taken, so the server refuses it and no screen starts.
        awaitToast("This email is already registered");
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void resetPasswordChangesItAtTheServer() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        press(login, R.id.buttonForgotPassword);
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
        type(reset, R.id.emailResetPwd, DOCTOR);
        press(reset, R.id.buttonSubmitRestPwd);
        // The reset request is sent first, and the next screen opens only once the server answers.
        await(() -> shadowOf(reset).peekNextStartedActivity() != null);
        ResetPasswordOTPActivity code = next(reset, ResetPasswordOTPActivity.class);
        // The typed code goes to the server with the new password, and the server refuses a wrong one.
        type(code, R.id.emailResetPwd, "000000");
        press(code, R.id.submitResetPwdOTP);
        // The code screen moves on without checking the code; only the confirm screen's request
        // takes it to the server.
        ResetPasswordConfirmActivity wrong = next(code, ResetPasswordConfirmActivity.class);
        type(wrong, R.id.editTextPassword, "newpass9");
        type(wrong, R.id.emailResetPwd, "newpass9");
        press(wrong, R.id.submitResetPwdConfirm);
        awaitToast("Error occured");
        // The refused request leaves the stored password as it was.
        assertEquals("doctor123", server.user(DOCTOR).get("password").getAsString());
        // The code screen stays under the confirm screen, so the real code is typed into it again.
        type(code, R.id.emailResetPwd, server.otp(DOCTOR));
        press(code, R.id.submitResetPwdOTP);
        ResetPasswordConfirmActivity confirm = next(code, ResetPasswordConfirmActivity.class);
        type(confirm, R.id.editTextPassword, "newpass9");
        type(confirm, R.id.emailResetPwd, "newpass8");
        press(confirm, R.id.submitResetPwdConfirm);
        // Mismatched passwords are refused on the device, before any request.
        assertEquals("Two password does not match.", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.emailResetPwd, "newpass9");
        press(confirm, R.id.submitResetPwdConfirm);
        awaitToast("Password changed successfully");

        // The old password now fails and the new one reaches verification, which shows the change
        // happened at the server.
        login = next(confirm, LoginActivity.class);
        type(login, R.id.editTextEmailLoginScreen, DOCTOR);
        type(login, R.id.editTextPasswordLoginScreen, "doctor123");
        press(login, R.id.button);
        awaitToast("Wrong password");
        type(login, R.id.editTextPasswordLoginScreen, "newpass9");
        press(login, R.id.button);
        // An effectively final copy for the lambda, since login is reassigned above.
        LoginActivity from = login;
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        next(login, OTPActivity.class);
    }

    @Test
    public void resetPasswordChecksItsFields() {
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, new Intent());
        // An empty email is refused with a toast before any request; an unknown one is refused by
        // the server.
        press(reset, R.id.buttonSubmitRestPwd);
        assertEquals("Please enter email.", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.emailResetPwd, "nobody@example.com");
        press(reset, R.id.buttonSubmitRestPwd);
        awaitToast("Error occured");
        assertNull(shadowOf(reset).getNextStartedActivity());

        // The code and confirm screens open here without extras, which their empty-field checks do
        // not need.
        ResetPasswordOTPActivity code = open(ResetPasswordOTPActivity.class, new Intent());
        press(code, R.id.submitResetPwdOTP);
        assertEquals("Please enter otp.", ShadowToast.getTextOfLatestToast());

        ResetPasswordConfirmActivity confirm = open(ResetPasswordConfirmActivity.class, new Intent());
        press(confirm, R.id.submitResetPwdConfirm);
        assertEquals("Please enter password.", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.editTextPassword, "newpass9");
        press(confirm, R.id.submitResetPwdConfirm);
        assertEquals("Please enter confirm password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLinksMoveBetweenLoginAndRegister() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Each link replaces its screen: the other screen starts and the one holding the link
        // finishes.
        assertEquals("New Provider Register here!", text(login, R.id.textViewNewPatient));
        tapLink(login, R.id.textViewNewPatient);
        SignUpActivity signUp = next(login, SignUpActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("Already have an Account Login here!", text(signUp, R.id.loginTextViewSignUp));
        tapLink(signUp, R.id.loginTextViewSignUp);
        next(signUp, LoginActivity.class);
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void logOutFromSettingsOpensLoginAndTheNextStartToo() {
        signIn();
        HomeActivity home = next(launch(), HomeActivity.class);
        // clickMenuItem runs the options item the way a tap on the action bar's menu would.
        shadowOf(home).clickMenuItem(R.id.settingsbutton);
        SettingsActivity settings = next(home, SettingsActivity.class);
        press(settings, R.id.buttonLogOut);
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        // After log-out the next launch goes to Login again, not to Home.
        next(launch(), LoginActivity.class);
    }

    // ---- steps ----

    /** Starts the app from its launcher intent and lets the splash's delay pass. */
    private Activity launch() {
        // The package's launcher intent, the one a tap on the app's icon sends.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(SplashActivity.class, launcher);
        // Nothing may start before the delay, which is why one second of main-looper time runs
        // next.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /** The launch a notification makes: the splash with the extra "flag". */
    private static Intent flag(int tab) {
        // The number goes as a string, so flag(2) puts "2", which sends Home to its Chat tab.
        return new Intent().putExtra("flag", String.valueOf(tab));
    }

    /** Opens the country picker and taps the country. */
    private static void pickCountry(SignUpActivity signUp, String country) {
        press(signUp, R.id.ccp);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's items are its labels, such as "India (+91)", and the label's position is
        // the item clicked.
        shadowOf(picker).clickOnItem(Arrays.asList(shadowOf(picker).getItems()).indexOf(country));
    }

    /** Taps the link inside the text, as a touch on it does. */
    private static void tapLink(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        Spanned text = (Spanned) view.getText();
        // Calling the first ClickableSpan's onClick runs the link's action without a touch event.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static String title(AppCompatActivity screen) {
        // String.valueOf turns the CharSequence title into a String, or into "null" when there is
        // none.
        return String.valueOf(screen.getSupportActionBar().getTitle());
    }
}
