/*
 * Turns the start-of-work and end-of-work alarm broadcasts into a reminder. onReceive asks
 * UiUtils.getTopClassName for the app's top class name. When that name is empty it posts a system
 * notification that opens SignActivity; otherwise it starts AlarmDialogActivity with a title, the
 * content text and a flag saying whether SignActivity is on top. Both branches pick their texts by
 * matching the action against ACTION_START_WORK or ACTION_END_WORK. Any other action posts nothing
 * in the first branch, and in the second it still starts a dialog, but without title or content
 * extras.
 */
package dortadex.tyfu.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import dortadex.tyfu.android.ui.activity.AlarmDialogActivity;
import dortadex.tyfu.android.ui.activity.SignActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver
{
    private static final String startWorkTitle = "上班提醒";
    private static final String startWorkContent = "上班班间到了，赶快去签到吧";
    private static final String endWorkTitle = "下班提醒";
    private static final String endWorkContent = "下班时间到了，赶快去签退吧";
    
    /**
     * These are the action strings the alarm intent must carry, and onReceive matches them exactly
     * with equals.
     */
    public static final String ACTION_START_WORK = "action.alarm.startwork";
    public static final String ACTION_END_WORK = "action.alarm.endwork";
    
    /**
     * Assigned from the system service in the notification branch just before each notify call.
     */
    private NotificationManager notificationManager;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        //接收到意图，在上下班时间。如果手机在应用内，弹出对话框，如果不在应用内，发送通知
        String action = intent.getAction();
        // One timestamp for this broadcast, reused in the log line, the toasts and the dialog
        // content.
        String time = DateTimeUtils.formatDateTime(new Date());
        AppLog.error("onReceive:action=" + action + "--" + time);
        
        String topClassName = UiUtils.getTopClassName(context);
        // An empty top class name is taken to mean the user is not inside the app, so a
        // notification is used instead of a dialog activity.
        if (TextUtils.isEmpty(topClassName))
        {
            //新建签到界面的意图
            Intent signIntent = new Intent(context, SignActivity.class);
            // A receiver context has no activity task, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            signIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            
            //发送通知
            if (ACTION_START_WORK.equals(intent.getAction()))
            {
                ToastUtils.toastLong(context, "上班时间到了" + "---" + time);
                // Both actions use request code 0 and the same SignActivity intent, so
                // FLAG_UPDATE_CURRENT reuses a single PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, signIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(startWorkTitle).setContentText(startWorkContent)
                        .setSmallIcon(R.drawable.icon_marka).setDefaults(Notification.DEFAULT_SOUND).setContentIntent(pendingIntent).setAutoCancel(true);
                // Both reminders use notification id 0, so an end-of-work notification replaces a
                // start-of-work one that is still shown.
                notificationManager.notify(0, builder.build());
            }
            else if (ACTION_END_WORK.equals(intent.getAction()))
            {
                ToastUtils.toastLong(context, "下班时间到了" + "---" + time);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, signIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(endWorkTitle).setContentText(endWorkContent)
                        .setSmallIcon(R.drawable.icon_marka).setDefaults(Notification.DEFAULT_SOUND).setContentIntent(pendingIntent).setAutoCancel(true);
                notificationManager.notify(0, builder.build());
            }
        }
        else
        {
            //弹出对话框
            Intent dialog = new Intent(context, AlarmDialogActivity.class);
            dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Compares simple names; for example, a top name of "SignActivity" gives true, which
            // lets the dialog know the sign screen is already open.
            boolean isTopActivity = SignActivity.class.getSimpleName().equals(topClassName);
            dialog.putExtra("signIsTopActivity", isTopActivity);
            if (ACTION_START_WORK.equals(intent.getAction()))
            {
                dialog.putExtra("dialog_title", startWorkTitle);
                // The content is the formatted time followed directly by the reminder text, with
                // no separator.
                dialog.putExtra("dialog_content", time + startWorkContent);
            }
            else if (ACTION_END_WORK.equals(intent.getAction()))
            {
                dialog.putExtra("dialog_title", endWorkTitle);
                dialog.putExtra("dialog_content", time + endWorkContent);
            }
            context.startActivity(dialog);
        }
    }
}
