/*
 * Handles a lost chat connection by its error code: -1023 does nothing, -1014 broadcasts the
 * action.login.other intent through the owning manager's context, and any other code goes to the
 * manager's disconnect listener.
 */
package dortadex.tyfu.android.huanxin.chat;

import android.content.Intent;

import dortadex.tyfu.android.utils.AppLog;

class DisconnectRunnable implements Runnable {

    final ChatDataManager.HuanXinConnectionListener owner;

    private final int code;

    DisconnectRunnable(final ChatDataManager.HuanXinConnectionListener owner, final int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case -1023:
                break;
            // 帐号在其他设备登录
            case -1014:
                AppLog.e("-------环信帐号在其他设备登录--------");
                Intent intent = new Intent("action.login.other");
                owner.chatManager.context.sendBroadcast(intent);
                break;
            default:
                // The listener is optional. Without one, codes other than -1023 and -1014 are
                // dropped.
                if (owner.chatManager.disconnectListener != null) {
                    owner.chatManager.disconnectListener.onDisconnected(code);
                }
                break;
        }
    }
}
