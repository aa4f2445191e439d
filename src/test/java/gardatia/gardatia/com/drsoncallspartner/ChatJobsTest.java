/*
 * Drives the doctor's chat from the Chat tab of Home to an open conversation, checking what the
 * screen shows and what reaches QuickBlox or the test server. Incoming messages are injected with
 * QBChatService.deliverMessage(sender, recipient, body), and the order of those calls sets the
 * history order. The screen shows that history newest first. A typical test signs in, opens Home
 * on its Chat tab, waits for a patient's row, taps it and waits for ChatActivity's dialog before
 * reading messages back through shown. Sign-in, dialog loading and push look-ups finish
 * asynchronously, so each check that depends on them polls a condition through await.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quickblox.auth.QBAuth;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.stfalcon.chatkit.messages.MessageInput;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import gardatia.gardatia.com.drsoncallspartner.Activities.ChatActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.HomeActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.OTPActivity;
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler;

/** Issue 15: the chat list and chatting with a patient (doctor 1001; John 1002, Mary 1003). */
public class ChatJobsTest extends JobTest {

    @Test
    public void chatTabListsPatientsWithTheirDialogsAndARowOpensTheChat() {
        signIn();
        // The message is delivered before the Chat tab opens, so the row must pick it up as the
        // dialog's last message when the list loads.
        QBChatService.deliverMessage(1002, 1001, "Hello doctor");
        HomeActivity home = chatTab();
        View john = await(home, "John Doe");
        // chatTitile carries the last message body, while the patient's name sits in chatName,
        // which is what await matched on.
        assertEquals("Hello doctor", text(john, R.id.chatTitile));
        assertEquals(Color.RED, ((TextView) john.findViewById(R.id.chatTitile)).getCurrentTextColor());
        // A message delivered just now is dated relative to the present, which reads "moments
        // ago".
        assertEquals("moments ago", text(john, R.id.textViewDate));
        // Patients without any message are still listed.
        assertNotNull(await(home, "Mary Major"));
        assertNotNull(await(home, "Raj Patel"));

        ChatActivity chat = openChat(home, "John Doe");
        // Tapping the row passes the patient's QuickBlox id to the chat as a string.
        assertEquals("1002", chat.getRecipientId());
        assertEquals("Chat", chat.getSupportActionBar().getTitle());
        // Position 0 is the newest message, and "<" marks it as the patient's because its row is
        // not end-aligned.
        await(() -> "< Hello doctor".equals(shown(chat, 0)));
    }

    @Test
    public void chatShowsHistoryInOrderAndCreditsAndSendsTheDoctorsMessage() {
        signIn();
        // The three messages alternate sender and recipient. With the list newest first, the last
        // one delivered is at position 0 and the first at position 2.
        QBChatService.deliverMessage(1002, 1001, "I feel dizzy");
        QBChatService.deliverMessage(1001, 1002, "Since when?");
        QBChatService.deliverMessage(1002, 1001, "Since this morning");
        ChatActivity chat = openChat(chatTab(), "John Doe");
        await(() -> "< Since this morning".equals(shown(chat, 0)));
        assertEquals("> Since when?", shown(chat, 1));
        assertEquals("< I feel dizzy", shown(chat, 2));
        // The credits amount comes from the server after the chat opens, so it is polled rather
        // than asserted once.
        await(() -> "20".equals(text(chat.getWindow().getDecorView(), R.id.textViewChatAmount)));

        send(chat, "Drink some water");
        await(() -> "> Drink some water".equals(shown(chat, 0)));
        List<QBChatMessage> history = chat.getChatDialog().getHistory();
        // The doctor's reply is appended at the end of the dialog's history. Its sender and
        // recipient are the doctor's and the patient's QuickBlox ids.
        QBChatMessage sent = history.get(history.size() - 1);
        assertEquals("Drink some water", sent.getBody());
        assertEquals(Integer.valueOf(1001), sent.getSenderId());
        assertEquals(Integer.valueOf(1002), sent.getRecipientId());
    }

