package dortadex.tyfu.android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import dortadex.tyfu.android.database.DatabaseManager;
import dortadex.tyfu.android.database.LocationDatabaseManager;
import dortadex.tyfu.android.core.AppConfig;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.huanxin.chat.ChatDataManager;
import dortadex.tyfu.android.huanxin.chat.ImageLoaderHelper;
import dortadex.tyfu.android.huanxin.helper.ChatSdkHelper;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.service.RecordLocationService;
import dortadex.tyfu.android.ui.activity.KeepLiveActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DortadexApp extends Application {
    public final static String TAG = "DortadexApp";
    @Deprecated
    public static boolean initFlag = false;
    public static boolean gestureLockOpen = false;
    public static boolean serviceFlag = false;
    public static boolean themeEnabled = false;

    private static DortadexApp instance;
    private static Handler mainHandler;
    private DefaultHttpClient httpClient;

    public static KeepLiveActivity keepLiveActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.e(TAG, "---Application onCreate---");
        // Only the main process initialises the full set of SDKs
        if (getPackageName().equals(getCurrentProcessName())) {
            AppLog.e(TAG, "---Application onCreate---init");
            instance = this;
            mainHandler = new Handler();
            initFlag = false;

            gestureLockOpen = AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false);
            themeEnabled = AppPreferences.getInstance().getBooleanKey("dortadex_conf_theme", false);
            CrashHandler.getInstance().initialize(getApplicationContext());
            DatabaseManager.initialize(getApplicationContext());
            initHttpClient();

            SDKInitializer.initialize(getApplicationContext());
            if (AppPreferences.getInstance().getBooleanKey("dortadex_conf_message_push", true)) {
                MiPushClient.registerPush(this, (String) AppConfig.getInstance().getKeyByPropertyName(this, "xiaoMiPushAppId"),
                        (String) AppConfig.getInstance().getKeyByPropertyName(this, "xiaoMiPushAppKey"));
            }

            ImageLoaderHelper.getInstance().initialize(getApplicationContext());
            ChatSdkHelper.getInstance().initialize(getApplicationContext());
            UserInfoManager.getInstance().initialize(getApplicationContext());
            ChatDataManager.getInstance().initialize(getApplicationContext());
        } else {
            AppLog.e(TAG, "---Application onCreate---enter the service process!");
            instance = this;

            initHttpClient();
            CrashHandler.getInstance().initialize(getApplicationContext());
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ImageLoader.getInstance().clearMemoryCache();
        DatabaseManager.getInstance().releaseDatabase();
        LocationDatabaseManager.getInstance(this).releaseDatabase();

    }

    private String getCurrentProcessName() {
        String currentProcName = null;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        Iterator<RunningAppProcessInfo> iterator = procInfos.iterator();
        while (true) {
            if (iterator.hasNext()) {
                RunningAppProcessInfo appProcess = iterator.next();
                if (appProcess.pid != pid) {
                    continue;
                }
                currentProcName = appProcess.processName;
                AppLog.e("---Application onCreate---processName="
                        + currentProcName);
            }
            return currentProcName;
        }
    }

    public static DortadexApp getApp() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public DefaultHttpClient getHttpClient() {
        return httpClient;
    }

    public void initHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
            HttpProtocolParams.setUseExpectContinue(params, true);
            ConnManagerParams.setTimeout(params, 20 * 1000);
            HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
            HttpConnectionParams.setSoTimeout(params, 20 * 1000);
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", sf, 443));

            ClientConnectionManager conManager = new ThreadSafeClientConnManager(
                    params, schReg);
            httpClient = new DefaultHttpClient(conManager, params);
        } catch (Exception e) {
            e.printStackTrace();
            httpClient = new DefaultHttpClient();
        }
    }

    @Deprecated
    public void initClient() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);

        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https",
                PlainSocketFactory.getSocketFactory(), 443));

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        httpClient = new DefaultHttpClient(cm, params);
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                20 * 1000);
    }

    public static void controlLocationService(Context context) {
        boolean isLogin = AppPreferences.getInstance().getProcessBoolean(
                "dortadex_conf_is_auto_login", false);
        AppLog.w("controlLocationService:isLogin=" + isLogin);
        final Intent service = new Intent(context, RecordLocationService.class);
        if (isLogin) {
            context.startService(service);
        } else {
            context.stopService(service);
        }
    }

    class TlsSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore keyStore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(keyStore);

            TrustManager tm = new CertificateTrustManager(this);
            sslContext.init(null, new TrustManager[]{tm}, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
