/*
 * Handles row taps in a RadioDialog by recording the chosen string and passing it on.
 */
package dortadex.tyfu.android.view;

import android.view.View;
import android.widget.AdapterView;

class RadioItemClickListener implements AdapterView.OnItemClickListener {
	final RadioDialog radioDialog;

	RadioItemClickListener(RadioDialog radioDialog) {
		this.radioDialog = radioDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.radioDialog.selectedItem = this.radioDialog.items.get(position);
		// The dialog closes only when a listener exists; otherwise the selection is stored and the
		// dialog stays open.
		if (this.radioDialog.listener != null) {
			this.radioDialog.listener.selectItem(this.radioDialog.selectedItem);
			this.radioDialog.dismiss();
		}
	}

}
