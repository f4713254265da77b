// Stand-in for the Easemob chat SDK's listener (com.easemob.chat.OnNotificationClickListener); the SDK is not served.
package com.easemob.chat;

import android.content.Intent;

/**
 * Gives the intent that a tap on a new-message notification opens; set on EMChatOptions (the
 * stand-in shows no notifications, so it is not called).
 */
public interface OnNotificationClickListener {

    Intent onNotificationClick(EMMessage message);
}
