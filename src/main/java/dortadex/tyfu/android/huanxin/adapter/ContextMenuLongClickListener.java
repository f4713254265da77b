/*
 * Opens the context-menu screen when a message row is long-pressed, passing the row position and
 * the VOICE type ordinal as extras, and consumes the press so no click follows.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.huanxin.activity.ContextMenuActivity;

import com.easemob.chat.EMMessage;

class ContextMenuLongClickListener implements View.OnLongClickListener
{
    private final int position;
    final MessageAdapter outer;

    ContextMenuLongClickListener(MessageAdapter outer, int position)
    {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // The result comes back to the adapter's activity under request code 3.
        outer.activity.startActivityForResult(
                new Intent(outer.activity, ContextMenuActivity.class).putExtra("position", position).putExtra("type",
                        EMMessage.Type.VOICE.ordinal()), 3);
        return true;
    }

}
