/*
 * Timer tick that posts message code 3 to the phone-login layout's handler, carrying the
 * countdown.
 */
package dortadex.tyfu.android.view;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final LoginPhonenumberLayout layout;

		CountdownTask(LoginPhonenumberLayout loginPhonenumberLayout) {
			this.layout = loginPhonenumberLayout;
		}

		@Override
		public void run() {
			Message msg = layout.handler.obtainMessage(3);
			// Post-decrement: 60 is sent and countdown becomes 59.
			msg.arg1 = layout.countdown--;
			layout.handler.sendMessage(msg);
		}
	}
