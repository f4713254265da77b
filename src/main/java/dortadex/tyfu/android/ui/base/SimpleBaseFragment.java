package dortadex.tyfu.android.ui.base;

/**
 * Base of the plain fragments that hold no module of the home screen.
 */
public class SimpleBaseFragment extends DortadexFragment {
}
