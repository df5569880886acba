// Stand-in for JPush: cn.jpush.android.api.JPushInterface (push is not rebuilt: it accepts init and alias/tags and reports success, and hands the app a custom message through deliver).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** Broadcast to the app's receiver when a custom message arrives; the message text is in EXTRA_MESSAGE. */
    public static final String ACTION_MESSAGE_RECEIVED = "standin.push.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "message";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** The push service handing this app a custom message, as it arrives from the push server. */
    public static void deliver(Context context, String message) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
    }
}
