/*
 * Focus handler that shows the phone field's clear view only while that field is focused and
 * non-empty.
 */
package dortadex.tyfu.android.view;

import android.text.TextUtils;
import android.view.View;

class PhoneNumberFocusListener implements View.OnFocusChangeListener {
	final LoginPhonenumberLayout layout;

	PhoneNumberFocusListener(LoginPhonenumberLayout loginPhonenumberLayout) {
		this.layout = loginPhonenumberLayout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus, or focus on an empty field, hides the clear view.
		if ((hasFocus) && (!TextUtils.isEmpty(layout.phoneInput.getText().toString()))) {
			layout.deletePhoneView.setVisibility(View.VISIBLE);
		} else {
			layout.deletePhoneView.setVisibility(View.GONE);
		}
	}
}
