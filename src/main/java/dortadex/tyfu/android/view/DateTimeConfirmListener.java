/*
 * Positive-button handler that copies the picker's current selection into the target input field.
 */
package dortadex.tyfu.android.view;

import android.content.DialogInterface;
import android.widget.EditText;

class DateTimeConfirmListener implements DialogInterface.OnClickListener {
    final DateTimePicker dateTimePicker;
	 private final EditText inputDate;

		DateTimeConfirmListener(DateTimePicker dateTimePicker, EditText inputDate) {
			this.dateTimePicker = dateTimePicker;
			this.inputDate = inputDate;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// selectedDateTime is recomputed after every picker change, so it holds the shown
			// values as yyyy-MM-dd HH:mm.
			inputDate.setText(dateTimePicker.selectedDateTime);
		}
	}
