/*
 * Robolectric tests that drive the doctor's availability calendar, the add-availability form,
 * appointment rescheduling and the slot helpers through their real screens, checking what each
 * screen shows and what the fake `server` inherited from `JobTest` ends up holding. Each test
 * signs in before opening a screen, then acts through the private helpers below. Those helpers
 * idle the main looper after every tap or pick so listeners and layout run before the next
 * assertion. The server starts with one schedule, 08:00 AM to 08:00 PM over the next 30 days, and
 * a rating of 4. Tests that change it reopen the screen so it reloads.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.extensions.CalendarGridView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import gardatia.gardatia.com.drsoncallspartner.Activities.AddAvailabilityActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.AppointmentDetailsActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.DoctorAvailabilityActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.HomeActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.MyAvailabilityActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.RescheduleAppointmentActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.SetServiceRateActivity;
import gardatia.gardatia.com.drsoncallspartner.Adapters.TimeSlotsAdapter;
import gardatia.gardatia.com.drsoncallspartner.Helper.DateUtility;

/** Issue 12: the availability calendar, adding availability, rescheduling an appointment. */
public class AvailabilityJobsTest extends JobTest {
    /**
     * Parses the slot labels: 12-hour time with AM/PM, pinned to US locale so the AM/PM text
     * matches whatever the device default is.
     */
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    /**
     * ARGB background colour a slot still open shows. Both colours are compared with the exact
     * value read from the slot's `ColorDrawable`.
     */
    private static final int GREEN = 0xFF008000;
    /**
     * ARGB background colour a slot whose time has already passed today shows.
     */
    private static final int GREY = 0xFF7F7F7F;

    /**
     * Time is read before the screen opens so slots that pass during loading can be told apart
     * from ones that were already past.
     */
    @Test
    public void viewAvailabilityShowsTheRatingAndTheChosenDatesSlots() {
        LocalTime opened = LocalTime.now();
        DoctorAvailabilityActivity screen = openAvailability();
        assertEquals("My Availbility", screen.getSupportActionBar().getTitle());
        ImageView fourth = screen.findViewById(R.id.starhomescreen3);
        await(() -> shadowOf(fourth.getDrawable()).getCreatedFromResId() == R.drawable.selectedstar);
        assertEquals("Anna Smith", ((TextView) screen.findViewById(R.id.textViewDocName)).getText().toString());
        int[] stars = {R.id.starhomescreen, R.id.starhomescreen1, R.id.starhomescreen2, R.id.starhomescreen3,
                R.id.starhomescreen4};
        for (int i = 0; i < stars.length; i++) {
            int shown = shadowOf(((ImageView) screen.findViewById(stars[i])).getDrawable()).getCreatedFromResId();
            // With a rating of 4, stars 0 to 3 must be selected and star 4 must not.
            assertEquals("star " + i, i < 4, shown == R.drawable.selectedstar); // the seeded rating is 4
        }
        // Today's slots from the seeded 08:00 AM-08:00 PM, grey where the time has passed.
        List<String> today = slots(screen);
        // Twelve hours from 08:00 AM to 08:00 PM in quarter-hour steps gives 12 × 4 = 48 slots.
        // The end time itself is not a slot, so the last one is 07:45 PM.
        assertEquals(48, today.size());
        assertEquals("08:00 AM", today.get(0));
        assertEquals("07:45 PM", today.get(47));
        RecyclerView grid = screen.findViewById(R.id.recyclerViewTimeSlots);
        LocalTime now = LocalTime.now();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView slot = grid.getChildAt(i).findViewById(R.id.info_text);
            LocalTime time = LocalTime.parse(slot.getText(), SLOT);
            // A slot whose past/future state differs between `opened` and `now` crossed its time
            // while the test ran, so its colour could be either and is not checked.
            if (opened.isAfter(time) == now.isAfter(time)) { // not passed while the screen was opening
                assertEquals(slot.getText().toString(), now.isAfter(time) ? GREY : GREEN, colour(slot));
            }
        }

