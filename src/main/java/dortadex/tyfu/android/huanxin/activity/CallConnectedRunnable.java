/*
 * Switches the call screen into its connected state. It stops the ringing stream, turns the
 * speaker on and labels the call as direct or relay. It then starts the duration timer from now
 * and sets callState to NORMAL, all through the activity reached by callActivityHolder.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;

class CallConnectedRunnable implements Runnable {
    final CallActivityHolder callActivityHolder;

    CallConnectedRunnable(CallActivityHolder holder) {
        callActivityHolder = holder;
    }

    @Override
    public void run() {
        // Stopping the sound is best-effort, and any exception is swallowed so the rest of the
        // connected-state update still runs.
        try {
            if (callActivityHolder.activity.soundPool != null)
                callActivityHolder.activity.soundPool
                        .stop(callActivityHolder.activity.streamID);
        } catch (Exception e) {
        }
        callActivityHolder.activity.openSpeakerOn();
        TextView tvIsP2p = (TextView) callActivityHolder.activity.findViewById(R.id.tv_is_p2p);
        tvIsP2p.setText(EMChatManager.getInstance().isDirectCall() ? R.string.direct_call : R.string.relay_call);
        callActivityHolder.activity.handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
        // Keeps the hands-free flag matching the speaker-on icon set above.
        callActivityHolder.activity.isHandsfreeState = true;
        callActivityHolder.activity.durationTextView.setVisibility(View.VISIBLE);
        // Setting the base to the current elapsedRealtime makes the chronometer count from zero at
        // the moment of connection.
        callActivityHolder.activity.durationTextView.setBase(SystemClock.elapsedRealtime());
        callActivityHolder.activity.durationTextView.start();
        callActivityHolder.activity.nickTextView.setVisibility(View.INVISIBLE);
        callActivityHolder.activity.callStateTextView.setText(R.string.In_the_call);
        callActivityHolder.activity.callState = CallActivity.CallState.NORMAL;
    }
}
