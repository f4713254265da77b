/*
 * On a long press of a text message, opens the context menu for a result with request code 3,
 * passing the row position and the TXT type ordinal.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.huanxin.activity.ContextMenuActivity;

import com.easemob.chat.EMMessage;

class TextLongClickListener implements View.OnLongClickListener {

    final MessageAdapter adapter;
    private final int position;

    TextLongClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public boolean onLongClick(View view) {
        adapter.activity.startActivityForResult((new Intent(adapter.activity, ContextMenuActivity.class)).putExtra("position", position).putExtra("type",
                EMMessage.Type.TXT.ordinal()), 3);
        // Consumes the long press so no ordinary click follows.
        return true;
    }
}
