/*
 * Dialog button handler that closes the dialog and sends the user from the user info screen to the
 * login screen.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class LoginRedirectListener implements ConfirmDialog.ButtonListener {
    final UserInfoActivity activity;

    LoginRedirectListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.jumpToLoginActivity();
    }
}
