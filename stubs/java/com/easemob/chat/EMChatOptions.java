// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.EMChatOptions (settings kept in memory).
package com.easemob.chat;

public class EMChatOptions {
    private boolean requireAck, requireDeliveryAck, notifyBySoundAndVibrate, noticeBySound,
            showNotificationInBackground, useRoster, useSpeaker = true;

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setNotifyBySoundAndVibrate(boolean notifyBySoundAndVibrate) {
        this.notifyBySoundAndVibrate = notifyBySoundAndVibrate;
    }

    public void setNoticeBySound(boolean noticeBySound) {
        this.noticeBySound = noticeBySound;
    }

    public void setShowNotificationInBackgroud(boolean show) {
        this.showNotificationInBackground = show;
    }

    public void setUseRoster(boolean useRoster) {
        this.useRoster = useRoster;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }
}
