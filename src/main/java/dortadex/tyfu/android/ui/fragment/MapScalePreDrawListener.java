/*
 * Pre-draw listener that reads a button's laid-out position and size. It then registers a
 * map-loaded callback that places the map's scale control beside the button.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.ViewTreeObserver;
import android.widget.Button;

class MapScalePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final LocationFragment fragment;
	private final Button button;

	MapScalePreDrawListener(LocationFragment fragment, Button button) {
		this.fragment = fragment;
		this.button = button;
	}

	/**
	 * Layout has finished before pre-draw, so the button's bounds are valid here.
	 */
	@Override
	public boolean onPreDraw() {
		int top = this.button.getTop();
		int left = this.button.getLeft();
		int width = this.button.getWidth();
		int height = this.button.getHeight();
		// place the map's scale control next to the button once the map has loaded
		this.fragment.mBaiduMap.setOnMapLoadedCallback(new ScaleControlMapLoadedCallback(this,(int) (width + left * 1.5), top, height));
		// Returning true lets the frame draw. The listener stays registered, so the callback is
		// re-registered on every pre-draw pass.
		return true;
	}
}
