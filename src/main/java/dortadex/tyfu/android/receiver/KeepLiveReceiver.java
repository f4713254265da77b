/*
 * Reacts to screen-off and user-present broadcasts. Every broadcast first calls
 * DortadexApp.controlLocationService and logs the action. Screen-off then launches
 * KeepLiveActivity, and user-present finishes the instance stored in DortadexApp.keepLiveActivity.
 * getIntentFilter supplies exactly these two actions so the receiver can be registered at runtime.
 */
package dortadex.tyfu.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.service.ServiceLogUtils;
import dortadex.tyfu.android.ui.activity.KeepLiveActivity;

public class KeepLiveReceiver extends BroadcastReceiver
{
    private static final String tag = KeepLiveReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        //控制定位服务的存活
        DortadexApp.controlLocationService(context);
        
        String action = intent.getAction();
        ServiceLogUtils.write2RecordLocationFile(tag, "onReceive:action=" + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action))
        {
            //启动KeepLiveActivity
            Intent i = new Intent(context, KeepLiveActivity.class);
            // NEW_TASK is required because the activity is started from a receiver context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        else if (Intent.ACTION_USER_PRESENT.equals(action))
        {
            // The null check skips finish when no KeepLiveActivity instance is stored.
            if (DortadexApp.keepLiveActivity != null)
            {
                DortadexApp.keepLiveActivity.finish();
            }
        }
    }

    public IntentFilter getIntentFilter()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        return intentFilter;
    }
}
