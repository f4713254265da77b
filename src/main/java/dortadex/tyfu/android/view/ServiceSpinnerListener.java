/*
 * Spinner listener that copies the chosen preset into the dialog's address field.
 */
package dortadex.tyfu.android.view;

import android.view.View;
import android.widget.AdapterView;

class ServiceSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
	final ServerAddressDialog dialog;

		ServiceSpinnerListener(ServerAddressDialog dialog) {
			this.dialog = dialog;
		}

		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			// the first call comes from the initial selection and is skipped
			if(!dialog.spinnerInitialized ) {
				dialog.spinnerInitialized = true;
				return;
			}
			// Overwrites whatever was typed. The position indexes presetUrls because the adapter
			// was built from that same array.
			dialog.service_address.setText(dialog.presetUrls[position]);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
