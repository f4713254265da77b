/*
 * On a long press of an image, opens the message context menu for a result with request code 3,
 * passing the row position and the IMAGE type ordinal.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.huanxin.activity.ContextMenuActivity;

import com.easemob.chat.EMMessage;

class ImageLongClickListener implements View.OnLongClickListener {

    final MessageAdapter adapter;
    private final int position;

    ImageLongClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public boolean onLongClick(View view) {
        adapter.activity.startActivityForResult((new Intent(adapter.activity, ContextMenuActivity.class)).putExtra("position", position).putExtra("type",
                EMMessage.Type.IMAGE.ordinal()), 3);
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
