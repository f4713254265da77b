// Stand-in for the Easemob chat SDK's exception (com.easemob.exceptions.EaseMobException); the SDK is not served.
package com.easemob.exceptions;

/**
 * Thrown by a chat or group operation that the in-memory client refuses.
 */
public class EaseMobException extends Exception {

    private static final long serialVersionUID = 1L;

    public EaseMobException(String message) {
        super(message);
    }
}
