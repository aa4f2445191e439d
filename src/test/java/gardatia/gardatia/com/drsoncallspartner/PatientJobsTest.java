/*
 * End-to-end checks of the screens a signed-in doctor reaches for patients and payments:
 * notifications, a patient's reports with a zoomable full-size image, treatment notes with their
 * details and added extra notes, transaction history, and the PDF viewer. Most tests start from
 * dashboard, which signs the seeded doctor in and opens HomeActivity. They then press a dashboard
 * button or a patient row and open the started screen through next. Rows are read with row, which
 * waits until the server's reply fills the RecyclerView, and with texts, which flattens a row into
 * its visible strings in layout order, so each expected list follows a row's layout.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import gardatia.gardatia.com.drsoncallspartner.Activities.AddExtraNotesActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.HomeActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.MyReportActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.PDFDetailsActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.PatientListActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.TransactionHistoryActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.TreatmentDetailsActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.TreatmentNotesListActivity;
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler;

/** Notifications, a patient's reports and treatment notes, extra notes, transactions and the PDF viewer. */
public class PatientJobsTest extends JobTest {

    @Test
    public void notificationsShowEachMessageAndType() throws IOException {
        HomeActivity home = dashboard();
        // This dashboard button starts PatientListActivity, which the next lines check is titled
        // Notifications.
        press(home, R.id.buttonInviteFriendsDashboard);
        PatientListActivity screen = next(home, PatientListActivity.class);
        assertEquals("Notifications", screen.getSupportActionBar().getTitle());
        // Each row shows the message followed by its type, in the order the server lists them for
        // the seeded doctor.
        assertEquals(List.of("John Doe booked an appointment for today", "appointment"),
                texts(row(screen, R.id.recycler_view_fav_doctor_screen, 0)));
        assertEquals(List.of("Your payout has been sent", "payment"),
                texts(row(screen, R.id.recycler_view_fav_doctor_screen, 1)));
        // isShown is false when the view or any of its parents is not visible.
        assertFalse(screen.findViewById(R.id.textViewNoNotifications).isShown());

        // Closed before the reply, the screen takes its wait dialog and its request with it.
        try (ServerSocket slow = silentServer()) {
            ActivityController<PatientListActivity> closed =
                    Robolectric.buildActivity(PatientListActivity.class, new Intent(app, PatientListActivity.class)).setup();
            // getPd is the screen's wait dialog, already showing because the request went out
            // during setup.
            assertTrue(closed.get().getPd().isShowing());
            closed.pause().stop().destroy();
            assertFalse(closed.get().getPd().isShowing());
            // Runs while the silent socket is still open, so the wait succeeds only if the
            // destroyed screen's call has ended and left the dispatcher before the ten seconds run
            // out.
            awaitReplies();
        }
    }

    @Test
    public void aReportOpensFullSizeWithPinchZoom() {
        // Index 0 is the first patient row on the patient list tab; its report button opens
        // MyReportActivity.
        MyReportActivity screen = patientScreen(0, R.id.viewReportButton, MyReportActivity.class);
        assertEquals("Patient Reports", screen.getSupportActionBar().getTitle());
        // Each report row shows name, type and date.
        assertEquals(List.of("Blood test", "Lab report", "2024-01-10"), texts(row(screen, R.id.recyclerviewMyReports, 0)));
        assertEquals(List.of("Chest X-ray", "Imaging", "2024-02-15"), texts(row(screen, R.id.recyclerviewMyReports, 1)));
        // The full-size overlay opens inside this same screen, so it is found on screen rather
        // than through next.
        row(screen, R.id.recyclerviewMyReports, 1).performClick();
        View overlay = screen.findViewById(R.id.imageContainerMyreport);
        ImageView image = screen.findViewById(R.id.imageViewMyReport);
        assertTrue(overlay.isShown());
        // Picasso hands its results over in batches a moment later.
        await(() -> {
            // Moves the looper clock 50 ms each pass, because a plain idle never reaches delayed
            // messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() != null;
        });
        // Two fingers spread apart: the image grows.
        pinch(image, 100, 300);
        // Entry MSCALE_X of the 3 by 3 image matrix holds the horizontal scale the view applies to
        // the picture.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertTrue("scale " + values[Matrix.MSCALE_X], values[Matrix.MSCALE_X] > 1.5f);
        press(screen, R.id.imageButtonCloseAddReport);
        assertFalse(overlay.isShown());
    }

