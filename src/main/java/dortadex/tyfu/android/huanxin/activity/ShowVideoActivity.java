package dortadex.tyfu.android.huanxin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

import java.io.File;

/**
 * Plays a chat video: the local file under extra "localpath", else the attachment at
 * "remotepath".
 */
public class ShowVideoActivity extends BaseActivity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);
		videoView = (VideoView) findViewById(R.id.video_view);
		String path = getIntent().getStringExtra("localpath");
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			path = getIntent().getStringExtra("remotepath");
		}
		if (TextUtils.isEmpty(path)) {
			ToastUtils.toast(this, R.string.File_does_not_exist);
			finish();
			return;
		}
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(path);
		videoView.start();
	}
}
