package dortadex.tyfu.android.view;

/**
 * Runs on the view's thread. If no exception was recorded it calls onComplete with the output
 * file, otherwise onError.
 */
class SaveCompleteTask implements Runnable {
	final PictureSaver saver;

	private final Exception ex;

	/**
	 * Save the exception and use it once completed
	 * 
	 * @param saver
	 *            the saver that finished.
	 * @param ex
	 *            the exception.
	 */
	SaveCompleteTask(PictureSaver saver, Exception ex) {
		this.saver = saver;
		this.ex = ex;
	}

	public void run() {
		if (this.ex == null)
			saver.preview.callback.onComplete(saver.preview.outputFile);
		else
			saver.preview.callback.onError(this.ex);
	}
}
