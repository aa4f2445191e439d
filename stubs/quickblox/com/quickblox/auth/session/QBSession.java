// Stand-in for the QuickBlox SDK's QBSession (QuickBlox is served by no registry here).
package com.quickblox.auth.session;

public class QBSession {
    private final Integer userId;

    public QBSession(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
