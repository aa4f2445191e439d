package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.videochat.webrtc.AppRTCAudioManager.AudioDevice;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes.QBRTCSessionState;
import com.quickblox.videochat.webrtc.QBSignalingSpec.QBSignalCMD;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import gardatia.gardatia.com.drsoncallspartner.Activities.HomeActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.TreatmentNoteActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.VideoActivity;

/** Issue 16: placing and receiving a video call (doctor 1001; John 1002, today's paid appointment 101). */
public class VideoJobsTest extends JobTest {

    /** The doctor allowed the camera and the microphone before. */
    @Before
    public void allowCameraAndMicrophone() {
        // Granted before every test so calls start without prompts; the permissions test revokes
        // them again to reach the request path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void callFromTodaysAppointmentRunsUntilHangUpThenOpensTheNote() {
        signIn();
        HomeActivity home = appointments();
        // Clicks the call button inside John's row of the appointment list.
        pressOnRow(home, "John Doe", R.id.buttonCallActiveApp);
        // The call screen may be started only after asynchronous work, so the test polls until a
        // start is recorded.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent call = shadowOf(home).peekNextStartedActivity();
        // The default of true makes this fail unless the extra was really set to false.
        assertFalse(call.getBooleanExtra("incmoing_call", true));
        // The default of 0 makes this fail if the opponent id is missing.
        assertEquals(1002, call.getIntExtra("opponentId", 0));
        VideoActivity video = next(home, VideoActivity.class);
        await(() -> video.getRtcSession() != null);
        // The session belongs to the signed-in doctor, 1001, not to the callee.
        assertEquals(Integer.valueOf(1001), video.getQbSession().getUserId());
        QBRTCSession session = video.getRtcSession();
        // The session stays PENDING until the callee answers.
        assertEquals(QBRTCSessionState.PENDING, session.getState());
        // The status joins the row's country code "+1" and phone "5550102" with a space.
        assertEquals("Calling +1 5550102", text(video, R.id.textViewCallStatus));

        // Simulates John answering; the signal is handled at once, so the next line can assert
        // without waiting.
        session.receiveSignal(1002, QBSignalCMD.ACCEPT_CALL, null);
        assertEquals("Connected", text(video, R.id.textViewCallStatus));
        // The timer only starts counting once the call is connected.
        await(() -> !"00:00".equals(text(video, R.id.textViewTimer)));

        press(video, R.id.buttonHangUp);
        // Hanging up must close the session, open the treatment note for appointment 101 and
        // finish the call screen.
        assertEquals(QBRTCSessionState.CLOSED, session.getState());
        assertEquals("101", next(video, TreatmentNoteActivity.class).getApp_id());
        assertTrue(video.isFinishing());
    }

