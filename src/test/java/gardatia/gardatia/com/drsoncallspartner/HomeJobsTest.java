/*
 * Exercises the screens reached from Home: the bottom-navigation tabs and their fragments, the
 * Dashboard buttons, the update prompt, the news, resources and FAQ lists with their detail
 * screens, the HTML pages, Settings, the patients list and the error replies. Tests usually sign
 * in, open an activity, act on a view, then either idle the main looper or poll with await. Idling
 * commits fragment switches and dialog clicks; polling waits for network replies. Screens started
 * by a tap are read back with next or getNextStartedActivity. server.appVersion,
 * server.resources() and the drsoncalls.api.url system property change what the server answers, so
 * they are set before the screen under test opens.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quickblox.chat.QBChatService;

import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import org.robolectric.shadows.ShadowDialog;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncalls.Fragments.DashboardFragment;
import gardatia.gardatia.com.drsoncalls.Fragments.NotificationsFragment;
import gardatia.gardatia.com.drsoncallspartner.Activities.ContactUsActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.DoctorAvailabilityActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.FAQDetailActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.FAQsActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.HomeActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.LegalNoticeActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.NewsDetailsActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.PatientListActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.PrivacyPolicy;
import gardatia.gardatia.com.drsoncallspartner.Activities.ProfileActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.ResourcesActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.SettingsActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.TransactionHistoryActivity;
import gardatia.gardatia.com.drsoncallspartner.Fragments.AppointmentFragment;
import gardatia.gardatia.com.drsoncallspartner.Fragments.NewsFragment;

/** Issue 10: Home, the Dashboard, the update prompt, news, resources, FAQs, pages, settings, patients. */
public class HomeJobsTest extends JobTest {
    /**
     * The store page that the update prompt opens, compared as a parsed Uri against the started
     * intent's data.
     */
    private static final String STORE = "market://details?id=gardatia.gardatia.com.drsoncallsprovider";

