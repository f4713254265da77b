/*
 * Shows a report that failed to send or was kept as a draft, and lets the user edit, resend or
 * delete it. adjustDisplayDensity pulls the MessageRecord from the launching Intent, then
 * bindViews wires the buttons and fillData renders author, text, time, priority, type and any
 * attached images, video or audio. For audio with no stored length, AudioPlayer fetches the
 * duration and reports it through onPrepared, which also saves it through ReportDao. Playback
 * state is held in player, progressTask and timer, which onPause and onDestroy stop or release.
 * Resend hands the record back to the caller as the result, while edit opens the matching editor
 * and redraws when it returns.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.adapter.ImageGridAdapter;
import dortadex.tyfu.android.bean.AvatarBean;
import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.core.AudioPlayer;
import dortadex.tyfu.android.database.dao.ReportDao;
import dortadex.tyfu.android.huanxin.chat.FaceManager;
import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.utils.VideoThumbnailUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.UnScrollGridView;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 上报信息发送失败视图Activity
 * 
 * 
 */
public class ReportFailureActivity extends BaseSubActivity implements View.OnClickListener,
        AudioPlayer.PlayerPreparedCallback {
    /**
     * Countdown task for playback; stopProgressTask cancels it and restores the full duration
     * label.
     */
    TimerTask progressTask;
    private ImageView avatarView;
    private TextView usernameView;
    private TextView locationView;
    private TextView contentView;
    private TextView datetimeView;
    private TextView levelView, typeView;
    ImageView playButton;
    AudioPlayer player;
    TextView voiceTimeView;
    Timer timer;
    /**
     * Record being shown; replaced when the editor returns an updated one.
     */
    MessageRecord report;

    /**
     * Request code that onActivityResult matches for editor results.
     */
    private static final int REQUEST_EDIT = 6;
    private static final int COLUMN_COUNT = 3;// 图片浏览时每行显示的数量
    private static final String DRAFT_HINT = "上报信息草稿，点击再次发送";
    /**
     * Audio length as passed to showVoiceTime; 0 means it is not yet known.
     */
    private int voiceDuration;

    @Override
    protected int cancelNotifications() {
        // Returns the layout resource used for this screen.
        return R.layout.activity_report_failure;
    }

    @Override
    protected void adjustDisplayDensity() {
        Intent intent = getIntent();
        if (null != intent) {
            // The record travels under its class's simple name as the key, the same key used for
            // the resend result and for editor results.
            MessageRecord model = (MessageRecord) intent.getSerializableExtra(MessageRecord.class
                    .getSimpleName());
            // Without a record no views are bound and no data is filled in.
            if (null != model) {
                report = model;
                bindViews();
                fillData();
            }
        }
    }

    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.iv_user_avator);
        usernameView = (TextView) findViewById(R.id.tv_username);
        locationView = (TextView) findViewById(R.id.tv_location);
        contentView = (TextView) findViewById(R.id.tv_content);
        datetimeView = (TextView) findViewById(R.id.tv_datetime);
        levelView = (TextView) findViewById(R.id.tv_report_level);
        typeView = (TextView) findViewById(R.id.tv_report_type);
        findViewById(R.id.btn_resend).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        TextView tvEdit = (TextView) findViewById(R.id.tv_edit);
        if (report.isSend()) {// 如果是正在发送的内容才不让编辑
            tvEdit.setVisibility(View.GONE);
        } else {
            // A record that is not being sent is treated as a draft, so the hint text changes and
            // editing is offered.
            TextView tvFailureInfo = (TextView) findViewById(R.id.tv_failure_info);
            tvFailureInfo.setText(DRAFT_HINT);
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setOnClickListener(this);
        }
    }

    private void fillData() {
        // 填充用户信息及上报时间
        loadAvatar();
        // The name falls back from the stored real name to the account username and finally to the
        // record's user id.
        String userNameStr = AppPreferences.getInstance().getStringKey(
                "dortadex_key_real_name", "");
        if (TextUtils.isEmpty(userNameStr)) {
            userNameStr = AppPreferences.getInstance().getStringKey(
                    "dortadex_account_username", "");
            if (TextUtils.isEmpty(userNameStr)) {
                userNameStr = report.getUserId();
            }
        }
        usernameView.setText(userNameStr);
        locationView.setText(report.getAddress());
        String contentType = report.getContentType();
        String content = report.getContent();
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            // Set as a spannable buffer before extractMention2Link processes the same TextView.
            contentView.setText(
                    FaceManager.getInstance().convertString(currentActivity, content),
                    TextView.BufferType.SPANNABLE);
            FaceManager.extractMention2Link(contentView);// 搜索并转换@类型的字符串
        }
        datetimeView.setText(DateTimeUtils.getTimestampString(report.getCreateDate()));
        // Levels in the record start at 1 while the icon and label arrays start at 0, and a stored
        // 0 is treated as 1. Example: level 3 uses index 2; level 0 or 1 uses index 0.
        int level = report.getLevel();
        if (level == 0)
            level = 1;
        level--;
        levelView.setBackgroundResource(AppConstants.PRIORITY_ICONS[level]);
        levelView.setText(AppConstants.PRIORITY_LABELS[level]);
        String reportTypeValue = report.getReportTypeValue();
        if (TextUtils.isEmpty(reportTypeValue)) {
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setText(reportTypeValue);
            typeView.setVisibility(View.VISIBLE);
        }

        String uploadResourceUrls = report.getUploadResourceUrls();
        // 图片信息
        if ("image/pjpeg".equals(contentType)) {
            AppLog.w("DortadexApp", "uploadResourceUrls:" + uploadResourceUrls);
            if (!TextUtils.isEmpty(uploadResourceUrls)) {
                ArrayList<AvatarBean> imgList = new ArrayList<AvatarBean>();
                ArrayList<String> images = new ArrayList<String>();
                // Comma-separated resource paths; each becomes a file URL added to both the grid's
                // string list and the AvatarBean list given to the gallery listener, so a tapped
                // position maps to the same item in both.
                String[] split = uploadResourceUrls.split(",");
                for (String source : split) {
                    source = AppConstants.getFileUrl(source);
                    images.add(source);
                    imgList.add(new AvatarBean(source, true));
                }
                ImageGridAdapter adapter = new ImageGridAdapter(currentActivity, images,
                        COLUMN_COUNT);
                // Caps the adapter at 9 and lays the grid out in COLUMN_COUNT columns.
                adapter.setMaxCount(9);
                UnScrollGridView mGridView = (UnScrollGridView) findViewById(R.id.gv_picture);
                mGridView.setNumColumns(COLUMN_COUNT);
                mGridView.setVisibility(View.VISIBLE);
                mGridView.setAdapter(adapter);
                mGridView.setOnItemClickListener(new ReportFailureGalleryListener(this, imgList));
            }
        } else if ("video/mp4".equals(contentType)) {
            View videoContainer = findViewById(R.id.fl_video);
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.setOnClickListener(
                    new ReportFailureVideoClickListener(this, uploadResourceUrls));
            ImageView videoCover = (ImageView) findViewById(R.id.iv_video_background);
            // createVideoThumbnail receives only the view, so the video URL is put on the cover's
            // tag first.
            videoCover.setTag(uploadResourceUrls);
            VideoThumbnailUtils.createVideoThumbnail(videoCover);
        } else if ("audio/mpeg".equals(contentType)) {
            findViewById(R.id.fl_media_control).setVisibility(View.VISIBLE);

            voiceTimeView = (TextView) findViewById(R.id.tv_voice_time);
            voiceDuration = (int) report.getVoiceDurationTime();
            // A stored 0 means the length is unknown; it is fetched asynchronously, and onPrepared
            // fills the label and saves it back.
            if (voiceDuration == 0) {
                voiceTimeView.setText("正在获取时长");
                try {
                    // A failure here only prints a stack trace, leaving the placeholder text on
                    // the label.
                    AudioPlayer.getDuration(currentActivity, Uri.parse(uploadResourceUrls), this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                voiceTimeView.setText(UiUtils.formatDuration(voiceDuration));
            }

            playButton = (ImageView) this.findViewById(R.id.iv_media_control);
            playButton.setOnClickListener(
                    new ReportFailureAudioClickListener(this, uploadResourceUrls));
        }
    }

    private void loadAvatar() {
        // The avatar path comes from the head_path preference rather than from the record.
        String avator = AppPreferences.getInstance().getStringKey("head_path",
                "");
        ImageLoader.getInstance().displayImage(AppConstants.getAbsoluteUrl(avator), avatarView,
                ImageLoaderHelper.getOptionsRoundRectUserAvatar(currentActivity));
    }

    void togglePlayback(String voicePath) throws Exception {
        // The shared AudioPlayer instance is fetched lazily, and the state listener is attached
        // when it is first fetched.
        if (player == null) {
            ReportFailurePlaybackListener listener = new ReportFailurePlaybackListener(this);
            player = AudioPlayer.getInstance();
            player.setOnStateChangeListener(listener);
        }

        // Acts as a toggle: stops if playing, otherwise starts the given path.
        if (player.isPlaying()) {
            stopProgressTask();// 手动暂停时，立即停止进度条倒计时
            player.stop();
        } else {
            player.start(voicePath);
        }
    }

    void showVoiceTime(int milliseconds) {
        // Posted through runOnUiThread so callers can update the label from any thread.
        runOnUiThread(new ReportFailureDurationUpdater(this, milliseconds));
    }

    final void stopProgressTask() {
        // Acts only when a countdown exists; after cancelling it, the label is reset to the full
        // length.
        if (progressTask != null) {
            progressTask.cancel();
            showVoiceTime(voiceDuration);
        }
    }

    @Override
    public void onPrepared(int duration) {
        try {
            // The duration is stored on the record and persisted so later views can skip fetching
            // it; even if saving fails, the time is still shown.
            voiceDuration = duration;
            report.setVoiceDurationTime(voiceDuration);
            ReportDao.getInstance().update(report);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showVoiceTime(duration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopProgressTask();
        // Pauses but keeps the player; it is released in onDestroy.
        if (player != null)
            player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgressTask();
        if (timer != null) {
            timer.cancel();
        }
        if (player != null) {
            player.release();
            // Set to null so togglePlayback would fetch the instance again.
            player = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful editor result carrying a record replaces the current one and redraws
        // the screen.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            if (null != data) {
                MessageRecord obj = (MessageRecord) data.getSerializableExtra(MessageRecord.class.getSimpleName());
                if (null != obj) {
                    report = obj;
                    fillData();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                openEditor(report);
                break;
            case R.id.btn_resend:
                // Resend does no sending here; it returns the record to the caller with RESULT_OK
                // and closes.
                Intent resend = new Intent();
                resend.putExtra(MessageRecord.class.getSimpleName(), report);
                setResult(RESULT_OK, resend);
                finish();
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    private void openEditor(MessageRecord model) {
        String contentType = model.getContentType();
        Intent intent = new Intent();
        intent.putExtra(MessageRecord.class.getSimpleName(), model);
        // The editor activity is picked by content type, using the same type strings fillData
        // checks.
        if ("text/plain".equals(contentType)) {
            intent.setClass(this, ReportTextActivity.class);
        } else if ("image/pjpeg".equals(contentType)) {
            intent.setClass(this, ReportPhotoActivity.class);
        } else if ("video/mp4".equals(contentType)) {
            intent.setClass(this, ReportVideoActivity.class);
        } else if ("audio/mpeg".equals(contentType)) {
            intent.setClass(this, ReportAudioActivity.class);
        }
        startActivityForResult(intent, REQUEST_EDIT);
    }

    private void confirmDelete() {
        ConfirmDialog dialog = new ConfirmDialog(currentActivity);
        dialog.setContent("该信息尚未上报成功,确认删除?");
        dialog.setBtnCancel("否", null);
        // No action is attached to the 否 button; deletion is handled by
        // ReportFailureDeleteListener.
        dialog.setBtnConfirm("是", new ReportFailureDeleteListener(this));
        dialog.show();
    }

}
