/*
 * Callback for a resent message: success and error each hand their view update to the activity's
 * UI thread through runOnUiThread, and progress reports are ignored.
 */
package dortadex.tyfu.android.huanxin.adapter;

import com.easemob.EMCallBack;

class ResendCallback implements EMCallBack
{
    private final MessageAdapter.ViewHolder viewHolder;
    final MessageAdapter outer;

    ResendCallback(MessageAdapter outer, MessageAdapter.ViewHolder viewHolder)
    {
        this.outer = outer;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onSuccess()
    {
        outer.activity.runOnUiThread(new ResendSuccessRunnable(this, viewHolder));
    }

    @Override
    public void onError(int code, String message)
    {
        // On error only the spinner is hidden; the list is not refreshed.
        outer.activity.runOnUiThread(new ResendFailRunnable(this, viewHolder));
    }

    @Override
    public void onProgress(int progress, String status)
    {
    }
}