    private HomeActivity home() {
        // Signing in first gives Home a stored login, which it needs for its requests and the chat
        // login.
        signIn();
        return open(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    private SettingsActivity settings() {
        signIn();
        return open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
    }

    /** The screen that this Settings button opens. */
    private <T extends Activity> T fromSettings(int button, Class<T> screen) {
        // Every call signs in again and opens a new Settings screen, so each test starts from a
        // fresh one.
        SettingsActivity settings = settings();
        press(settings, button);
        return next(settings, screen);
    }

    private static Fragment shown(HomeActivity home) {
        // frame_container hosts the fragment of the current tab, so this returns whatever the
        // selected tab shows.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void tab(HomeActivity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Selecting the item only queues the fragment transaction. Idling the main looper commits
        // it, so shown sees the new fragment right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list with this id on the Home tab with this menu item, once the tab is chosen. */
    private static RecyclerView listOnTab(HomeActivity home, int item, int list) {
        tab(home, item);
        // requireView would throw if the fragment had no view. tab idles the looper first, so the
        // fragment is already created.
        return shown(home).requireView().findViewById(list);
    }

    /** Taps the row and checks the details screen it opens: the title and the HTML text as shown. */
    private static NewsDetailsActivity details(Activity list, View row, String title, String text) {
        row.performClick();
        NewsDetailsActivity details = next(list, NewsDetailsActivity.class);
        assertEquals(title, text(details, R.id.textViewTitle));
        // The HTML text is trimmed, so whitespace around the rendered text does not fail the
        // check.
        assertEquals(text, text(details, R.id.textViewDesc).trim());
        return details;
    }

    /** Presses a view of the Dashboard tab. */
    private static void pressOnDashboard(HomeActivity home, int id) {
        shown(home).requireView().findViewById(id).performClick();
        // The press may start a screen or switch a fragment through the looper, so idling lets
        // that finish before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this position once the list shows that many rows, laid out as on screen. */
    private static View row(RecyclerView list, int position) {
        // The adapter count is polled because the list fills from a server reply. Measuring and
        // laying out at a fixed 1080 by 1920 then makes the RecyclerView bind view holders for the
        // visible positions, which findViewHolderForAdapterPosition needs.
        await(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity screen) {
        // String.valueOf turns a missing title into "null" instead of throwing, so a wrong screen
        // fails as a plain mismatch.
        return String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle());
    }

    /** Presses a dialog's button; the dialog hands the press on through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The update prompt shown last, or null. */
    private static AlertDialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog whose message is the update text counts. Any other dialog, or
        // a dismissed prompt, gives null and keeps await polling.
        return dialog instanceof AlertDialog && dialog.isShowing()
                && "New version available".equals(text(dialog.getWindow().getDecorView(), android.R.id.message))
                ? (AlertDialog) dialog : null;
    }

    /** Home, opened while the server publishes this version, once its update prompt shows. */
    private HomeActivity homeWithPrompt(String version, String releaseType) {
        // The version is set before Home opens, so the check made on opening already sees it.
        server.appVersion(version, releaseType);
        HomeActivity home = home();
        await(() -> prompt() != null);
        return home;
    }

    @Test
    public void homeShowsItsFiveTabsAndSettingsAndSignsInOnOpening() {
        HomeActivity home = home();
        // The device token is polled because Home sends it in a request after opening.
        await(() -> server.user(DOCTOR).has("device_token"));
        // DEVICE_TOKEN is never stored in this code, so Home sends the empty token it reads.
        assertEquals("", server.user(DOCTOR).get("device_token").getAsString());
        await(() -> QBChatService.getInstance().getUser() != null);
        assertEquals(1001, (int) QBChatService.getInstance().getUser().getId());
        // The QuickBlox id is also kept as a string under "id" in the "QBid" preferences.
        assertEquals("1001", app.getSharedPreferences("QBid", 0).getString("id", null));

        assertTrue(shown(home) instanceof DashboardFragment);
        assertEquals("Dashboard", title(home));
        // Each row holds a menu item, the fragment it must show and the action bar title.
        // Dashboard comes last so the loop ends where it began.
        Object[][] tabs = {{R.id.navigation_dashboard, NewsFragment.class, "News"},
                {R.id.navigation_chat, ChatFragment.class, "Chat"},
                {R.id.navigation_notifications, NotificationsFragment.class, "Patients List"},
                {R.id.navigation_appointment, AppointmentFragment.class, "Appointments"},
                {R.id.navigation_home, DashboardFragment.class, "Dashboard"}};
        for (Object[] t : tabs) {
            tab(home, (Integer) t[0]);
            assertEquals(t[1], shown(home).getClass());
            assertEquals(t[2], title(home));
            // The settings menu item is visible only while the Dashboard tab is shown.
            assertEquals(t[1] == DashboardFragment.class, home.getMenuItem().isVisible());
        }
        shadowOf(home).clickMenuItem(R.id.settingsbutton);
        next(home, SettingsActivity.class);
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        HomeActivity home = home();
        Object[][] buttons = {{R.id.buttonLNotice, LegalNoticeActivity.class},
                {R.id.buttonContact, ContactUsActivity.class},
                {R.id.buttonProfileDashboard, ProfileActivity.class},
                {R.id.buttonFavDashboard, ResourcesActivity.class},
                {R.id.buttonInviteFriendsDashboard, PatientListActivity.class},
                {R.id.buttonHealthTrackerDashboard, DoctorAvailabilityActivity.class},
                {R.id.buttonReportsDashboard, TransactionHistoryActivity.class}};
        for (Object[] b : buttons) {
            pressOnDashboard(home, (Integer) b[0]);
            Intent started = shadowOf(home).getNextStartedActivity();
            // Only the started intent's component is compared, so none of the target screens is
            // built here.
            assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void updateNowOpensTheStoreWhenTheServerHasANewerVersion() {
        // Release type "0" with a version above the seeded one gives the optional prompt with a
        // Not Now button.
        HomeActivity home = homeWithPrompt("35", "0");
        AlertDialog optional = prompt();
        assertEquals("Not Now", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(optional, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE), store.getData());
        // Pressing the update button also dismisses the optional prompt.
        assertFalse(optional.isShowing());
    }

    @Test
    public void theForcedPromptCannotBeClosedAndNoneShowsWithoutANewerVersion() {
        HomeActivity forced = homeWithPrompt("36", "1");
        AlertDialog dialog = prompt();
        // Release type "1" makes the prompt non-cancelable with its negative button hidden,
        // leaving the update button as the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse(STORE), shadowOf(forced).getNextStartedActivity().getData());

        // The seeded version (34), and a newer one with an unknown release type: no prompt.
        String[][] versions = {{"34", "1"}, {"35", "2"}};
        for (String[] v : versions) {
            server.appVersion(v[0], v[1]);
            // Returning to the Home tab makes another version check. awaitReplies waits for its
            // answer before the test asserts that no prompt shows.
            tab(forced, R.id.navigation_home);
            awaitReplies();
            assertNull(prompt());
        }
    }

    @Test
    public void newsTabListsTheNewsAndARowOpensItsDetails() {
        HomeActivity home = home();
        RecyclerView list = listOnTab(home, R.id.navigation_dashboard, R.id.recyclerviewNews);
        // Asking for row 1 first waits until at least two items have loaded. The titles then show
        // the server's order is kept.
        assertEquals("New video features", text(row(list, 1), R.id.textViewName));
        View first = row(list, 0);
        assertEquals("Flu season is here", text(first, R.id.textViewName));
        NewsDetailsActivity details = details(home, first, "Flu season is here", "Remind patients to get their flu shot.");
        assertEquals("News", title(details));
        ImageView image = details.findViewById(R.id.imageViewPic);
        // The detail image loads asynchronously, so its drawable is polled.
        await(() -> image.getDrawable() != null);
    }

    @Test
    public void resourcesListOpensDetailsTitledResources() {
        HomeActivity home = home();
        pressOnDashboard(home, R.id.buttonFavDashboard);
        ResourcesActivity resources = next(home, ResourcesActivity.class);
        View first = row(resources.findViewById(R.id.recylerviewResources), 0);
        assertEquals("Telehealth guide", text(first, R.id.textViewName));
        // Once rows are loaded, the empty-state text stays hidden.
        assertEquals(View.GONE, resources.findViewById(R.id.textViewNoNotifications3).getVisibility());
        NewsDetailsActivity details = details(resources, first, "Telehealth guide", "How to run a good video consultation.");
        assertEquals("Resources", title(details));
    }

    @Test
    public void resourcesShowTheEmptyTextWhenTheServerHasNone() {
        // Index 1 is removed before index 0 so the second removal still finds its item. Both
        // happen before opening, so the first request already gets an empty list.
        server.resources().remove(1);
        server.resources().remove(0);
        signIn();
        ResourcesActivity resources = open(ResourcesActivity.class, new Intent(app, ResourcesActivity.class));
        View empty = resources.findViewById(R.id.textViewNoNotifications3);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) resources.findViewById(R.id.recylerviewResources)).getAdapter().getItemCount());
    }

    @Test
    public void faqsListTheQuestionsAndARowOpensItsAnswer() {
        FAQsActivity faqs = fromSettings(R.id.buttonFAQSettings, FAQsActivity.class);
        RecyclerView list = faqs.findViewById(R.id.recyclerviewfaqs);
        // Reading row 2 first waits for all three questions. The tapped second row must open its
        // own answer, not the first one's.
        assertEquals("How do I reset my password?", text(row(list, 2), R.id.textViewfaqTitle));
        View second = row(list, 1);
        assertEquals("How do I start a call?", text(second, R.id.textViewfaqTitle));
        second.performClick();
        FAQDetailActivity answer = next(faqs, FAQDetailActivity.class);
        assertEquals("Open Appointments and tap Call on one of today's appointments.",
                text(answer, R.id.textViewAnswer));
    }

    @Test
    public void privacyPolicyAndLegalNoticeShowTheServersPages() {
        PrivacyPolicy privacy = fromSettings(R.id.buttonPrivacyPolicy, PrivacyPolicy.class);
        TextView policy = privacy.findViewById(R.id.privacyPolicyTextview);
        // The policy is shown twice: as text in a TextView, and as raw markup handed to the
        // WebView through loadDataWithBaseURL.
        await(() -> policy.getText().toString().contains("We keep 100% of your patients' data private."));
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.privacywebview)).getLastLoadDataWithBaseURL().data
                .contains("<p>We keep 100% of your patients' data private.</p>"));

