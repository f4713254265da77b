package dortadex.tyfu.android.adapter;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareClickListener implements View.OnClickListener {
	final ShareAdapter owner;
	private final int position;

	ShareClickListener(ShareAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		SHARE_MEDIA platfrom = owner.shareItems.get(position).getShare_MEDIA();
		if (platfrom == null) {
			int id = owner.shareItems.get(position).getId();
			if (8 == id) {
				owner.shareHelper.copyLinks();
			} else {
				owner.shareHelper.customPlatform();
			}
		} else {
			owner.shareHelper.openShare(platfrom);
		}
		if (owner.shareOutListener != null) {
			owner.shareOutListener.onShareOut();
		}
	}
}
