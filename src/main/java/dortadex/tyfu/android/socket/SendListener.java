/*
 * Logs a warning through AppLog when a write started by sendData completes. It does not inspect
 * the write result or notify any callback.
 */
package dortadex.tyfu.android.socket;

import dortadex.tyfu.android.utils.AppLog;

import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.WriteFuture;

class SendListener implements IoFutureListener<WriteFuture> {

	final SocketClient client;

    SendListener(SocketClient c) {
        client = c;
    }

    @Override
    public void operationComplete(WriteFuture future) {
		AppLog.w(SocketClient.TAG+"-->IoFutureListener.operationComplete");
	}

}
