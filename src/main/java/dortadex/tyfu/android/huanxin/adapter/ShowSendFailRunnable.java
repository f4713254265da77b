/*
 * Posted from ConversationViewHolder.onError: swaps the row's send progress bar for the fail icon,
 * matching what getView shows for a FAIL last message.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

class ShowSendFailRunnable implements Runnable
{
    final ConversationAdapter.ConversationViewHolder holder;

    ShowSendFailRunnable(ConversationAdapter.ConversationViewHolder holder)
    {
        this.holder = holder;
    }

    public void run()
    {
        holder.sendStateLayout.setVisibility(View.VISIBLE);
        holder.sendProgress.setVisibility(View.GONE);
        holder.sendFailIcon.setVisibility(View.VISIBLE);
    }
}
