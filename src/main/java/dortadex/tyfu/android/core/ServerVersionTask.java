/*
 * Fetches the server version on a pool thread and posts it to the handler made in checkAppUpdate,
 * so UpdateMessageCallback reads it on that handler's thread.
 */
package dortadex.tyfu.android.core;

import android.os.Handler;
import android.os.Message;

import dortadex.tyfu.android.bean.VersionBean;

class ServerVersionTask implements Runnable {
    final UpdateManager manager;

	private final Handler handler;

	ServerVersionTask(UpdateManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message message = new Message();
		try {
			VersionBean version = manager.getServerVerson();
			message.what = 1;
			message.obj = version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(message);
	}
}
