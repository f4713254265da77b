/*
 * Long-pressing a conversation row asks for confirmation before deleting it. The "yes" button gets
 * a DeleteConversationConfirmListener carrying the raw list position, and the "no" button has no
 * listener. Returning true consumes the long press.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.view.ConfirmDialog;

class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConversationFragment fragment;

    ConversationItemLongClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        dialog.setContent("确认删除此对话?");
        dialog.setBtnCancel("否", null);
        dialog.setBtnConfirm("是", new DeleteConversationConfirmListener(this, position));
        dialog.show();
        return true;
    }
}
