/*
 * WebViewClient for the notice details page: each link is loaded inside the same WebView, and
 * automatic image loading is turned on in the activity's settings once a page finishes.
 */
package dortadex.tyfu.android.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticeDetailsWebViewClient extends WebViewClient {

	final NoticeDetailsActivity activity;

	NoticeDetailsWebViewClient(NoticeDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.settings.setLoadsImagesAutomatically(true);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl tells the WebView that this navigation has been handled
		// here.
		view.loadUrl(url);
		return true;
	}
}
