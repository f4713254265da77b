/*
 * Shows messages through one static CustomToast reused between calls, logging each through
 * AppLog.error first. The short and long variants build a new toast from the application context
 * when none exists or the stored duration does not match; otherwise they replace the existing
 * toast's text, so a new message overrides the one showing. Exceptions are printed and swallowed.
 * toastOnUiThread posts to the main handler for callers off the main thread and drops the message
 * when no handler exists.
 */
package dortadex.tyfu.android.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;

public class ToastUtils {

	private static CustomToast toast;

	/**
	 * Duration the shared toast was built with, compared on every call.
	 */
	private static int toastDuration;

	public static void toast(Context context, String msg) {

        try{
		    AppLog.error("toast:" + msg);
		    if (toast == null || toastDuration != Toast.LENGTH_SHORT) {

			    // The toast is created again only when the requested duration differs from the
			    // shared instance.
			    toast = CustomToast.makeToast(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
			    toastDuration = Toast.LENGTH_SHORT;
            }
		    toast.setText(msg);
		    toast.show();
		}catch (Exception e){
            e.printStackTrace();
		}

	}

	public static void toast(Context context, int resId) {

		toast(context, context.getResources().getString(resId));
	}

	public static void toastLong(Context context, String msg) {

		try{
			AppLog.error("toast:" + msg);
			if (toast == null || toastDuration != Toast.LENGTH_LONG) {

				toast = CustomToast.makeToast(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
				toastDuration = Toast.LENGTH_LONG;
			}
			toast.setText(msg);
			toast.show();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public static void toastLong(Context context, int resId) {

		toastLong(context, context.getResources().getString(resId));
	}

	public static void toastOnUiThread(Context context, String msg) {

		Handler handler = DortadexApp.getMainHandler();
		if (handler != null)
			handler.post(new ToastRunnable(context, msg));
	}
}
