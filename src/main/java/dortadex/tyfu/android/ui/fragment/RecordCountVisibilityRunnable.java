/*
 * Runs on `LocationFragment`'s handler with a message count, showing the fragment's notice dot
 * when the count is positive and removing it from layout otherwise.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class RecordCountVisibilityRunnable implements Runnable {
    final RecordCountRunnable owner;
    private final int count;

    RecordCountVisibilityRunnable(RecordCountRunnable task, int recordCount) {
        owner = task;
        count = recordCount;
    }

    @Override
    public void run() {
        // The dot may not exist yet, or any more, when this runs; in that case the count is
        // dropped.
        if (owner.fragment.mNoticeDot!=null) {
            if (count > 0) {
            	owner.fragment.mNoticeDot.setVisibility(View.VISIBLE);
            } else{
            	owner.fragment.mNoticeDot.setVisibility(View.GONE);
            }
        }
    }
}
