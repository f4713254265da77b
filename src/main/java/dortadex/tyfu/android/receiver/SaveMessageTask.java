/*
 * A Runnable that stamps a parsed push message with the stored account id, or "-1" when none is
 * stored, and inserts it through PushMessageDao. XMPushMessageReceiver submits it to the thread
 * pool so the database write runs off the handler thread.
 */
package dortadex.tyfu.android.receiver;

import dortadex.tyfu.android.bean.MsgInfo;
import dortadex.tyfu.android.database.dao.PushMessageDao;
import dortadex.tyfu.android.utils.AppPreferences;

class SaveMessageTask implements Runnable
{
    final XMPushMessageReceiver receiver;
    private final MsgInfo message;

    SaveMessageTask(XMPushMessageReceiver xmPushMessageReceiver, MsgInfo message)
    {
        receiver = xmPushMessageReceiver;
        this.message = message;
    }

    @Override
    public void run()
    {
        String userid = AppPreferences.getInstance().getStringKey("dortadex_account_id", "-1");
        message.setUserId(userid);
        PushMessageDao.getInstance().insert(message);
    }
}
