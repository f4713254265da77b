/*
 * Multi-choice callback that mirrors each check toggle into the caller's boolean array.
 */
package dortadex.tyfu.android.view;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ConfirmDialog dialog;
	private final boolean[] checkedStates;

	MultiChoiceListener(ConfirmDialog dialog, boolean[] checkedStates) {
		this.dialog = dialog;
        this.checkedStates = checkedStates;
    }

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the item index, so a shorter array throws ArrayIndexOutOfBoundsException.
        checkedStates[which] = isChecked;
    }
}
