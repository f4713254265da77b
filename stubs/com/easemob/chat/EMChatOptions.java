// Stand-in for the Easemob chat SDK's options (com.easemob.chat.EMChatOptions); the SDK is not served.
package com.easemob.chat;

/**
 * The chat client's notification settings, read by whoever shows new-message notifications.
 */
public class EMChatOptions {

    private boolean notifyBySoundAndVibrate = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private OnNotificationClickListener notificationClickListener;

    EMChatOptions() {
    }

    public void setNotifyBySoundAndVibrate(boolean notify) {
        notifyBySoundAndVibrate = notify;
    }

    public boolean getNotificationEnable() {
        return notifyBySoundAndVibrate;
    }

    public void setNoticeBySound(boolean sound) {
        noticeBySound = sound;
    }

    public boolean getNoticedBySound() {
        return noticeBySound;
    }

    public void setNoticedByVibrate(boolean vibrate) {
        noticedByVibrate = vibrate;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    public OnNotificationClickListener getOnNotificationClickListener() {
        return notificationClickListener;
    }
}
