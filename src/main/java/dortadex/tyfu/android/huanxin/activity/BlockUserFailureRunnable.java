/*
 * The UI-thread failure step for blocking a group member. BlockUserRunnable posts it when
 * blockUser throws, and it closes the loading dialog and shows the failure toast.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.zhxf.android.R;

class BlockUserFailureRunnable implements Runnable {
    final BlockUserRunnable blockRunnable;

    BlockUserFailureRunnable(BlockUserRunnable runnable) {
        this.blockRunnable = runnable;
    }

    @Override
    public void run() {
        blockRunnable.groupDetailsActivity.loadingDialog.dismiss();
        blockRunnable.groupDetailsActivity.showToast(R.string.failed_to_move_into);
    }
}
