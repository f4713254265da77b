/*
 * On a long press of a video message, opens the context menu for a result with request code 3,
 * passing the row position and the VIDEO type ordinal.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.huanxin.activity.ContextMenuActivity;

import com.easemob.chat.EMMessage;

class VideoLongClickListener implements View.OnLongClickListener {

    final MessageAdapter adapter;
    private final int position;

    VideoLongClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public boolean onLongClick(View view) {
        adapter.activity.startActivityForResult((new Intent(adapter.activity, ContextMenuActivity.class)).putExtra("position", position).putExtra("type",
                EMMessage.Type.VIDEO.ordinal()), 3);
        // Consumes the long press so no click follows.
        return true;
    }

}
