/*
 * The UI-thread success step for blocking a group member. It refreshes the group info, then closes
 * the loading dialog and shows the blacklist success toast.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.zhxf.android.R;

class BlockUserSuccessRunnable implements Runnable {
    final BlockUserRunnable blockRunnable;

    BlockUserSuccessRunnable(BlockUserRunnable runnable) {
        this.blockRunnable = runnable;
    }

    @Override
    public void run() {
        blockRunnable.groupDetailsActivity.refreshGroupInfo();
        blockRunnable.groupDetailsActivity.loadingDialog.dismiss();
        blockRunnable.groupDetailsActivity.showToast(R.string.Move_into_blacklist_success);
    }
}
