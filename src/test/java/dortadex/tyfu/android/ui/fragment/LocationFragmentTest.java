package dortadex.tyfu.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.huanxin.activity.ChatActivity;
import dortadex.tyfu.android.ui.activity.HomeActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;
import server.BackendServer;

/**
 * The map tab shows the colleagues from /data/location/upoints as markers (not the user's own);
 * a marker's window calls that colleague or opens a chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        BackendServer.start(0, 0);
        AppPreferences.getInstance().setStringKey("dortadex_base_url", BackendServer.getBaseUrl());
        AppPreferences.getInstance().setStringKey(AppPreferences.ACCOUNT_ID_KEY, "1001");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void colleaguesAreMarkedAndAMarkerWindowCallsOrMessagesThem() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LocationFragment fragment = (LocationFragment) home.getSupportFragmentManager()
                .findFragmentByTag(LocationFragment.class.getSimpleName());
        Map<String, Marker> markers = new HashMap<String, Marker>();
        for (int i = 0; i < 200 && markers.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            markers.clear();
            for (Overlay overlay : fragment.mBaiduMap.getOverlays()) {
                if (overlay instanceof Marker && overlay.getExtraInfo() != null) {
                    SignInBean user = (SignInBean) overlay.getExtraInfo().getSerializable(SignInBean.class.getSimpleName());
                    markers.put(user.getF_user_id(), (Marker) overlay);
                }
            }
        }
        // the other three colleagues; the guest and the user himself are not marked
        assertEquals(3, markers.size());
        Marker lina = markers.get("1002");
        assertNotNull(lina);

        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
        fragment.mBaiduMap.performMarkerClick(lina);
        fragment.mBaiduMap.getInfoWindow().getView().findViewById(R.id.ll_call).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        fragment.mBaiduMap.performMarkerClick(lina);
        fragment.mBaiduMap.getInfoWindow().getView().findViewById(R.id.ll_send_msg).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("李娜", ((SignInBean) chat.getSerializableExtra(ChatActivity.USER_INFO_EXTRA)).getRealname());
    }
}
