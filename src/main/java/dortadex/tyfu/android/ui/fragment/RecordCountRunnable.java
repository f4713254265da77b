/*
 * Background runnable that counts stored push messages with message code 7 for the owning
 * `LocationFragment`'s account. It then posts the count to `LocationFragment.mHandler`, where
 * `RecordCountVisibilityRunnable` shows or hides the notice dot.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.database.dao.PushMessageDao;

class RecordCountRunnable implements Runnable {
    final LocationFragment fragment;

    RecordCountRunnable(LocationFragment locationFragment) {
        fragment = locationFragment;
    }

    @Override
    public void run() {
        try {
            // The DAO query runs on the calling thread, and the view update is handed to the
            // handler separately.
            int count = PushMessageDao.getInstance().getRecordSizeByMsgCode(fragment.mAccountId, 7);
            LocationFragment.mHandler.post(new RecordCountVisibilityRunnable(this, count));
        } catch (Exception e) {
            // If the query throws, nothing is posted, so the dot keeps its previous state.
            e.printStackTrace();
        }
    }
}
