package dortadex.tyfu.android.huanxin.adapter;

import com.easemob.chat.GroupChangeListener;

/**
 * Group listener that ignores every change; screens override only the changes they react to.
 */
public abstract class GroupChangeAdapter implements GroupChangeListener {

	@Override
	public void onUserRemoved(String groupId, String groupName) {
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {
	}
}
