/*
 * Receives UpdateManager's check result for the installed package and turns it into the update
 * badge on UserCenterFragment. Both callbacks go through showUpdateNotice, which applies the
 * change on the UI thread, so they may be called from any thread.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.pm.PackageInfo;

import dortadex.tyfu.android.bean.VersionBean;
import dortadex.tyfu.android.core.UpdateManager;
import dortadex.tyfu.android.utils.AppPreferences;

class UpdateCheckListener implements UpdateManager.UpdateCallback {
    private final UserCenterFragment fragment;

    UpdateCheckListener(UserCenterFragment userCenterFragment,
            final PackageInfo packageInfo) {
        fragment = userCenterFragment;
        this.packageInfo = packageInfo;
    }

    @Override
    public void onHasNewVersion(boolean isJustBackgroundlyUpdate) {
        fragment.showUpdateNotice(isJustBackgroundlyUpdate);
    }

    private final PackageInfo packageInfo;

    @Override
    public void onUpdate(VersionBean version) {
        int newVerCode = version.getVerCode();
        // For example, installed code 12 and server code 13 store 13 under the update preference
        // key and show the badge; codes 13 and 13 store nothing and hide it.
        boolean needUpdate = packageInfo.versionCode < newVerCode;
        if (needUpdate) {
            AppPreferences.getInstance().setIntKey(
                    "DORTADEX_UPDATE_VERSION", newVerCode);
        }
        fragment.showUpdateNotice(needUpdate);

    }
}
