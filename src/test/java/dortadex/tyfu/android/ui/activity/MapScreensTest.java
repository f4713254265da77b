package dortadex.tyfu.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dortadex.tyfu.android.service.RecordLocationService;
import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.CalendarDate;
import dortadex.tyfu.android.view.CalendarCard;
import dortadex.zhxf.android.R;
import server.BackendServer;

/** The track history, the map screen and the offline maps, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        UserAreaBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        UserAreaBackend.stop();
    }

    @Test
    public void dayChosenOnTheCalendarDrawsItsTrackWithoutTheImprecisePoint() throws Exception {
        CalendarDate today = new CalendarDate();
        String chosen = new CalendarDate(today.year, today.month, today.day == 1 ? 2 : 1).toString();
        // the app's records as SendLocationService sends them; 400 m is too imprecise to draw
        sendToSocket("[" + point(today + " 08:00:00", 30.50, 10) + "," + point(today + " 08:05:00", 30.51, 10) + ","
                + point(chosen + " 09:00:00", 30.60, 10) + "," + point(chosen + " 09:05:00", 30.61, 400) + ","
                + point(chosen + " 09:10:00", 30.62, 20) + "," + point(chosen + " 09:15:00", 30.63, 20) + "]");

        LocationHistroyActivity activity = Robolectric.buildActivity(LocationHistroyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, waitForMarkers(activity, 2).size());

        activity.calendarCheckBox.performClick();
        assertEquals(View.VISIBLE, activity.calendarLayout.getVisibility());
        findText(activity.calendarCard, String.valueOf(today.day == 1 ? 2 : 1)).performClick();
        assertEquals(chosen, activity.calendarCheckBox.getText().toString());
        List<Marker> markers = waitForMarkers(activity, 3);
        assertEquals(3, markers.size());
        assertEquals(30.60, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(30.63, markers.get(2).getPosition().latitude, 1e-9);
    }

    @Test
    public void mapShowsTheGivenPlaceAndReturnsTheCurrentOneWhenPicking() {
        Intent show = new Intent(app, BaiduMapActivity.class).putExtra("latitude", 30.6).putExtra("longitude", 114.2)
                .putExtra("address", "武汉市江汉区").putExtra("title", "位置信息");
        BaiduMapActivity shown = Robolectric.buildActivity(BaiduMapActivity.class, show).setup().get();
        Marker marker = (Marker) mapOf(shown).getOverlays().get(0);
        assertEquals(114.2, marker.getPosition().longitude, 1e-9);
        assertEquals("武汉市江汉区", ((TextView) shown.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.title_right).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RecordLocationService service = Robolectric.buildService(RecordLocationService.class).create().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordLocationService.class),
                service.onBind(null));
        BaiduMapActivity picking = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picking.findViewById(R.id.title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picking).getResultCode());
        assertEquals(30.5, shadowOf(picking).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(114.3, shadowOf(picking).getResultIntent().getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void cityIsDownloadedShownDoneAndDeletedAndTheSettingsAreKept() {
        ActivityController<OfflineMapActivity> controller = Robolectric.buildActivity(OfflineMapActivity.class).setup();
        OfflineMapActivity activity = controller.get();
        activity.findViewById(R.id.rb_citylist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View beijing = findRow(activity.viewPager, R.id.cb_city_name, "北京市");
        beijing.findViewById(R.id.iv_download).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MKOfflineMap offlineMap = activity.getOfflineMap();
        assertEquals(100, offlineMap.getUpdateInfo(131).ratio);
        assertEquals("已下载", ((TextView) findRow(activity.viewPager, R.id.cb_city_name, "北京市")
                .findViewById(R.id.tv_state_des)).getText().toString());

        activity.findViewById(R.id.rb_download_manager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findRow(activity.viewPager, R.id.tv_city_name, "北京市").findViewById(R.id.iv_manage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(offlineMap.getUpdateInfo(131));

        activity.findViewById(R.id.title_right).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        OfflineMapSettingActivity setting = Robolectric.buildActivity(OfflineMapSettingActivity.class, settings).setup().get();
        ((CheckBox) setting.findViewById(R.id.cb_only_wifi_switch)).performClick();
        setting.findViewById(R.id.rl_select_storage_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sdcard).performClick();
        OfflineMapSettingActivity again = Robolectric.buildActivity(OfflineMapSettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_only_wifi_switch)).isChecked());
        assertEquals("存储卡", ((TextView) again.findViewById(R.id.tv_storage_device_name)).getText().toString());
        // its tab fragments are kept for the next offline-map screen
        controller.pause().stop().destroy();
    }

    @Test
    public void wifiOnlyDownloadIsRefusedOnAMobileNetwork() {
        AppPreferences.getInstance().setBooleanKey("DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_NOLY_WIFI", true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
        ActivityController<OfflineMapActivity> controller = Robolectric.buildActivity(OfflineMapActivity.class).setup();
        OfflineMapActivity activity = controller.get();
        activity.findViewById(R.id.rb_citylist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findRow(activity.viewPager, R.id.cb_city_name, "上海市").findViewById(R.id.iv_download).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.getOfflineMap().getUpdateInfo(289));
        controller.pause().stop().destroy();
    }

    private static String point(String time, double latitude, int radius) {
        return "{\"userId\":\"1001\",\"signtime\":\"" + time + "\",\"latitude\":" + latitude
                + ",\"longitude\":114.3,\"locType\":61,\"radius\":" + radius + ",\"networkType\":\"4G\"}";
    }

    private static void sendToSocket(String line) throws Exception {
        Socket socket = new Socket("127.0.0.1", BackendServer.getSocketPort());
        Writer out = new OutputStreamWriter(socket.getOutputStream(), "GBK");
        out.write(line + "\n");
        out.flush();
        socket.getInputStream().read();
        socket.close();
    }

    private static com.baidu.mapapi.map.BaiduMap mapOf(Activity activity) {
        return ((dortadex.tyfu.android.view.IncludeMapView) activity.findViewById(R.id.include_map_view)).getMapView().getMap();
    }

    private static List<Marker> waitForMarkers(LocationHistroyActivity activity, int count) throws InterruptedException {
        List<Marker> markers = new ArrayList<Marker>();
        for (int i = 0; i < 200 && markers.size() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            markers.clear();
            for (Overlay overlay : activity.baiduMap.getOverlays()) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private static View findText(View view, String text) {
        if (view instanceof CalendarCard.DayCell && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown list row whose view textId reads text. */
    private static View findRow(View view, int textId, String text) {
        if (view instanceof ViewGroup) {
            View label = view.findViewById(textId);
            if (label != null && view.getParent() instanceof android.widget.AbsListView
                    && text.equals(((TextView) label).getText().toString()) && view.isShown()) {
                return view;
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), textId, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
