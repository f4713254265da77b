/*
 * On confirmation, closes the dialog and shows the activity's loading dialog with the
 * dissolving-chat message. It then queues a DissolveGroupTask on the thread pool, whose result
 * reaches the activity's handler later.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

class DissolveGroupListener implements ConfirmDialog.ButtonListener {
	final GroupDetailsActivity activity;
	DissolveGroupListener(GroupDetailsActivity parent){
		this.activity=parent;
	}
	@Override
	public void onClick(ConfirmDialog dialog) {
		dialog.dismiss();
		activity.loadingDialog.setMessage(R.string.chatting_is_dissolution);
		activity.loadingDialog.show();
		ThreadPoolManager.getInstance().execute(new DissolveGroupTask(this));
	}
}
