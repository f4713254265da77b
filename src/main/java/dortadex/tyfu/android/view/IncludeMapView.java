/*
 * Wraps a Baidu MapView inflated from the include_baidu_map layout and hides its zoom buttons;
 * callers reach the map through getMapView to set its content and lifecycle.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dortadex.tyfu.android.utils.AppLog;
import dortadex.zhxf.android.R;

import com.baidu.mapapi.map.MapView;

public class IncludeMapView extends LinearLayout
{
    private static final String TAG = IncludeMapView.class.getSimpleName() + "-->";
    
    private MapView mapView;
    
    public IncludeMapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public IncludeMapView(Context context)
    {
        super(context);
        init(context);
    }
    
    public IncludeMapView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context)
    {
        // inflate attaches the layout to this view, so the lookup below finds the MapView only if
        // the layout has one with id mapView.
        inflate(context, R.layout.include_baidu_map, this);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showZoomControls(false);
    }
    
    /**
     * 获取mapView对象
     */
    public MapView getMapView()
    {
        return mapView;
    }
    
    private void hideBaiduMapLogo()
    {
        // Each direct ImageView child of the MapView is made INVISIBLE, which keeps its layout
        // space.
        int childCount = mapView.getChildCount();
        AppLog.w(TAG + "hideBaiduMapLogo:childCount=" + childCount);
        for (int i = 0; i < childCount; i++)
        {
            View child = mapView.getChildAt(i);
            if (child instanceof ImageView)
            {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }
}
