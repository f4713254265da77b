/*
 * UI-thread follow-up after a successful invite: it refreshes the members first, then closes the
 * progress dialog.
 */
package dortadex.tyfu.android.huanxin.activity;

class InviteSuccessRunnable implements Runnable {
	final InviteMembersTask parent;
	InviteSuccessRunnable(InviteMembersTask parent){
		this.parent=parent;
	}
	@Override
	public void run() {

		parent.activity.refreshMembers();
		
		parent.activity.progressDialog.dismiss();
	}
}
