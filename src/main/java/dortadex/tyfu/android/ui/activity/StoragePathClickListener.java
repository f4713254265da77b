/*
 * Handles a choice in the storage-device picker. The clicked view's id picks a device label, which
 * is saved under the offline map download path preference and shown in the text view before the
 * dialog is dismissed.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

class StoragePathClickListener implements View.OnClickListener {
    private final TextView textView;

    final OfflineMapStorageClickListener parent;
    private final ConfirmDialog dialog;

    StoragePathClickListener(OfflineMapStorageClickListener parent, TextView textView, ConfirmDialog dialog) {
        this.parent = parent;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String deviceName = "";
        // The phone and SD card options share this listener, so the view id is the only thing that
        // tells them apart.
        switch (v.getId()) {
            case R.id.tv_phone:
                deviceName = "手机";
                break;
            case R.id.tv_sdcard:
                deviceName = "存储卡";
                break;
        }
        AppPreferences.getInstance().setStringKey("DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_PATH", deviceName);
        textView.setText(deviceName);
        dialog.dismiss();
    }
}
