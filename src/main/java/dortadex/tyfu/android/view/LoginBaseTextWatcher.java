/*
 * Watches a login text field and re-runs the layout's initListeners after each edit.
 */
package dortadex.tyfu.android.view;

import android.text.Editable;
import android.text.TextWatcher;

class LoginBaseTextWatcher implements TextWatcher {
	final LoginBaseLayout layout;

	LoginBaseTextWatcher(LoginBaseLayout loginBaseLayout) {
		this.layout = loginBaseLayout;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs once the Editable already holds the new text. The other two callbacks are empty.
		layout.initListeners();
	}
}
