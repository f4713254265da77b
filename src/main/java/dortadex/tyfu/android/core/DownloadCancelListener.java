/*
 * Marks the shared UpdateManager as cancelled when its checking dialog is cancelled, so
 * UpdateMessageCallback drops the pending server result.
 */
package dortadex.tyfu.android.core;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class DownloadCancelListener implements OnCancelListener {
    final UpdateManager manager;
	
    DownloadCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    public void onCancel(DialogInterface dialog) {
		manager.cancelled = true;
	}
}