        // Home reuses the sign-in that fromSettings did.
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        pressOnDashboard(home, R.id.buttonLNotice);
        LegalNoticeActivity legal = next(home, LegalNoticeActivity.class);
        WebView page = legal.findViewById(R.id.privacywebview);
        // The legal page's markup arrives from the server, so the test waits until the WebView has
        // been given data.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
                .contains("<h3 style=\"color:#333333\">Terms of Service</h3><p>Use the service for medical consultations only.</p>"));
    }

    @Test
    public void thePatientsAndChatTabsBearAnErrorReplyAndThePatientsTabItsClosingBeforeOne() throws IOException {
        signIn();
        // A base URL under "gone/" still reaches the test server, so every call gets an error
        // reply rather than a connection failure.
        System.setProperty("drsoncalls.api.url", server.url() + "gone/");
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        tab(home, R.id.navigation_notifications);
        awaitReplies();
        tab(home, R.id.navigation_chat);
        awaitReplies();
        // An error reply on the Chat tab leaves the retry text in textViewNoChats.
        assertEquals("Please try again", text(shown(home).requireView(), R.id.textViewNoChats));

        // While this socket is open, opening the Patients tab shows its progress dialog, and
        // moving to the Dashboard before any reply must close it. awaitReplies runs before the
        // socket closes.
        try (ServerSocket slow = silentServer()) {
            tab(home, R.id.navigation_notifications);
            NotificationsFragment patients = (NotificationsFragment) shown(home);
            assertTrue(patients.getPd().isShowing());
            tab(home, R.id.navigation_home);
            assertFalse(patients.getPd().isShowing());
            awaitReplies();
        }
    }

    @Test
    public void theInformationScreensBearAnErrorReply() {
        signIn();
        System.setProperty("drsoncalls.api.url", server.url() + "gone/");
        open(FAQsActivity.class, new Intent(app, FAQsActivity.class));
        open(PrivacyPolicy.class, new Intent(app, PrivacyPolicy.class));
        LegalNoticeActivity legal = open(LegalNoticeActivity.class, new Intent(app, LegalNoticeActivity.class));
        ResourcesActivity resources = open(ResourcesActivity.class, new Intent(app, ResourcesActivity.class));
        awaitReplies();
        // After the error replies the legal page has loaded nothing into its WebView, and
        // Resources falls back to its empty text.
        assertNull(shadowOf((WebView) legal.findViewById(R.id.privacywebview)).getLastLoadDataWithBaseURL());
        assertEquals(View.VISIBLE, resources.findViewById(R.id.textViewNoNotifications3).getVisibility());
    }

    @Test
    public void contactUsOpensFromTheDashboard() {
        HomeActivity home = home();
        pressOnDashboard(home, R.id.buttonContact);
        ContactUsActivity contact = next(home, ContactUsActivity.class);
        assertEquals("Contact Us", title(contact));
        // The page's content view is checked as shown, so opening did not fail or finish the
        // screen at once.
        assertTrue(contact.findViewById(android.R.id.content).isShown());
    }

    @Test
    public void settingsTurnNotificationsOffAndOnRateUsAndShowTheVersion() {
        SettingsActivity settings = settings();
        // The version text is read as soon as Settings opens, with no waiting.
        assertEquals("v1.3.9", text(settings, R.id.textView37));

        // Each pair names the dialog button to press and the device token the server must then
        // hold for the doctor.
        String[][] choices = {{"Turn Off", "12321"}, {"Turn On", ""}};
        for (String[] choice : choices) {
            press(settings, R.id.buttonSetting1);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Turn Off is the negative button and Turn On the positive one, and the label check
            // confirms that mapping.
            int button = choice[0].equals("Turn Off") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
            assertEquals(choice[0], dialog.getButton(button).getText().toString());
            press(dialog, button);
            // The token update goes out in a request, so the server's user record is polled until
            // it holds the expected value.
            await(() -> server.user(DOCTOR).has("device_token")
                    && choice[1].equals(server.user(DOCTOR).get("device_token").getAsString()));
        }

        press(settings, R.id.buttonSetting2);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate Us opens the store page of the running app's own package, built from
        // app.getPackageName().
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());
    }

    @Test
    public void patientsListTabShowsTheDoctorsPatients() {
        HomeActivity home = home();
        RecyclerView list = listOnTab(home, R.id.navigation_notifications, R.id.recycler_view);
        // Reading row 2 first waits for all three patients to load. The final count confirms the
        // list has no extra rows.
        assertEquals("Raj Patel", text(row(list, 2), R.id.textViewName));
        assertEquals("John Doe", text(row(list, 0), R.id.textViewName));
        assertEquals("Mary Major", text(row(list, 1), R.id.textViewName));
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
