// Stand-in for the Easemob chat SDK's call listener (com.easemob.chat.EMCallStateChangeListener); the SDK is not served.
package com.easemob.chat;

/**
 * Told each step of a video call: CONNECTING and CONNECTED once placed, ACCEPTED once answered,
 * DISCONNNECTED when it ends, with the reason in CallError.
 */
public interface EMCallStateChangeListener {

    enum CallState {
        CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED
    }

    enum CallError {
        ERROR_NONE, REJECTED, ERROR_TRANSPORT, ERROR_INAVAILABLE, ERROR_BUSY, ERROR_NORESPONSE
    }

    void onCallStateChanged(CallState state, CallError error);
}
