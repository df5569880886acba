/*
 * Keeps one shared helper for the chat SDK. Constructing a subclass publishes it through
 * getInstance. onInit starts the SDK only when the current process is the one named after the
 * package. isLogined asks the SDK for its login state.
 */
package com.renbetix.stewarduser.chatEM;

import android.app.ActivityManager;
import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/** Starts the chat SDK once, in the app's main process, and tells whether its user is logged in. */
public abstract class HXSDKHelper {
    private static HXSDKHelper instance;

    /**
     * Every construction overwrites the shared instance, so getInstance returns the latest helper,
     * or null before any exists.
     */
    protected HXSDKHelper() {
        instance = this;
    }

    public static HXSDKHelper getInstance() {
        return instance;
    }

    public boolean onInit(Context context) {
        // If processName finds no matching process it returns null; equals(null) is false, so init
        // is skipped.
        if (!context.getPackageName().equals(processName(context))) {
            return false;
        }
        EMChat.getInstance().init(context);
        EMChat.getInstance().setDebugMode(false);
        EMChatManager.getInstance().getChatOptions().setUseRoster(false);
        return true;
    }

    public boolean isLogined() {
        return EMChat.getInstance().isLoggedIn();
    }

    private static String processName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
