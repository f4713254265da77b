/*
 * On confirmation, closes the dialog and shows the activity's loading dialog with the quitting
 * message. It then queues an ExitGroupTask on the thread pool, which reports back through the
 * activity's handler.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

class QuitGroupListener implements ConfirmDialog.ButtonListener {
	final GroupDetailsActivity activity;
	
	QuitGroupListener(GroupDetailsActivity parent){
		this.activity=parent;
	}
	
	@Override
	public void onClick(ConfirmDialog dialog) {
		dialog.dismiss();
		activity.loadingDialog.setMessage(R.string.is_quit_the_group_chat);
		activity.loadingDialog.show();
		ThreadPoolManager.getInstance().execute(new ExitGroupTask(this));
	}
}
