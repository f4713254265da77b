/*
 * Posted by ConversationViewHolder.onSuccess to hide the row's send-state area once the last
 * message has been sent.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

class HideSendStateRunnable implements Runnable
{
    final ConversationAdapter.ConversationViewHolder holder;

    HideSendStateRunnable(ConversationAdapter.ConversationViewHolder holder)
    {
        this.holder = holder;
    }

    public void run()
    {
        holder.sendStateLayout.setVisibility(View.GONE);
    }
}
