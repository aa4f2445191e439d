// Stand-in for the QuickBlox SDK's QBMessageGetBuilder (QuickBlox is served by no registry here).
package com.quickblox.chat.request;

public class QBMessageGetBuilder {
}