    @Test
    public void anIncomingCallRingsAndIsAcceptedOrRejected() {
        signIn();
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Lets the home screen finish its start-up before it is reported as the front screen.
        shadowOf(Looper.getMainLooper()).idle();
        onTop(HomeActivity.class);
        // The user-info map carries app_id, which later reaches the treatment note.
        QBRTCSession session = QBRTCClient.deliverIncomingCall(1002, Collections.singletonMap("app_id", "101"));
        VideoActivity video = next(home, VideoActivity.class);
        assertTrue(video.findViewById(R.id.incomingCallLayout).isShown());
        assertEquals("Incoming video call", text(video, R.id.textViewCallStatus));
        press(video, R.id.buttonAcceptCall);
        assertFalse(video.findViewById(R.id.incomingCallLayout).isShown());
        assertEquals(QBRTCSessionState.CONNECTED, session.getState());
        // Two one-second steps of the looper clock give two timer ticks, so the timer reads
        // "00:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:02", text(video, R.id.textViewTimer));
        // The patient hangs up.
        session.receiveSignal(1002, QBSignalCMD.HANG_UP, null);
        assertEquals("101", next(video, TreatmentNoteActivity.class).getApp_id());

        QBRTCSession second = QBRTCClient.deliverIncomingCall(1002, Collections.singletonMap("app_id", "101"));
        VideoActivity ringing = next(home, VideoActivity.class);
        // Rejecting closes the second session, finishes the ringing screen and opens no note.
        press(ringing, R.id.buttonRejectCall);
        assertEquals(QBRTCSessionState.CLOSED, second.getState());
        assertTrue(ringing.isFinishing());
        assertNull(shadowOf(ringing).getNextStartedActivity());

        // A call arriving while a call screen is in front opens no second one.
        onTop(VideoActivity.class);
        QBRTCClient.deliverIncomingCall(1002, Collections.singletonMap("app_id", "101"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aHomeScreenRecreatedOnRotationRingsOnlyItself() {
        signIn();
        // Built with a controller so that the same activity can be recreated as on rotation.
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity before = controller.get();
        // recreate gives a new HomeActivity instance; only that instance may react to calls.
        HomeActivity after = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        onTop(HomeActivity.class);
        QBRTCClient.deliverIncomingCall(1002, Collections.singletonMap("app_id", "101"));
        next(after, VideoActivity.class);
        // The discarded instance must have started nothing, or a call would open twice.
        assertNull(shadowOf(before).getNextStartedActivity());
    }

    @Test
    public void duringACallTheCameraSwitchesThePermissionsAreExplainedAndTheAudioFollowsTheDevice() {
        signIn();
        // Both permissions are denied so that the call screen has to ask for them.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The first call: nothing to explain yet, so both are asked for in one request.
        VideoActivity first = callJohn();
        // One request carries both permissions, camera first.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(first).getLastRequestedPermission().requestedPermissions);
        press(first, R.id.buttonHangUp);

        // With a rationale due for each permission, the second call shows one explaining dialog
        // per permission instead of asking straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        VideoActivity video = callJohn();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The camera dialog is the second to last shown and the microphone dialog the last.
        AlertDialog camera = (AlertDialog) dialogs.get(dialogs.size() - 2);
        AlertDialog microphone = (AlertDialog) dialogs.get(dialogs.size() - 1);
        // Declining the camera explanation dismisses it without adding a request.
        camera.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(camera.isShowing());
        // Accepting the microphone explanation requests RECORD_AUDIO alone.
        microphone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(microphone.isShowing());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(video).getLastRequestedPermission().requestedPermissions[0]);

        QBRTCSession session = video.getRtcSession();
        session.receiveSignal(1002, QBSignalCMD.ACCEPT_CALL, null);
        // Each press toggles between the front and back cameras.
        press(video, R.id.buttonSwitchCamera);
        assertFalse(session.getMediaStreamManager().isFrontCamera());
        press(video, R.id.buttonSwitchCamera);
        assertTrue(session.getMediaStreamManager().isFrontCamera());

        // A video call starts on the speakerphone.
        assertEquals(AudioDevice.SPEAKER_PHONE, video.getAudioManager().getSelectedAudioDevice());
        video.getAudioManager().selectAudioDevice(AudioDevice.WIRED_HEADSET);
        assertEquals(AudioDevice.WIRED_HEADSET, video.getAudioManager().getSelectedAudioDevice());
        // Changing the audio device must not end the call.
        assertEquals(QBRTCSessionState.CONNECTED, session.getState());
        press(video, R.id.buttonHangUp);
        // After hang-up the audio manager has no device selected.
        assertNull(video.getAudioManager().getSelectedAudioDevice());
    }

    @Test
    public void anUnpaidAppointmentCantBeCalledNorAPendingOne() {
        signIn();
        HomeActivity home = appointments();
        pressOnRow(home, "Mary Major", R.id.buttonCallActiveApp);
        // The payment check may answer asynchronously, so the test waits for the alert to show.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Payment has not been completed.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The expected toast text ends in a space, and it must match exactly.
        pressOnRow(home, "Raj Patel", R.id.buttonCallActiveApp);
        assertEquals("Please confirm appointment first ", ShadowToast.getTextOfLatestToast());
        // Neither blocked row may open a call screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theTimerShowsMinutesAndSecondsEachWholeMinuteAsksTheServerAndAnEndedCallStaysEnded() {
        signIn();
        // The first call is ended before the second starts, to show that it no longer reacts to
        // the second call's signals.
        VideoActivity ended = callJohn();
        press(ended, R.id.buttonHangUp);
        VideoActivity video = callJohn();
        // Minutes are seconds / 60 and seconds are seconds % 60, each padded to two digits; 3661
        // gives 61 and 1, so minutes are not carried into hours.
        assertEquals("00:00", video.secondsToString(0));
        assertEquals("00:59", video.secondsToString(59));
        assertEquals("01:00", video.secondsToString(60));
        assertEquals("61:01", video.secondsToString(3661));

        // The next call's answer leaves the ended call's screen alone.
        video.getRtcSession().receiveSignal(1002, QBSignalCMD.ACCEPT_CALL, null);
        // Fixed-width "mm:ss" strings sort as text in time order, so compareTo stands for "at
        // least two seconds".
        await(() -> text(video, R.id.textViewTimer).compareTo("00:02") >= 0);
        // The ended screen's timer must stay at zero.
        assertEquals("00:00", text(ended, R.id.textViewTimer));

        // With the server out of reach, each request the check makes fails and is logged.
        System.setProperty("drsoncalls.api.url", "http://localhost:1/");
        ShadowLog.clear();
        // "00:59" is not a whole minute and asks nothing; "01:00" makes one request, hence exactly
        // one logged failure.
        video.checkCallTime("00:59");
        video.checkCallTime("01:00");
        // Waits for the failing reply before the log is counted.
        awaitReplies();
        assertEquals(1, ShadowLog.getLogsForTag("ContentValues").size());
        press(video, R.id.buttonHangUp);
    }

    /** HomeActivity on its Appointments tab, with today's and pending appointments shown. */
    private HomeActivity appointments() {
        // Waiting for Raj Patel's row shows that the list has been filled from the server.
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("flag", "1"));
        await(() -> row(home, "Raj Patel") != null);
        return home;
    }

    private static void pressOnRow(HomeActivity home, String patient, int button) {
        row(home, patient).findViewById(button).performClick();
        // Lets the click's posted work run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Active tab's row of this patient, scrolled into view. */
    private static View row(HomeActivity home, String patient) {
        RecyclerView list = home.findViewById(R.id.activeappointmentrecyclerview);
        // The list or its adapter can be absent before loading; the loop then returns null, so
        // await keeps polling.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only the rows on screen, so each position is scrolled in and laid
            // out before its holder is read.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && patient.equals(
                    ((TextView) holder.itemView.findViewById(R.id.dotor_name_active_apps)).getText().toString())) {
                return holder.itemView;
            }
        }
        // Null when the patient has no row or the list has not loaded yet.
        return null;
    }

    /** The call screen as today's appointment with John opens it, once the call is placed. */
    private VideoActivity callJohn() {
        // The extras match what a row's call button sends; the phone and country code make up the
        // "Calling" status.
        VideoActivity video = open(VideoActivity.class, new Intent(app, VideoActivity.class)
                .putExtra("incmoing_call", false).putExtra("opponentId", 1002).putExtra("app_id", "101")
                .putExtra("phone", "5550102").putExtra("country_code", "+1"));
        await(() -> video.getRtcSession() != null);
        return video;
    }

    /** What the device reports as the front screen of the app's task. */
    private void onTop(Class<?> screen) {
        // Replaces the device's task list with a single task whose top activity is the given
        // screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
