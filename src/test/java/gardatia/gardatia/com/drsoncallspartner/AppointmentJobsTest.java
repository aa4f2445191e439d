/*
 * Drives Home's Appointments tab and the screens its rows open, against appointments held by the
 * server. Tests change those records through server.appointment(id) before a screen loads them,
 * and read them back afterwards to see what the app sent. A row is read as its visible, non-button
 * texts joined with " | ", so one string checks both the content and which fields are hidden.
 * Dates are built by day from today's local date, and helpers such as row and tap idle the main
 * looper after each step, so layout and posted work are done before the next check.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.Collections;

import gardatia.gardatia.com.drsoncallspartner.Activities.AddPrescriptionActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.AppointmentDetailsActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.ChatActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.HomeActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.RescheduleAppointmentActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.TreatmentNoteActivity;
import gardatia.gardatia.com.drsoncallspartner.Adapters.ActiveAppointmentAdapter;
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.PendingAppointment;
import gardatia.gardatia.com.drsoncallspartner.Fragments.CompletedAppointmentsFragment;

/**
 * Issue 14: the Appointments tab's three pages, an appointment's details, chat from an appointment,
 * the Scheduled and pending call messages, the Completed page's prescription and note, and the SOAP
 * note after a call.
 */
public class AppointmentJobsTest extends JobTest {
    /**
     * Fixed once, when the class loads, in the yyyy-mm-dd form of LocalDate that the rows show.
     */
    private static final String TODAY = day(0);

    /**
     * Set by openAppointments or by the SOAP test; list and started read it, so it must be set
     * before they are used.
     */
    private HomeActivity home;

    @Test
    public void theAppointmentsTabOpenedAgainShowsItsPagesAgain() throws IOException {
        openAppointments();
        list(R.id.activeappointmentrecyclerview, 3);
        press(home, R.id.navigation_home);
        press(home, R.id.navigation_appointment);
        list(R.id.activeappointmentrecyclerview, 3);
        list(R.id.scheduleappointmentrecyclerview, 1);

        // Left before the server answers, the pages take their wait dialogs with them.
        try (ServerSocket slow = silentServer()) {
            press(home, R.id.navigation_home);
            press(home, R.id.navigation_appointment);
            ((ViewPager) home.findViewById(R.id.appointmentPager)).setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            CompletedAppointmentsFragment completed =
                    FragmentManager.findFragment(home.findViewById(R.id.completedappointmentrecyclerview));
            assertTrue(completed.getPd().isShowing());
            press(home, R.id.navigation_home);
            // Leaving the tab while the request is unanswered must dismiss the dialog rather than
            // leave it behind on a screen that is gone.
            assertFalse(completed.getPd().isShowing());
        }
    }

    @Test
    public void theAppointmentsTabListsTodaysPendingScheduledAndCompletedAppointments() {
        openAppointments();
        RecyclerView active = list(R.id.activeappointmentrecyclerview, 3);
        assertEquals("John Doe | 10:00 AM | Fever and cough | " + TODAY + " | Phone : +15550102", texts(row(active, 0)));
        assertEquals("Mary Major | 04:30 PM | Skin rash | " + TODAY + " | Phone : +15550103", texts(row(active, 1)));
        assertEquals("Raj Patel | 11:15 AM | Back pain | " + day(2) + " | Status : Pending", texts(row(active, 2)));
        RecyclerView scheduled = list(R.id.scheduleappointmentrecyclerview, 1);
        assertEquals("John Doe | 09:30 AM | Follow-up | " + day(5) + " | Phone : +15550102", texts(row(scheduled, 0)));
        RecyclerView completed = completedPage(2);
        assertEquals("Mary Major | Allergy | " + day(-3), texts(row(completed, 0)));
        assertEquals("John Doe | Headache | " + day(-10), texts(row(completed, 1)));
    }

