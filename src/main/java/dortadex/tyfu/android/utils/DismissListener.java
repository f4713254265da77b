/*
 * Clears the shared UiUtils.dialog reference whenever a dialog this listens to is dismissed.
 */
package dortadex.tyfu.android.utils;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		UiUtils.dialog = null;
	}
	
}
