// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.EMGroupManager (this service has no groups).
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
    }
}
