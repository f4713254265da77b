/*
 * Save-button handler for the details screen: it fills a placeholder address when none was
 * captured, stores the bean as a draft, and hands the bean back to the caller as the activity
 * result before closing.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.view.ConfirmDialog;

class FloatPopuDetailsSaveListener implements ConfirmDialog.ButtonListener {
	
	final FloatPopuDetailsActivity activity;

	FloatPopuDetailsSaveListener(FloatPopuDetailsActivity details) {
		this.activity = details;
	}
	
	@Override
	public void onClick(ConfirmDialog dialog) {
		
		dialog.dismiss();
				
		if(TextUtils.isEmpty( activity.floatPopuBean.optaddr )){
			activity.floatPopuBean.setOptaddr("未获取到位置信息");
		}
		// An empty localId selects insertDraft; any other value selects updateDraft.
		if(TextUtils.isEmpty(activity.floatPopuBean.localId)){
			activity.insertDraft(activity.floatPopuBean);
		}else{
			activity.updateDraft(activity.floatPopuBean);
		}
		Intent intent = new Intent();
		// The extra's key is ResidentBean's simple class name, so the receiving screen must read
		// it with that same key.
		intent.putExtra(ResidentBean.class.getSimpleName(), activity.floatPopuBean);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