    @Test
    public void aRowOpensItsDetailsAndAReschedulingComesBackToAListThatShowsIt() {
        openAppointments();
        // Row 2 is the pending appointment 103, whose details show each label before its value and
        // the raw status 1 that the list shows as Pending.
        tap(row(list(R.id.activeappointmentrecyclerview, 3), 2));
        Intent toDetails = started();
        AppointmentDetailsActivity details = open(AppointmentDetailsActivity.class, toDetails);
        assertEquals("Patient | Raj Patel | Date | " + day(2) + " | Time | 11:15 AM | Reason | Back pain"
                + " | Description | After lifting | Status | 1", texts(details.findViewById(android.R.id.content)));

        press(details, R.id.buttonReschedule);
        Intent toReschedule = shadowOf(details).getNextStartedActivity();
        RescheduleAppointmentActivity reschedule = open(RescheduleAppointmentActivity.class, toReschedule);
        LocalDate later = LocalDate.now().plusDays(3);
        // The date is typed without zero padding, so month 3 and day 7 go as "year-3-7", while the
        // row later shows the server's yyyy-mm-dd form of the same day.
        type(reschedule, R.id.editTextFollow, later.getYear() + "-" + later.getMonthValue() + "-" + later.getDayOfMonth());
        type(reschedule, R.id.editTextApptTime, "12:30");
        type(reschedule, R.id.editTextReason, "Doctor away");
        press(reschedule, R.id.buttonSubmit);
        await(() -> "Successfulluy updated.".equals(alertMessage()));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(reschedule.isFinishing());

        // The reschedule screen sets no result; the details screen closes on its return.
        shadowOf(details).receiveResult(toReschedule, Activity.RESULT_CANCELED, null);
        assertTrue(details.isFinishing());
        // Home gets the details screen's result back and loads the list again; await covers a
        // reply that arrives after the first bind.
        shadowOf(home).receiveResult(toDetails, Activity.RESULT_CANCELED, null);
        RecyclerView active = list(R.id.activeappointmentrecyclerview, 3);
        await(() -> texts(row(active, 2)).equals("Raj Patel | 12:30 PM | Back pain | " + later + " | Status : Pending"));
    }

    @Test
    public void chatFromAnActiveOrScheduledAppointmentOpensChatWithThePatient() {
        openAppointments();
        tap(row(list(R.id.activeappointmentrecyclerview, 3), 1).findViewById(R.id.buttonChat));
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1003", chat.getStringExtra("receipent_id"));
        assertEquals("3", chat.getStringExtra("doc_id"));

        // Scheduled rows use other ids for their buttons: button26 opens chat and button25 is the
        // call button.
        tap(row(list(R.id.scheduleappointmentrecyclerview, 1), 0).findViewById(R.id.button26));
        chat = started();
        assertEquals("1002", chat.getStringExtra("receipent_id"));
        assertEquals("2", chat.getStringExtra("doc_id"));
        ChatActivity screen = open(ChatActivity.class, chat);
        assertFalse(screen.isFinishing());
        assertEquals("Chat", screen.getSupportActionBar().getTitle());
    }

