// Stand-in for the QuickBlox SDK's QBChatService (QuickBlox is served by no registry here).
package com.quickblox.chat;

public class QBChatService {
    private static final QBChatService INSTANCE = new QBChatService();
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
