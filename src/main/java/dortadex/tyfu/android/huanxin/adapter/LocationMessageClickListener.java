/*
 * Opens the map screen for a tapped location message, passing its latitude, longitude and address
 * plus a fixed title string as intent extras.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.ui.activity.BaiduMapActivity;

import com.easemob.chat.LocationMessageBody;

class LocationMessageClickListener implements View.OnClickListener
{
    final MessageAdapter outer;
    private final LocationMessageBody location;

    LocationMessageClickListener(MessageAdapter outer, LocationMessageBody location)
    {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public void onClick(View v)
    {
        // Uses the message adapter's activity as the launching context.
        Intent intent = new Intent(outer.activity, BaiduMapActivity.class);
        intent.putExtra("latitude", location.getLatitude());
        intent.putExtra("longitude", location.getLongitude());
        intent.putExtra("address", location.getAddress());
        intent.putExtra("title", "位置信息");
        outer.activity.startActivity(intent);

    }

}
