/*
 * Result listener that ShareHelper.AddSnsPostListener registers before each openShare post.
 */
package dortadex.tyfu.android.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
	 final ShareHelper shareHelper;
	 
	 ShareListener(ShareHelper shareHelper){
		
		 this.shareHelper = shareHelper;
	 }
	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
		// A success toast appears only for status code 200 on platforms other than SMS and email;
		// comparing ordinals matches enum identity.
		if (stCode == 200&&(platform.ordinal()!=SHARE_MEDIA.SMS.ordinal())&&platform.ordinal()!=SHARE_MEDIA.EMAIL.ordinal()) {
			ToastUtils.toast(shareHelper.activity, "分享成功");
		}		
	}
}
