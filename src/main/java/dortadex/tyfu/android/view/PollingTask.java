/*
 * Timer tick that sends message code 1 to the phone-login layout's handler.
 */
package dortadex.tyfu.android.view;

import android.os.Message;

import java.util.TimerTask;

class PollingTask extends TimerTask {

	final LoginPhonenumberLayout layout;

	PollingTask(LoginPhonenumberLayout loginPhonenumberLayout) {
		this.layout = loginPhonenumberLayout;
	}

	@Override
	public void run() {
		Message msg = layout.handler.obtainMessage(1);
		// sendToTarget delivers to the handler the message came from.
		msg.sendToTarget();
	}
}
