// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.EMChatManager (conversations kept in memory for the logged-in user).
package com.easemob.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps conversations in memory per logged-in user and never contacts a server, unlike EaseMob,
 * which authenticates, transmits messages and stores conversations in a local database.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final EMChatOptions options = new EMChatOptions();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final Map<String, EMMessage> messages = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    String getCurrentUser() {
        return currentUser;
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Any non-empty name and password logs in; EaseMob checks them with its server.
     */
    public void login(final String user, String pwd, final EMCallBack callback) {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            onMain(() -> callback.onError(1, "invalid user name or password"));
            return;
        }
        currentUser = user;
        onMain(() -> {
            callback.onProgress(100, "logged in"); // AreaAffirmActivity closes its progress dialog here
            for (EMConnectionListener l : new ArrayList<>(connectionListeners)) {
                l.onConnected();
            }
            callback.onSuccess();
        });
    }

    public void logout() {
        currentUser = null;
    }

    public void loadAllConversations() {
    }

    public String getNewMessageBroadcastAction() {
        return "standin.chat.NEW_MESSAGE";
    }

    public String getAckMessageBroadcastAction() {
        return "standin.chat.ACK_MESSAGE";
    }

    public String getDeliveryAckMessageBroadcastAction() {
        return "standin.chat.DELIVERY_ACK_MESSAGE";
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String user) {
        Map<String, EMConversation> mine = conversations.get(currentUser);
        if (mine == null) {
            mine = new HashMap<>();
            conversations.put(currentUser, mine);
        }
        EMConversation c = mine.get(user);
        if (c == null) {
            c = new EMConversation();
            mine.put(user, c);
        }
        return c;
    }

    public EMConversation getConversationByType(String user, EMConversation.EMConversationType type) {
        return getConversation(user);
    }

    public synchronized EMMessage getMessage(String msgId) {
        return messages.get(msgId);
    }

    synchronized void register(EMMessage msg) {
        messages.put(msg.getMsgId(), msg);
    }

    /**
     * The chat server handing the logged-in user a message from another user: kept in that user's
     * conversation, then announced by the ordered new-message broadcast (extras "msgid", "from").
     */
    public void receiveMessage(String from, EMMessage msg) {
        msg.direct = EMMessage.Direct.RECEIVE;
        msg.status = EMMessage.Status.SUCCESS;
        msg.from = from;
        msg.setReceipt(currentUser);
        getConversation(from).addMessage(msg);
        EMChat.getInstance().getAppContext().sendOrderedBroadcast(new Intent(getNewMessageBroadcastAction())
                .putExtra("msgid", msg.getMsgId()).putExtra("from", from), null);
    }

    /** Marks the message in progress at once; stores it, marks it sent and reports success on the main thread. */
    public void sendMessage(final EMMessage msg, final EMCallBack callback) {
        // Nothing is transmitted here; the message only joins the sender's own conversation before
        // success is reported.
        msg.status = EMMessage.Status.INPROGRESS;
        register(msg);
        onMain(() -> {
            if (currentUser == null || TextUtils.isEmpty(msg.getTo())) {
                msg.status = EMMessage.Status.FAIL;
                callback.onError(2, currentUser == null ? "not logged in" : "no receiver");
                return;
            }
            msg.from = currentUser;
            if (msg.getType() != EMMessage.Type.CMD) {
                getConversation(msg.getTo()).addMessage(msg);
            }
            if (msg.getBody() instanceof FileMessageBody) {
                FileMessageBody body = (FileMessageBody) msg.getBody();
                // Nothing is uploaded: the remote URL is the local file's URI and the secret is
                // the message id.
                body.remoteUrl = Uri.fromFile(body.file).toString();
                body.secret = msg.getMsgId();
            }
            msg.status = EMMessage.Status.SUCCESS;
            callback.onSuccess();
        });
    }
}
