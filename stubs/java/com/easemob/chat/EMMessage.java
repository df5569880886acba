// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.EMMessage.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    /**
     * Only one chat type exists here; EaseMob also has group and chat-room types.
     */
    public enum ChatType { Chat }

    private static final AtomicLong SEQ = new AtomicLong();

    public Direct direct;
    public Status status;
    public boolean isAcked;
    public boolean isDelivered;
    private final Type type;
    private final String msgId;
    private final long msgTime;
    String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private MessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type) {
        this.type = type;
        this.msgTime = System.currentTimeMillis();
        this.msgId = msgTime + "-" + SEQ.incrementAndGet();
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type);
        m.direct = Direct.SEND;
        m.status = Status.CREATE;
        m.from = EMChatManager.getInstance().getCurrentUser();
        return m;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    /**
     * Only string and boolean attributes can be set here; EaseMob also takes ints and JSON values.
     */
    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = attributes.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }
}
