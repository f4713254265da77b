/*
 * Counts the push messages with message code 20 and the stored reports that belong to the
 * fragment's accountId, then posts both counts to the UI thread in a RecordCountUpdater.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.database.dao.PushMessageDao;
import dortadex.tyfu.android.database.dao.ReportDao;

class RecordCountTask implements Runnable {
    final WorkFragment fragment;

    RecordCountTask(WorkFragment workFragment) {
        fragment = workFragment;
    }

    @Override
    public void run() {
        // Any failure in the two queries or in reaching the activity is caught and printed, and in
        // that case no badge update is posted.
        try {
            int msgRecordCount = PushMessageDao.getInstance()
                    .getRecordSizeByMsgCode(fragment.accountId, 20);
            int recordCount = ReportDao.getInstance().getRecordSize(
                    fragment.accountId);
            fragment.getActivity().runOnUiThread(
                    new RecordCountUpdater(this, msgRecordCount, recordCount));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
