/*
 * Fragment base that returns the host's application as DortadexApp; only valid while attached,
 * when getActivity() is non-null.
 */
package dortadex.tyfu.android.ui.base;

import android.support.v4.app.Fragment;

import dortadex.tyfu.android.DortadexApp;

public class DortadexFragment extends Fragment{
	public DortadexApp getApplication(){
		return (DortadexApp) getActivity().getApplication();
	}
}
