/*
 * Negative-button handler for the date-time dialog. Its click does nothing, so the dialog closes
 * without touching the input field.
 */
package dortadex.tyfu.android.view;

import android.content.DialogInterface;

class DateTimeCancelListener implements DialogInterface.OnClickListener {
    final DateTimePicker dateTimePicker;

        DateTimeCancelListener(DateTimePicker dateTimePicker) {
            this.dateTimePicker = dateTimePicker;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
        }
    }
