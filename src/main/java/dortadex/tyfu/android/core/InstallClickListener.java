/*
 * Handles the install button of the downloaded-update prompt by passing the saved file path and
 * MIME type, captured when the prompt was built, back to UpdateManager.installApk.
 */
package dortadex.tyfu.android.core;

import dortadex.tyfu.android.view.ConfirmDialog;

class InstallClickListener implements ConfirmDialog.ButtonListener {
    final UpdateManager manager;
	
    private final String loadedFile;

	private final String mimeType;

	InstallClickListener(UpdateManager manager, String loadedFile,
			String mimeType) {
		this.manager = manager;
		this.loadedFile = loadedFile;
		this.mimeType = mimeType;
	}

	@Override
	public void onClick(ConfirmDialog dialog) {
		manager.installApk(loadedFile, mimeType);
	}
}
