/*
 * UI-thread follow-up after a member is removed: it reloads the group info, then hides the loading
 * dialog.
 */
package dortadex.tyfu.android.huanxin.activity;

class RemoveSuccessRunnable implements Runnable {
	final RemoveMemberTask parent;
	RemoveSuccessRunnable(RemoveMemberTask parent){
		this.parent=parent;
	}
	@Override
	public void run() {
		// 刷新group对象，取得成员记录
		parent.adapter.activity.refreshGroupInfo();
		parent.adapter.activity.loadingDialog.dismiss();
	}
}
