/*
 * Logs every broadcast it receives. Only for ACTION_NOTIFY_LOCATION does it call
 * DortadexApp.controlLocationService; any other action is logged and otherwise ignored.
 */
package dortadex.tyfu.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.utils.AppLog;

public class NotifyReceiver extends BroadcastReceiver
{
    /**
     * Senders must use this exact action string for the location-service check to run.
     */
    public static final String ACTION_NOTIFY_LOCATION = "com.dortadex.notify.location";
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        
        AppLog.warn("NotifyReceiver-->onReceive:action=" + action);
        
        if (ACTION_NOTIFY_LOCATION.equals(action))
        {
            //控制定位服务的存活
            DortadexApp.controlLocationService(context);
        }
    }
}
