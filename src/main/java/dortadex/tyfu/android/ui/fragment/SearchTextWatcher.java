/*
 * Reruns the city list search after every edit of CityListFragment's search field, using the
 * trimmed field text.
 */
package dortadex.tyfu.android.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final CityListFragment fragment;

	SearchTextWatcher(CityListFragment cityListFragment) {
		super();
		this.fragment = cityListFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than s and trims it, so leading or trailing spaces do not
		// change the query; the other two callbacks do nothing.
		fragment.adapter.search(fragment.searchEditText.getText().toString().trim());
	}
}
