package dortadex.tyfu.android.ui.activity;

import android.content.pm.PackageInfo;

import dortadex.tyfu.android.bean.VersionBean;
import dortadex.tyfu.android.core.UpdateManager;
import dortadex.tyfu.android.utils.AppPreferences;

/**
 * Receives update-check results and marks the user centre tab when a newer version exists.
 */
class UpdateCheckCallback implements UpdateManager.UpdateCallback {
	final HomeActivity activity;
	private final PackageInfo packageInfo;

	UpdateCheckCallback(HomeActivity activity, PackageInfo info) {
		this.activity = activity;
		this.packageInfo = info;
	}

	@Override
	public void onHasNewVersion(boolean hasNewVersion) {
		activity.runOnUiThread(new SetViewVisibleTask(activity, hasNewVersion));
	}

	@Override
	public void onUpdate(VersionBean bean) {
		int verCode = bean.getVerCode();
		boolean hasNewVersion = packageInfo.versionCode < verCode;
		if (hasNewVersion) {
			AppPreferences.getInstance().setIntKey("DORTADEX_UPDATE_VERSION", verCode);
		}
		activity.runOnUiThread(new SetViewVisibleTask(activity, hasNewVersion));
	}
}
