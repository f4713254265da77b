/*
 * Dialog built on the given theme that shows the customprogressdialog layout with a message. The
 * message is set from a resource id or a string at construction and can be replaced later.
 */
package dortadex.tyfu.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dortadex.zhxf.android.R;

/**
 * 自定义加载中提示框
 */
public class LoadingDialog extends Dialog {


	private TextView textContentTV;

	public LoadingDialog(Context context, int theme, int  resId) {
		super(context, theme);
		View view = View.inflate(context, R.layout.customprogressdialog, null);
		setContentView(view);

		textContentTV = (TextView) view.findViewById(R.id.tv_message);
		textContentTV.setText(resId);

		// The back key can cancel it, but a touch outside cannot.
		setCancelable(true);
		setCanceledOnTouchOutside(false);

	}

	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme);
		View view = View.inflate(context, R.layout.customprogressdialog, null);
		setContentView(view);

		textContentTV = (TextView) view.findViewById(R.id.tv_message);
		textContentTV.setText(message);

		setCancelable(true);
		setCanceledOnTouchOutside(false);

	}


	/**
	 * Returns this so calls can be chained. The text changes in place on the existing TextView.
	 */
	public LoadingDialog setMessage(String message){
		textContentTV.setText(message);
		return this;
	}

	public LoadingDialog setMessage(int resId){
		textContentTV.setText(resId);
		return this;
	}


}
