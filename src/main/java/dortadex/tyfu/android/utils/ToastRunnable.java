/*
 * Wraps one ToastUtils.toast call so toastOnUiThread can post it to the main handler.
 */
package dortadex.tyfu.android.utils;

import android.content.Context;

class ToastRunnable implements Runnable {

	private final Context context;
	private final String text;

	ToastRunnable(Context context, String text) {

		this.context = context;
		this.text = text;
	}

	@Override
	public void run() {
		ToastUtils.toast(context, text);
	}
}
