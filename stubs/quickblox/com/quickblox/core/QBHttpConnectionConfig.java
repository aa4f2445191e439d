// Stand-in for the QuickBlox SDK's QBHttpConnectionConfig (QuickBlox is served by no registry
// here): it keeps the timeouts the app sets.
package com.quickblox.core;

public class QBHttpConnectionConfig {
    private static int connectTimeout;
    private static int readTimeout;

    public static void setConnectTimeout(int millis) {
        // Stored only; nothing here reads it, while the SDK applies it.
        connectTimeout = millis;
    }

    public static void setReadTimeout(int millis) {
        readTimeout = millis;
    }
}