    @Test
    public void chatWithAPatientWithoutAQuickbloxAccountSaysSomethingWentWrong() {
        // Removing quickblox_id from the user record of appointment 103's patient before the list
        // loads leaves that row without the id that chat needs.
        server.user("raj@example.com").remove("quickblox_id");
        openAppointments();
        tap(row(list(R.id.activeappointmentrecyclerview, 3), 2).findViewById(R.id.buttonChat));
        await(() -> "Something went wrong.".equals(alertMessage()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theScheduledCallButtonAndAPendingCallGiveTheirMessages() {
        // Neither call button starts a screen: a scheduled call is refused before its time and a
        // pending one until it is confirmed, each with a toast.
        openAppointments();
        tap(row(list(R.id.scheduleappointmentrecyclerview, 1), 0).findViewById(R.id.button25));
        assertEquals("Call at specified time only.", ShadowToast.getTextOfLatestToast());
        tap(row(list(R.id.activeappointmentrecyclerview, 3), 2).findViewById(R.id.buttonCallActiveApp));
        assertEquals("Please confirm appointment first ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void completedAppointmentsOfferTheirPatientsPrescriptionPageAndTheirTreatmentNote() {
        // Raj Patel, who has no e-prescribing id, with a completed appointment too.
        server.appointment("103").addProperty("status", "4");
        openAppointments();
        // Appointment 103, now completed and dated two days ahead, sorts first under newest-first
        // order and moves 102 to row 1.
        RecyclerView completed = completedPage(3);
        assertEquals("Mary Major | Allergy | " + day(-3), texts(row(completed, 1)));
        // The patients' list loads beside the appointments; until it is there the button does nothing.
        Button prescribe = row(completed, 1).findViewById(R.id.buttonAddPrescription);
        // Clicking inside the wait repeats the tap until a start is recorded; peek leaves the
        // intent for getNextStartedActivity to take.
        await(() -> {
            prescribe.performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent toPage = shadowOf(home).getNextStartedActivity();
        // D2003 is the id of appointment 102's patient in the patients' list.
        assertEquals("D2003", toPage.getStringExtra("patientId"));
        AddPrescriptionActivity page = open(AddPrescriptionActivity.class, toPage);
        // Name, gender and date of birth are joined with two spaces in that one view.
        assertEquals("Mary Major  Female  1990-07-21", texts(page.findViewById(R.id.textViewPatient)));
        WebView web = page.findViewById(R.id.prescriptionWebView);
        // The page loads its form from the server's base URL, so another server address changes
        // this URL too.
        assertEquals(server.url() + "files/prescription.html", shadowOf(web).getLastLoadedUrl());

        tap(row(completed, 0).findViewById(R.id.buttonAddPrescription));
        // Without an e-prescribing id the tap only shows an alert titled with the refusal and
        // starts nothing.
        assertEquals("Can not prescribe medicine to this patient",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(row(completed, 1).findViewById(R.id.buttontreatmentNote));
        // The note of 102 shows its sections as heading and text lines; the older appointment at
        // row 2 has no note, which the tooltip reports.
        assertEquals("Assessment\nSeasonal allergy\nMedication\nCetirizine 10 mg", tooltip());
        tap(row(completed, 2).findViewById(R.id.buttontreatmentNote));
        assertEquals("No data found", tooltip());
    }

    @Test
    public void theSoapNoteAfterACallCompletesTheAppointmentAndHomeListsItAsCompleted() {
        // signIn alone is enough here, because the note screen opens straight from an intent that
        // carries the appointment id, without Home.
        signIn();
        // As VideoActivity opens it on hanging up.
        TreatmentNoteActivity note = open(TreatmentNoteActivity.class,
                new Intent(app, TreatmentNoteActivity.class).putExtra("app_id", "101"));
        type(note, R.id.editTextSubjective, "Cough for two days");
        type(note, R.id.editTextObjective, "Temperature 101");
        type(note, R.id.editTextMedication, "Paracetamol 500 mg");
        type(note, R.id.editTextCarePlan, "Rest and fluids");
        type(note, R.id.editTextAssessment, "Viral fever");
        press(note, R.id.buttonFollowUpDate);
        DatePickerDialog followUp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 0 is January and is sent unpadded, which
        // gives the year-1-8 string asserted below.
        followUp.updateDate(2027, 0, 8);
        tap(followUp.getButton(DialogInterface.BUTTON_POSITIVE));
        press(note, R.id.buttonSubmit);
        await(() -> shadowOf(note).peekNextStartedActivity() != null);
        assertEquals("Successfully updated ", ShadowToast.getTextOfLatestToast());
        // Submitting sets the appointment's status to 4, which is what moves it to the Completed
        // page.
        assertEquals("4", server.appointment("101").get("status").getAsString());
        assertTrue(server.appointment("101").get("treatment_note").getAsString().contains("Viral fever"));
        assertEquals("2027-1-8", server.appointment("101").get("follow_up_date").getAsString());

        Intent toHome = shadowOf(note).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // CLEAR_TOP closes the activities above an existing Home instead of stacking a second Home
        // on the note.
        assertTrue((toHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        home = open(HomeActivity.class, toHome);
        press(home, R.id.navigation_appointment);
        // With 101 completed the active page drops to two rows, and 101, dated today, leads the
        // Completed page.
        list(R.id.activeappointmentrecyclerview, 2);
        assertEquals("John Doe | Fever and cough | " + TODAY, texts(row(completedPage(3), 0)));
    }

    @Test
    public void theSoapNoteChecksItsFiveFieldsInOrderAndBackAsksWhetherTheCallWasCompleted() {
        signIn();
        TreatmentNoteActivity note = open(TreatmentNoteActivity.class,
                new Intent(app, TreatmentNoteActivity.class).putExtra("app_id", "101"));
        // The fields and their alerts are paired by index, in the order the screen checks them.
        int[] fields = {R.id.editTextSubjective, R.id.editTextObjective, R.id.editTextMedication,
                R.id.editTextCarePlan, R.id.editTextAssessment};
        String[] alerts = {"please provide a subjective", "please provide a objective", "please suggest some medication",
                "please suggest some care plan", "please provide assessment"};
        for (int i = 0; i < fields.length; i++) {
            // Two spaces must still count as empty; filling the field afterwards lets the next
            // press reach the next field's check.
            type(note, fields[i], "  ");
            press(note, R.id.buttonSubmit);
            assertEquals(alerts[i], alertMessage());
            type(note, fields[i], "filled");
        }
        assertNull(shadowOf(note).getNextStartedActivity());
        // Status is still 2: no refused submit reached the server.
        assertEquals("2", server.appointment("101").get("status").getAsString());

        note.onBackPressed();
        assertEquals("Was this call completed successfully.", alertMessage());
        // No keeps the status at 2 and still goes Home; Yes, below, completes the appointment with
        // status 4, as a submit does.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HomeActivity.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", server.appointment("101").get("status").getAsString());

        note.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> shadowOf(note).peekNextStartedActivity() != null);
        assertEquals("4", server.appointment("101").get("status").getAsString());
    }

    @Test
    public void activeRowsMapToTodaysFirstThenToPendingOnes() {
        // The pending appointment on today's date: its row hides the date today's rows show.
        server.appointment("103").addProperty("app_date", TODAY);
        // Making 104 pending as well gives four active rows: today's 101 and 102 first, then the
        // pending 103 and 104.
        server.appointment("104").addProperty("status", "1");
        openAppointments();
        RecyclerView active = list(R.id.activeappointmentrecyclerview, 4);
        assertEquals("Raj Patel | 11:15 AM | Back pain | Status : Pending", texts(row(active, 2)));
        TextView status = row(active, 2).findViewById(R.id.statusActiveAppointments);
        // A pending status is drawn in this colour, compared as its ARGB int.
        assertEquals(Color.parseColor("#FFD81B60"), status.getCurrentTextColor());
        // That row reused for a pending appointment of another day shows its date.
        RecyclerView.ViewHolder reused = active.findViewHolderForAdapterPosition(2);
        // Rebinding holder 2 to position 3 reuses a row whose date was hidden, and the date must
        // become visible again.
        active.getAdapter().bindViewHolder(reused, 3);
        assertEquals("John Doe | 09:30 AM | Follow-up | " + day(5) + " | Status : Pending", texts(reused.itemView));
        tap(row(active, 1));
        // Row 1 opens 102 and row 2's chat goes to 1004, the id of 103's patient, so positions map
        // to the same appointments as their texts.
        assertEquals("102", started().getStringExtra("app_id"));
        tap(row(active, 2).findViewById(R.id.buttonChat));
        assertEquals("1004", started().getStringExtra("receipent_id"));
    }

    @Test
    public void withNoneOfTodaysTheActiveRowsArePendingOnes() {
        // With both of today's appointments completed, only the pending 103 stays active.
        server.appointment("101").addProperty("status", "4");
        server.appointment("102").addProperty("status", "4");
        openAppointments();
        RecyclerView active = list(R.id.activeappointmentrecyclerview, 1);
        String raj = "Raj Patel | 11:15 AM | Back pain | " + day(2) + " | Status : Pending";
        assertEquals(raj, texts(row(active, 0)));
        tap(row(active, 0));
        assertEquals("103", started().getStringExtra("app_id"));
        // A reply without today_appointment gives the adapter a null list of today's: the row is the same.
        RecyclerView.ViewHolder holder = active.findViewHolderForAdapterPosition(0);
        // Gson fills only these four fields; every other field of the PendingAppointment stays
        // null.
        PendingAppointment pending = new Gson().fromJson("{\"name\":\"Raj Patel\",\"time\":\"11:15 AM\","
                + "\"reason_for_call\":\"Back pain\",\"appointment_date\":\"" + day(2) + "\"}", PendingAppointment.class);
        ((ActiveAppointmentAdapter) active.getAdapter()).updateData(null, Collections.singletonList(pending));
        // Binding position 0 again after updateData with a null list of today's appointments must
        // not fail and must give the same row text.
        active.getAdapter().bindViewHolder(holder, 0);
        assertEquals(raj, texts(holder.itemView));
    }

    @Test
    public void pagesWithNoAppointmentsShowTheirEmptyText() {
        for (String id : new String[] {"101", "102", "103", "104"}) {
            // Status 3 keeps all four appointments off the active and scheduled pages, so both
            // pages show their empty text.
            server.appointment(id).addProperty("status", "3");
        }
        openAppointments();
        TextView noActive = home.findViewById(R.id.textViewNoActiveApp);
        TextView noScheduled = home.findViewById(R.id.textViewNoScheduledApp);
        // The empty texts are waited for first, because the lists hold zero rows both before and
        // after loading, so their count alone proves nothing.
        await(() -> noActive.isShown() && noScheduled.isShown());
        list(R.id.activeappointmentrecyclerview, 0);
        list(R.id.scheduleappointmentrecyclerview, 0);
    }

    /** Signs in, opens Home and taps Appointments in its bottom bar. */
    private void openAppointments() {
        signIn();
        home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        press(home, R.id.navigation_appointment);
    }

    /** The list with this id, once it holds this many rows. */
    private RecyclerView list(int id, int rows) {
        RecyclerView list = home.findViewById(id);
        // Waits on the adapter's count only, so the rows may still need layout, which row does.
        await(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Swipes to the Completed page and waits for its rows. */
    private RecyclerView completedPage(int rows) {
        ((ViewPager) home.findViewById(R.id.appointmentPager)).setCurrentItem(2);
        // Without this idle the pager may not have created the Completed page yet, and
        // findViewById would find no list.
        shadowOf(Looper.getMainLooper()).idle();
        return list(R.id.completedappointmentrecyclerview, rows);
    }

    /** Row i of the list, scrolled into view. */
    private static View row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the scroll and the idle come first.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        // Idling runs the work the click posts, such as dialogs and toasts, before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen Home was asked to start last, once it was asked. */
    private Intent started() {
        // Peek waits without taking the intent; getNextStartedActivity then removes it, so each
        // call returns a new start.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The texts shown in the view, buttons aside, joined with " | ". */
    private static String texts(View view) {
        // Buttons are TextViews too, so they are dropped here before the TextView case; hidden
        // views and empty texts add nothing to the join.
        if (!view.isShown() || view instanceof Button) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // The loop's condition also ends at once for a view that is neither a TextView nor a
        // group, which then gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                all.append(all.length() > 0 ? " | " : "").append(text);
            }
        }
        return all.toString();
    }

    /** The message of the alert shown last. */
    private static String alertMessage() {
        // Null when the last dialog is not an AppCompat alert or was dismissed, so a wait on
        // "text".equals(alertMessage()) keeps waiting.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            return null;
        }
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses this button of the alert shown last. */
    private static void answer(int button) {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    /** The text of the tooltip shown last. */
    private String tooltip() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // trim drops the blank lines around the tooltip's text.
        return ((TextView) popup.getContentView()).getText().toString().trim();
    }

    private static String day(int fromToday) {
        // Negative values give past days, so day(-3) is three days before today.
        return LocalDate.now().plusDays(fromToday).toString();
    }
}