    @Test
    public void afterLogInThroughTheScreensTheDoctorChatsUnderTheQuickbloxIdTheServerGave() {
        // Instead of signIn, this test goes through the login and OTP screens, so the QuickBlox id
        // used afterwards is the one the server returned and the app stored.
        OTPActivity otp = logInToVerification();
        enterCode(otp, server.otp(DOCTOR));
        HomeActivity home = next(otp, HomeActivity.class);
        press(home, R.id.navigation_chat);
        ChatActivity chat = openChat(home, "John Doe");
        send(chat, "How is the cough?");
        await(() -> "> How is the cough?".equals(shown(chat, 0)));
        List<QBChatMessage> history = chat.getChatDialog().getHistory();
        // Comparing with the stored KEY_QUICKBLOX_ID, not a fixed number, ties the chat login to
        // the server's answer.
        assertEquals(Integer.valueOf(pref(SharedPreferencesHandler.KEY_QUICKBLOX_ID)),
                history.get(history.size() - 1).getSenderId());
        // Receiving a reply after sending shows the session also listens under that id.
        QBChatService.deliverMessage(1002, 1001, "Almost gone");
        await(() -> "< Almost gone".equals(shown(chat, 0)));
    }

    @Test
    public void aMessageThePatientSendsAppearsAtOnceOnlyInTheirChatWhileItIsOpen() {
        signIn();
        HomeActivity home = chatTab();
        // The click starts the chat, but the started intent is built into an activity through an
        // ActivityController so the test can later drive it to destruction.
        await(home, "John Doe").performClick();
        List<QBChatDialogMessageListener> listeners =
                QBChatService.getInstance().getIncomingMessagesManager().getDialogMessageListeners();
        // Counting first lets the test check that the open chat adds exactly one listener.
        int before = listeners.size();
        ActivityController<ChatActivity> controller =
                Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ChatActivity chat = controller.get();
        await(() -> chat.getChatDialog() != null);
        // Sender 1004 is not this chat's patient. Its message goes first, so if it leaked in it
        // would sit right behind the patient's message at position 1.
        QBChatService.deliverMessage(1004, 1001, "Are my results in?");
        QBChatService.deliverMessage(1002, 1001, "Can you call me?");
        await(() -> "< Can you call me?".equals(shown(chat, 0)));
        assertNotEquals("< Are my results in?", shown(chat, 1));
        // Closed, the chat no longer hears the chat service.
        assertEquals(before + 1, listeners.size());
        // Pausing, stopping and destroying the chat must bring the listener count back to its
        // value before the chat opened.
        controller.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void aChatWhoseDialogCantBeMadeSaysSoAndCloses() {
        signIn();
        chatTab();
        // Waiting for the chat login and all pending replies keeps sign-in work still in flight
        // from reopening the session closed next.
        await(() -> QBChatService.getInstance().getUser() != null);
        awaitReplies();
        // The QuickBlox session has expired.
        QBAuth.closeSession();
        // The extras use the keys the chat reads, spelled as they stand, with the patient's
        // QuickBlox id and a doc_id.
        ChatActivity chat = open(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("receipent_id", "1002").putExtra("doc_id", "2"));
        awaitToast("Something went wrong, please try again after some time");
        // After the toast the chat finishes rather than staying open without a dialog.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aMessageToAPatientAwayOverAMinuteAlsoGoesAsAPush() {
        signIn();
        // Of the two messages sent next, only the one to the patient who has not just written may
        // produce a push.
        QBChatService.deliverMessage(1002, 1001, "I am here");
        HomeActivity home = chatTab();
        send(openChat(home, "John Doe"), "Good to hear");
        send(openChat(home, "Mary Major"), "Your results are in");
        // The look-up of when the patient was last active runs off the main thread.
        await(() -> server.chatPushes().size() == 1);
        // awaitReplies lets any other look-up still running finish, so the size check that follows
        // would catch a second, unwanted push.
        awaitReplies();
        assertEquals(1, server.chatPushes().size());
        JsonObject push = server.chatPushes().get(0);
        // The push carries the server's doctor and user ids as strings, not the QuickBlox ids used
        // in the chat.
        assertEquals("3", push.get("doctor_id").getAsString());
        assertEquals("1", push.get("user_id").getAsString());
        String message = push.get("message").getAsString();
        // Only the opening and the ending of the text are fixed. Passing message as the assertion
        // text shows the actual body if the check fails.
        assertTrue(message, message.startsWith(
                "A message from doctor Anna Smith says - \"Your results are in\". Please login to "));
        assertTrue(message, message.endsWith(" account to reply"));
    }

    @Test
    public void chatTabAndChatShowTheServersFailures() {
        signIn();
        // A doctor with no patients yet: the list is empty.
        SharedPreferencesHandler.saveString(app, SharedPreferencesHandler.KEY_USER_ID, "99");
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("flag", "2"));
        TextView noChats = home.findViewById(R.id.textViewNoChats);
        // The empty text is read only once both the list reply and the chat login have finished.
        await(() -> noChats.isShown() && QBChatService.getInstance().getUser() != null);
        assertEquals("No chats", noChats.getText().toString());
        // The server knows no chat credits of that user.
        open(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("receipent_id", "1002").putExtra("doc_id", "2"));
        // The same stored user has no chat credits on the server, so opening a chat shows the
        // error toast.
        awaitToast("Error occured");
        // The server can't be reached.
        System.setProperty("drsoncalls.api.url", "http://localhost:1/");
        HomeActivity offline = open(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("flag", "2"));
        TextView retry = offline.findViewById(R.id.textViewNoChats);
        await(() -> retry.isShown() && "Please try again".equals(retry.getText().toString()));
    }

