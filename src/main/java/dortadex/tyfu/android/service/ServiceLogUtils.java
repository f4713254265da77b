/*
 * Keeps two daily log files on external storage, one for recording location points and one for
 * sending them, and appends lines shaped as tag#timestamp#message. The files are created when the
 * class loads and again whenever a write finds one missing. Building each timestamp also runs
 * clear, which empties any file last modified on an earlier day, so each file holds only the
 * current day's lines. Failures are printed and swallowed, so the write methods never throw to
 * callers.
 */
package dortadex.tyfu.android.service;

import android.os.Environment;

import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.StorageUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class ServiceLogUtils {

    /**
     * Both paths are resolved against the SD card root by StorageUtils.getSdcardFile.
     */
    private static final String SEND_LOG_PATH = "/Zhxf/serviceLog/log_send_location.txt";
    private static final String RECORD_LOG_PATH = "/Zhxf/serviceLog/log_record_location.txt";

    /**
     * Stay null while storage is unmounted; the write methods retry initialization when they find
     * them null.
     */
    private static File recordLogFile;
    private static File sendLogFile;

    static {
        // Runs once when the class loads; a failure is only logged, and later writes retry.
        try {
            if (initLogFiles()) {
                AppLog.e("ServiceLogUtils：日志文件初始化成功");
            } else {
                AppLog.e("ServiceLogUtils：日志文件初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean initLogFiles() throws Exception {
        boolean result = false;
        // Without mounted external storage nothing is created and the result stays false.
        if (isSdcardMounted()) {
            if (recordLogFile == null) {
                recordLogFile = StorageUtils.getSdcardFile(RECORD_LOG_PATH);
            }
            if (!recordLogFile.exists()) {
                try {
                    recordLogFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (sendLogFile == null) {
                sendLogFile = StorageUtils.getSdcardFile(SEND_LOG_PATH);
            }
            if (!sendLogFile.exists()) {
                try {
                    sendLogFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // True only when both files exist, so one failed createNewFile reports failure even if
            // the other file is fine.
            if (recordLogFile != null && recordLogFile.exists() && sendLogFile != null
                    && sendLogFile.exists()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 写定位服务记录定位点的log
     */
    public static void write2RecordLocationFile(String tag, String log) {
        try {
            if (recordLogFile == null) {
                initLogFiles();
            }
            // For tag "T" and log "x" the line is "T#", the timestamp, then "#x"; the timestamp is
            // built before appendLog runs, so the daily reset happens before this line is written.
            appendLog(recordLogFile, new StringBuilder(String.valueOf(tag)).append("#")
                    .append(currentTimestamp()).append("#").append(log).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写定位服务发送定位点的log
     */
    public static void write2SendLocationFile(String tag, String log) {
        try {
            if (sendLogFile == null) {
                initLogFiles();
            }
            appendLog(sendLogFile, new StringBuilder(String.valueOf(tag)).append("#").append(currentTimestamp())
                    .append("#").append(log).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加一行日志,日志文件不存在时先重新创建
     */
    private static void appendLog(File logFile, String log) throws Exception {
        FileWriter writer = null;
        AppLog.w(log);
        // Covers a file deleted from outside or never created; if re-initialization fails, the
        // line is dropped instead of written.
        if (logFile == null || !logFile.exists()) {
            AppLog.e("日志文件不存在,需重新创建");
            boolean init = initLogFiles();
            if (!init) {
                AppLog.e("日志文件创建失败");
                return;
            } else {
                AppLog.e("日志文件创建成功");
            }
        }
        try {
            // Opened in append mode and closed in finally; an exception from close reaches the
            // caller's catch.
            writer = new FileWriter(logFile, true);
            writer.write(new StringBuilder(String.valueOf(log)).append("\n").toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    private static String currentTimestamp() {
        // clear expects this full date-time string to begin with the text formatDate produces for
        // the same day.
        String curTimestamp = DateTimeUtils.formatDateTime(new Date());
        try {
            // Errors in the reset, such as a file that was never initialized, are caught here so
            // the timestamp is still returned.
            clear(curTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curTimestamp;
    }

    /**
     * 记录表明不是同一天的,删除日志文件
     * 
     * @throws Exception
     */
    public static void clear(String currentTimestamp) throws Exception {
        // lastModified is taken as the day of the last write; when the current timestamp does not
        // start with that day's date, the file is deleted and recreated empty.
        if (!currentTimestamp.startsWith(DateTimeUtils.formatDate(new Date(recordLogFile
                .lastModified())))) {
            recordLogFile.delete();
            recordLogFile.createNewFile();
        }
        if (!currentTimestamp.startsWith(DateTimeUtils.formatDate(new Date(sendLogFile
                .lastModified())))) {
            sendLogFile.delete();
            sendLogFile.createNewFile();
        }
    }

    private static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
