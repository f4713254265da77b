/*
 * Opens the message context menu when a message view is long-clicked. The menu always uses the
 * location-type layout, whatever the message's real type is. The row position is passed along, and
 * request code 3 lets the adapter's activity match the result when it returns.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.huanxin.activity.ContextMenuActivity;

import com.easemob.chat.EMMessage;

class ContextMenuClickListener implements View.OnLongClickListener {
    private final int position;
    final MessageAdapter adapter;

    ContextMenuClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.activity.startActivityForResult(
                (new Intent(adapter.activity, ContextMenuActivity.class)).putExtra(ContextMenuActivity.EXTRA_POSITION, position)
                        .putExtra(ContextMenuActivity.EXTRA_TYPE, EMMessage.Type.LOCATION.ordinal()),
                3);
        // Returning false leaves the long click unconsumed, so other long-click handling still
        // runs.
        return false;
    }
}
