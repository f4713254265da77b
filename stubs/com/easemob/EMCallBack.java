// Stand-in for the Easemob chat SDK's callback (com.easemob.EMCallBack); the SDK is not served.
package com.easemob;

/**
 * Told the outcome of an asynchronous chat operation: a send, a login or logout, a fetch.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
