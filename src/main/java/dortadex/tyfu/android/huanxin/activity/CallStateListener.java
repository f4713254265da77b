package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMCallStateChangeListener;

import dortadex.zhxf.android.R;

/**
 * Follows the call's states on the call screen, on its UI thread: the state text while it
 * connects, the in-call screen once answered, and the end of the call when it disconnects.
 */
class CallStateListener extends CallActivityHolder implements EMCallStateChangeListener {

    CallStateListener(VideoCallActivity activity) {
        super(activity);
    }

    @Override
    public void onCallStateChanged(CallState state, CallError error) {
        switch (state) {
        case CONNECTING:
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.callStateTextView.setText(R.string.Are_connected_to_each_other);
                }
            });
            break;
        case CONNECTED:
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.callStateTextView.setText(R.string.have_connected_with);
                }
            });
            break;
        case ACCEPTED:
            activity.runOnUiThread(new CallConnectedRunnable(this));
            activity.startMonitorThread();
            break;
        case DISCONNNECTED:
            activity.runOnUiThread(new CallErrorRunnable(this, error));
            break;
        default:
            break;
        }
    }
}
