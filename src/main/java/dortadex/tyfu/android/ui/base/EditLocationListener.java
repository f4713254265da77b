/*
 * Dialog button handler that dismisses the current dialog and then opens the activity's location
 * edit dialog, so the two are not shown together.
 */
package dortadex.tyfu.android.ui.base;

import dortadex.tyfu.android.view.ConfirmDialog;

class EditLocationListener implements ConfirmDialog.ButtonListener {
    
    final BaseReportReleaseActivity activity;
    EditLocationListener(BaseReportReleaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.showLocationEditDialog();
    }
    
}
