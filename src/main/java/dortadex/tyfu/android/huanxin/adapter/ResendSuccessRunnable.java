/*
 * After a successful resend, hides the progress view and refreshes the message adapter so the
 * visible rows are rebound with the current message status.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

class ResendSuccessRunnable implements Runnable
{
    final ResendCallback outer;
    private final MessageAdapter.ViewHolder viewHolder;

    ResendSuccessRunnable(ResendCallback outer, MessageAdapter.ViewHolder viewHolder)
    {
        this.outer = outer;
        this.viewHolder = viewHolder;
    }

    public void run()
    {
        viewHolder.progressView.setVisibility(View.INVISIBLE);
        outer.outer.notifyDataSetChanged();
    }
}
