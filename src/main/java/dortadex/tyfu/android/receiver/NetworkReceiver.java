/*
 * Turns a connectivity broadcast that carries a NetworkInfo extra into the app's own
 * ACTION_CONNECTED or ACTION_DISCONNECTED broadcast. On connect it also starts SendLocationService
 * when auto-login is stored. Both the connected and disconnected paths end by calling
 * DortadexApp.controlLocationService.
 */
package dortadex.tyfu.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.service.SendLocationService;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;

public class NetworkReceiver extends BroadcastReceiver
{
    private static final String tag = NetworkReceiver.class.getSimpleName();

    public static final String ACTION_CONNECTED = "dortadex.network.connected"; //网络连接
    public static final String ACTION_DISCONNECTED = "dortadex.network.disconnected"; //网络断开

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        // The extra is read by the key "networkInfo", so the incoming intent must carry a
        // NetworkInfo under that key.
        NetworkInfo networkInfo = (NetworkInfo) bundle.get("networkInfo");
        
        if (networkInfo.isConnected())
        {
            AppLog.warn(tag + ":" + networkInfo.getTypeName());
            Intent connect = new Intent(ACTION_CONNECTED);
            // Listeners of ACTION_CONNECTED must read the NetworkInfo under its simple class name,
            // "NetworkInfo".
            connect.putExtra(NetworkInfo.class.getSimpleName(), networkInfo);
            context.sendBroadcast(connect);
            
            //检查是否需要自动登录
            AppPreferences settings = AppPreferences.getInstance();
            // Auto-login defaults to false, so the service is started only after a true value has
            // been stored.
            boolean isAutoLogin = settings.getProcessBoolean("dortadex_conf_is_auto_login", false);
            if (isAutoLogin)
            {
                //启动定位发送服务
                Intent startIntent = new Intent(context, SendLocationService.class);
                startIntent.putExtra("LOCATION_STATUS", -1);
                context.startService(startIntent);
            }
        }
        else
        {
            // The disconnected broadcast carries no extras.
            context.sendBroadcast(new Intent(ACTION_DISCONNECTED));
        }
        
        //控制定位服务的存活
        DortadexApp.controlLocationService(context);
    }
}
