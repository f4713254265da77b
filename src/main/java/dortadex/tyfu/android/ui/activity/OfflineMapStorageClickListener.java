/*
 * Opens a storage-device picker when clicked. It inflates a layout with a phone option and an SD
 * card option and sends both to one StoragePathClickListener, which records the choice and closes
 * the dialog.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

class OfflineMapStorageClickListener implements View.OnClickListener {
    private final TextView textView;
    final OfflineMapSettingActivity activity;

    OfflineMapStorageClickListener(OfflineMapSettingActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click, so each picker has its own instance for the child
        // listener to dismiss.
        final ConfirmDialog dialog = new ConfirmDialog(activity.currentActivity);
        View container = View.inflate(activity.currentActivity, R.layout.layout_select_storage_device, null);
        final View btnPhone = container.findViewById(R.id.tv_phone);
        final View btnSdcard = container.findViewById(R.id.tv_sdcard);
        // One listener serves both options and tells them apart by view id.
        View.OnClickListener onClickListener = new StoragePathClickListener(this, textView, dialog);
        btnPhone.setOnClickListener(onClickListener);
        btnSdcard.setOnClickListener(onClickListener);
        dialog.setContentView(container);
        dialog.setBtnCancel("", null);
        dialog.setBtnConfirm("", null);
        dialog.show();
    }
}
