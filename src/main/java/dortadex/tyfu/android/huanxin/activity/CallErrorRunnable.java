/*
 * Turns a call-end or call-error event into a final call state and a status message, then
 * schedules the call screen to close. Five named errors each pick their own text. Any other value
 * falls through, and isAnswered, hangingUp, isComingCall and the current callState then choose
 * between other-side hang-up, unanswered, cancelled and plain hang-up. scheduleFinish posts
 * CallEndAnimationRunnable through the activity's handler 200 ms later.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.zhxf.android.R;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMCallStateChangeListener.CallError;

class CallErrorRunnable implements Runnable {
    final CallActivityHolder callActivityHolder;

    /**
     * The error reported for the call. Any value other than the five checked ones, null included,
     * reaches the final else branch.
     */
    private final EMCallStateChangeListener.CallError error;

    CallErrorRunnable(CallActivityHolder holder, EMCallStateChangeListener.CallError error) {
        callActivityHolder = holder;
        this.error = error;
    }

    @Override
    public void run() {
        // The timer is stopped first so that callDuration holds the length of the call as finally
        // shown.
        callActivityHolder.activity.durationTextView.stop();
        callActivityHolder.activity.callDuration = callActivityHolder.activity.durationTextView.getText().toString();

        String st1 = callActivityHolder.activity.getResources().getString(
                R.string.The_other_party_refused_to_accept);
        String st2 = callActivityHolder.activity.getResources().getString(R.string.Connection_failure);
        String st3 = callActivityHolder.activity.getResources().getString(
                R.string.The_other_party_is_not_online);
        String st4 = callActivityHolder.activity.getResources().getString(
                R.string.The_other_is_on_the_phone_please);
        String st5 = callActivityHolder.activity.getResources().getString(
                R.string.The_other_party_did_not_answer);
        String st6 = callActivityHolder.activity.getResources().getString(R.string.hang_up);
        String st7 = callActivityHolder.activity.getResources().getString(R.string.The_other_is_hang_up);
        String st8 = callActivityHolder.activity.getResources().getString(R.string.did_not_answer);
        String st9 = callActivityHolder.activity.getResources().getString(R.string.Has_been_cancelled);
        // Rejected, offline, busy and no-response errors change callState. A transport error only
        // changes the text and leaves callState as it was.
        if (error == CallError.REJECTED) {
            callActivityHolder.activity.callState = CallActivity.CallState.BEREFUESD;
            callActivityHolder.activity.callStateTextView.setText(st1);
        } else if (error == CallError.ERROR_TRANSPORT) {
            callActivityHolder.activity.callStateTextView.setText(st2);
        } else if (error == CallError.ERROR_INAVAILABLE) {
            callActivityHolder.activity.callState = CallActivity.CallState.OFFLINE;
            callActivityHolder.activity.callStateTextView.setText(st3);
        } else if (error == CallError.ERROR_BUSY) {
            callActivityHolder.activity.callState = CallActivity.CallState.BUSY;
            callActivityHolder.activity.callStateTextView.setText(st4);
        } else if (error == CallError.ERROR_NORESPONSE) {
            callActivityHolder.activity.callState = CallActivity.CallState.NORESPONSE;
            callActivityHolder.activity.callStateTextView.setText(st5);
        } else {
            // Example: when an answered call is ended by the other side while hangingUp is false,
            // callState becomes NORMAL and the text is st7. If this side is hanging up, the text
            // is left unchanged.
            if (callActivityHolder.activity.isAnswered) {
                callActivityHolder.activity.callState = CallActivity.CallState.NORMAL;
                if (!callActivityHolder.activity.hangingUp)
                    callActivityHolder.activity.callStateTextView.setText(st7);
            } else {
                // If the call was never answered, an incoming call is marked UNANSWERED. An
                // outgoing call is marked CANCED unless callState had already reached NORMAL, in
                // which case only st6 is shown.
                if (callActivityHolder.activity.isComingCall) {
                    callActivityHolder.activity.callState = CallActivity.CallState.UNANSWERED;
                    callActivityHolder.activity.callStateTextView.setText(st8);
                } else {
                    if (callActivityHolder.activity.callState != CallActivity.CallState.NORMAL) {
                        callActivityHolder.activity.callState = CallActivity.CallState.CANCED;
                        callActivityHolder.activity.callStateTextView.setText(st9);
                    } else {
                        callActivityHolder.activity.callStateTextView.setText(st6);
                    }
                }
            }
        }
        scheduleFinish();
    }

    /**
     * The 200 ms delay leaves the status text set above on screen briefly before
     * CallEndAnimationRunnable fades out and finishes the activity.
     */
    private void scheduleFinish() {
        callActivityHolder.activity.handler.postDelayed(new CallEndAnimationRunnable(this), 200);
    }
}
