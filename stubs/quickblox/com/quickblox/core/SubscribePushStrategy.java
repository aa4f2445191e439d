// Stand-in for the QuickBlox SDK's SubscribePushStrategy (QuickBlox is served by no registry here).
package com.quickblox.core;

public enum SubscribePushStrategy {
    ALWAYS, MANUAL, NEVER
}
