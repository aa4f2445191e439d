// Stand-in for the QuickBlox SDK's QBAuth (QuickBlox is served by no registry here): a session is
// opened for any user and holds that user's id until sign-out.
package com.quickblox.auth;

import com.quickblox.auth.session.QBSession;
import com.quickblox.core.QBRequest;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

public class QBAuth {
    private static QBSession session;

    public static QBRequest<QBSession> createSession(QBUser user) {
        return new QBRequest<>(params -> {
            // No credentials are checked here, unlike the SDK, whose server authenticates the
            // session request.
            session = new QBSession(QBUsers.account(user).getId());
            return session;
        });
    }

    /** The session the stand-in's requests run under; null when none is open. */
    public static QBSession getCurrentSession() {
        return session;
    }

    public static void closeSession() {
        session = null;
    }
}
