/*
 * Handles taps on the report photo grid. A tap on the entry equal to the marker string 2130837742
 * starts a photo capture, and a tap on any other entry opens GalleryActivity over the grid's
 * photos.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.bean.AvatarBean;
import dortadex.tyfu.android.utils.ToastUtils;

import java.util.ArrayList;

class ReportPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ReportPhotoActivity activity;

    ReportPhotoItemClickListener(ReportPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!activity.photoUrls.get(position).equals("2130837742")) {
            ArrayList avatars = new ArrayList();
            for (String photoUrl : activity.photoUrls) {
                // Marker entries are left out, so each gallery item is a non-marker entry wrapped
                // as an AvatarBean with its file URL.
                if (!photoUrl.equals("2130837742")) {
                    AvatarBean bean = new AvatarBean(AppConstants.getFileUrl(photoUrl), true);
                    avatars.add(bean);
                }
            }
            Intent intent = new Intent(activity.currentActivity, GalleryActivity.class);
            intent.putExtra("image_avatars", avatars);
            intent.putExtra("image_index", position);
            activity.startActivity(intent);
        } else {
            // 触发拍照
            try {
                // The path returned by startCapture is kept on the activity. If capture fails to
                // start, a toast about permissions or file creation is shown.
                activity.photoPath = activity.startCapture(true);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toast(activity.getApplication(), "拍照权限受到限制或照片文件创建失败");
            }
        }
    }
}
