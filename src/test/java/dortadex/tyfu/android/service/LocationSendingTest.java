package dortadex.tyfu.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dortadex.tyfu.android.bean.LocationBean2;
import dortadex.tyfu.android.database.dao.LocationDao;
import dortadex.tyfu.android.utils.AppPreferences;
import server.BackendServer;

/**
 * A position from Android's location service is recorded by RecordLocationService, sent over the
 * socket by SendLocationService and deleted once the server confirms it; with the server out of
 * reach it is kept (status -1) and sent when NetworkReceiver hears the network come back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSendingTest {
    private Application app;
    private int httpPort;

    @Before
    public void setUp() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        httpPort = BackendServer.start(0, BackendServer.DEFAULT_SOCKET_PORT);
        AppPreferences.getInstance().setStringKey(AppPreferences.ACCOUNT_ID_KEY, "1001");
        AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_auto_login", true);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void positionIsKeptWhileTheServerIsOutOfReachAndSentWhenTheNetworkComesBack() throws Exception {
        // nothing listens on 127.0.0.2: the send fails
        AppPreferences.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.2:" + httpPort + BackendServer.CONTEXT);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(RecordLocationService.class).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        runStartedSendService();
        LocationDao dao = LocationDao.getInstance(app);
        for (int i = 0; i < 200 && dao.queryNeedUpload("1001", -1, -1, 50) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        ArrayList<LocationBean2> kept = dao.queryNeedUpload("1001", -1, -1, 50);
        assertEquals(1, kept.size());
        assertEquals(30.5, kept.get(0).getLatitude(), 1e-9);
        assertTrue(BackendServer.getLocations().isEmpty());

        AppPreferences.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.1:" + httpPort + BackendServer.CONTEXT);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // the manifest's NetworkReceiver hears it
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedSendService();
        for (int i = 0; i < 200 && BackendServer.getLocations().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        List<JSONObject> sent = BackendServer.getLocations();
        assertEquals(1, sent.size());
        assertEquals("1001", sent.get(0).getString("userId"));
        assertEquals(114.3, sent.get(0).getDoubleValue("longitude"), 1e-9);
        for (int i = 0; i < 100 && dao.queryNeedUpload("1001", 1, -1, 50) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNull(dao.queryNeedUpload("1001", 1, -1, 50));
    }

    /** Runs the SendLocationService that the last step asked for, as the system would. */
    private void runStartedSendService() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (SendLocationService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(SendLocationService.class, started).create().startCommand(0, 1);
            }
        }
    }
}
