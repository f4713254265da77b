package dortadex.tyfu.android.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.zhxf.android.R;

/**
 * A toast with the app's own look (layout toast_custom); its text can be changed and the toast
 * shown again.
 */
public class CustomToast {
	private final Toast toast;
	private final TextView textView;

	private CustomToast(Context context, CharSequence text, int duration) {
		View view = View.inflate(context, R.layout.toast_custom, null);
		textView = (TextView) view.findViewById(R.id.tv_toast_message);
		textView.setText(text);
		toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
	}

	public static CustomToast makeToast(Context context, String text, int duration) {
		return new CustomToast(context, text, duration);
	}

	public static CustomToast makeText(Context context, int resId, int duration) {
		return new CustomToast(context, context.getString(resId), duration);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void show() {
		toast.show();
	}
}
