package dortadex.tyfu.android.socket;

import dortadex.tyfu.android.utils.AppLog;

import org.a.c.a.d.i;
import org.a.c.a.d.j;

/**
 * Only logs that a write finished; it reports neither success nor failure to any callback.
 */
class SendListener implements j<i> {

	final SocketClient client;

    SendListener(SocketClient c) {
        client = c;
    }

    @Override
    public void operationComplete(i future) {
		AppLog.w(SocketClient.TAG+"-->IoFutureListener.operationComplete");
	}

}
