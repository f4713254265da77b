/*
 * Text watcher that calls updateDrawables on its CustomEditText after each edit. The other two
 * callbacks are empty.
 */
package dortadex.tyfu.android.view;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher {
	final CustomEditText editText;

		TextChangeWatcher(CustomEditText editText) {
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs once the Editable already holds the new text.
			editText.updateDrawables();
		}
	}
