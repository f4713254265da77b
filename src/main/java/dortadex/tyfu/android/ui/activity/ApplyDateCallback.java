/*
 * Confirm-button handler for the date picker dialog: it copies the picker's chosen date into the
 * activity's shared selectedDate field, shows it formatted in the given text field, then closes
 * the dialog.
 */
package dortadex.tyfu.android.ui.activity;

import android.widget.EditText;

import dortadex.tyfu.android.view.ConfirmDialog;

class ApplyDateCallback implements ConfirmDialog.ButtonListener {

	final ApplyActivity activity;

	private final EditText dateText;
	
	ApplyDateCallback(ApplyActivity activity, EditText textView) {
		super();
		this.activity = activity;
		this.dateText = textView;
	}
		
	@Override
	public void onClick(ConfirmDialog dialog) {
		activity.selectedDate = activity.pickerLayout.getSelectedDateTime();
		if (activity.selectedDate != null) {
			// A null selection leaves the text field unchanged, but selectedDate has already been
			// overwritten with null.
			dateText.setText(activity.dateFormat.format(activity.selectedDate));
		}
		dialog.dismiss();
	}

}
