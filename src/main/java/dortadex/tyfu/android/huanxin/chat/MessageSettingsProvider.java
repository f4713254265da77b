/*
 * Answers the Notifier's questions on whether incoming messages may vibrate, play a sound or raise
 * a notification, by reading stored boolean settings.
 */
package dortadex.tyfu.android.huanxin.chat;

import dortadex.tyfu.android.account.SettingsStore;
import dortadex.tyfu.android.huanxin.util.Notifier;
import dortadex.tyfu.android.utils.AppPreferences;

class MessageSettingsProvider implements Notifier.MessageSettings {

    final ChatDataManager chatService;

    MessageSettingsProvider(ChatDataManager chatService) {
        this.chatService = chatService;
    }

    /**
     * Vibrate and sound come from SettingsStore and push comes from AppPreferences. Each read
     * passes true as its fallback argument.
     */
    @Override
    public boolean isMsgVibrateAllowed() {
        return SettingsStore.getInstance().getBooleanKey("dortadex_conf_message_revibrate", true);
    }

    @Override
    public boolean isMsgSoundAllowed() {
        return SettingsStore.getInstance().getBooleanKey("dortadex_conf_message_sound", true);
    }

    @Override
    public boolean isMsgNotifyAllowed() {
        return AppPreferences.getInstance().getBooleanKey("dortadex_conf_message_push", true);
    }
}
