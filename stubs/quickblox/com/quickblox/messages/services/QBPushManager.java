// Stand-in for the QuickBlox SDK's QBPushManager (QuickBlox is served by no registry here): there is
// no push service here, so no subscription event ever reaches a listener.
package com.quickblox.messages.services;

public class QBPushManager {
    private static final QBPushManager INSTANCE = new QBPushManager();

    public static QBPushManager getInstance() {
        return INSTANCE;
    }

    public void addListener(QBSubscribeListener listener) {
    }

    public void removeListener(QBSubscribeListener listener) {
    }

    public interface QBSubscribeListener {
        void onSubscriptionCreated();

        void onSubscriptionError(Exception e, int resultCode);

        void onSubscriptionDeleted(boolean success);
    }
}
