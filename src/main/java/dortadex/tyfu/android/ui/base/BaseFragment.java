package dortadex.tyfu.android.ui.base;

/**
 * Base of the four home tabs. HomeActivity calls setModuleVisibility once the user's menus are
 * known, and onSwithModle each time its tab is shown.
 */
public abstract class BaseFragment extends DortadexFragment {

	/**
	 * Shows or hides the tab's modules after the user info (menus, settings) has changed.
	 */
	public abstract void setModuleVisibility();

	/**
	 * Called after HomeActivity switched to this tab.
	 */
	public void onSwithModle() {
	}
}
