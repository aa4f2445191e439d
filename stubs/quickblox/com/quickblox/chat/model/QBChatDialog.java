// Stand-in for the QuickBlox SDK's QBChatDialog (QuickBlox is served by no registry here): a private
// dialog that keeps its history in memory and hands each message to its recipients' listeners.
package com.quickblox.chat.model;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBChatDialog {
    private String dialogId;
    private final List<Integer> occupants;
    private final List<QBChatMessage> history = new ArrayList<>();
    private final Map<Integer, Integer> readCounts = new HashMap<>();
    private final List<QBChatDialogMessageListener> listeners = new ArrayList<>();
    private QBChatService chatService;
    private boolean joined;

    public QBChatDialog(List<Integer> occupants) {
        this.occupants = occupants;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public List<Integer> getOccupants() {
        return occupants;
    }

    public QBDialogType getType() {
        // Always private here, whatever the occupants; the SDK reads the dialog's own type.
        return QBDialogType.PRIVATE;
    }

    public boolean isPrivate() {
        return getType() == QBDialogType.PRIVATE;
    }

    /** The history argument (a discussion history in the SDK) changes nothing for a private dialog. */
    public void join(Object history) {
        joined = true;
    }

    public boolean isJoined() {
        return joined;
    }

    public void initForChat(QBChatService chatService) {
        this.chatService = chatService;
    }

    public String getLastMessage() {
        return history.isEmpty() ? null : history.get(history.size() - 1).getBody();
    }

    public long getLastMessageDateSent() {
        return history.isEmpty() ? 0 : history.get(history.size() - 1).getDateSent();
    }

    /** Messages from others that the session's user has not fetched yet. */
    public Integer getUnreadMessageCount() {
        // Counted live from the history rather than taken from the count the server sent with the
        // dialog: with 5 messages, 3 of them read, and one of the last two from the user, this
        // gives 1.
        QBSession session = QBAuth.getCurrentSession();
        if (session == null) {
            return 0;
        }
        int unread = 0;
        for (QBChatMessage message : history.subList(readCounts.getOrDefault(session.getUserId(), 0), history.size())) {
            if (!message.getSenderId().equals(session.getUserId())) {
                unread++;
            }
        }
        return unread;
    }

    /** The saved messages, oldest first. */
    public ArrayList<QBChatMessage> getHistory() {
        return new ArrayList<>(history);
    }

    public void markRead(Integer userId) {
        readCounts.put(userId, history.size());
    }

    public Collection<Integer> requestOnlineUsers() throws SmackException.NotConnectedException {
        // Only the local chat user can be reported online here; the SDK asks the server.
        QBUser user = connectedUser();
        List<Integer> online = new ArrayList<>();
        if (occupants.contains(user.getId())) {
            online.add(user.getId());
        }
        return online;
    }

    public void addMessageListener(QBChatDialogMessageListener listener) {
        listeners.add(listener);
    }

    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        // Delivered in memory at once instead of sent over the chat connection.
        message.setSenderId(connectedUser().getId());
        deliver(message);
    }

    public void sendMessageWithoutJoin(QBChatMessage message) throws SmackException.NotConnectedException {
        sendMessage(message);
    }

    private QBUser connectedUser() throws SmackException.NotConnectedException {
        if (chatService == null || chatService.getUser() == null) {
            throw new SmackException.NotConnectedException();
        }
        return chatService.getUser();
    }

    /**
     * The server's part: dates the message, keeps it when it is saved to history, and hands it to the
     * listeners of the chat user when that user is an occupant other than the sender.
     */
    public void deliver(QBChatMessage message) {
        message.dialogId = dialogId;
        message.dateSent = System.currentTimeMillis() / 1000;
        QBChatService.recordActivity(message.getSenderId());
        if (message.saveToHistory) {
            history.add(message);
        }
        QBChatService chat = QBChatService.getInstance();
        QBUser user = chat.getUser();
        if (user == null || user.getId().equals(message.getSenderId()) || !occupants.contains(user.getId())) {
            return;
        }
        List<QBChatDialogMessageListener> recipients = new ArrayList<>(chat.getIncomingMessagesManager().getDialogMessageListeners());
        recipients.addAll(listeners);
        for (QBChatDialogMessageListener listener : recipients) {
            listener.processMessage(dialogId, message, message.getSenderId());
        }
    }
}
