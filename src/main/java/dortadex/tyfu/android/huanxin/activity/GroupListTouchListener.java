/*
 * When the finger lifts while memberAdapter is in selection mode, it turns that mode off, redraws
 * the member list and returns true to consume the touch. Otherwise it returns false so normal
 * clicks and scrolling go through.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.view.MotionEvent;
import android.view.View;

class GroupListTouchListener implements View.OnTouchListener {
    final GroupDetailsActivity groupDetailsActivity;

    GroupListTouchListener(GroupDetailsActivity activity) {
        groupDetailsActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (groupDetailsActivity.memberAdapter.selectionMode) {
                    groupDetailsActivity.memberAdapter.selectionMode = false;
                    groupDetailsActivity.memberAdapter.notifyDataSetChanged();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
