package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.utils.crop.CropHelper;
import dortadex.tyfu.android.utils.crop.CropParams;
import dortadex.zhxf.android.R;

/**
 * Lazily builds CropParams, closes the options dialog, then launches the camera or gallery picker.
 */
class PhotoSourceClickListener implements View.OnClickListener {
    final ScanIDResultActivity activity;

    PhotoSourceClickListener(ScanIDResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Defaults are applied only on first creation, so later changes to cropParams are kept.
        if (activity.cropParams == null) {
            activity.cropParams = new CropParams(activity.currentActivity);
            activity.cropParams.setDefault();
        }
        activity.photoOptionsDialog.dismiss();
        Intent intent;
        // A click on any other view only closes the dialog.
        switch (v.getId()) {
        case R.id.tv_open_camera:
            intent = CropHelper.buildCameraIntent(activity.cropParams);
            // The camera result comes back with request code 128, the gallery result with 127.
            activity.startActivityForResult(intent, 128);
            break;
        case R.id.tv_select_local_picture:
            intent = CropHelper.buildGalleryIntent(activity.cropParams);
            activity.startActivityForResult(intent,
                    127);
            break;
        }
    }
}
