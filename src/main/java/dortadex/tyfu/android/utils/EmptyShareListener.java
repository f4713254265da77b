/*
 * No-op share result listener that ShareHelper.onclick passes when opening the SDK share panel, so
 * start and completion produce no feedback.
 */
package dortadex.tyfu.android.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class EmptyShareListener implements SocializeListeners.SnsPostListener {
	 
	 final ShareHelper shareHelper;
	 
	 EmptyShareListener(ShareHelper shareHelper){					
		 this.shareHelper = shareHelper;
	 }
	 
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {			
		}
	}
