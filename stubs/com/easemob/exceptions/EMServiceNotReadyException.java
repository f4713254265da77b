// Stand-in for the Easemob chat SDK's exception (com.easemob.exceptions.EMServiceNotReadyException); the SDK is not served.
package com.easemob.exceptions;

/**
 * Thrown when an operation needs the chat connection and no user is logged in.
 */
public class EMServiceNotReadyException extends EaseMobException {

    private static final long serialVersionUID = 1L;

    public EMServiceNotReadyException(String message) {
        super(message);
    }
}
