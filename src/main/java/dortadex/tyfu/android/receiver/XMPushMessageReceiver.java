/*
 * Receives Mi Push callbacks. onReceiveMessage stores the context and posts the payload through a
 * Handler to MessageHandlerCallback, which calls parseAndDispatch. parseAndDispatch parses the
 * JSON into a MsgInfo, queues codes 7 and 20 for storage, and calls showNotification only when
 * auto-login is stored. showNotification checks the push setting, then sends an in-app broadcast
 * or clears the gesture lock depending on the message code, and posts a system notification unless
 * isShow was cleared. onCommandResult builds and logs a text for each SDK command result, and
 * after a successful registration it sets the alias.
 */
package dortadex.tyfu.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import dortadex.tyfu.android.account.SettingsStore;
import dortadex.tyfu.android.bean.MsgInfo;
import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.service.NotificationService;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XMPushMessageReceiver extends PushMessageReceiver
{
    public static final String LOG_TAG = "XMPush";

    /**
     * In-app broadcast actions sent by showNotification; each is sent as an Intent with no extras.
     */
    public static final String ACTION_CHANGE_PEOPLE_STATUS = "dortadex.zhxf.android.changepeoplestatus";
    public static final String ACTION_NOTICE = "dortadex.zhxf.android.notice";
    public static final String ACTION_COMMENT = "dortadex.zhxf.android.comment";

    /**
     * Holds the last context passed to a callback. showNotification runs later on the handler
     * thread and reads this field, so onReceiveMessage sets it before posting.
     */
    private Context context;
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the receiver, so
     * payloads are processed there rather than inside onReceiveMessage.
     */
    private Handler handler = new Handler(new MessageHandlerCallback(this));

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message)
    {
        Log.v(LOG_TAG, "onReceiveMessage is called. " + message.toString());
        this.context = context;
        // Only obj is set on the pooled Message, and the callback casts it back to String.
        Message msg = Message.obtain();
        msg.obj = message.getContent();
        handler.sendMessage(msg);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message)
    {
        this.context = context;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // These are the first and second command arguments, or null when the list is missing or
        // too short; for example, a one-element list gives a set param and a null topic.
        String param = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        String topic = (arguments != null && arguments.size() > 1) ? arguments.get(1) : null;
        // The SDK reason is the default log text, and it stays when the command matches none of
        // the branches below.
        String log = message.getReason();
        if (MiPushClient.COMMAND_REGISTER.equals(command))
        {
            if (message.getResultCode() == ErrorCode.SUCCESS)
            {
                log = context.getString(R.string.register_success);
                //设置别名
                MiPushClient.setAlias(context,
                        AppPreferences.getInstance().getProcessString("dortadex_conf_devid", ""), null);
            }
            else
            {
                log = context.getString(R.string.register_fail);
            }
        }
        else if (MiPushClient.COMMAND_SET_ALIAS.equals(command))
        {
            if (message.getResultCode() == ErrorCode.SUCCESS)
            {
                log = context.getString(R.string.set_alias_success, param);
            }
            else
            {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        }
        else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command))
        {
            if (message.getResultCode() == ErrorCode.SUCCESS)
            {
                log = context.getString(R.string.unset_alias_success, param);
            }
            else
            {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        }
        else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command))
        {
            if (message.getResultCode() == ErrorCode.SUCCESS)
            {
                log = context.getString(R.string.subscribe_topic_success, param);
            }
            else
            {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        }
        else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command))
        {
            if (message.getResultCode() == ErrorCode.SUCCESS)
            {
                log = context.getString(R.string.unsubscribe_topic_success, param);
            }
            else
            {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        }
        else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command))
        {
            if (message.getResultCode() == ErrorCode.SUCCESS)
            {
                // Only the accept-time success text formats both the first and the second
                // argument.
                log = context.getString(R.string.set_accept_time_success, param, topic);
            }
            else
            {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        }

        Log.i(LOG_TAG, "onCommandResult is called. " + log);
    }

    /**
     * Runs on the handler thread through MessageHandlerCallback, and any exception, such as a JSON
     * parse failure, goes out to that callback, which prints it.
     */
    void parseAndDispatch(String json) throws Exception
    {
        Log.i(LOG_TAG, " ---推送消息--- " + json.toString());

        MsgInfo message = JSON.parseObject(json, MsgInfo.class);

        // A null parse result skips storage, the login check and the notification.
        if (message != null)
        {
            // Codes 7 and 20 are stored before the login check, so they are saved even when no
            // notification follows.
            switch (message.getMsgcode())
            {
            case 7:
            case 20:
                //通知、评论 --异步存库
                ThreadPoolManager.getInstance().execute(new SaveMessageTask(this, message));
                break;
            default:
                break;
            }

            //未登录，直接结束，不进行通知、改变界面
            boolean isAutoLogin = AppPreferences.getInstance().getProcessBoolean("dortadex_conf_is_auto_login", false);
            if (!isAutoLogin)
            {
                Log.e(LOG_TAG, " ---未登录，不发消息通知--- ");
                return;
            }

            //判断该条推送消息是否需要通知
            showNotification(message);
        }
    }

    private void showNotification(MsgInfo message)
    {
        // isShow starts true and only codes 2, 200 and 201 clear it, so every other code, unknown
        // ones included, gets a system notification.
        boolean isShow = true;
        // Push notifications default to enabled when nothing has been stored. Turning them off
        // also skips the broadcasts and the gesture-lock clearing below.
        boolean canShow = AppPreferences.getInstance().getProcessBoolean("dortadex_conf_message_push", true);
        if (!canShow)
        {
            Log.e(LOG_TAG, " ---设置了不接收消息通知--- ");
            return;
        }
        else
        {
            switch (message.getMsgcode())
            {
            case 2:
                //清除手势锁
                AppPreferences.getInstance().clearGestureLock(true);
                isShow = false;
                break;
            case 7:
                this.context.sendBroadcast(new Intent(ACTION_NOTICE));
                break;
            case 20:
                this.context.sendBroadcast(new Intent(ACTION_COMMENT));
                break;
            case 200:
            case 201:
                //更新人员的广播
                this.context.sendBroadcast(new Intent(ACTION_CHANGE_PEOPLE_STATUS));
                isShow = false;
                break;
            default:
                break;
            }
        }
        if (!isShow)
        {
            Log.e(LOG_TAG, " ---该类型推送消息，无需消息通知--- ");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(MsgInfo.class.getSimpleName(), message);
        intent.setClass(this.context, NotificationService.class);
        // The message id is the request code, so each id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT only replaces the extras when an id repeats.
        PendingIntent pendingIntent = PendingIntent.getService(this.context, message.getMsgid(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Lights are always on. Sound and vibration are OR-ed in from SettingsStore values that
        // default to true; with both true the result is DEFAULT_LIGHTS | DEFAULT_SOUND |
        // DEFAULT_VIBRATE.
        int defaults = Notification.DEFAULT_LIGHTS;

        boolean isSound = SettingsStore.getInstance().getBooleanKey("dortadex_conf_message_sound", true);
        if (isSound)
        {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }

        boolean isRevibrate = SettingsStore.getInstance().getBooleanKey("dortadex_conf_message_revibrate",
                true);
        if (isRevibrate)
        {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        builder.setDefaults(defaults);
        builder.setSmallIcon(R.drawable.logo_message);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setContentText(message.getMessage());

        // Only codes 7 and 20 get a title; every other shown code carries just the message text.
        switch (message.getMsgcode())
        {
        case 7:
            builder.setContentTitle(this.context.getString(R.string.new_notice));
            break;
        case 20:
            builder.setContentTitle(this.context.getString(R.string.new_comment));
            break;
        default:
            break;
        }

        NotificationManager notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The message id is also the notification id, so a push whose id is already shown replaces
        // that notification.
        notificationManager.notify(message.getMsgid(), builder.build());
    }
}
