/*
 * Background check for checkIsUpdate: it fetches the server version and calls onUpdate on the pool
 * thread, so the callback must switch threads before touching views.
 */
package dortadex.tyfu.android.core;

import dortadex.tyfu.android.bean.VersionBean;
import dortadex.tyfu.android.core.UpdateManager.UpdateCallback;

class UpdateCheckTask implements Runnable {
    final UpdateManager manager;
	
	private final UpdateCallback callBack;

	UpdateCheckTask(UpdateManager manager, UpdateCallback callBack) {
		this.manager = manager;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		try {
			VersionBean version = UpdateManager.getUpdateManager()
					.getServerVerson();
			// A null version or any exception ends the check with no callback.
			if (version != null) {
				callBack.onUpdate(version);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
