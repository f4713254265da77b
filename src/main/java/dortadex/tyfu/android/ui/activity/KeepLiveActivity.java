package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import dortadex.tyfu.android.DortadexApp;

/**
 * One-pixel activity that KeepLiveReceiver opens while the screen is off, so the process keeps
 * foreground priority; the receiver finishes it on unlock through DortadexApp.keepLiveActivity.
 */
public class KeepLiveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setGravity(Gravity.START | Gravity.TOP);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.width = 1;
		params.height = 1;
		window.setAttributes(params);
		DortadexApp.keepLiveActivity = this;
	}

	@Override
	protected void onDestroy() {
		if (DortadexApp.keepLiveActivity == this) {
			DortadexApp.keepLiveActivity = null;
		}
		super.onDestroy();
	}
}
