/*
 * WebChromeClient for the notice details page that keeps a reference to its activity but overrides
 * none of the base behaviour.
 */
package dortadex.tyfu.android.ui.activity;

import android.webkit.WebChromeClient;

class NoticeDetailsChromeClient extends WebChromeClient{
	
	final NoticeDetailsActivity activity;

	NoticeDetailsChromeClient(NoticeDetailsActivity activity) {
		super();
		this.activity = activity;
	}
}
