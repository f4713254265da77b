/*
 * Listener that weiBoShare posts with: it toasts a start message and, whatever code comes back, a
 * completion message on the given context.
 */
package dortadex.tyfu.android.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ToastShareListener implements SocializeListeners.SnsPostListener {

	private final Context context;
	final ShareHelper shareHelper;
	
	ToastShareListener(ShareHelper shareHelper,Context context){
		this.shareHelper = shareHelper;
		this.context = context;
	}
	
	@Override
	public void onStart() {

			ToastUtils.toast(context, "开始分享");
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {

			ToastUtils.toast(context, "分享完成");
	}
}
