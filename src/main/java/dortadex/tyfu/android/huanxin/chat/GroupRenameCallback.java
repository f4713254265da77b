/*
 * Receives the result of an asynchronous chat SDK call and only logs it with the DortadexApp tag.
 * Success and error each log a line, and progress updates are ignored.
 */
package dortadex.tyfu.android.huanxin.chat;

import dortadex.tyfu.android.utils.AppLog;

import com.easemob.EMCallBack;

class GroupRenameCallback implements EMCallBack {
    final ChatDataManager owner;

    GroupRenameCallback(final ChatDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        AppLog.w("DortadexApp", "onSuccess：群名称已更改，发送穿透消息告知群成员");
    }

    @Override
    public void onProgress(final int progress, final String status) {

    }

    @Override
    public void onError(final int code, final String message) {
        AppLog.w("DortadexApp", "onError：群名称已更改，发送穿透消息告知群成员");
    }
}
