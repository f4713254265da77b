/*
 * Callback contract RequestTask uses to report a result or an exception.
 */
package dortadex.tyfu.android.account;

import android.content.Context;

public interface TaskListener {
	public Context getContext();
	public void onCompleted(RequestTask task, Object result);
	public void onError(RequestTask task, Exception exception);
}
