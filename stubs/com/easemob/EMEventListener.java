// Stand-in for the Easemob chat SDK's event listener (com.easemob.EMEventListener); the SDK is not served.
package com.easemob;

/**
 * Registered with EMChatManager.registerEventListener; called on the delivering thread for each
 * pushed message or command message.
 */
public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
