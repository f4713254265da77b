/*
 * Base fragment for pages hosted by a BaseFloatPopuViewPagerActivity. onAttach casts the host to
 * that type, which throws ClassCastException for any other activity, and caches the host's
 * ResidentBean for subclasses, which must implement actionSave.
 */
package dortadex.tyfu.android.ui.base;

import android.app.Activity;
import android.view.View;

import dortadex.tyfu.android.bean.ResidentBean;

public abstract class BaseFloatPopuFragment extends DortadexFragment implements View.OnClickListener{
	protected BaseFloatPopuViewPagerActivity floatPopuActivity;
	protected ResidentBean floatPopuBean;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		floatPopuActivity=(BaseFloatPopuViewPagerActivity)activity;
		floatPopuBean=floatPopuActivity.getFloatPopuBean();
	}
	@Override
	public void onClick(View v) {
		
	}
	public abstract void actionSave();
}
