package dortadex.tyfu.android.huanxin.activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

import com.easemob.chat.NormalFileMessageBody;
import com.easemob.util.FileUtils;
import com.easemob.util.PathUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches a received file that has no local copy (extra "msgbody") from its remote address into
 * the chat folder, with its progress, then opens it.
 */
public class ShowNormalFileActivity extends BaseActivity {

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		final NormalFileMessageBody body = (NormalFileMessageBody) getIntent().getSerializableExtra("msgbody");
		((TextView) findViewById(R.id.tv_file_name)).setText(body.getFileName());
		final File target = new File(PathUtil.getInstance().getImagePath().getParentFile(), new File(body.getFileName()).getName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean done = download(body, target);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (done) {
							FileUtils.openFile(target, ShowNormalFileActivity.this);
						} else {
							ToastUtils.toast(ShowNormalFileActivity.this, R.string.Download_failed);
						}
						finish();
					}
				});
			}
		}).start();
	}

	private boolean download(NormalFileMessageBody body, File target) {
		String remote = body.getRemoteUrl();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = remote.contains("://") ? new URL(remote).openStream() : new java.io.FileInputStream(remote);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			long total = 0;
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				total += n;
				final int progress = body.getFileSize() > 0 ? (int) (total * 100 / body.getFileSize()) : 100;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			target.delete();
			return false;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
