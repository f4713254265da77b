/*
 * Runnable whose only action is calling reset() on its GestureLockViewGroup.
 */
package dortadex.tyfu.android.view;

class GestureLockResetTask implements Runnable {

	final GestureLockViewGroup gestureLockViewGroup;

	GestureLockResetTask(GestureLockViewGroup gestureLockViewGroup) {
		this.gestureLockViewGroup = gestureLockViewGroup;
	}

	@Override
	public void run() {
		gestureLockViewGroup.reset();
	}
}
