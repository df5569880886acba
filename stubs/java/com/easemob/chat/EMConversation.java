// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.EMConversation (one partner's messages, in memory, oldest first).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat
    }

    private final List<EMMessage> messages = new ArrayList<>();

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** All messages are held in memory, so the count equals the list's size. */
    public int getAllMsgCount() {
        return messages.size();
    }

    /** Older messages than those in memory: there are none, as nothing is kept elsewhere. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<>();
    }

    public void addMessage(EMMessage msg) {
        if (getMessage(msg.getMsgId()) != null) {
            return;
        }
        messages.add(msg);
        EMChatManager.getInstance().register(msg);
    }

    public EMMessage getMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    public EMMessage getMessage(int index) {
        return messages.get(index);
    }

    public boolean removeMessage(String msgId) {
        return messages.remove(getMessage(msgId));
    }

    /** No unread count is kept here (the app counts unread messages itself). */
    public void markAllMessagesAsRead() {
    }
}
