// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.EMChat (in-memory chat service).
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private Context appContext;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setDebugMode(boolean debugMode) {
    }

    Context getAppContext() {
        return appContext;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    public void setAutoLogin(boolean autoLogin) {
        // no login is kept across runs, so there is none to resume
    }

    public void setAppInited() {
    }
}
