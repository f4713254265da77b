package dortadex.tyfu.android.core;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.zhxf.android.R;

/**
 * Catches what no one else caught: writes the stack trace to a log file under the log directory
 * and sends it to the server (/log.exception.do). Handled errors reported through
 * handleErrorMessage go the same way, without stopping the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler, TaskListener {
	private static final String TAG = "DortadexApp";
	private static final int TASK_UPLOAD_CRASH_LOG = 900;
	private static volatile CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleErrorMessage(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Logs the error, saves it to a file and uploads that file.
	 */
	public void handleErrorMessage(Throwable ex) {
		if (ex == null) {
			return;
		}
		AppLog.e(TAG, "handleErrorMessage", ex);
		if (context == null) {
			return;
		}
		try {
			File logFile = saveCrashInfo(ex);
			RequestManager.getInstance().uploadCrashLog(this, TASK_UPLOAD_CRASH_LOG, logFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File saveCrashInfo(Throwable ex) throws Exception {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		printWriter.println("time=" + DateTimeUtils.formatDateTime(new Date()));
		printWriter.println("model=" + Build.MODEL + ",sdk=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(printWriter);
		printWriter.close();

		File dir = StorageUtils.getSdcardFile(context.getString(R.string.dir_log));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File logFile = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
		FileWriter fileWriter = new FileWriter(logFile);
		try {
			fileWriter.write(writer.toString());
		} finally {
			fileWriter.close();
		}
		return logFile;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void onCompleted(RequestTask task, Object result) {
		AppLog.w("crash log sent: " + result);
	}

	@Override
	public void onError(RequestTask task, Exception exception) {
		AppLog.w("crash log not sent: " + exception);
	}
}
