// Stand-in for the QuickBlox SDK's QBRestChatService (QuickBlox is served by no registry here): the
// dialogs of every user live in memory for the life of the JVM.
package com.quickblox.chat;

import com.quickblox.auth.QBAuth;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QBRestChatService {
    private static final List<QBChatDialog> DIALOGS = new ArrayList<>();

    public static QBRequest<QBChatDialog> createChatDialog(QBChatDialog dialog) {
        return new QBRequest<>(params -> {
            Integer userId = sessionUserId();
            // Unlike the SDK, the type and other fields of the given dialog are ignored: this
            // always yields the private dialog of the session user and the first other occupant.
            List<Integer> others = new ArrayList<>(dialog.getOccupants());
            others.remove(userId);
            return privateDialog(userId, others.get(0));
        });
    }

    public static QBRequest<Integer> getDialogMessagesCount(String dialogId) {
        return new QBRequest<>(params -> find(dialogId).getHistory().size());
    }

    public static QBRequest<ArrayList<QBChatMessage>> getDialogMessages(QBChatDialog dialog, QBRequestGetBuilder builder) {
        return new QBRequest<>(params -> {
            QBChatDialog stored = find(dialog.getDialogId());
            ArrayList<QBChatMessage> messages = stored.getHistory();
            stored.markRead(sessionUserId());
            if ("date_sent".equals(builder.getSortDesc())) {
                Collections.reverse(messages);
            }
            return limit(messages, builder);
        });
    }

    public static QBRequest<ArrayList<QBChatDialog>> getChatDialogs(QBDialogType type, QBRequestGetBuilder builder) {
        return new QBRequest<>(params -> {
            Integer userId = sessionUserId();
            ArrayList<QBChatDialog> dialogs = new ArrayList<>();
            for (QBChatDialog dialog : DIALOGS) {
                if (dialog.getOccupants().contains(userId) && (type == null || type == dialog.getType())) {
                    dialogs.add(dialog);
                }
            }
            params.putInt("total_entries", dialogs.size());
            return limit(dialogs, builder);
        });
    }

    /** The private dialog of two users, made on first use. */
    static QBChatDialog privateDialog(Integer userId, Integer otherId) {
        for (QBChatDialog dialog : DIALOGS) {
            if (dialog.getOccupants().contains(userId) && dialog.getOccupants().contains(otherId)) {
                return dialog;
            }
        }
        QBChatDialog dialog = new QBChatDialog(Arrays.asList(userId, otherId));
        // Ids here are sequential decimals ("1", "2" and so on), not the server's generated ids.
        dialog.setDialogId(String.valueOf(DIALOGS.size() + 1));
        DIALOGS.add(dialog);
        return dialog;
    }

    private static QBChatDialog find(String dialogId) throws QBResponseException {
        for (QBChatDialog dialog : DIALOGS) {
            if (dialog.getDialogId().equals(dialogId)) {
                return dialog;
            }
        }
        throw new QBResponseException("Dialog not found");
    }

    private static Integer sessionUserId() throws QBResponseException {
        if (QBAuth.getCurrentSession() == null) {
            throw new QBResponseException("No session");
        }
        return QBAuth.getCurrentSession().getUserId();
    }

    private static <T> ArrayList<T> limit(ArrayList<T> items, QBRequestGetBuilder builder) {
        // Only the limit is applied; a limit of zero or less returns all items.
        return builder.getLimit() > 0 && builder.getLimit() < items.size()
                ? new ArrayList<>(items.subList(0, builder.getLimit())) : items;
    }
}
