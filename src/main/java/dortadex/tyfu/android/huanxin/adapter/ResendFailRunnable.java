/*
 * After a failed resend, hides the row's progress view without refreshing the list, so the row's
 * other views keep their current state.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

class ResendFailRunnable implements Runnable
{
    final ResendCallback outer;
    private final MessageAdapter.ViewHolder viewHolder;

    ResendFailRunnable(ResendCallback outer, MessageAdapter.ViewHolder viewHolder)
    {
        this.outer = outer;
        this.viewHolder = viewHolder;
    }

    public void run()
    {
        viewHolder.progressView.setVisibility(View.INVISIBLE);
    }
}
