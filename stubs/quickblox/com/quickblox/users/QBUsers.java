// Stand-in for the QuickBlox SDK's QBUsers (QuickBlox is served by no registry here): every login
// signs in, under the id of the account the app's server made for it (the stand-in server adds each
// one), or else under an id given on first use; accounts last for the life of the JVM.
package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.auth.QBAuth;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class QBUsers {
    private static final int FIRST_ID = 50000001;
    private static final Map<String, QBUser> ACCOUNTS = new LinkedHashMap<>();

    /** The stand-in server's account of this user's login, made on first use. */
    public static QBUser account(QBUser user) {
        return ACCOUNTS.computeIfAbsent(user.getLogin(), login -> {
            QBUser account = new QBUser(login, null);
            account.setId(FIRST_ID + ACCOUNTS.size());
            return account;
        });
    }

    /** Adds an account that the app's server made for a user, under the id that server gave it. */
    public static void addAccount(String login, Integer id) {
        QBUser account = new QBUser(login, null);
        account.setId(id);
        ACCOUNTS.put(login, account);
    }

    public static QBRequest<QBUser> signIn(QBUser user) {
        return new QBRequest<>(params -> account(user));
    }

    public static QBRequest<Void> signOut() {
        return new QBRequest<>(params -> {
            QBAuth.closeSession();
            return null;
        });
    }

    public static QBRequest<QBUser> updateUser(QBUser user) {
        return new QBRequest<>(params -> {
            for (QBUser account : ACCOUNTS.values()) {
                if (account.getId().equals(user.getId())) {
                    account.setFullName(user.getFullName());
                    return account;
                }
            }
            throw new QBResponseException("User not found");
        });
    }

    public static QBRequest<ArrayList<QBUser>> getUsersByIDs(Collection<Integer> ids, QBPagedRequestBuilder builder,
                                                             Bundle params) {
        // The paging builder and the params bundle are ignored here; all matching accounts come
        // back in one list, in the order they were made.
        return new QBRequest<>(result -> {
            ArrayList<QBUser> users = new ArrayList<>();
            for (QBUser account : ACCOUNTS.values()) {
                if (ids.contains(account.getId())) {
                    users.add(account);
                }
            }
            return users;
        });
    }
}
