/*
 * Steps a bound BaiduMap one zoom level per click of two inflated buttons, and enables or disables
 * those buttons at the zoom limits. setMapView must run before any click or
 * refreshZoomButtonStatus call, since both throw NullPointerException while no map is bound. Each
 * click predicts the level after the step, updates the buttons from that prediction, then animates
 * the map. setContext is optional and only gates the extra call made at a limit.
 */
package dortadex.tyfu.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import dortadex.zhxf.android.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.umeng.socialize.facebook.controller.a.a_2;

/**
 * <strong>OVERVIEW：</strong>自定义地图放大缩小View
 * <p>
 * 用于放大缩小百度地图(BaiduMap)，需要先通过setMapView(BaiduMap baiduMap)方法绑定地图与放大缩小按钮
 */
public class ZoomControlView extends RelativeLayout implements View.OnClickListener {
    // 放大缩小
    private Button zoomInButton, zoomOutButton;
    private Context context;
    //最大允许放大倍数
    private float maxZoom;
    //最小允许缩小倍数
    private float minZoom;
    private BaiduMap baiduMap;

    public ZoomControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // With a null root, the layout params of the inflated root are ignored; addView then
        // attaches it with default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_zoom_controls_, null);
        zoomInButton = (Button) view.findViewById(R.id.zoomin);
        zoomOutButton = (Button) view.findViewById(R.id.zoomout);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        addView(view);
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        if (null == baiduMap) {
            throw new NullPointerException("you can call setMapView(MapView mapView) at first");
        }
        //当前的zoom值
        int zoom = (int) baiduMap.getMapStatus().zoom;
        switch (v.getId()) {
            case R.id.zoomin:
                // The float zoom is truncated before stepping: at 18.6 the zoom-in button
                // refreshes with 19, so with a max of 19 it is disabled.
                refreshZoomButtonStatus(++zoom);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                break;
            case R.id.zoomout:
                refreshZoomButtonStatus(--zoom);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
                break;
        }
    }

    /**
     * set your own BaiduMap for zoom control
     *
     * @param baiduMap BaiduMap
     */
    public void setMapView(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        // The limits are read once here, so later changes to the map's limits are not seen.
        maxZoom = this.baiduMap.getMaxZoomLevel();
        minZoom = this.baiduMap.getMinZoomLevel();
    }

    /**
     * 设置上下文，用于显示缩放到极限时的提示。
     * @param context 上下文。
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 更新 ZoomButton 状态
     * @param zoomLevel 当前zoom等级
     */
    public void refreshZoomButtonStatus(int zoomLevel) {
        if (null == baiduMap) {
            throw new NullPointerException("you can call setMapView(MapView mapView) at first");
        }
        //大于最小允许放大倍数，小于最大允许的放大倍数
        if (zoomLevel > minZoom && zoomLevel < maxZoom) {
            if (!zoomOutButton.isEnabled()) {
                zoomOutButton.setEnabled(true);
            }
            if (!zoomInButton.isEnabled()) {
                zoomInButton.setEnabled(true);
            }
        } else if (zoomLevel == minZoom) {//已经为最小允许缩小倍数，不可再缩小
            if (context != null)
                a_2.showToast(context, "已缩放到最小");
            // Only the zoom-out button is disabled here; the zoom-in button keeps its state.
            zoomOutButton.setEnabled(false);
        } else if (zoomLevel == maxZoom) {//已经为最大允许放大倍数，不可再放大
            if (context != null)
                a_2.showToast(context, "已缩放到最大");
            zoomInButton.setEnabled(false);
        }
    }
}
