package dortadex.tyfu.android.view;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the captured bytes to the preview's output file on this background thread, then reports
 * the result through a task posted to the view.
 */
class PictureSaver extends Thread {
	final CameraPreview preview;

	/**
	 * The bytes to write
	 */
	private final byte[] data;

	/**
	 * Initialize the saver.
	 * 
	 * @param preview
	 *            the view that owns the output file and callback.
	 * @param imageData
	 *            the data to write.
	 */
	PictureSaver(CameraPreview preview, byte[] imageData) {
		this.preview = preview;
		this.data = imageData;
	}

	/**
	 * Save the data in the background.
	 */
	public void run() {
		Exception ex = null;
		FileOutputStream fos = null;
		try {
			// Opening the stream replaces any existing content of the output file.
			fos = new FileOutputStream(preview.outputFile);
			fos.write(this.data);
		} catch (FileNotFoundException e) {
			ex = e;
		} catch (IOException e) {
			ex = e;
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					ex = e;
				}
			// A failure on close replaces an earlier write failure in ex. The task is posted
			// whatever the outcome, so exactly one callback follows each save.
			preview.post(new SaveCompleteTask(this, ex));
			// takingPicture is cleared on success and on failure alike.
			preview.takingPicture = false;
		}
	}
}
