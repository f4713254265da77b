/*
 * Save handler for the input screen: it dismisses the dialog, sets a placeholder address when none
 * was captured, and always inserts the bean as a new draft before finishing.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.TextUtils;

import dortadex.tyfu.android.view.ConfirmDialog;

class FloatPopuInputSaveListener implements ConfirmDialog.ButtonListener {
	
	final FloatPopuInputActivity activity;

	FloatPopuInputSaveListener(FloatPopuInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(ConfirmDialog dialog) {
		
		dialog.dismiss();
		if(TextUtils.isEmpty( activity.floatPopuBean.optaddr )){
			activity.floatPopuBean.setOptaddr("未获取到位置信息");
		}
		activity.insertDraft(activity.floatPopuBean);
		activity.finish();
	}
}
