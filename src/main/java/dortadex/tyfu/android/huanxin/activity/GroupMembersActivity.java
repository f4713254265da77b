/*
 * Lists every member of one group in a ListView with avatar and display name. onCreate looks up
 * the group from the "groupId" extra; for an unknown group it shows a toast and finishes before
 * any layout is set. initView copies the members into the adapter's list, shows the count, and
 * shows the add control only to the owner or when invites are allowed. The add control opens
 * ContactsActivity with the current members. A RESULT_OK reply shows a progress dialog and runs
 * InviteMembersTask on the thread pool, and refreshMembers reloads the list and count from the
 * group.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.ui.activity.ContactsActivity;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_ADD_MEMBERS = 0;
	/**
	 * Same value as GroupDetailsActivity.NEW_MEMBERS; the result intent must use this key.
	 */
	public static final String NEW_MEMBERS = "newMembers";

	private MemberAdapter adapter;
	/**
	 * Created lazily on the first add result and reused afterwards.
	 */
	ProgressDialog progressDialog;
	private TextView countView;
	private ListView membersList;
	/**
	 * The adapter's backing list, also handed to ContactsActivity as the current members.
	 */
	private ArrayList<String> memberList;
	private DisplayImageOptions avatarOptions;
	EMGroup group;
	String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built before the group check so that the options exist before any row binds.
		avatarOptions = ImageLoaderHelper.getOptionsRoundRectUserAvatar(currentActivity.getApplicationContext());

		groupId = getIntent().getStringExtra("groupId");
		group = EMGroupManager.getInstance().getGroup(groupId);
		// On this path no layout is set and initView never runs, so the adapter and views stay
		// null.
		if (group == null) {
			ToastUtils.toast(currentActivity, R.string.gorup_not_found);
			finish();
		} else {
			// 加载界面数据
			setContentView(R.layout.activity_group_members);
			findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
			// 初始化界面
			initView();
		}
	}

	public void initView() {
		countView = (TextView) findViewById(R.id.tv_group_Count);
		membersList = (ListView) findViewById(R.id.lv_group_all_person);
		memberList = new ArrayList<String>();
		// A copy of the group's members, so that refreshMembers can clear and refill it without
		// touching the group's own list.
		memberList.addAll(group.getMembers());
		adapter = new MemberAdapter(currentActivity, R.layout.listitem_group_members, memberList);
		membersList.setAdapter(adapter);
		updateMemberCount();

		// 群主或允许邀请时才可以添加成员
		View addMemeberView = findViewById(R.id.title_right);
		addMemeberView.setOnClickListener(this);
		// For example, a non-owner in a group that disallows invites gets the control hidden.
		if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser()) || group.isAllowInvites()) {
			addMemeberView.setVisibility(View.VISIBLE);
		} else {
			addMemeberView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			Intent intent = new Intent(this, ContactsActivity.class);
			intent.putExtra("startFrom", 2);
			// Passes the same list the adapter shows, so ContactsActivity receives exactly the
			// rows on screen.
			intent.putStringArrayListExtra("groupMembers", memberList);
			startActivityForResult(intent, REQUEST_ADD_MEMBERS);
			break;
		case R.id.rl_title_bar_back:
			finish();
			break;
		default:
			break;
		}

	}

	private void updateMemberCount() {
		// The header uses the group's affiliation count rather than memberList.size().
		countView.setText("群成员" + "(" + group.getAffiliationsCount() + ")");
	}

	/**
	 * 群成员listview的adapter
	 * 
	 */
	private class MemberAdapter extends ArrayAdapter<String> {

		private int layoutRes;

		public MemberAdapter(Context context, int layoutRes, List<String> members) {
			super(context, layoutRes, members);
			this.layoutRes = layoutRes;
		}

		@Override
		public int getCount() {
			// Unlike the details grid, this adapter appends no action cells; rows map one-to-one
			// to members.
			int count = super.getCount();
			return count;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String username = getItem(position);

			bindMember(username, holder);

			return convertView;
		}

		private void bindMember(String username, ViewHolder holder) {
			// Falls back to the default avatar and username when no user is cached, and to the
			// username when the real name is empty.
			SignInBean user = UserInfoManager.getInstance().getUserById(username);
			String nick = null;
			if (user == null) {
				ImageLoaderHelper.displayImage(R.drawable.ic_user_avatar, holder.avatarView, avatarOptions);
			} else {
				nick = user.getRealname();
				ImageLoader.getInstance().displayImage(user.getAvatar().findOriginalUrl(), holder.avatarView, avatarOptions);
			}
			holder.nameView.setText(!TextUtils.isEmpty(nick) ? nick : username);
		}

	}

	private static class ViewHolder {
		ImageView avatarView;
		TextView nameView;
	}

	final void refreshMembers() {
		// Refills the same list object the adapter holds, then redraws and updates the header; it
		// touches views, so it must run on the UI thread.
		memberList.clear();
		memberList.addAll(group.getMembers());
		adapter.notifyDataSetChanged();
		updateMemberCount();
	}

	/**
	 * 添加群成员
	 * 
	 */
	private void addMembers(final String[] newmembers) {
		// The failure text is resolved here and passed to InviteMembersTask with the usernames.
		String st8 = getResources().getString(R.string.Add_group_members_fail);
		ThreadPoolManager.getInstance().execute(new InviteMembersTask(this, newmembers, st8));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String st1 = getResources().getString(R.string.being_added);
		// Results other than RESULT_OK are ignored, so cancelling the contact picker adds nobody.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADD_MEMBERS: // 添加群成员
				// The dialog is shown before the task is queued so that it is visible while the
				// invite runs.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(GroupMembersActivity.this);
					progressDialog.setMessage(st1);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				progressDialog.show();
				addMembers(data.getStringArrayExtra(NEW_MEMBERS));
				break;
			default:
				break;
			}
		}
	}
}