    @Test
    public void aTreatmentNoteOpensWithItsSpecialNoteAndExtraNotes() {
        // Index 1 is the second patient row; its first note belongs to appointment 105, whose date
        // the row shows.
        TreatmentNotesListActivity list = patientScreen(1, R.id.buttonTreatmentNote, TreatmentNotesListActivity.class);
        assertEquals("Treatment Notes", list.getSupportActionBar().getTitle());
        // Built from the server's record for appointment 105, so the expected text follows the
        // seeded data rather than a fixed string.
        String when = dateTime("105");
        // The purpose appears twice in the list row, followed by the date and the label of the Add
        // Extra Note button, which texts includes because it is a TextView.
        assertEquals(List.of("Allergy", "Allergy", when, "Add Extra Note"),
                texts(row(list, R.id.recyclerViewTreatmentNotesList, 0)));
        TreatmentDetailsActivity details = noteDetails(list);
        assertEquals("Treatment Note", details.getSupportActionBar().getTitle());
        // The first detail row pairs each label with its value; the treatment note is a single
        // multi-line text.
        assertEquals(List.of("Appointment date and time", when, "Purpose", "Allergy", "Special note", "Sneezing",
                        "Treatment note", "Assessment\nSeasonal allergy\nMedication\nCetirizine 10 mg"),
                texts(row(details, R.id.recyclerViewTreatmentNotesDetails, 0)));
        // The second detail row is the extra note the server already stores for this appointment.
        assertEquals(List.of("Extra note", "2024-03-10 10:00:00", "Symptoms better after a week"),
                texts(row(details, R.id.recyclerViewTreatmentNotesDetails, 1)));
    }

