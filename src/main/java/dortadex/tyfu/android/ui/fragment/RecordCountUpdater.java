package dortadex.tyfu.android.ui.fragment;

import android.view.View;

/**
 * Runs on the UI thread and shows the sum of the two counts as a badge on the fragment's
 * reportFeedbackNumberText.
 */
class RecordCountUpdater implements Runnable {
    private final RecordCountTask task;

    RecordCountUpdater(RecordCountTask recordCountTask, int msgRecordCount,
            int recordCount) {
        task = recordCountTask;
        this.msgRecordCount = msgRecordCount;
        this.recordCount = recordCount;
    }

    private final int msgRecordCount;
    private final int recordCount;

    @Override
    public void run() {
        try {
            // For example, 3 messages and 2 reports show a visible badge reading 5, while 0 and 0
            // hide the badge.
            int total = msgRecordCount + recordCount;
            if (total > 0) {
                // Appending "" passes a String; setText with a bare int would be taken as a string
                // resource ID.
                task.fragment.reportFeedbackNumberText.setText(total + "");
                task.fragment.reportFeedbackNumberText
                        .setVisibility(View.VISIBLE);
            } else {
                task.fragment.reportFeedbackNumberText
                        .setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
