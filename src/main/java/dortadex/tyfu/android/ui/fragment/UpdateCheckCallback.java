/*
 * Update-check callback for `SystemConfigFragment`. Its two callbacks can report a result, and
 * both end in `showNewVersionBadge`, which runs the badge change on the UI thread. `onUpdate`
 * decides by comparing the installed version code with the server's and records the newer code in
 * `AppPreferences`.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.pm.PackageInfo;

import dortadex.tyfu.android.bean.VersionBean;
import dortadex.tyfu.android.core.UpdateManager;
import dortadex.tyfu.android.utils.AppPreferences;

class UpdateCheckCallback implements UpdateManager.UpdateCallback {
    final SystemConfigFragment owner;
    private final PackageInfo packageInfo;

    UpdateCheckCallback(SystemConfigFragment fragment, PackageInfo info) {
        owner = fragment;
        packageInfo = info;
    }

    @Override
    public void onHasNewVersion(boolean hasNewVersion) {
        owner.showNewVersionBadge(hasNewVersion);
    }

    @Override
    public void onUpdate(VersionBean bean) {
        int verCode = bean.getVerCode();
        // With installed 12 and server 13, the result is true and 13 is stored. Equal codes give
        // false, and nothing is written.
        boolean hasNewVersion = packageInfo.versionCode < verCode;
        if (hasNewVersion) {
            // Only a strictly newer code is stored, so a previously stored value is never lowered
            // here.
            AppPreferences.getInstance().setIntKey("DORTADEX_UPDATE_VERSION", verCode);
        }
        owner.showNewVersionBadge(hasNewVersion);
    }

}
