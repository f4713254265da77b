/*
 * Stateless static helpers for chat screens. They check network and external storage, build a
 * short preview text for a message from its type, and read the top activity's class name.
 * getMessageDigest looks up localized labels through getResourceString.
 */
package dortadex.tyfu.android.huanxin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import dortadex.zhxf.android.R;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

public class ChatUtils {

    /**
     * 检查当前网络是否可用
     */
    public static boolean isNetWorkConnected(Context context) {
        // A null context, no active network or an unavailable active network each give false.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 检测是否存在SDcard
     */
    public static boolean isExitsSdcard() {
        // Only MEDIA_MOUNTED counts, so read-only or removed storage gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
 
    /**
     * 根据不同消息，生成不同的提示文本
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case TXT: {
                // A text message flagged as a voice call gets the voice_call label before its
                // text. Other text messages show their text unchanged.
                if (message.getBooleanAttribute(ChatConstants.VOICE_CALL_KEY, false)) {// 语音电话
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = getResourceString(context, R.string.voice_call) +
                            txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                }
            }
                break;
            case LOCATION: {
                // Received locations use a fixed label, and sent ones use the location_prefix
                // resource.
                digest = message.direct == EMMessage.Direct.RECEIVE ?
                        "[位置信息]"
                        : getResourceString(context, R.string.location_prefix);
            }
                break;

            case IMAGE:
                digest = getResourceString(context, R.string.picture);
                break;
            case VOICE: {
                digest = getResourceString(context, R.string.voice);
            }
                break;
            case VIDEO: {
                digest = getResourceString(context, R.string.video);
            }
                break;
            case FILE: {
                digest = getResourceString(context, R.string.file);
            }
                break;
            // A type without a case prints an error and yields an empty digest.
            default: {
                System.err.println("error, unknow type");
                return "";
            }
        }

        return digest;
    }

    static String getResourceString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
 
    /**
     * 获取顶层Activity的类名
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only one running task is requested. Its top activity's class name is returned, or an
        // empty string when the list is null or empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return (runningTaskInfos.get(0).topActivity)
                    .getClassName();
        } else {
            return "";
        }
    }
}
