// Stand-in for the QuickBlox SDK's QBChatService (QuickBlox is served by no registry here): one chat
// user at a time is logged in, and the chat server's part runs in memory.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class QBChatService {
    private static final QBChatService INSTANCE = new QBChatService();
    private static final Map<Integer, Long> LAST_ACTIVITY = new ConcurrentHashMap<>();
    /**
     * The three timeouts and the builder below are only stored; nothing here reads them, whereas
     * the SDK applies them to its chat connection.
     */
    private static long defaultPacketReplyTimeout;
    private static long defaultConnectionTimeout;
    private static long defaultAutoSendPresenceInterval;
    private static ConfigurationBuilder configurationBuilder;

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    public static void setDefaultPacketReplyTimeout(int millis) {
        defaultPacketReplyTimeout = millis;
    }

    public static void setDefaultConnectionTimeout(long millis) {
        defaultConnectionTimeout = millis;
    }

    public static void setDefaultAutoSendPresenceInterval(long seconds) {
        defaultAutoSendPresenceInterval = seconds;
    }

    public static void setConfigurationBuilder(ConfigurationBuilder builder) {
        configurationBuilder = builder;
    }

    private final QBIncomingMessagesManager incomingMessagesManager = new QBIncomingMessagesManager();
    private final QBVideoChatWebRTCSignalingManager videoChatWebRTCSignalingManager = new QBVideoChatWebRTCSignalingManager();
    private QBUser user;

    /**
     * Nothing connects here: login only records the user in memory, where the SDK opens its XMPP
     * connection to the chat server.
     */
    public void login(QBUser user, QBEntityCallback callback) {
        new QBRequest<Object>(params -> {
            if (this.user != null && Objects.equals(this.user.getId(), user.getId())) {
                throw new QBResponseException("You have already logged in chat");
            }
            this.user = user;
            recordActivity(user.getId());
            return null;
        }).performAsync(callback);
    }

    public QBUser getUser() {
        return user;
    }

    /** Null while no user is logged in to chat. */
    public QBIncomingMessagesManager getIncomingMessagesManager() {
        return user == null ? null : incomingMessagesManager;
    }

    public QBVideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        return videoChatWebRTCSignalingManager;
    }

    /** The stand-in's connection never drops, so it has no connection event to report. */
    public void addConnectionListener(ConnectionListener listener) {
    }

    public void removeConnectionListener(ConnectionListener listener) {
    }

    /** Seconds since the user last logged in to chat or sent a message (since the epoch if never). */
    public long getLastUserActivity(Integer userId) throws SmackException.NotConnectedException {
        if (user == null) {
            throw new SmackException.NotConnectedException();
        }
        // Computed from the in-memory record rather than asked of the chat server as in the SDK:
        // activity recorded at 1000 s and read at 1060 s gives 60.
        return System.currentTimeMillis() / 1000 - LAST_ACTIVITY.getOrDefault(userId, 0L);
    }

    public static void recordActivity(Integer userId) {
        LAST_ACTIVITY.put(userId, System.currentTimeMillis() / 1000);
    }

    /**
     * The QuickBlox server delivering a message from one user to another, as that user's app would send
     * it: it lands, saved to history, in their private dialog (made on first use).
     */
    public static QBChatMessage deliverMessage(Integer senderId, Integer recipientId, String body) {
        QBChatMessage message = new QBChatMessage();
        message.setBody(body);
        message.setRecipientId(recipientId);
        message.setSenderId(senderId);
        message.setSaveToHistory(true);
        QBRestChatService.privateDialog(senderId, recipientId).deliver(message);
        return message;
    }

    public static class ConfigurationBuilder {
        private int socketTimeout;
        private boolean keepAlive;
        private boolean useTls;

        public ConfigurationBuilder setSocketTimeout(int seconds) {
            socketTimeout = seconds;
            return this;
        }

        public ConfigurationBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public ConfigurationBuilder setUseTls(boolean useTls) {
            this.useTls = useTls;
            return this;
        }
    }
}
