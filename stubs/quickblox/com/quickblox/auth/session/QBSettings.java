// Stand-in for the QuickBlox SDK's QBSettings (QuickBlox is served by no registry here):
// it keeps the settings the app gives it.
package com.quickblox.auth.session;

import android.content.Context;

import com.quickblox.core.LogLevel;
import com.quickblox.core.SubscribePushStrategy;

public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();
    private String applicationId;
    private String accountKey;
    private boolean autoCreateSession;
    private boolean enablePushNotification;
    private LogLevel logLevel;
    private SubscribePushStrategy subscribePushStrategy;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public QBSettings init(Context context, String applicationId, String authKey, String authSecret) {
        // The context, authKey and authSecret are ignored in this stub, unlike the SDK, which
        // keeps the auth key and secret for its requests.
        this.applicationId = applicationId;
        return this;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public QBSettings setAccountKey(String accountKey) {
        this.accountKey = accountKey;
        return this;
    }

    public boolean isAutoCreateSession() {
        return autoCreateSession;
    }

    public void setAutoCreateSession(boolean autoCreateSession) {
        this.autoCreateSession = autoCreateSession;
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }

    public QBSettings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public QBSettings setSubscribePushStrategy(SubscribePushStrategy strategy) {
        this.subscribePushStrategy = strategy;
        return this;
    }
}
