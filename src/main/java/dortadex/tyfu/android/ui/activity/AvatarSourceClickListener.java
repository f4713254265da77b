/*
 * Handles the two options of the avatar picture dialog. It closes the dialog and launches either a
 * camera capture or a gallery pick built from the activity's crop parameters. The result returns
 * to the activity under request code 128 or 127.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.utils.crop.CropHelper;
import dortadex.tyfu.android.utils.crop.CropParams;
import dortadex.zhxf.android.R;

class AvatarSourceClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    AvatarSourceClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The crop parameters are created with defaults on the first click only and reused on
        // later clicks.
        if (activity.cropParams == null) {
            activity.cropParams = new CropParams(activity.currentActivity);
            activity.cropParams.setDefault();
        }
        activity.pictureOptionsDialog.dismiss();
        Intent intent;
        // A view with any other id only closes the dialog.
        switch (v.getId()) {
        case R.id.tv_open_camera:
            intent = CropHelper.buildCameraIntent(activity.cropParams);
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
