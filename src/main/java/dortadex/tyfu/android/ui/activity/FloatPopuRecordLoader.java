/*
 * Runnable that reloads the float population record list according to two activity flags, then
 * clears both flags and refreshes the adapter. With isSyncing set it refills serverRecords from
 * the local DAO only. With isDirty set it resets paging and requests page 0 from the server.
 * Otherwise it does both.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.ArrayList;

import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.database.dao.LocalFloatPeopleDao;
import dortadex.tyfu.android.account.RequestManager;

class FloatPopuRecordLoader implements Runnable {
	
	final FloatPopuRecordActivity activity;
	
	FloatPopuRecordLoader(FloatPopuRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// isSyncing is checked first, so it wins when both flags are set.
		if (activity.isSyncing) {
			activity.serverRecords.clear();
			ArrayList<ResidentBean> datas = LocalFloatPeopleDao.getInstance().queryAll();
			// A null or empty query result leaves serverRecords empty after the clear.
			if (datas != null && datas.size() > 0) {
				activity.serverRecords.addAll(datas);
			}
		} else if (activity.isDirty) {
			activity.isRefreshing = true;
			activity.pageIndex = 0;
			RequestManager.getInstance().getMobilePopulationInputListData(activity, 235, activity.pageIndex, activity.getUserID());
		} else {
			activity.serverRecords.clear();
			ArrayList<ResidentBean> datas = LocalFloatPeopleDao.getInstance().queryAll();
			if (datas != null && datas.size() > 0) {
				activity.serverRecords.addAll(datas);
			}
			activity.isRefreshing = true;
			activity.pageIndex = 0;
			RequestManager.getInstance().getMobilePopulationInputListData(activity, 235, activity.pageIndex, activity.getUserID());
		}

		// Both flags are cleared whichever branch ran, so the next run takes the combined branch
		// unless a flag is set again.
		activity.isSyncing = false;
		activity.isDirty = false;
		// The list shows the refilled records at once, before any server reply.
		activity.adapter.notifyDataSetChanged();
	}

}
