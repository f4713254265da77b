/*
 * Click handler for the custom 'more' share entry built in ShareHelper.getCustomPlatform; it
 * ignores its arguments and calls customPlatform, which sends the third text through a plain-text
 * ACTION_SEND intent.
 */
package dortadex.tyfu.android.utils;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class PlatformClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	final ShareHelper shareHelper;

	PlatformClickListener(ShareHelper shareHelper){
		this.shareHelper = shareHelper;
	}

	@Override
	public void onClick(Context context, SocializeEntity entity,SocializeListeners.SnsPostListener listener) {
		this.shareHelper.customPlatform();
	}
}
