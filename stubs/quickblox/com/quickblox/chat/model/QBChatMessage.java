// Stand-in for the QuickBlox SDK's QBChatMessage (QuickBlox is served by no registry here).
package com.quickblox.chat.model;

public class QBChatMessage {
    private String body;
    private Integer recipientId;
    private Integer senderId;
    String dialogId;
    long dateSent;
    boolean saveToHistory;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public String getDialogId() {
        return dialogId;
    }

    /** Seconds since the epoch. */
    public long getDateSent() {
        // This stays zero unless code in this package sets it, because the stub has no
        // setDateSent, unlike the SDK's message class.
        return dateSent;
    }

    public void setSaveToHistory(boolean saveToHistory) {
        this.saveToHistory = saveToHistory;
    }
}