    /** HomeActivity with its Chat tab pressed. */
    private HomeActivity chatTab() {
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Home opens on the Dashboard, so the Chat item must be pressed to show the chat list.
        press(home, R.id.navigation_chat);
        return home;
    }

    /** Taps the patient's row on the Chat tab; the chat opens with its dialog loaded. */
    private static ChatActivity openChat(HomeActivity home, String patient) {
        await(home, patient).performClick();
        // Waiting for the dialog means callers can read the history or send at once.
        ChatActivity chat = next(home, ChatActivity.class);
        await(() -> chat.getChatDialog() != null);
        return chat;
    }

    /** The Chat tab's row of this patient, once shown. */
    private static View await(HomeActivity home, String patient) {
        RecyclerView list = home.findViewById(R.id.recycler_view_chat);
        // A one-element array lets the lambda record the matching row, since a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        await(() -> {
            // Only rows attached to the list are scanned. If two rows share a name, the last one
            // wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (patient.equals(text(list.getChildAt(i), R.id.chatName))) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static void send(ChatActivity chat, String message) {
        MessageInput input = chat.findViewById(R.id.input);
        input.getInputEditText().setText(message);
        input.getButton().performClick();
        // An empty input after the click shows the send button accepted the text.
        assertEquals("", input.getInputEditText().getText().toString());
    }

    /** The message at this position, newest first: "> text" when the doctor's own, "< text" when the patient's. */
    private static String shown(ChatActivity chat, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) chat.findViewById(R.id.messagesList))
                .findViewHolderForAdapterPosition(position);
        // A position not laid out yet has no view holder. The null returned lets polling callers
        // keep waiting instead of failing.
        if (holder == null) {
            return null;
        }
        LinearLayout row = (LinearLayout) holder.itemView;
        // Relies on each message row holding a bubble as its first child, with the text as the
        // bubble's first child.
        TextView text = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        // END is tested with a mask because the gravity can also hold vertical bits. End alignment
        // marks the doctor's own messages.
        return ((row.getGravity() & Gravity.END) == Gravity.END ? "> " : "< ") + text.getText();
    }
}
