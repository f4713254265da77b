/*
 * WebChromeClient that, on each progress update, runs the page's JavaScript loadData function with
 * the activity's htmlContent placed directly into the call as its argument.
 */
package dortadex.tyfu.android.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeDetailsProgressClient extends WebChromeClient {

	final NoticeDetailsActivity activity;

	NoticeDetailsProgressClient(NoticeDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Because this fires for each progress step, loadData can run several times while one page
		// loads.
		activity.webView.loadUrl("javascript:loadData("
				+ activity.htmlContent + ")");
	}

}
