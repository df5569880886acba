// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.EMChatOptions (only the speaker setting is read; acks, notices and rosters are not modelled, so their setters keep nothing).
package com.easemob.chat;

public class EMChatOptions {
    private boolean useSpeaker = true;

    public void setRequireAck(boolean requireAck) {
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
    }

    public void setNotifyBySoundAndVibrate(boolean notifyBySoundAndVibrate) {
    }

    public void setNoticeBySound(boolean noticeBySound) {
    }

    public void setShowNotificationInBackgroud(boolean show) {
    }

    public void setUseRoster(boolean useRoster) {
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }
}
