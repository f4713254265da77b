package dortadex.tyfu.android.utils.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * A screen that picks a picture through CropHelper: it hands its results to
 * CropHelper.handleResult and hears back here.
 */
public interface CropCallback {

	CropParams getCropParams();

	Context getContext();

	/** The cropped picture, before it is compressed. */
	void onPhotoCropped(Uri uri);

	/** The compressed copy of the cropped picture, the file to upload. */
	void onCompressed(Uri uri);

	void onCancel();

	void onFailed(String message);

	/** Starts intent for a result (the crop step after the camera). */
	void handleIntent(Intent intent, int requestCode);
}
