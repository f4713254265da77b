/*
 * Handler that forwards every message to the login layout's handleMessageByMsg.
 */
package dortadex.tyfu.android.view;

import android.os.Handler;
import android.os.Message;

class LoginBaseHandler extends Handler {
	final LoginBaseLayout layout;

	LoginBaseHandler(LoginBaseLayout loginBaseLayout) {
		this.layout = loginBaseLayout;
	}

	public void handleMessage(Message msg) {
		layout.handleMessageByMsg(msg);
	}
}
