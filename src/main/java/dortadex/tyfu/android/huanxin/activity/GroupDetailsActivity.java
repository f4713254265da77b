/*
 * Shows one chat group's details screen: the title and member count, a grid of member avatars, the
 * group name, the message-block switch, and either an exit or a dissolve button depending on
 * whether the current user owns the group. onCreate reads the group id, builds the views and fills
 * them from the locally cached group through refreshGroupInfo. It then starts a fetch on the
 * thread pool and registers a group-change listener and a message observer, and onDestroy removes
 * both. Each operation (block, unblock, add, rename, remove, blacklist) sets a message on the one
 * shared loading dialog, shows it, and hands a task object to the thread pool. Results from the
 * member list, add-members and name screens come back through onActivityResult.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.huanxin.adapter.GroupChangeAdapter;
import dortadex.tyfu.android.huanxin.chat.ChatDataManager;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.LoadingDialog;
import dortadex.tyfu.android.view.UnScrollGridView;
import dortadex.zhxf.android.R;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener, ChatDataManager.NewMessageObserver {
	/**
	 * Extra key under which a result for REQUEST_CODE_ADD_MEMBERS carries the String array of
	 * usernames to add.
	 */
	public static final String NEW_MEMBERS = "newMembers";
	/**
	 * Extra key for the group id read in onCreate; onClick passes the literal "groupId" to
	 * GroupMembersActivity, so the two values must stay equal.
	 */
	public static final String GROUP_ID = "groupId";
	/**
	 * Used both ways: it sends the current name to GroupNameActivity, and it reads the new name
	 * from that screen's result.
	 */
	public static final String GROUP_NAME = "groupName";
	protected static final int MSG_CODE_1 = 0;
	protected static final int MSG_CODE_2 = 1;
	protected static final int MSG_CODE_3 = 2;
	protected static final int MSG_CODE_4 = 3;
	protected static final int MSG_CODE_5 = 4;
	protected static final int MSG_CODE_6 = 5;
	protected static final int MSG_CODE_7 = 6;
	protected static final int MSG_CODE_8 = 7;
	protected static final int MSG_CODE_9 = 8;
	protected static final int MSG_CODE_10 = 9;
	protected static final int MSG_CODE_11 = 10;
	protected static final int MSG_CODE_12 = 11;
	protected static final int MSG_CODE_13 = 12;
	/**
	 * The three request codes let onActivityResult tell the started screens apart; ALL_MEMBERS is
	 * handled even when the result is not RESULT_OK.
	 */
	private static final int REQUEST_CODE_ADD_MEMBERS = 1;
	private static final int REQUEST_CODE_GROUP_NAME = 2;
	private static final int REQUEST_CODE_ALL_MEMBERS = 3;

	private UnScrollGridView membersGrid;
	private Button exitButton;
	private Button deleteButton;

	/**
	 * One dialog is shared by every background operation, so each caller sets its own message
	 * before calling show().
	 */
	LoadingDialog loadingDialog;
	// 是否为群主
	private boolean isOwner;

	/**
	 * The instance is kept so that onDestroy and exitWithMessage remove the same listener that
	 * onCreate registered.
	 */
	private GroupChangeListener groupChangeListener;

	/**
	 * Every callback compares the group id it receives against this value and ignores events for
	 * other groups.
	 */
	String groupId;
	/**
	 * Re-read from EMGroupManager on each refreshGroupInfo; the adapter and click handlers read
	 * the owner and invite settings from it.
	 */
	EMGroup group;

	TextView groupNameView;
	ImageView blockSwitch;

	MemberAdapter memberAdapter;
	/**
	 * Backing list of memberAdapter, cleared and refilled in place so the adapter keeps pointing
	 * at the same object.
	 */
	ArrayList<String> memberList;
	private TextView titleView;

	private TextView allMembersView;

	private View blockMsgLayout;

	ProgressBar progressBar;

	/**
	 * Handler(Callback) binds to the looper of the constructing thread, which for an activity is
	 * the main thread, so GroupDetailsHandlerCallback handles its messages on the UI thread.
	 */
	Handler handler = new Handler(new GroupDetailsHandlerCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initView because initView and MemberAdapter use currentActivity as their
		// context.
		currentActivity = this;
		groupId = getIntent().getStringExtra(GROUP_ID);
		initView();
		// refreshGroupInfo writes to views, so it must follow initView; it fills the screen from
		// the cached group before the background FetchGroupTask starts.
		refreshGroupInfo();
		fetchGroupDetails();

		groupChangeListener = new GroupChangeListener();
		// Both registrations happen once the views exist, because their callbacks touch the grid
		// and dialogs.
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
		ChatDataManager.getInstance().registerNewMessageObserver(this);
	}

	private void initView() {

		setContentView(R.layout.activity_group_details);
		// Only the back control gets a listener in code here.
		findViewById(R.id.rl_title_bar_back).setOnClickListener(this);

		allMembersView = (TextView) findViewById(R.id.tv_all_members);
		titleView = (TextView) findViewById(R.id.tv_title);
		membersGrid = (UnScrollGridView) findViewById(R.id.gridview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		exitButton = (Button) findViewById(R.id.btn_exit_group);
		deleteButton = (Button) findViewById(R.id.btn_del_group);
		groupNameView = (TextView) findViewById(R.id.tv_group_name);
		blockMsgLayout = findViewById(R.id.rl_switch_block_group_msg);
		blockSwitch = (ImageView) findViewById(R.id.iv_switch_block_group_msg);

		if (loadingDialog == null) {
			// Created with an empty message; every operation sets its own text before showing the
			// dialog.
			loadingDialog = UiUtils.getProgressDialog(currentActivity, "");
			loadingDialog.setCanceledOnTouchOutside(false);
		}

		membersGrid.setOnTouchListener(new GroupListTouchListener(this));
	}

	protected void fetchGroupDetails() {
		// Runs FetchGroupTask on the shared thread pool so that network work stays off the UI
		// thread.
		ThreadPoolManager.getInstance().execute(new FetchGroupTask(this));
	}

	final void refreshGroupInfo() {
		// Requires EMGroupManager to hold a group for groupId, because group is dereferenced on
		// the next line without a check.
		group = EMGroupManager.getInstance().getGroup(groupId);
		List<String> members = group.getMembers();

		// When members is null, the count, title and grid are left unchanged, but the name, role
		// buttons and block switch are still updated.
		if (members != null) {
			// 显示群聊人数
			titleView.setText("聊天信息" + "(" + members.size() + ")");
			allMembersView.setText("全部群成员" + "(" + members.size() + ")");

			// The first call creates the adapter over a copy of the members; later calls refill
			// that copy and notify, so the grid is not rebuilt.
			if (memberAdapter == null) {
				memberList = new ArrayList<String>();
				memberList.addAll(members);
				memberAdapter = new MemberAdapter(currentActivity, R.layout.em_grid, memberList);
				membersGrid.setAdapter(memberAdapter);
			} else {
				memberList.clear();
				memberList.addAll(members);
				memberAdapter.notifyDataSetChanged();
			}
		}

		groupNameView.setText(group.getGroupName());
		isOwner = group.getOwner().equals(EMChatManager.getInstance().getCurrentUser());
		// The owner gets the dissolve button and no block switch or exit button; any other member
		// gets the reverse.
		if (isOwner) {
			blockMsgLayout.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			blockMsgLayout.setVisibility(View.VISIBLE);
			exitButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		}
		// 设置屏蔽群组
		blockSwitch.setSelected(group.getMsgBlocked());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_all_members: // 全部群成员
			// The ALL_MEMBERS request code makes onActivityResult refresh this screen whatever
			// that screen returns.
			startActivityForResult((new Intent(this, GroupMembersActivity.class).putExtra("groupId", groupId)),
					REQUEST_CODE_ALL_MEMBERS);
			break;
		case R.id.rl_group_name: // 群名称
			String groupName = group.getGroupName();
			// Recomputed here with an empty-owner guard; GroupNameActivity lets only the owner
			// edit the name.
			boolean isOwner = !TextUtils.isEmpty(group.getOwner())
					&& group.getOwner().equals(EMChatManager.getInstance().getCurrentUser());
			Intent intent = new Intent(this, GroupNameActivity.class);
			intent.putExtra(GroupNameActivity.IS_GROUP_OWNER, isOwner);
			intent.putExtra(GROUP_NAME, groupName);
			startActivityForResult(intent, REQUEST_CODE_GROUP_NAME);
			break;
		case R.id.iv_switch_block_group_msg: // 屏蔽群信息
			toggleBlockGroupMessage();
			break;
		case R.id.clear_all_history:
			clearGroupHistory();
			break;
		case R.id.btn_exit_group:
			actionExitGroup();
			break;
		case R.id.btn_del_group:
			actionExitAndDeleteGroup();
			break;
		case R.id.rl_title_bar_back:
			// Leaving through the title bar reports RESULT_OK, the same as the back key outside
			// selection mode.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}

	}

	private void toggleBlockGroupMessage() {
		// The switch's selected state mirrors group.getMsgBlocked() as set in refreshGroupInfo, so
		// selected means blocked and a tap unblocks.
		if (blockSwitch.isSelected()) {
			// 如果已经屏蔽则执行此方法
			loadingDialog.setMessage(R.string.Is_unblock);
			loadingDialog.show();
			ThreadPoolManager.getInstance().execute(new UnblockGroupTask(this));
		} else {
			loadingDialog.setMessage(R.string.group_is_blocked);
			loadingDialog.show();
			ThreadPoolManager.getInstance().execute(new BlockGroupMessageRunner(this));
		}
	}

	/**
	 * 清空聊天记录 弹出确认对话框
	 * 
	 */
	private void clearGroupHistory() {
		ConfirmDialog dialog = new ConfirmDialog(this, "", getResources().getString(R.string.sure_to_empty_this));
		// ClearConversationListener runs only on confirm; cancel passes a null listener, so the
		// dialog just closes.
		dialog.setBtnConfirm("确认", new ClearConversationListener(this));
		dialog.setBtnCancel("取消", null);
		dialog.show();
	}

	/**
	 * 退出群组
	 * 
	 */
	public void actionExitGroup() {
		ConfirmDialog dialog = new ConfirmDialog(this, "", "确定要退出群聊?");
		dialog.setBtnConfirm("确认", new QuitGroupListener(this));
		dialog.setBtnCancel("取消", null);
		dialog.show();
	}

	/**
	 * 解散群组
	 */
	public void actionExitAndDeleteGroup() {
		ConfirmDialog dialog = new ConfirmDialog(this, "", "确定要解散群聊?");
		dialog.setBtnConfirm("确认", new DissolveGroupListener(this));
		dialog.setBtnCancel("取消", null);
		dialog.show();
	}

	/**
	 * 增加群成员
	 * 
	 */
	private void addMembers(final String[] newmembers) {
		// The usernames come from the add-members result and are passed unchanged to
		// AddMembersTask.
		loadingDialog.setMessage(R.string.being_added);
		loadingDialog.show();
		ThreadPoolManager.getInstance().execute(new AddMembersTask(this, newmembers));
	}

	private void modifyGroupName(String name) {
		// An empty or null name is ignored: no dialog is shown and no task is queued.
		if (!TextUtils.isEmpty(name)) {
			loadingDialog.setMessage(R.string.is_modify_the_group_name);
			loadingDialog.show();
			ThreadPoolManager.getInstance().execute(new ChangeGroupNameRunnable(this, name));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch runs for any result code, including cancel with null data, because members
		// may have changed on that screen.
		if (REQUEST_CODE_ALL_MEMBERS == requestCode) {
			refreshGroupInfo();
		} else if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_CODE_ADD_MEMBERS:
				addMembers(data.getStringArrayExtra(NEW_MEMBERS)); // 增加群成员
				break;
			case REQUEST_CODE_GROUP_NAME:
				modifyGroupName(data.getStringExtra(GROUP_NAME)); // 修改群名称
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// In selection mode, back leaves that mode and redraws the grid instead of closing the
		// screen.
		if (memberAdapter.selectionMode) {
			memberAdapter.selectionMode = false;
			memberAdapter.notifyDataSetChanged();
		} else {
			setResult(RESULT_OK);
			finish();
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both objects registered in onCreate so that callbacks stop reaching the
		// destroyed activity.
		EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		ChatDataManager.getInstance().unregisterNewMessageObserver(this);
	}

	// 群信息相关change监听
	class GroupChangeListener extends GroupChangeAdapter {
		ConfirmDialog dialog;
		final GroupDetailsActivity activity = GroupDetailsActivity.this;

		/**
		 * The constructor is private, so only the outer activity creates this listener.
		 */
		private GroupChangeListener() {
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// Group events arrive for every group, so only events for this screen's groupId act.
			if (GroupDetailsActivity.this.groupId.equals(groupId)) {
				exitWithMessage("被群主踢出群组啦");
			}
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			if (GroupDetailsActivity.this.groupId.equals(groupId)) {
				// 判断是否为群主,群主删除群组，群主只能解散群聊
				if (!TextUtils.isEmpty(group.getOwner()) && group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
					finish();
				} else {
					exitWithMessage("群组已经解散");
				}
			}
		}

		private void exitWithMessage(String message) {
			// Removes this listener first so that no more group events reach the closing screen,
			// then shows the dialog via runOnUiThread, since these callbacks may come off the UI
			// thread.
			EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
			runOnUiThread(new ShowErrorDialogTask(this, message));
		}
	}

	/**
	 * 群成员gridadapter
	 * 
	 */
	class MemberAdapter extends ArrayAdapter<String> {

		private int layoutRes;
		/**
		 * Computed once in the constructor; refreshGroupInfo keeps reusing this adapter, so the
		 * value stays as first computed.
		 */
		private boolean isOwner;
		/**
		 * When true, member cells show a delete badge and both action cells are hidden;
		 * onBackPressed sets it back to false.
		 */
		public boolean selectionMode;
		private DisplayImageOptions avatarOptions;
		final GroupDetailsActivity activity = GroupDetailsActivity.this;

		public MemberAdapter(Context context, int res, List<String> members) {
			super(context, res, members);
			layoutRes = res;
			selectionMode = false;
			isOwner = group.getOwner().equals(EMChatManager.getInstance().getCurrentUser());
			avatarOptions = ImageLoaderHelper.getOptionsRoundRectUserAvatar(currentActivity.getApplicationContext());
		}

		@Override
		public int getCount() {
			// Action cells are appended after the members: the owner gets add and remove (+2),
			// another member gets add only if invites are allowed (+1), otherwise none. For
			// example, 4 members viewed by the owner give 6 cells, where position 4 is add and
			// position 5 is remove.
			int count = super.getCount();
			if (isOwner) {
				count += 2;
			} else if (group.isAllowInvites()) {
				count += 1;
			}
			return count;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches the child views only for a new cell; recycled cells reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
				holder.avatarLayout = convertView.findViewById(R.id.ll_avatar);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.deleteBadge = (ImageView) convertView.findViewById(R.id.badge_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 群主显示"+"和"-"，允许邀请时成员只显示"+"
			if (isOwner && position == getCount() - 1) {
				holder.nameView.setText("");
				holder.avatarView.setImageResource(R.drawable.btn_del_user);
				if (selectionMode) {
					convertView.setVisibility(View.GONE);
				} else {
					// Visibility is set in both branches because a recycled view may arrive hidden
					// from an earlier selection-mode pass.
					convertView.setVisibility(View.VISIBLE);
					holder.deleteBadge.setVisibility(View.GONE);
				}

				holder.avatarLayout.setOnClickListener(new EditModeClickListener(this));
			} else if ((isOwner && position == getCount() - 2) || (!isOwner && group.isAllowInvites() && position == getCount() - 1)) {
				holder.nameView.setText("");
				holder.avatarView.setImageResource(R.drawable.btn_add_user);
				if (selectionMode) {
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
					holder.deleteBadge.setVisibility(View.GONE);
				}

				holder.avatarLayout.setOnClickListener(new OpenContactsListener(this));
			} else {
				// Positions reaching this branch are below super.getCount(), so getItem always
				// returns a member name.
				final String username = getItem(position);
				// Resets visibility, since this recycled view may have been an action cell hidden
				// in selection mode.
				convertView.setVisibility(View.VISIBLE);
				holder.avatarLayout.setVisibility(View.VISIBLE);

				bindMember(username, holder);

				if (selectionMode) {
					holder.deleteBadge.setVisibility(View.VISIBLE);
				} else {
					holder.deleteBadge.setVisibility(View.GONE);
				}

				// Each bind creates a new listener that captures this cell's username, so a
				// recycled view never acts on a stale member.
				holder.avatarLayout.setOnClickListener(new MemberClickListener(this, username));
			}

			return convertView;
		}

		private void bindMember(String username, ViewHolder holder) {
			// Without a cached user, the default avatar and the raw username are shown; otherwise
			// the real name is shown, falling back to the username when it is empty.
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

		protected void removeMember(String username) {
			// Follows the same dialog-then-task pattern as the outer activity, with
			// RemoveMemberTask given the username.
			loadingDialog.setMessage(R.string.Are_removed);
			loadingDialog.show();
			ThreadPoolManager.getInstance().execute(new RemoveMemberTask(this, username));
		}

	}

	private static class ViewHolder {
		View avatarLayout;
		ImageView avatarView;
		TextView nameView;
		ImageView deleteBadge;
	}

	/**
	 * 把用户移入黑名单
	 */
	private void moveToBlacklist(String username) {
		// Shows the shared dialog, then queues BlockUserRunnable with the username on the thread
		// pool.
		loadingDialog.setMessage(R.string.Are_moving_to_blacklist);
		loadingDialog.show();
		ThreadPoolManager.getInstance().execute(new BlockUserRunnable(this, username));
	}

	@Override
	public void onNewMessage(EMMessage message) {
		String groupid = message.getTo();
		// Only messages whose recipient equals this groupId redraw the grid; the adapter may still
		// be null if members were null at the first refresh.
		if (groupId.equals(groupid)) {
			if (memberAdapter != null) {
				memberAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onAckMessage(EMMessage arg0) {
	}

	@Override
	public void onDeliveryAckMessage(EMMessage arg0) {
	}

	@Override
	public void onNewCmdMessage(EMMessage message) {
		// The cast relies on command messages carrying a CmdMessageBody.
		CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
		final String action = cmdMsgBody.action;
		if ("action.change.group.name".equals(action)) {
			String groupid = message.getTo();
			if (groupId.equals(groupid)) {
				// A rename command for this group reloads the group info on the UI thread through
				// RefreshGroupNameRunnable.
				runOnUiThread(new RefreshGroupNameRunnable(this));
			}
		} else if ("action.change.user.avatar".equals(action)) {

		}
	}
}