    @Test
    public void anExtraNoteIsStoredAndShownInTheReloadedNote() {
        TreatmentNotesListActivity list = patientScreen(1, R.id.buttonTreatmentNote, TreatmentNotesListActivity.class);
        // button10 in the note row starts AddExtraNotesActivity for a result.
        row(list, R.id.recyclerViewTreatmentNotesList, 0).findViewById(R.id.button10).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // The list's request code; receiveResult below passes this same intent so the result is
        // matched to this request.
        assertEquals(105, request.requestCode);
        // Opened with the very intent the list started, so it carries the extras the list put in.
        AddExtraNotesActivity add = open(AddExtraNotesActivity.class, request.intent);
        assertEquals("Add Extra Note", add.getSupportActionBar().getTitle());
        // An empty note gives a toast and sends nothing: the server still stores only the one
        // seeded extra note.
        press(add, R.id.button8);
        assertEquals("Please provide extra note.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.appointment("105").getAsJsonArray("extra_notes").size());

        type(add, R.id.editText2, "Rash gone, stop the cream");
        press(add, R.id.button8);
        // The toast text ends with a space, and awaitToast compares it exactly.
        awaitToast("Successfully updated ");
        assertTrue(add.isFinishing());
        // The new note is appended after the seeded one, at index 1.
        JsonArray stored = server.appointment("105").getAsJsonArray("extra_notes");
        assertEquals("Rash gone, stop the cream", stored.get(1).getAsJsonObject().get("notes").getAsString());

        // Hands the add screen's result back as Android would; the list then reloads its notes and
        // shows its wait dialog until the reply arrives.
        shadowOf(list).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Waiting for the dialog to close makes sure the reload is done before the first row is
        // opened again.
        await(() -> !list.getPd().isShowing());
        // After the reload, the new note is the third detail row, after the note itself and the
        // older extra note, with the creation time the server gave it.
        TreatmentDetailsActivity details = noteDetails(list);
        assertEquals(List.of("Extra note", stored.get(1).getAsJsonObject().get("created_at").getAsString(),
                "Rash gone, stop the cream"), texts(row(details, R.id.recyclerViewTreatmentNotesDetails, 2)));
    }

    @Test
    public void transactionHistoryListsThePaidAppointments() {
        HomeActivity home = dashboard();
        // This dashboard button starts TransactionHistoryActivity.
        press(home, R.id.buttonReportsDashboard);
        TransactionHistoryActivity screen = next(home, TransactionHistoryActivity.class);
        assertEquals("Transaction History", screen.getSupportActionBar().getTitle());
        // Rows show patient, service and the appointment's date and time, with appointment 104
        // listed before 103.
        assertEquals(List.of("John Doe", "Video consultation", dateTime("104")),
                texts(row(screen, R.id.transaction_history_recyclerview, 0)));
        assertEquals(List.of("Raj Patel", "Video consultation", dateTime("103")),
                texts(row(screen, R.id.transaction_history_recyclerview, 1)));
        RecyclerView rows = screen.findViewById(R.id.transaction_history_recyclerview);
        // Five paid appointments in the seeded data; only the first two rows are checked in
        // detail.
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    @Test
    public void thePdfViewerDownloadsTheNoteAndHandsItToThePager() throws IOException {
        // The extra holds the full URL of the file on this test's server.
        Intent intent = new Intent(app, PDFDetailsActivity.class)
                .putExtra("treatmentNote", server.url() + "files/treatment_note.pdf");
        PDFDetailsActivity screen = open(PDFDetailsActivity.class, intent);
        // The adapter is set only after the download finishes, so this waits for the download.
        await(() -> screen.getRemotePDFViewPager().getAdapter() != null);
        assertFalse(screen.getPd().isShowing());
        PagerAdapter pages = screen.getRemotePDFViewPager().getAdapter();
        assertTrue(pages instanceof PDFPagerAdapter);
        // Both getters reach the same adapter.
        assertSame(pages, screen.getPdfViewPager().getAdapter());
        // The remote pager is the first child of the content frame, so it was set as the screen's
        // content view.
        assertSame(screen.getRemotePDFViewPager(),
                ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        // Compares the downloaded copy in the cache directory, byte for byte, with the classpath
        // resource at the URL's path.
        try (InputStream served = getClass().getClassLoader().getResourceAsStream("files/treatment_note.pdf")) {
            assertArrayEquals(served.readAllBytes(),
                    Files.readAllBytes(new File(app.getCacheDir(), "treatment_note.pdf").toPath()));
        }
    }

    @Test
    public void aPdfThatCannotBeFetchedIsReportedExpired() {
        Intent intent = new Intent(app, PDFDetailsActivity.class)
                .putExtra("treatmentNote", server.url() + "files/old_note.pdf");
        PDFDetailsActivity screen = open(PDFDetailsActivity.class, intent);
        // Waits for an AlertDialog in particular, since the wait dialog is also a dialog and may
        // be the latest one until the failure arrives.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Treatment note expired", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.getPd().isShowing());
        // No adapter means the pager was never given a document.
        assertNull(screen.getRemotePDFViewPager().getAdapter());
    }

    @Test
    public void emptyListsAndRefusedRepliesShowTheirMessages() {
        // A doctor without notifications.
        server.user(DOCTOR).add("notifications", new JsonArray());
        HomeActivity home = dashboard();
        press(home, R.id.buttonInviteFriendsDashboard);
        PatientListActivity notifications = next(home, PatientListActivity.class);
        // Waits for the message instead of checking the count at once, since the list is empty
        // both before and after the reply.
        await(() -> notifications.findViewById(R.id.textViewNoNotifications).isShown());
        RecyclerView none = notifications.findViewById(R.id.recycler_view_fav_doctor_screen);
        assertEquals(0, none.getAdapter().getItemCount());

        // Raj has no reports and no treatment notes.
        MyReportActivity reports = patientScreen(2, R.id.viewReportButton, MyReportActivity.class);
        await(() -> reports.findViewById(R.id.textViewNoReports).isShown());
        TreatmentNotesListActivity notes = patientScreen(2, R.id.buttonTreatmentNote, TreatmentNotesListActivity.class);
        await(() -> notes.findViewById(R.id.textViewNoTreatmentNotes).isShown());

        // A refused transaction history.
        SharedPreferencesHandler.saveString(app, SharedPreferencesHandler.KEY_USER_ID, "99");
        open(TransactionHistoryActivity.class, new Intent(app, TransactionHistoryActivity.class));
        awaitToast("No records found");
    }

    // ---- helpers ----

    /** The appointment's date and time as the server lists it. */
    private String dateTime(String appId) {
        // Joined with one space, the form the list rows show.
        JsonObject a = server.appointment(appId);
        return a.get("app_date").getAsString() + " " + a.get("app_time").getAsString();
    }

    /** Taps the first treatment note of the list and opens its details. */
    private static TreatmentDetailsActivity noteDetails(TreatmentNotesListActivity list) {
        // Always opens the first row; next requires the details screen to be the activity the list
        // started most recently.
        row(list, R.id.recyclerViewTreatmentNotesList, 0).performClick();
        return next(list, TreatmentDetailsActivity.class);
    }

    /** From the Patients List tab, presses the button of patient row i (John, Mary, Raj) and opens its screen. */
    private <T extends Activity> T patientScreen(int i, int buttonId, Class<T> screen) {
        // Each call signs in again and opens a fresh dashboard, so one test can visit several
        // patient screens.
        HomeActivity home = dashboard();
        // This bottom navigation item shows the patient list in HomeActivity's recycler_view.
        press(home, R.id.navigation_notifications);
        row(home, R.id.recycler_view, i).findViewById(buttonId).performClick();
        return next(home, screen);
    }

    /** Two fingers on the view, moved from the one distance apart to the other along a line. */
    private static void pinch(View view, float from, float to) {
        // The first pointer keeps the default id 0; the second gets id 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Down, second finger down, three moves, second finger up, up; shifting index 1 into the
        // pointer actions tells the framework which finger changed.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        // Number of pointers each event carries: one for the first down and the last up, two for
        // every event between them.
        int[] fingers = {1, 2, 2, 2, 2, 2, 1};
        // Gap between the fingers at each step, moving in thirds; for 100 to 300 that is 100, 100,
        // 166.7, 233.3, 300, 300, 300.
        float[] gaps = {from, from, (2 * from + to) / 3, (from + 2 * to) / 3, to, to, to};
        for (int step = 0; step < actions.length; step++) {
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers[step]];
            for (int f = 0; f < at.length; f++) {
                at[f] = new MotionEvent.PointerCoords();
                // The fingers sit on either side of x = 200, half the gap away, so a gap of 100
                // puts them at 150 and 250.
                at[f].x = 200 + (f == 0 ? -1 : 1) * gaps[step] / 2;
                at[f].y = 200;
            }
            // Events are spaced 20 ms apart with downTime 0; after the coords come meta state 0,
            // button state 0, x and y precision 1, then device id, edge flags, source and flags
            // all 0.
            MotionEvent event = MotionEvent.obtain(0, step * 20L, actions[step], at.length, ids, at,
                    0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            // Returns the event to the pool once it has been dispatched.
            event.recycle();
        }
    }

    /** The signed-in doctor's Dashboard. */
    private HomeActivity dashboard() {
        // Saves the signed-in state before the dashboard opens, so it starts as it would for a
        // logged-in doctor.
        signIn();
        return open(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    /** Row i of the list, once the server's reply has filled it so far, scrolled into view. */
    private static View row(Activity screen, int listId, int i) {
        RecyclerView list = screen.findViewById(listId);
        // Waits until the reply has brought at least i + 1 items; for i = 1 that means two rows.
        await(() -> list.getAdapter().getItemCount() > i);
        // Rows off screen have no view holder, so the list is scrolled first and then awaited
        // until layout binds position i.
        list.scrollToPosition(i);
        await(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts the view shows, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first, so texts come in child order; a visible TextView, buttons included, adds
        // its text, and isShown checks the whole parent chain, so texts inside hidden groups are
        // skipped.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
