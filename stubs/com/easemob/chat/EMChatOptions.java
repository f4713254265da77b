// Stand-in for the Easemob chat SDK's options (com.easemob.chat.EMChatOptions); the SDK is not served.
package com.easemob.chat;

/**
 * The chat client's notification settings. The stand-in shows no notifications of its own, so the
 * settings are taken and not kept.
 */
public class EMChatOptions {

    EMChatOptions() {
    }

    public void setNotifyBySoundAndVibrate(boolean notify) {
    }

    public void setNoticeBySound(boolean sound) {
    }

    public void setNoticedByVibrate(boolean vibrate) {
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
    }
}
