/*
 * Hands a BlockGroupMessageTask to the shared thread pool, so the blocking group call never runs
 * on the thread that invokes this runnable.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.core.ThreadPoolManager;

class BlockGroupMessageRunner implements Runnable {
	final GroupDetailsActivity activity;
	BlockGroupMessageRunner(GroupDetailsActivity parent){
		this.activity=parent;
	}
	@Override
	public void run() {

		ThreadPoolManager.getInstance().execute(new BlockGroupMessageTask(this));
	}
}
