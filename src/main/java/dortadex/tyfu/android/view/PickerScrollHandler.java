/*
 * Handler that, on each message, eases a PickerView's scroll offset back to zero and then reports
 * the selection.
 */
package dortadex.tyfu.android.view;

import android.os.Handler;
import android.os.Message;

class PickerScrollHandler extends Handler {
	final PickerView pickerView;

	PickerScrollHandler(PickerView pickerView) {
		this.pickerView = pickerView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Offsets under 2 pixels snap to zero; for example, 5 becomes 3, then 1, then 0. The
		// scroll task is cancelled and notifySelected is called only once, while the task is still
		// set.
		if (Math.abs(this.pickerView.scrollOffset) < 2.0F) {
			this.pickerView.scrollOffset = 0.0F;
			if (this.pickerView.scrollTask != null) {
				this.pickerView.scrollTask.cancel();
				this.pickerView.scrollTask = null;
				this.pickerView.notifySelected();
			}
		} else {
			// move the offset two pixels toward zero
			this.pickerView.scrollOffset -= this.pickerView.scrollOffset / Math.abs(this.pickerView.scrollOffset) * 2.0F;
		}
		this.pickerView.invalidate();
	}
}
