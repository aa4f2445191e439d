// Stand-in for the QuickBlox SDK's LogLevel (QuickBlox is served by no registry here).
package com.quickblox.core;

public enum LogLevel {
    DEBUG, NOTHING
}
