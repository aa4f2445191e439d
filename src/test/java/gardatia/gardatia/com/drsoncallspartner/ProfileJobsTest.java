/*
 * End-to-end checks of the doctor's profile: ProfileActivity with its four ViewPager tabs, the
 * picture change, the basic and about edit forms, certificate replacement through
 * DisplayFullImageActivity, and how each form validates input and reports a refused save. Each
 * test signs the seeded doctor in, opens a screen, and then reads either the views or the server's
 * user record to see what was saved. Pictures are compared by the colour of their centre pixel,
 * and NATIVE graphics mode gives bitmaps real pixels. Picked images are written to the cache
 * directory and served back through the Gallery or Documents providers that pick registers, and
 * returnTo hands a finished screen's result back to the profile.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import gardatia.gardatia.com.drsoncallspartner.Activities.DisplayFullImageActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.EditProfileAboutActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.EditProfileBasicActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.HomeActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.ProfileActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.SettingsActivity;
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler;

/** Issue 11: the profile, its four tabs (Basic, About, Certificates, Services and Rates) and its edits. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends JobTest {
    /** The colours of the seeded pictures (stubs/server/files): doctor.png and certificate.png. */
    private static final int PHOTO = 0xFF1E88E5;
    /**
     * picture compares these values with the centre pixel of the shown bitmap.
     */
    private static final int CERTIFICATE = 0xFF00897B;

    @Test
    public void viewProfileFromDashboard() {
        signIn();
        HomeActivity home = open(HomeActivity.class, new Intent());
        press(home, R.id.buttonProfileDashboard);
        ProfileActivity profile = next(home, ProfileActivity.class);
        // The name fills only when the profile reply is handled, so this wait shows the reply has
        // arrived.
        await(() -> !text(profile, R.id.nameProfile).isEmpty());
        picture(profile, R.id.imageViewProfileScreen, PHOTO);
        assertEquals("Anna Smith", text(profile, R.id.nameProfile));
        assertEquals("DOC1", text(profile, R.id.memberIdProfile));
        // Basic tab: email, mobile, gender, DOB, timezone, emergency number, mailing address.
        View basic = page(profile, 0);
        assertEquals("doctor@example.com", text(basic, R.id.aboutInfo));
        assertEquals("5550101", text(basic, R.id.qualificationsInfo));
        assertEquals("Female", text(basic, R.id.experienceInfo));
        assertEquals("1980-04-12", text(basic, R.id.npiInfo));
        assertEquals("America/Los_Angeles", text(basic, R.id.deaInfo));
        assertEquals("5550199", text(basic, R.id.tinInfo));
        // The address parts are joined with " ," in the order street, city, state, country and zip
        // code.
        assertEquals("1 Main Street ,Los Angeles ,California ,United States ,90001",
                text(basic, R.id.mailingAddressBasicProfile));
        // About tab: the about text rendered from its HTML.
        swipe(profile);
        View about = page(profile, 1);
        // trim drops the line breaks that the rendered HTML paragraph carries.
        assertEquals("Family doctor with twelve years of practice.", text(about, R.id.aboutInfo).trim());
        assertEquals("MBBS, MD", text(about, R.id.qualificationsInfo));
        assertEquals("12 years", text(about, R.id.experienceInfo));
        assertEquals("1234567890", text(about, R.id.npiInfo));
        assertEquals("AS1234563", text(about, R.id.deaInfo));
        assertEquals("12-3456789", text(about, R.id.tinInfo));
    }

    @Test
    public void changeProfilePicture() throws IOException {
        signIn();
        ProfileActivity profile = openProfile();
        // Waits for the seeded picture first, so the later checks see a real change of colour.
        picture(profile, R.id.imageViewProfileScreen, PHOTO);
        // The file name the server stores before the upload, kept to detect the change.
        String before = server.user(DOCTOR).get("profile_pic").getAsString();
        // Tapping the picture starts the gallery chooser that pick answers.
        press(profile, R.id.imageViewProfileScreen);
        pick(profile, Color.RED);
        Bitmap shown = picture(profile, R.id.imageViewProfileScreen, Color.RED);
        // The picked file is 40 by 20 pixels, so a 1000-pixel-wide bitmap shows the picture was
        // rescaled before it was shown.
        assertEquals(1000, shown.getWidth());
        // The server's profile_pic changes only once it has stored the uploaded file.
        await(() -> !server.user(DOCTOR).get("profile_pic").getAsString().equals(before));
        assertTrue(server.user(DOCTOR).get("profile_pic").getAsString().endsWith(".png"));
        // The profile, opened again, shows the picture the server now holds.
        ProfileActivity again = openProfile();
        picture(again, R.id.imageViewProfileScreen, Color.RED);
        // A picture from a document provider, whose rows name no file path, goes up too.
        String red = server.user(DOCTOR).get("profile_pic").getAsString();
        press(again, R.id.imageViewProfileScreen);
        // Documents rows carry no DATA column; the upload must still succeed.
        pick(again, Color.GREEN, Documents.class);
        picture(again, R.id.imageViewProfileScreen, Color.GREEN);
        await(() -> !server.user(DOCTOR).get("profile_pic").getAsString().equals(red));
        assertTrue(server.user(DOCTOR).get("profile_pic").getAsString().endsWith(".png"));
    }

    @Test
    public void editBasicInfo() {
        signIn();
        ProfileActivity profile = openProfile();
        // On the Basic tab, Edit starts EditProfileBasicActivity.
        menu(profile, "Edit");
        EditProfileBasicActivity edit = next(profile, EditProfileBasicActivity.class);
        assertEquals("Edit Basic Info", edit.getSupportActionBar().getTitle());
        fillBasicInfo(edit);
        press(edit, R.id.buttonSbumit);
        // The form finishes only after the server accepts the save.
        await(edit::isFinishing);
        // The profile reloads when it gets the result, so the tab shows the saved values after the
        // wait below.
        returnTo(profile, edit);
        View basic = page(profile, 0);
        // Waits for the reload instead of checking at once, using the date field the edit changed.
        await(() -> text(basic, R.id.npiInfo).equals("1981-02-03"));
        assertEquals("America/New_York", text(basic, R.id.deaInfo));
        assertEquals("5550777", text(basic, R.id.tinInfo));
        assertEquals("9 Elm Road ,Buffalo ,New York ,United States ,14201",
                text(basic, R.id.mailingAddressBasicProfile));
        // Spinner positions 1 and 2 became Male and Spanish in the stored record.
        assertEquals("Male", server.user(DOCTOR).get("gender").getAsString());
        assertEquals("Spanish", server.user(DOCTOR).get("language").getAsString());
    }

    @Test
    public void editBasicInfoChecksEachFieldInOrder() {
        signIn();
        // Opened directly, without the profile, because only the form's checks are tested.
        EditProfileBasicActivity edit = open(EditProfileBasicActivity.class, new Intent());
        // The country and timezone spinners fill from server replies; these counts show that both
        // lists have arrived.
        await(() -> count(edit, R.id.spinnertypeofcountry) == 3 && count(edit, R.id.spinnertypeofTimeZone) == 4);
        // Each press checks the form as filled so far, and the alert names the first missing
        // field, so filling one field moves the alert on to the next in a fixed order.
        assertAlert(edit, "Please select DOB");
        setDate(edit, 1981, 1, 3);
        assertAlert(edit, "Please select Gender");
        select(edit, R.id.spinnertypeofgender, 1);
        assertAlert(edit, "Please select Language");
        select(edit, R.id.spinnertypeoflanguage, 2);
        assertAlert(edit, "Please select timezone");
        select(edit, R.id.spinnertypeofTimeZone, 2);
        assertAlert(edit, "Please fill in alternate contact number");
        type(edit, R.id.alternateContactNumber, "5550777");
        assertAlert(edit, "Please select country");
        select(edit, R.id.spinnertypeofcountry, 1);
        // A chosen country loads its states and a chosen state its cities, so each dependent list
        // is awaited before anything is selected from it.
        await(() -> count(edit, R.id.spinnertypeofstate) == 3);
        assertAlert(edit, "Please select state");
        select(edit, R.id.spinnertypeofstate, 2);
        await(() -> count(edit, R.id.spinnertypeofCity) == 3);
        assertAlert(edit, "Please select city");
        select(edit, R.id.spinnertypeofCity, 2);
        assertAlert(edit, "Please fill in address");
        type(edit, R.id.addressEditText, "9 Elm Road");
        // The zip code is the only field left empty, so the form stays open.
        assertAlert(edit, "Please fill in zipcode");
        assertFalse(edit.isFinishing());
        // The server still holds the seeded date of birth, so no save was sent.
        assertEquals("1980-04-12", server.user(DOCTOR).get("dob").getAsString());
    }

    @Test
    public void editAboutInfo() {
        signIn();
        ProfileActivity profile = openProfile();
        swipe(profile);
        menu(profile, "Edit");
        EditProfileAboutActivity edit = next(profile, EditProfileAboutActivity.class);
        // Waits until the reply has filled the form.
        await(() -> !text(edit, R.id.tinInfo).isEmpty());
        // The edit form shows the about text as raw HTML, while the profile tab renders it.
        assertEquals("<p>Family doctor with twelve years of practice.</p>", text(edit, R.id.aboutInfo));
        assertEquals("MBBS, MD", text(edit, R.id.qualificationsInfo));
        assertEquals("1234567890", text(edit, R.id.npiInfo));
        type(edit, R.id.aboutInfo, "<b>Paediatrician</b>");
        type(edit, R.id.experienceInfo, "14 years");
        // An empty NPI is accepted because it is not one of the fields the form requires.
        type(edit, R.id.npiInfo, "");
        press(edit, R.id.submitButton);
        await(edit::isFinishing);
        returnTo(profile, edit);
        View about = page(profile, 1);
        // The tags are rendered on the tab, so only the word remains.
        await(() -> text(about, R.id.aboutInfo).equals("Paediatrician"));
        assertEquals("14 years", text(about, R.id.experienceInfo));
        assertEquals("", text(about, R.id.npiInfo));
        // Fields the edit did not touch keep their values.
        assertEquals("AS1234563", text(about, R.id.deaInfo));
    }

    @Test
    public void editAboutInfoChecksRequiredFieldsInOrder() {
        signIn();
        // A server answering with an error status leaves the form empty.
        System.setProperty("drsoncalls.api.url", server.url() + "gone/");
        EditProfileAboutActivity failed = open(EditProfileAboutActivity.class, new Intent());
        // Waits for the failed reply to be handled before checking that the form stayed empty.
        awaitReplies();
        assertEquals("", text(failed, R.id.tinInfo));
        // Restored, so the next screen loads normally.
        System.setProperty("drsoncalls.api.url", server.url());
        EditProfileAboutActivity edit = open(EditProfileAboutActivity.class, new Intent());
        await(() -> !text(edit, R.id.tinInfo).isEmpty());
        int[] required = {R.id.aboutInfo, R.id.qualificationsInfo, R.id.experienceInfo, R.id.tinInfo};
        String[] messages = {"Please enter about info.", "Please specify qualifications.",
                "Please specify experience.", "Please specify TIN."};
        // All four required fields are cleared first, so each press stops at the next empty one.
        for (int id : required) {
            type(edit, id, "");
        }
        // Each pass presses submit, expects the message for field i, then fills that field with x
        // so the next press reports field i + 1; for i = 0 the toast asks for about info.
        for (int i = 0; i < required.length; i++) {
            press(edit, R.id.submitButton);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            type(edit, required[i], "x");
        }
        // The seeded experience is still stored, because the loop ends after the fourth message
        // without pressing submit again.
        assertEquals("12 years", server.user(DOCTOR).get("list_of_experiences").getAsString());
    }

    @Test
    public void replaceCertificate() throws IOException {
        signIn();
        ProfileActivity profile = openProfile();
        // Two swipes reach the Certificates tab at position 2.
        swipe(profile);
        swipe(profile);
        View certificates = page(profile, 2);
        picture(certificates, R.id.imageViewBoardCertification, CERTIFICATE);
        certificates.findViewById(R.id.imageViewBoardCertification).performClick();
        // peekNextStartedActivity reads the intent without taking it off the queue, so next below
        // can still open it.
        Intent started = shadowOf(profile).peekNextStartedActivity();
        assertEquals("Board Certification", started.getStringExtra("screenName"));
        assertEquals(server.url() + "files/certificate.png", started.getStringExtra("imageString"));
        DisplayFullImageActivity full = next(profile, DisplayFullImageActivity.class);
        assertEquals("Board Certification", full.getSupportActionBar().getTitle());
        // The full-size screen loads the image URL it was given.
        picture(full, R.id.imageView, CERTIFICATE);
        // Edit asks for gallery access first; the user allows it.
        menu(full, "Edit");
        ShadowActivity.PermissionsRequest request = shadowOf(full).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Granting in the shadow application and then calling onRequestPermissionsResult plays the
        // user's answer, since Robolectric shows no system permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        full.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        pick(full, Color.BLUE);
        picture(full, R.id.imageView, Color.BLUE);
        // Waits until the server stores a new .png name that differs from the seeded
        // certificate.png.
        await(() -> server.user(DOCTOR).get("board_certification").getAsString().endsWith(".png")
                && !server.user(DOCTOR).get("board_certification").getAsString().equals("certificate.png"));
        // Going back finishes the screen; returnTo then hands its result to the profile, whose
        // certificate tab must show the new picture.
        full.onBackPressed();
        returnTo(profile, full);
        picture(certificates, R.id.imageViewBoardCertification, Color.BLUE);
    }

    @Test
    public void certificateEditExplainsAndClosesWhenGalleryAccessIsRefused() {
        signIn();
        // Opened directly with the two extras the profile would pass.
        DisplayFullImageActivity full = open(DisplayFullImageActivity.class, new Intent()
                .putExtra("imageString", server.url() + "files/certificate.png").putExtra("screenName", "Drivers License"));
        // A rationale flag for the permission makes the screen explain itself before it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        menu(full, "Edit");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App needs to access the Gallery.", message(alert));
        // The positive button goes on to the permission request.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(full).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        full.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A refusal closes the screen.
        assertTrue(full.isFinishing());
    }

    @Test
    public void refusedSavesKeepTheFormsOpenWithAToast() {
        signIn();
        // Both forms are opened and loaded while the real user id is still saved, so their loads
        // succeed.
        EditProfileAboutActivity about = open(EditProfileAboutActivity.class, new Intent());
        await(() -> !text(about, R.id.tinInfo).isEmpty());
        EditProfileBasicActivity basic = open(EditProfileBasicActivity.class, new Intent());
        fillBasicInfo(basic);
        // The server refuses both saves: it knows no such account.
        SharedPreferencesHandler.saveString(app, SharedPreferencesHandler.KEY_USER_ID, "99");
        press(about, R.id.submitButton);
        awaitToast("Something went wrong");
        press(basic, R.id.buttonSbumit);
        // The second save's toast has the same text as the first, so the toast count tells the two
        // apart.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A refused save leaves both forms open.
        assertFalse(about.isFinishing() || basic.isFinishing());
    }

    @Test
    public void servicesAndRates() {
        signIn();
        ProfileActivity profile = openProfile();
        // Edit is shown while the first tab is selected.
        assertNotNull(menuView(profile, "Edit"));
        for (int i = 0; i < 3; i++) {
            swipe(profile);
        }
        View services = page(profile, 3);
        assertEquals("USD", text(services, R.id.textViewCurrency));
        assertEquals("Video consultation", text(services, R.id.textViewServices));
        // On the Services and Rates tab no shown action bar item has that title, so menuView
        // returns null.
        assertNull(menuView(profile, "Edit"));
    }

    @Test
    public void profileMenuOpensSettings() {
        signIn();
        ProfileActivity profile = openProfile();
        // Settings is an action bar item of the profile.
        menu(profile, "Settings");
        SettingsActivity settings = next(profile, SettingsActivity.class);
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
    }

    // ---- the user's moves ----

    private ProfileActivity openProfile() {
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        // Waits for both the header name and the Basic tab's last field, so the tab has its data
        // before tests read it.
        await(() -> !text(profile, R.id.nameProfile).isEmpty() && !text(page(profile, 0), R.id.tinInfo).isEmpty());
        return profile;
    }

    /** Swipes the profile's tabs one page to the left. */
    private static void swipe(ProfileActivity profile) {
        ViewPager pager = profile.findViewById(R.id.profileViewPager);
        int target = pager.getCurrentItem() + 1;
        pager.beginFakeDrag();
        // Dragging left by the full pager width is past halfway, so endFakeDrag settles on the
        // next page.
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        // The page change is animated, so the new position has to be awaited.
        await(() -> pager.getCurrentItem() == target);
    }

    /** The view of the tab at this position (Basic, About, Certificates, Services and Rates). */
    private static View page(ProfileActivity profile, int position) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so position 1 gives a tag ending in :1; getView is null until that fragment's view
        // exists.
        return profile.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.profileViewPager + ":" + position).getView();
    }

    private static View menuView(Activity screen, String title) {
        // Searches the whole decor view, since action bar items lie outside the content view.
        return find(screen.getWindow().getDecorView(), title);
    }

    private static View find(View view, String title) {
        // Only visible ActionMenuItemView items match, so overflow entries and items on a hidden
        // bar are not found; contentEquals compares against the CharSequence directly.
        if (view instanceof ActionMenuItemView && view.isShown() && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no shown item has this title.
        return null;
    }

    /** Taps the action bar item with this title. */
    private static void menu(Activity screen, String title) {
        View item = menuView(screen, title);
        assertNotNull(title + " is not shown", item);
        item.performClick();
        // Runs the work the click posts, such as a started screen, a dialog or a permission
        // request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the gallery chooser the screen opened, as the system picker would: with a content Uri of the media store. */
    private void pick(Activity screen, int color) throws IOException {
        // Uses the provider whose rows carry a file path, as the media store's do.
        pick(screen, color, Gallery.class);
    }

    /** Answers the gallery chooser with a picture from this provider. */
    private void pick(Activity screen, int color, Class<? extends Gallery> provider) throws IOException {
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A solid bitmap of one colour, so any scaled copy still has that colour at its centre.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The colour goes into the file name, so each pick writes its own file and its own Uri;
        // Color.RED gives picked-65536.png.
        File file = new File(app.getCacheDir(), "picked" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each provider class is registered under its own authority.
        String authority = provider == Gallery.class ? "media.gallery" : "media.documents";
        Robolectric.setupContentProvider(provider, authority);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + authority + "/images/" + file.getName())));
        // Runs the screen's handling of the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished screen's result back to the profile, as Android does on return. */
    private static void returnTo(ProfileActivity profile, Activity finished) {
        // The intent the finished screen was opened with is passed as the request intent, so the
        // result is matched to the profile's original request.
        shadowOf(profile).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillBasicInfo(EditProfileBasicActivity edit) {
        await(() -> count(edit, R.id.spinnertypeofcountry) == 3 && count(edit, R.id.spinnertypeofTimeZone) == 4);
        // DatePicker months count from 0, so month 1 is February and the saved date becomes
        // 1981-02-03, as editBasicInfo checks.
        setDate(edit, 1981, 1, 3);
        select(edit, R.id.spinnertypeofgender, 1);
        select(edit, R.id.spinnertypeoflanguage, 2);
        select(edit, R.id.spinnertypeofTimeZone, 2);
        type(edit, R.id.alternateContactNumber, "5550777");
        select(edit, R.id.spinnertypeofcountry, 1);
        await(() -> count(edit, R.id.spinnertypeofstate) == 3);
        select(edit, R.id.spinnertypeofstate, 2);
        // Waits on the entry at position 2, so the city chosen next is already in place when it is
        // selected.
        await(() -> "Buffalo".equals(((Spinner) edit.findViewById(R.id.spinnertypeofCity)).getItemAtPosition(2)));
        select(edit, R.id.spinnertypeofCity, 2);
        type(edit, R.id.addressEditText, "9 Elm Road");
        type(edit, R.id.editTextZipCode, "14201");
    }

    /** Picks the date in the date-of-birth dialog and confirms it. */
    private static void setDate(EditProfileBasicActivity edit, int year, int month, int day) {
        press(edit, R.id.buttonDOB);
        // Casts the latest dialog, which the button has just shown, to the date picker.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // The positive button confirms the date into the form.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry and waits, as a user waits for a list, for every reply: a pick may load the next list twice. */
    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        awaitReplies();
    }

    private static int count(Activity screen, int spinner) {
        // Number of entries in the spinner, used to tell when a list from the server has loaded.
        return ((Spinner) screen.findViewById(spinner)).getCount();
    }

    /** Presses submit and reads the alert it shows, then closes it. */
    private static void assertAlert(EditProfileBasicActivity edit, String message) {
        press(edit, R.id.buttonSbumit);
        // Each press shows a new alert, which is then the latest dialog.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(message, message(alert));
        // Closed so the next press starts with no alert open.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String message(AlertDialog alert) {
        // Reads the alert's message view through the framework id android.R.id.message.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private static Bitmap picture(Activity screen, int id, int color) {
        return picture(screen.getWindow().getDecorView(), id, color);
    }

    /**
     * Waits until the image view shows a picture of this colour (at its centre) and returns it. Picasso hands its
     * decoded pictures over in batches after 200 ms of the looper clock, so the clock moves on too.
     */
    private static Bitmap picture(View root, int id, int color) {
        ImageView view = root.findViewById(id);
        await(() -> {
            // Moves the looper clock 20 ms per pass, so Picasso's 200 ms batch delay is reached
            // after ten passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // An empty view or a placeholder that is not a BitmapDrawable keeps the wait going.
            if (!(view.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Samples only the centre, for example (20, 10) in the 40 by 20 picked picture, so
            // scaling or borders at the edges do not matter.
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == color;
        });
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A document provider, as a cloud or document picker hands a picked image over: its row names no file path. */
    public static class Documents extends Gallery {
        /**
         * One row holding only the display name, the Uri's last segment, so there is no DATA path;
         * openFile is inherited from Gallery, so the bytes can still be read.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
    }

    /** The media store as the gallery hands a picked image over: its row names the file in DATA. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Maps the Uri's last path segment to the file of that name in the cache directory, where
         * pick wrote it.
         */
        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row naming the file's absolute path in DATA, as media store rows do.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A read-only descriptor over the cache file, used when the picked Uri is opened as a
            // stream.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not supported here: insert returns null, and delete and update report that no
         * rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