        // Tomorrow falls in the same schedule, so it has the same 48 labels, and none of them has
        // passed yet.
        tapDay(screen, LocalDate.now().plusDays(1));
        List<String> tomorrow = slots(screen);
        assertEquals(today, tomorrow);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(GREEN, colour(grid.getChildAt(i).findViewById(R.id.info_text)));
        }
    }

    @Test
    public void theCalendarMarksTheDaysTheServerSchedules() {
        DoctorAvailabilityActivity screen = openAvailability();
        // Days 1 and 30 ahead lie inside the seeded range and are drawn green. Day 31 falls just
        // past its end.
        assertEquals(GREEN, dayLabel(screen, LocalDate.now().plusDays(1)).getCurrentTextColor());
        assertEquals(GREEN, dayLabel(screen, LocalDate.now().plusDays(30)).getCurrentTextColor());
        assertNotEquals(GREEN, dayLabel(screen, LocalDate.now().plusDays(31)).getCurrentTextColor());
    }

    @Test
    public void availabilityAnswersDatesItCannotOffer() {
        DoctorAvailabilityActivity screen = openAvailability();
        tapDay(screen, LocalDate.now().minusDays(1));
        // A past day gets an alert rather than a toast. After Ok the screen stays open and the
        // grid still holds its 48 slots.
        pressOk(awaitAlert("Doctor not available on this date"));
        assertFalse(screen.isFinishing());
        assertEquals(48, slots(screen).size());

        tapDay(screen, LocalDate.now().plusDays(31)); // the seeded schedule ends after 30 days
        assertEquals("Doctor not available for selected date", ShadowToast.getTextOfLatestToast());
        // After the toast for a day outside the schedule, the slot grid is hidden entirely, not
        // just emptied.
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerViewTimeSlots).getVisibility());

        tapDay(screen, LocalDate.now().plusDays(2));
        // Picking a scheduled day again makes the grid visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recyclerViewTimeSlots).getVisibility());
        assertEquals(48, slots(screen).size());

        // An overnight schedule gives no slots within a day: the days show none.
        server.schedules().get(0).addProperty("sch_time_from", "05:00 PM");
        // From 05:00 PM to 09:00 AM runs backwards within one day, so slot generation yields
        // nothing. `dateUtilityBuildsQuarterHourSlotsUpToTheEnd` checks the same thing directly.
        server.schedules().get(0).addProperty("sch_time_to", "09:00 AM");
        // The screen is opened afresh so it fetches the edited schedule.
        screen = openAvailability();
        tapDay(screen, LocalDate.now().plusDays(2));
        assertEquals(0, slots(screen).size());

        // A doctor with no schedule at all is told so, and OK closes the screen.
        server.schedules().clear();
        screen = openAvailability();
        pressOk(awaitAlert("Doctor not available."));
        // Unlike the per-day alerts, Ok on the no-schedule alert finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addAvailabilityStoresTheScheduleAndOffersItsSlots() {
        DoctorAvailabilityActivity availability = openAvailability();
        // The toolbar's plus item opens the add form.
        shadowOf(availability).clickMenuItem(R.id.plusbutton);
        AddAvailabilityActivity add = next(availability, AddAvailabilityActivity.class);
        assertEquals("Add availability", add.getSupportActionBar().getTitle());
        awaitReplies();
        LocalDate from = LocalDate.now().plusDays(1);
        LocalDate to = from.plusDays(2);
        pickDate(add, R.id.buttonStartDate, from);
        pickDate(add, R.id.buttonEndDate, to);
        // The start date is shown as year-month-day without zero padding, for example 2026-3-5,
        // while the server stores the ISO form checked below.
        assertEquals(from.getYear() + "-" + from.getMonthValue() + "-" + from.getDayOfMonth(),
                ((TextView) add.findViewById(R.id.textViewStartDate)).getText().toString());
        choose(add, R.id.spinnerStartTime, "09:00 PM");
        choose(add, R.id.spinnerEndTime, "10:00 PM");
        type(add, R.id.editTextUserLimit, "3");
        choose(add, R.id.spinnerRepeat, "No");
        press(add, R.id.buttonAppointmentTime);
        press(add, R.id.checkBoxAllDays);
        // Tapping the blurred backdrop closes the days-of-week popup opened by
        // `buttonAppointmentTime`.
        press(add, R.id.blurView);
        assertEquals(View.GONE, add.findViewById(R.id.popupview).getVisibility());
        press(add, R.id.buttonAddAvailability);

        pressOk(awaitAlert("Successfully added"));
        assertTrue(add.isFinishing());
        // The new schedule is appended after the seed, so it is the last entry.
        JsonObject stored = server.schedules().get(server.schedules().size() - 1);
        assertEquals(from.toString(), stored.get("sch_date_from").getAsString());
        assertEquals(to.toString(), stored.get("sch_date_to").getAsString());
        assertEquals("09:00 PM", stored.get("sch_time_from").getAsString());
        assertEquals("10:00 PM", stored.get("sch_time_to").getAsString());
        assertEquals("3", stored.get("user_limit").getAsString());
        // Choosing "No" in the repeat spinner is stored as "2".
        assertEquals("2", stored.get("repeat_sch").getAsString());
        assertEquals("monday,tuesday,wednesday,thursday,friday,saturday,sunday",
                stored.get("day_of_week").getAsString());

        // Back on the availability screen, which reloads: the new slots follow the seeded ones.
        shadowOf(availability).receiveResult(add.getIntent(), Activity.RESULT_CANCELED, null);
        awaitReplies();
        tapDay(availability, to);
        List<String> slots = slots(availability);
        // On the last new day the seeded 48 slots are followed by 09:00 to 10:00 PM, which is 4
        // quarter-hours, for 52 in all.
        assertEquals(52, slots.size());
        assertEquals(List.of("09:00 PM", "09:15 PM", "09:30 PM", "09:45 PM"), slots.subList(48, 52));
        tapDay(availability, to.plusDays(1));
        // The day after the new range has only the seeded schedule's 48 slots.
        assertEquals(48, slots(availability).size());
    }

    @Test
    public void addAvailabilityChecksAnswerInOrder() {
        signIn();
        AddAvailabilityActivity add = open(AddAvailabilityActivity.class, new Intent());
        awaitReplies();
        // The time lists run from 08:00 AM to 10:45 PM in 15-minute steps, after the placeholder.
        Spinner start = add.findViewById(R.id.spinnerStartTime);
        // From 08:00 AM to 10:45 PM inclusive is 15 hours × 4 = 60 entries, plus the placeholder
        // at position 0, giving 61.
        assertEquals(61, start.getCount());
        assertEquals("Start time", start.getItemAtPosition(0));
        assertEquals("08:00 AM", start.getItemAtPosition(1));
        assertEquals("10:45 PM", start.getItemAtPosition(60));
        assertEquals("End time", ((Spinner) add.findViewById(R.id.spinnerEndTime)).getItemAtPosition(0));

        // Each check fires only once every earlier field is filled, so the fields are filled one
        // at a time in the order the form checks them.
        submitExpecting(add, "Please select starting date");
        LocalDate day = LocalDate.now().plusDays(3);
        pickDate(add, R.id.buttonStartDate, day);
        submitExpecting(add, "Please select ending date");
        // An end date before the start passes the form's own checks. Only the server rejects it,
        // further down.
        pickDate(add, R.id.buttonEndDate, day.minusDays(1));
        submitExpecting(add, "Please select start time");
        choose(add, R.id.spinnerStartTime, "10:00 AM");
        submitExpecting(add, "Please select end time");
        choose(add, R.id.spinnerEndTime, "10:00 AM");
        // Equal start and end times are refused before the user limit is looked at.
        submitExpecting(add, "start time and end time can not be same");
        choose(add, R.id.spinnerEndTime, "11:00 AM");
        submitExpecting(add, "Please select user limit");
        type(add, R.id.editTextUserLimit, "2");
        submitExpecting(add, "Please select days of week");

        // All days ticks every day; unticking one clears it, and the list shown follows.
        press(add, R.id.buttonAppointmentTime);
        press(add, R.id.checkBoxAllDays);
        press(add, R.id.checkBoxMonday);
        // Unticking a single day also clears "All days".
        assertFalse(((CheckBox) add.findViewById(R.id.checkBoxAllDays)).isChecked());
        assertEquals("tuesday,wednesday,thursday,friday,saturday,sunday",
                ((TextView) add.findViewById(R.id.editTextApptTime)).getText().toString());
        press(add, R.id.blurView);

        // Every check passes; the server refuses an end date before the start, and its message shows.
        press(add, R.id.buttonAddAvailability);
        pressOk(awaitAlert("The end date is before the start date"));
        assertFalse(add.isFinishing());
        // The refused submission stored nothing, so only the seeded schedule remains.
        assertEquals(1, server.schedules().size());
        // A server answering with an error status gets an alert too.
        System.setProperty("drsoncalls.api.url", server.url() + "gone/");
        press(add, R.id.buttonAddAvailability);
        pressOk(awaitAlert("Error occured"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void rescheduleMovesTheAppointmentAndTheListsShowIt() {
        signIn();
        HomeActivity home = open(HomeActivity.class, new Intent().putExtra("flag", "1"));
        await(() -> activeRows(home) == 3); // today's 101 and 102, then pending 103
        // Position 2 is pending appointment 103, after today's two.
        View pending = activeRow(home, 2);
        assertEquals("11:15 AM", text(pending, R.id.textViewtimeactive_app));
        pending.performClick();
        AppointmentDetailsActivity details = next(home, AppointmentDetailsActivity.class);
        Intent detailsIntent = details.getIntent();
        assertEquals("103", detailsIntent.getStringExtra("app_id"));
        press(details, R.id.buttonReschedule);
        RescheduleAppointmentActivity reschedule = next(details, RescheduleAppointmentActivity.class);
        assertEquals("Reschedule Appointment", reschedule.getSupportActionBar().getTitle());
        awaitReplies();

        LocalDate day = LocalDate.now().plusDays(4);
        pickDate(reschedule, R.id.buttonAppDate, day);
        pickTime(reschedule, 14, 30);
        // The picker fills the field in 24-hour form, yet the server stores it as "02:30 PM", as
        // checked below.
        assertEquals("14:30", ((TextView) reschedule.findViewById(R.id.editTextApptTime)).getText().toString());
        type(reschedule, R.id.editTextReason, "Patient travelling");
        press(reschedule, R.id.buttonSubmit);

        // This success alert carries its Ok on the negative button, so that button is pressed.
        pressOk(awaitAlert("Successfulluy updated."), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(reschedule.isFinishing());
        JsonObject stored = server.appointment("103");
        assertEquals(day.toString(), stored.get("app_date").getAsString());
        assertEquals("02:30 PM", stored.get("app_time").getAsString());
        assertEquals("Patient travelling", stored.get("reschedule_reason").getAsString());

        // Each screen returns in turn: the details close, and the Active tab reloads its list.
        shadowOf(details).receiveResult(reschedule.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(details.isFinishing());
        shadowOf(home).receiveResult(detailsIntent, Activity.RESULT_CANCELED, null);
        // Waits for both the row count and the new time, because the old list may still be showing
        // three rows while the reload is in flight.
        await(() -> activeRows(home) == 3 && "02:30 PM".equals(text(activeRow(home, 2), R.id.textViewtimeactive_app)));
        assertEquals(day.toString(), text(activeRow(home, 2), R.id.dateactiveapps));
    }

    @Test
    public void rescheduleChecksAnswerInOrder() {
        signIn();
        // An appointment the server no longer holds: both its fetch and the change answer an error.
        RescheduleAppointmentActivity screen = open(RescheduleAppointmentActivity.class,
                new Intent().putExtra("app_id", "999").putExtra("reason", "Fever"));
        // Opening the screen for an unknown appointment id triggers a fetch that fails with a
        // toast.
        awaitToast("Error occured");
        // Toasts are cleared so that the `awaitToast` at the end can only match the toast from the
        // failed change, not this first one.
        ShadowToast.reset();
        press(screen, R.id.buttonSubmit);
        pressOk(awaitAlert("Please select appointment date"));
        pickDate(screen, R.id.buttonAppDate, LocalDate.now().minusDays(2)); // past dates are allowed
        press(screen, R.id.buttonSubmit);
        pressOk(awaitAlert("Please select appointment time"));
        // Any time passes the form's check. Only a missing reason stops the next submit.
        pickTime(screen, 9, 5);
        press(screen, R.id.buttonSubmit);
        pressOk(awaitAlert("please provide a reason for change."));
        type(screen, R.id.editTextReason, "Clash");
        press(screen, R.id.buttonSubmit);
        awaitToast("Error occured");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void dateUtilityBuildsQuarterHourSlotsUpToTheEnd() {
        DateUtility utility = new DateUtility();
        assertEquals(List.of("11:30 AM", "11:45 AM", "12:00 PM", "12:15 PM"),
                utility.displayTimeSlots("11:30 AM", "12:30 PM", "2026-03-02"));
        assertEquals(List.of("09:00 AM", "09:15 AM", "09:30 AM"),
                utility.displayTimeSlots("09:00 AM", "09:40 AM", "2026-03-02"));
        assertTrue(utility.displayTimeSlots("05:00 PM", "09:00 AM", "2026-03-02").isEmpty());
        // Times without AM/PM yield no slots rather than an error.
        assertTrue(utility.displayTimeSlots("17:00", "18:00", "2026-03-02").isEmpty());
    }

    @Test
    public void aSlotRowReusedOnTodaysGridTakesItsOwnSlotsColour() {
        TimeSlotsAdapter adapter = new TimeSlotsAdapter(null);
        String today = LocalDate.now().toString();
        // The start and end dates are both today, so colouring depends on the time of day. "12:00
        // AM" has always passed, so it is grey.
        adapter.updateData(new ArrayList<>(List.of("12:00 AM", "11:59 PM")), today, today);
        TimeSlotsAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(GREY, colour(row.description));
        // Binding the same holder to another slot must recolour it, not keep the grey from the
        // previous bind.
        adapter.onBindViewHolder(row, 1);
        // Only in the last minute of the day, after 23:59, has "11:59 PM" passed.
        boolean past = LocalTime.now().isAfter(LocalTime.of(23, 59));
        assertEquals(past ? GREY : GREEN, colour(row.description));
    }

    @Test
    public void serviceRateAndMyAvailabilityScreensOpen() {
        SetServiceRateActivity rate = open(SetServiceRateActivity.class, new Intent());
        // One child under the content frame means the screen set its layout.
        assertEquals(1, ((ViewGroup) rate.findViewById(android.R.id.content)).getChildCount());
        assertFalse(rate.isFinishing());

        MyAvailabilityActivity mine = open(MyAvailabilityActivity.class, new Intent());
        assertEquals("My Availbility", mine.getSupportActionBar().getTitle());
        // The action bar shows the up arrow.
        assertTrue((mine.getSupportActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(1, ((ViewGroup) mine.findViewById(android.R.id.content)).getChildCount());
        mine.onBackPressed();
        assertTrue(mine.isFinishing());
    }

    // ---- the user's hands ----

    private static int activeRows(Activity home) {
        RecyclerView list = home.findViewById(R.id.activeappointmentrecyclerview);
        // Returns -1 until the list and its adapter exist, so an `await` polling this keeps
        // waiting instead of failing on null.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The Active tab's row, scrolled into view. */
    private static View activeRow(Activity home, int position) {
        RecyclerView list = home.findViewById(R.id.activeappointmentrecyclerview);
        // Rows off screen have no holder until they are scrolled to and laid out, so the scroll
        // and the looper idle must come before the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signed in, from the Dashboard's availability button to the screen with its schedule loaded. */
    private DoctorAvailabilityActivity openAvailability() {
        signIn();
        HomeActivity home = open(HomeActivity.class, new Intent());
        // The dashboard's `buttonHealthTrackerDashboard` is what opens the availability screen.
        press(home, R.id.buttonHealthTrackerDashboard);
        DoctorAvailabilityActivity screen = next(home, DoctorAvailabilityActivity.class);
        // Waits for the schedule and rating replies, so callers can read the calendar and slots
        // straight away.
        awaitReplies();
        return screen;
    }

    /** Turns the calendar to the day's month with its arrows and taps the day on that page. */
    private static void tapDay(Activity screen, LocalDate day) {
        View cell = cell(screen, day);
        CalendarGridView grid = (CalendarGridView) cell.getParent();
        // The cell's child index is passed as both position and id, which is what the grid's item
        // listener receives.
        grid.performItemClick(cell, grid.indexOfChild(cell), grid.indexOfChild(cell));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The day's number as the calendar shows it, turned to the day's month. */
    private static TextView dayLabel(Activity screen, LocalDate day) {
        // Returns the day-number view inside the calendar library's cell layout. Its text colour
        // shows whether the day is marked.
        return cell(screen, day).findViewById(com.applandeo.materialcalendarview.R.id.dayLabel);
    }

    /** Turns the calendar to the day's month with its arrows and finds the day's cell on that page. */
    private static View cell(Activity screen, LocalDate day) {
        CalendarView calendar = screen.findViewById(R.id.calendarView);
        // Months are numbered continuously so one comparison orders them across years. For
        // example, March 2026 is 2026 × 12 + 2 = 24314, and `Calendar.MONTH` is zero-based too, so
        // the two sides match.
        int month = day.getYear() * 12 + day.getMonthValue() - 1;
        while (true) {
            Calendar page = calendar.getCurrentPageDate();
            int shown = page.get(Calendar.YEAR) * 12 + page.get(Calendar.MONTH);
            if (shown == month) {
                break;
            }
            // Presses one arrow per pass and re-reads the page, until the shown month equals the
            // target.
            press(screen, shown < month ? com.applandeo.materialcalendarview.R.id.forwardButton
                    : com.applandeo.materialcalendarview.R.id.previousButton);
        }
        // Grid items are dates at local midnight, so the day is converted the same way for
        // `equals` to match.
        Date date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
        List<CalendarGridView> grids = new ArrayList<>();
        // More than one month's grid can be present at once, with neighbouring pages kept alive,
        // so all grids are gathered and filtered.
        collect(calendar, grids);
        for (CalendarGridView grid : grids) {
            // Position 15 is in the grid's third week, which always lies inside the page's own
            // month, so its month identifies the page. `getMonth` is zero-based, hence the -1.
            Date middle = (Date) grid.getItemAtPosition(15);
            if (middle.getMonth() != day.getMonthValue() - 1) {
                continue; // another month's page
            }
            for (int i = 0; i < grid.getCount(); i++) {
                if (date.equals(grid.getItemAtPosition(i))) {
                    // Returns the child at the same index as the matching item.
                    return grid.getChildAt(i);
                }
            }
        }
        // Fails the test if, after turning the calendar, no grid holds the day.
        throw new AssertionError("no page shows " + day);
    }

    /**
     * Walks the view tree depth first, gathering every `CalendarGridView` without looking inside
     * them.
     */
    private static void collect(View view, List<CalendarGridView> grids) {
        if (view instanceof CalendarGridView) {
            grids.add((CalendarGridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), grids);
            }
        }
    }

    /** The slots the grid shows. */
    private static List<String> slots(Activity screen) {
        RecyclerView grid = screen.findViewById(R.id.recyclerViewTimeSlots);
        // Idles first so the adapter's pending layout is done. Only the child views that are laid
        // out are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(text(grid.getChildAt(i), R.id.info_text));
        }
        return shown;
    }

    private static int colour(View view) {
        // Throws `ClassCastException` if the background is not a plain colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Opens the date dialog with the button, turns its picker to the day and presses OK. */
    private static void pickDate(Activity screen, int button, LocalDate day) {
        press(screen, button);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `updateDate` takes a zero-based month, so `getMonthValue` is reduced by one.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Pressing the positive button makes the dialog report the date to the screen's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the time dialog, turns its picker to the time and presses OK. */
    private static void pickTime(Activity screen, int hour, int minute) {
        // On the reschedule screen the time dialog is opened by `buttonAppointmentTime`, and the
        // hour given here is 0 to 23.
        press(screen, R.id.buttonAppointmentTime);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the spinner and picks the entry with this text. */
    private static void choose(Activity screen, int id, String entry) {
        Spinner spinner = screen.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches on the item string exactly. `setSelection` and then idling lets the
            // spinner's selection listener run.
            if (entry.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test if no entry has that text.
        throw new AssertionError("no entry " + entry);
    }

    private static void submitExpecting(AddAvailabilityActivity add, String message) {
        press(add, R.id.buttonAddAvailability);
        // Every failed check shows its message in an alert, which must be dismissed before the
        // next submit.
        pressOk(awaitAlert(message));
    }

    /** Waits for the "Alert" dialog showing this message. */
    private static AlertDialog awaitAlert(String message) {
        // Polls until the latest dialog is a showing `AlertDialog` with exactly this message.
        // Dismissed or older alerts don't count.
        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AlertDialog && latest.isShowing()
                    && message.equals(((TextView) latest.findViewById(android.R.id.message)).getText().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pressOk(AlertDialog alert) {
        pressOk(alert, DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses the alert's "Ok", which these screens put on this button. */
    private static void pressOk(AlertDialog alert, int button) {
        // The button's label is checked first, so pressing the wrong button fails the test at once
        // instead of leaving the alert open.
        assertEquals("Ok", alert.getButton(button).getText().toString());
        alert.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
