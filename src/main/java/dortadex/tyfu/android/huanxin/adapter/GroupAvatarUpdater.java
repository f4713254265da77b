/*
 * Applies a group avatar task's bitmaps only while the view's tag still equals the task's
 * position; a row-3 task on a view retagged 7 is only logged.
 */
package dortadex.tyfu.android.huanxin.adapter;

import dortadex.tyfu.android.utils.AppLog;

class GroupAvatarUpdater implements Runnable
{
    final ConversationAdapter.GroupAvatarTask task;

    GroupAvatarUpdater(ConversationAdapter.GroupAvatarTask task)
    {
        this.task = task;
    }

    public void run()
    {
        if (task.position == (Integer) task.avatarView.getTag()) {
            task.avatarView.setImageBitmaps(task.avatarBitmaps);
        }
        else {
            AppLog.error("组合头像控件被复用");
        }
    }
}
