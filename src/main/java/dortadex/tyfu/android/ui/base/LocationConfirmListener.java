/*
 * Confirm button of the location edit dialog. An empty trimmed address shakes the field and keeps
 * the dialog open; any other text replaces the activity's location label.
 */
package dortadex.tyfu.android.ui.base;

import android.text.TextUtils;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.huanxin.views.ViewShaker;
import dortadex.tyfu.android.view.ConfirmDialog;

class LocationConfirmListener implements ConfirmDialog.ButtonListener {

	final BaseReportReleaseActivity activity;

	private final InputControlEditText text;

	LocationConfirmListener(BaseReportReleaseActivity activity,
			InputControlEditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(ConfirmDialog dialog) {
		String address = text.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			ViewShaker.shakeView(text);
		} else {
			// Marks the label as user-set, so a later service connection does not overwrite it.
			activity.isLocationEdited = true;
			activity.locationText.setText(address);
			dialog.dismiss();
		}
	}
}
