/*
 * Resend button handler: asks the adapter's activity to resend the message at the row position
 * captured when the listener was created.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

class ResendClickListener implements View.OnClickListener
{
    private final int position;
    final MessageAdapter outer;

    ResendClickListener(MessageAdapter outer, int position)
    {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        outer.activity.resendMessage(position);
    }
}
