/*
 * Lets the user attach one video to a report. On a new report it starts CameraActivity with media
 * type 2. When a video comes back, or when an existing record is shown, the file path is used as
 * the upload resource, and its size, thumbnail and duration are displayed. Duration arrives later
 * through AudioPlayer's prepared callback. getReport relies on initExtra having run first, because
 * only initExtra creates the record when none exists.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.core.AudioPlayer;
import dortadex.tyfu.android.ui.base.BaseReportReleaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.utils.VideoThumbnailUtils;
import dortadex.zhxf.android.R;

import java.io.File;

public class ReportVideoActivity extends BaseReportReleaseActivity implements AudioPlayer.PlayerPreparedCallback {

    private TextView durationView;

    private TextView sizeView;

    @Override
    protected void initExtra() {
        View fl_video = findViewById(R.id.fl_video);
        fl_video.setVisibility(View.VISIBLE);
        fl_video.setOnClickListener(new ReportVideoPlayClickListener(ReportVideoActivity.this));
        durationView = (TextView) findViewById(R.id.tv_video_time);
        sizeView = (TextView) findViewById(R.id.tv_video_size);
        // Without a record both labels are cleared; otherwise the saved resource URL is displayed,
        // and it is also read as a local file path.
        if (report == null) {
            report = new MessageRecord();
            durationView.setText("");
            sizeView.setText("");
        } else {
            String url = report.getUploadResourceUrls();
            fillData(url);
        }
        if (!isEditingDraft) {
            initFromIntent();
        }
    }

    /**
     * Duration is requested from AudioPlayer and delivered later to onPrepared. The size label is
     * set only when the path exists as a file, and the thumbnail utility reads the path from the
     * view's tag.
     */
    private void fillData(String url) {
        AppLog.w("DortadexApp", "fillData:url=" + url);
        // 获取持续时间
        try {
            AudioPlayer.getDuration(currentActivity, Uri.parse(url), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取视屏文件大小
        File file = new File(url);
        if (file.exists()) {
            long length = file.length();
            String sizeStr = Formatter.formatShortFileSize(currentActivity, length);
            sizeView.setText(sizeStr);
        }
        // 设置缩略图
        ImageView ivVideoBackground = (ImageView) this.findViewById(R.id.iv_video_background);
        ivVideoBackground.setTag(url);
        VideoThumbnailUtils.createVideoThumbnail(ivVideoBackground);
    }

    private void initFromIntent() {
        Intent intent = new Intent(ReportVideoActivity.this, CameraActivity.class);
        intent.putExtra("EXTRA_KEY_FROM_OTHER_APP", true);
        intent.putExtra("EXTRA_KEY_MEDIA_TYPE", 2);
        // Request code 2 is the one onActivityResult checks.
        startActivityForResult(intent, 2);
    }

    @Override
    protected MessageRecord getReport() {
        report.setContentType("video/mp4");
        return report;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a result with no data finishes the screen, while a result whose
        // URI is null changes nothing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                AppLog.w("DortadexApp", "data.getData()=" + uri);
                String path = uri.getPath();
                AppLog.w("DortadexApp", "data.getData().getPath()=" + path);
                // Only the path part of the returned URI is stored, so that path is what getReport
                // passes on as the resource.
                report.setUploadResourceUrls(path);
                // 获取持续时间
                try {
                    AudioPlayer.getDuration(currentActivity, uri, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 获取视屏文件大小
                File file = new File(uri.getPath());
                if (file.exists()) {
                    long length = file.length();
                    String sizeStr = Formatter.formatShortFileSize(currentActivity, length);
                    sizeView.setText(sizeStr);
                }
                // 设置缩略图
                ImageView ivVideoBackground = (ImageView) this.findViewById(R.id.iv_video_background);
                ivVideoBackground.setTag(path);
                VideoThumbnailUtils.createVideoThumbnail(ivVideoBackground);
            }
        } else if (requestCode == 2) {
            finish();
        }
    }

    @Override
    public void onPrepared(int total) {
        String formatDuration = UiUtils.formatDuration(total);
        durationView.setText(formatDuration);
    }
}
