// Stand-in for the QuickBlox SDK's QBChatException (QuickBlox is served by no registry here).
package com.quickblox.chat.exception;

public class QBChatException extends Exception {
}
