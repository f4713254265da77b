// Stand-in for the Easemob chat SDK's connection listener (com.easemob.EMConnectionListener); the SDK is not served.
package com.easemob;

/**
 * Registered with EMChatManager.addConnectionListener; told when the chat connection comes up
 * (login) and goes down (logout, or a disconnect code such as -1014 for a login elsewhere).
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
