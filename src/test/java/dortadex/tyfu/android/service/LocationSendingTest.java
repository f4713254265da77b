package dortadex.tyfu.android.service;

import static org.junit.Assert.assertEquals;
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

import java.util.List;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.bean.LocationRecordBean;
import dortadex.tyfu.android.database.dao.LocationDao;
import dortadex.tyfu.android.utils.AppPreferences;
import server.BackendServer;

/**
 * A position from Android's location service is recorded by RecordLocationService, sent over the
 * socket by SendLocationService and deleted once the server confirms it; with the server out of
 * reach it is kept (status -1) and sent when NetworkReceiver hears the network come back; after a
 * change of server address the socket connects to the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSendingTest {
    private Application app;
    private int httpPort;

    @Before
    public void setUp() throws Exception {
        UserAreaBackend.forgetProcessState();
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
        fix.setLatitude(31.25);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        runStartedSendService();
        LocationDao dao = LocationDao.getInstance(app);
        for (int i = 0; i < 200 && count(dao.queryNeedUpload("1001", -1, -1, 50)) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, count(dao.queryNeedUpload("1001", -1, -1, 50)));
        assertTrue(BackendServer.getLocations().isEmpty());

        AppPreferences.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.1:" + httpPort + BackendServer.CONTEXT);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // the manifest's NetworkReceiver hears it
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedSendService();
        for (int i = 0; i < 200 && count(dao.queryNeedUpload("1001", 1, -1, 50)) > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(0, count(dao.queryNeedUpload("1001", 1, -1, 50)));
        JSONObject sent = sent(31.25);
        assertEquals("1001", sent.getString("userId"));
        assertEquals(114.3, sent.getDoubleValue("longitude"), 1e-9);

        // the server address changes (another name of the same host): the next send closes the old
        // connection and sends over a new one
        AppPreferences.getInstance().setStringKey("dortadex_base_url", "http://localhost:" + httpPort + BackendServer.CONTEXT);
        fix.setLatitude(31.5);
        fix.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 60000000000L); // past MIN_TIME
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        runStartedSendService();
        for (int i = 0; i < 200 && sent(31.5) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(sent(31.5) != null);
    }

    /** What the backend got at that latitude, or null. */
    private static JSONObject sent(double latitude) {
        for (JSONObject location : BackendServer.getLocations()) {
            if (location.getDoubleValue("latitude") == latitude) {
                return location;
            }
        }
        return null;
    }

    /** This test's own rows: other tests' services may have recorded more. */
    private static int count(List<LocationRecordBean> rows) {
        int n = 0;
        for (int i = 0; rows != null && i < rows.size(); i++) {
            n += rows.get(i).getLatitude() == 31.25 ? 1 : 0;
        }
        return n;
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
