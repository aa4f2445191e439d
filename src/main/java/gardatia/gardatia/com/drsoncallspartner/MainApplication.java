/*
 * Configures the QuickBlox SDK once per process, before any activity starts. onCreate sets the
 * account credentials, automatic session creation, debug logging and an always-on push
 * subscription, then the chat, HTTP and WebRTC timeouts. Later setters override earlier ones, so
 * the packet reply timeout first set to 10000 ends up as 120000.
 */
package gardatia.gardatia.com.drsoncallspartner;

import android.app.Application;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.LogLevel;
import com.quickblox.core.QBHttpConnectionConfig;
import com.quickblox.core.SubscribePushStrategy;
import com.quickblox.videochat.webrtc.QBRTCConfig;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        System.out.println("this is the key ");
        QBSettings.getInstance().init(this, "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
        QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");
        QBSettings.getInstance().setAutoCreateSession(true);
        QBSettings.getInstance().setLogLevel(LogLevel.DEBUG);
        QBSettings.getInstance().setEnablePushNotification(true);
        QBSettings.getInstance().setSubscribePushStrategy(SubscribePushStrategy.ALWAYS);

        QBChatService.setDefaultPacketReplyTimeout(10000);
        // The socket, keep-alive and TLS settings apply only once this builder is handed to
        // setConfigurationBuilder below.
        QBChatService.ConfigurationBuilder chatServiceConfigurationBuilder = new QBChatService.ConfigurationBuilder();
        chatServiceConfigurationBuilder.setSocketTimeout(60); //Sets chat socket's read timeout in seconds
        chatServiceConfigurationBuilder.setKeepAlive(true); //Sets keep alive connection
        chatServiceConfigurationBuilder.setUseTls(true);

        QBChatService.setConfigurationBuilder(chatServiceConfigurationBuilder);
        // This replaces the earlier packet reply timeout, because only the last call counts.
        QBChatService.setDefaultPacketReplyTimeout(120000);
        QBChatService.setDefaultConnectionTimeout(120000L);
        QBChatService.setDefaultAutoSendPresenceInterval(15L);
        QBHttpConnectionConfig.setConnectTimeout(120000);
        QBHttpConnectionConfig.setReadTimeout(120000);
        QBRTCConfig.setDisconnectTime(120000);
    }
}
