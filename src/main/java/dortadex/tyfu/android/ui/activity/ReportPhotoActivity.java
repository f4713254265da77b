/*
 * Lets the user attach photos to a report. It shows a four-column grid built from the report's
 * comma-separated resource list plus a trailing placeholder entry, and on a new report it opens
 * the camera straight away. The captured file path waits in photoPath until the camera returns,
 * and then an ImageCompressTask on a worker thread hands it to ReportPhotoUploadListener.
 * getReport joins every grid entry except the last back into the comma-separated list.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.adapter.ImageGridAdapter;
import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.huanxin.util.ImageCompressTask;
import dortadex.tyfu.android.ui.base.BaseReportReleaseActivity;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.UnScrollGridView;
import dortadex.zhxf.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ReportPhotoActivity extends BaseReportReleaseActivity {

    private UnScrollGridView pictureGrid;

    ImageGridAdapter photoAdapter;

    ArrayList<String> photoUrls;

    /**
     * Output path from the latest startCapture call, read by initFromIntent once the camera
     * reports success.
     */
    String photoPath;

    /**
     * Snapshot of uploadedPaths taken in initExtra, which onDestroy compares against the later
     * size of uploadedPaths.
     */
    ArrayList<String> originalUrls;

    private final static int columnCount = 4;

    @Override
    protected void showReport(MessageRecord report) {
        super.showReport(report);
        String uploadResourceUrls = this.report.getUploadResourceUrls();
        // A null or empty list leaves uploadedPaths as it was; otherwise each comma-separated part
        // becomes one entry, e.g. "a.jpg,b.jpg" gives [a.jpg, b.jpg].
        if (!TextUtils.isEmpty(uploadResourceUrls)) {
            String[] split = uploadResourceUrls.split(",");
            uploadedPaths = new ArrayList<String>();
            for (String uri : split) {
                uploadedPaths.add(uri);
            }
        }
    }

    @Override
    protected void initExtra() {
        if (uploadedPaths == null) {
            uploadedPaths = new ArrayList<String>();
        }
        // New lists are filled here, so adding to photoUrls never touches uploadedPaths or the
        // snapshot.
        originalUrls = new ArrayList<String>();
        originalUrls.addAll(uploadedPaths);
        photoUrls = new ArrayList<String>();
        photoUrls.addAll(uploadedPaths);
        // 末尾占位项,getReport 中不计入
        photoUrls.add("2130837742");
        ReportPhotoDeleteListener deleteListener = new ReportPhotoDeleteListener(this);
        photoAdapter = new ImageGridAdapter(this, photoUrls, deleteListener, columnCount);
        photoAdapter.setMaxCount(9);
        photoAdapter.setNotEditablePictureSize(uploadedPaths.size());
        pictureGrid = (UnScrollGridView) findViewById(R.id.gv_picture);
        pictureGrid.setNumColumns(columnCount);
        pictureGrid.setVisibility(View.VISIBLE);
        pictureGrid.setAdapter(photoAdapter);
        pictureGrid.setOnItemClickListener(new ReportPhotoItemClickListener(ReportPhotoActivity.this));
        // A new report opens the system camera at once, while a draft being edited only shows its
        // saved photos.
        if (!isEditingDraft) {
            try {
                photoPath = startCapture(true);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toast(getApplication(), "拍照权限受到限制或照片文件创建失败");
            }
        }
    }

    /**
     * Names the file from a yyyyMMdd_HHmmss timestamp placed into the format_picture_filename
     * string and returns its path. With true the system camera writes to that file through
     * EXTRA_OUTPUT; with false the in-app CameraActivity gets the path as an extra. Request code 1
     * is the one onActivityResult checks.
     */
    String startCapture(boolean isOpenSystemCompare) throws Exception {
        File file = StorageUtils.getSdcardFile(currentActivity
                .getString(R.string.format_picture_filename, DateTimeUtils.format("yyyyMMdd_HHmmss", new Date())));
        Intent intent = null;
        if (isOpenSystemCompare) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            intent = new Intent(this, CameraActivity.class);
            intent.putExtra("EXTRA_KEY_FROM_OTHER_APP", true);
            intent.putExtra("EXTRA_KEY_MEDIA_TYPE", 1);
            intent.putExtra("EXTRA_KEY_OUTPUT_FILE", file.toString());
        }
        startActivityForResult(intent, 1);
        return file.toString();
    }

    @Override
    protected MessageRecord getReport() {
        if (report == null) {
            report = new MessageRecord();
        }
        report.setContentType("image/pjpeg");
        // When only the placeholder is present, the record's existing resource list is kept
        // unchanged.
        if (photoUrls.size() > 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < photoUrls.size() - 1; i++) {
                String filePath = photoUrls.get(i);
                sb.append(filePath).append(",");
            }
            // Removes the trailing comma, so ["a","b",placeholder] yields "a,b".
            sb.deleteCharAt(sb.length() - 1);
            report.setUploadResourceUrls(sb.toString());
        }
        return report;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The progress dialog is built once, cannot be cancelled by the user, and is
                // reused for later captures.
                if (dialog == null) {
                    dialog = UiUtils.getProgressDialog(ReportPhotoActivity.this, "正在处理照片,请稍后");
                    dialog.setCancelable(false);
                }
                dialog.show();
                initFromIntent();
            } else {
                // A cancelled capture closes the screen only when the grid holds nothing but the
                // placeholder.
                if (photoUrls.size() <= 1) {
                    finish();
                }
            }
        }
    }

    private void initFromIntent() {
        ReportPhotoUploadListener uploadListener = new ReportPhotoUploadListener(this);
        Thread thread = new Thread(new ImageCompressTask(this, photoPath, uploadListener));
        thread.start();
    }

    @Override
    protected void onDestroy() {
        // Deletes files in originalUrls whose index is at or past the current uploadedPaths size;
        // originalUrls is null if initExtra never ran.
        if (originalUrls != null) {
            int oldSize = originalUrls.size();
            int startIndex = uploadedPaths.size();
            for (int i = startIndex; i < oldSize; i++) {
                StorageUtils.delete(originalUrls.get(i));
            }
        }
        super.onDestroy();
    }

}
