/*
 * Contact picker serving several flows chosen by the startFrom extra: directory browsing that
 * returns a tapped UserBean, starting a single or group chat, forwarding an existing chat message,
 * and adding members to a group. Friends (task 245) and, in directory mode, linkman data (task
 * 246) are requested through RequestManager; replies, or cached JSON on failure, go to
 * ContactsParseTask on a background executor. filterCurrentUser flattens the departments into
 * allUsers, dropping the current user and already-chosen members, and searchUsers scans allUsers
 * for the search box. Multi-selection is submitted through onSubmit, while forwarding happens at
 * once on a tap.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.adapter.ContactsExpandableAdapter;
import dortadex.tyfu.android.adapter.UserListAdapter;
import dortadex.tyfu.android.bean.UserBean;
import dortadex.tyfu.android.bean.DeptBean;
import dortadex.tyfu.android.bean.BranchMemberBean;
import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.database.dao.ColleagueDao;
import dortadex.tyfu.android.huanxin.activity.ChatActivity;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.huanxin.util.ImagePaths;
import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.core.TaskExecutor;
import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.JsonCacheManager;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.CustomEditText;
import dortadex.tyfu.android.view.LoadingDialog;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

public class ContactsActivity extends BaseSubActivity implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener,TaskListener
{
	protected static final int START_FROM_DEFAULT = 0;
	/** 从通讯录界面来 */
	public static final int START_FROM_CONTACTS = START_FROM_DEFAULT;
	/** 发起会话或转发消息时选择联系人 */
	public static final int START_FROM_FORWARD = START_FROM_DEFAULT + 1;
	/** 添加群成员 */
	public static final int START_FROM_GROUP = START_FROM_DEFAULT + 2;
	/** 当前是在不显示checkbox的联系人模式下 */
	boolean isContactMode;
	View progressBar;
	CustomEditText searchEditText;
	/**ExpandableListView:可展开的二级列表控件*/
	ExpandableListView contactsListView;

	ContactsExpandableAdapter contactsAdapter;
	ArrayList<DeptBean> departments;
	private UserListAdapter searchAdapter;
	private ListView searchListView;
	private ArrayList<UserBean> searchResults;

	private String userId;

	private ArrayList<UserBean> allUsers;
	/**
	 * Ids that must not be offered again; in group mode it is seeded with the existing members,
	 * and filterCurrentUser removes matching users from the lists.
	 */
	private ArrayList<String> selectedMemberIds = new ArrayList<>();
	ArrayList<BranchMemberBean> linkmen;
	/** 来自哪，如通讯录还是转发 */
	private int startFrom;
	private ChangePeopleStatusReceiver statusReceiver;
	/**
	 * Set while filterCurrentUser rebuilds allUsers so that searchUsers stops scanning a list that
	 * is being changed.
	 */
	private boolean isFiltering;
	/**
	 * Null unless a message is being forwarded; a non-null id turns taps into immediate forwards
	 * instead of checkbox toggles.
	 */
	private String forwardMsgId;
	/**
	 * The logged-in user's own entry with getDept_rel() == 1, used to compare departments when
	 * returning a directory result.
	 */
	private UserBean currentUser;
	protected static final String TAG = ContactsActivity.class.getSimpleName();
	boolean isSelectable = true;
	private String groupDescription;
	private static final String NO_GROUP_DESCRIPTION = "无群简介";
	public static final String EXTRA_START_FROM = "startFrom";
	public static final String EXTRA_GROUP_MEMBERS = "groupMembers";
	public static final String EXTRA_GROUP_DESCRIPTION = "groupDescription";

	Handler handler = new Handler(new ContactsMessageCallback(this));

	/**
	 * Supplies the layout resource for this screen to the base class.
	 */
	@Override protected int cancelNotifications()
	{
		return R.layout.activity_contacts;
	}

	/**
	 * 根据启动来源初始化view
	 */
	@Override protected void adjustDisplayDensity()
	{
		userId = getUserID();
		readIntentExtras();

		// Checkboxes appear only outside directory mode and when no message is being forwarded,
		// that is when starting a chat or adding group members.
		boolean isSelectable = !isContactMode && forwardMsgId == null;

		allUsers = new ArrayList<>();
		//准备搜索用的数据
		searchResults = new ArrayList<>();
		//搜索用的适配器
		searchAdapter = new UserListAdapter(currentActivity, searchResults, isSelectable);

		//准备联系人数据
		linkmen = new ArrayList<>();
		//准备部门数据
		departments = new ArrayList<>();
		// 可展开 的适配器
		contactsAdapter = new ContactsExpandableAdapter(currentActivity, linkmen, departments, isContactMode, isSelectable);

		progressBar = findViewById(R.id.rl_ProgressBar);

		// 获取搜索输入框
		searchEditText = (CustomEditText) findViewById(R.id.et_search);

		//加载搜索结果列表 ListView
		searchListView = (ListView) findViewById(R.id.lv_search);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(this);

		//加载 可展开列表
		contactsListView = (ExpandableListView) findViewById(R.id.expandableListView);
		contactsListView.setAdapter(contactsAdapter);
		contactsListView.setOnGroupExpandListener(this);
		contactsListView.setOnGroupCollapseListener(this);
		contactsListView.setOnChildClickListener(this);

		// 搜索框 文本监听
		searchEditText.addTextChangedListener(new ContactsSearchWatcher(this));

		// Requests start only after both adapters and list views exist, since the parsed data is
		// shown through them.
		loadFriends();

		statusReceiver = new ChangePeopleStatusReceiver();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this screen.
		registerReceiver(statusReceiver, statusReceiver.getIntentFilter());
	}

	/**
	 * 1.从启动意图中获取数据：startFrom
	 * <p/>
	 * 2.根据startFrom 显示titlebar
	 */
	private void readIntentExtras()
	{
		//获取启动来源， 默认为来自通讯录
		startFrom = getIntent().getIntExtra(EXTRA_START_FROM, START_FROM_CONTACTS);
		// A missing extra defaults to directory mode, where no title change or right button is
		// applied.
		isContactMode = startFrom == START_FROM_CONTACTS;

		/*获得需要转发的消息id */
		forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		if (!isContactMode)
		{
			TextView titleTextView = (TextView) findViewById(R.id.tv_title);
			TextView rightButton = (TextView) findViewById(R.id.title_right);
			//如果是开启了添加群组成员模式
			if (START_FROM_GROUP == startFrom)
			{
				//从启动intent中获取 已经在群中的群成员id数组
				titleTextView.setText("添加群成员");
				rightButton.setVisibility(View.VISIBLE);
				ArrayList<String> members = getIntent().getStringArrayListExtra(EXTRA_GROUP_MEMBERS);
				if (members != null && members.size() > 0)
				{
					// Existing members are pre-selected so filterCurrentUser hides them from the
					// lists and they cannot be added twice.
					selectedMemberIds.addAll(members);
				}

				// 获取群简介
				groupDescription = getIntent().getStringExtra(EXTRA_GROUP_DESCRIPTION);
				// The placeholder text for an empty group description is turned back into an empty
				// string; CreateGroupTask does the reverse mapping.
				if (NO_GROUP_DESCRIPTION.equals(groupDescription))
				{
					groupDescription = "";
				}
			}
			//如果是开启了选择联系人开始聊天模式
			else if (START_FROM_FORWARD == startFrom)
			{
				// Without a message id this is the "start conversation" flow, which needs the
				// right button to submit a multi-selection; forwarding needs no button because one
				// tap sends.
				if (forwardMsgId == null)
				{
					//开启 发起会话 的 选择通讯录联系人界面
					titleTextView.setText("发起会话");
					rightButton.setVisibility(View.VISIBLE);
				}
				else
				{
					titleTextView.setText("转发消息");
				}
			}
		}
	}

	private void loadFriends()
	{
		//获取所有朋友数据 任务id 245
		RequestManager.getInstance().getFriends(this, 245);
		// Departments and linkmen are fetched only in directory mode; other modes work from the
		// friends list alone.
		if (isContactMode)
		{
			//获取部门和通讯录数据 任务id 246
			RequestManager.getInstance().getLinkmans(this, 246);
		}
	}

	/**
	 * 在后台分析 部门与联系人信息
	 *
	 * @param linkmansJson 通讯录数据
	 * @param friendsJson  朋友数据
	 */
	private void loadContacts(String linkmansJson, String friendsJson, boolean isNetworkSuccess)
	{
		// Parsing runs off the UI thread; one of the two JSON strings is always null, depending on
		// which request produced it.
		TaskExecutor.getInstance().execute(new ContactsParseTask(this, linkmansJson, isNetworkSuccess, friendsJson));
	}

	/**
	 * Walks every department, tags each member with its department id and name, collects all
	 * members for storage, and fills allUsers with the members that remain selectable.
	 */
	void filterCurrentUser(final boolean isNetworkSuccess)
	{
		long l1 = System.currentTimeMillis();
		isFiltering = true;
		allUsers.clear();
		Map<String, SignInBean> headerBeanMap = new ArrayMap<String, SignInBean>();
		ArrayList<SignInBean> allColleagueBeen = new ArrayList<SignInBean>();

		UserBean memberBean;
		DeptBean departmentBean;

		for (int i = 0; i < departments.size(); i++)
		{
			departmentBean = departments.get(i);
			l1 = System.currentTimeMillis();

			ArrayList<UserBean> currentDepartmentMembers = departmentBean.getUsers();
			if (currentDepartmentMembers != null)
			{
				for (int j = 0; j < currentDepartmentMembers.size(); j++)
				{
					memberBean = currentDepartmentMembers.get(j);

					// Members are collected for the database and header map before the exclusions
					// below, so the current user and pre-selected members are still saved.
					allColleagueBeen.add(memberBean);
					headerBeanMap.put(memberBean.getId(), memberBean);

					memberBean.setDepartmentId(departmentBean.getId());
					memberBean.setDepartmentName(departmentBean.getName());

					// 1. 排除当前用户
					if (userId.equals(memberBean.getId()))
					{
						// 获取当前用户
						if (memberBean.getDept_rel() == 1)
						{
							currentUser = memberBean;
						}

						// Removing from the list being iterated shifts later items down; j-- makes
						// the loop revisit the same index. Example: [A, me, B], removing me at j=1
						// gives [A, B], j becomes 0, then 1, which is B.
						currentDepartmentMembers.remove(memberBean);
						j--;
					}
					// 2. 排除已选择用户
					else if (selectedMemberIds.contains(memberBean.getId()))
					{
						currentDepartmentMembers.remove(memberBean);
						j--;
					}
				}
			}

			if (currentDepartmentMembers != null)
			{
				// allUsers receives only what is left after the removals, so search and onSubmit
				// never see the current user or pre-selected members.
				allUsers.addAll(currentDepartmentMembers);
			}

			long endForPerson = System.currentTimeMillis();
			AppLog.w("filterCurrentUser用时for:" + (endForPerson - l1));

		}

		//是否需要保存
		if (isNetworkSuccess)
		{
			// Only fresh network data is stored; data parsed from the offline cache is not written
			// back.
			ColleagueDao.getInstance().insert(allColleagueBeen);
			UserInfoManager.getInstance().setHeaderBeanMap(headerBeanMap);
		}

		long l2 = System.currentTimeMillis();
		isFiltering = false;
		AppLog.e("filterCurrentUser:" + "用时" + (l2 - l1));
	}

	/**
	 * An empty key hides the results list and shows the department list again; otherwise each user
	 * whose real name or pinyin contains the key is listed, for example "zh" matching pinyin
	 * "zhangsan".
	 */
	void searchUsers(String searchKey)
	{
		// 如果关键词为空，隐藏搜索列表, 显示部门联系人数据
		if (TextUtils.isEmpty(searchKey))
		{
			searchListView.setVisibility(View.GONE);
			contactsAdapter.notifyDataSetChanged();
		}
		else
		{
			try
			{
				// 搜索 全部用户列表中 符合关键词的 联系人
				searchResults.clear();
				UserBean user;
				for (int i = 0; i < allUsers.size(); i++)
				{
					// If a rebuild starts mid-scan, the scan stops and shows the partial results
					// found so far.
					if (!isFiltering)
					{
						user = allUsers.get(i);
						if (user.getRealname().contains(searchKey) || user.getRealNamePinYin().contains(searchKey))
						{
							searchResults.add(user);
						}
					}
					else
					{
						break;
					}
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				AppLog.e("搜索时数据源发生改变");
			}
			searchAdapter.notifyDataSetChanged();
			searchListView.setVisibility(View.VISIBLE);
		}
	}

	@Override public void onCompleted(RequestTask requestTask, Object obj)
	{
		String resultStr = obj.toString();
		AppLog.w("onCompleted:json=" + resultStr);
		// Task 245 carries friends JSON and task 246 linkman JSON; the true flag marks the data as
		// fresh from the network.
		if (requestTask.getTaskID() == 245)
		{
			loadContacts(null, resultStr, true);
		}
		else if (requestTask.getTaskID() == 246)
		{
			loadContacts(resultStr, null, true);
		}
	}

	@Override public void onError(RequestTask requestTask, Exception exception)
	{
		try
		{
			String resultStr;
			boolean isEmpty = false;
			if (requestTask.getTaskID() == 245)
			{
				// On failure the last cached JSON for that request is used instead, with an empty
				// string when nothing is cached, and the false flag marks it as cached data.
				resultStr = JsonCacheManager.getInstance().getStringKey("DORTADEX_CACHE_FRIENDS_JSON", "");
				loadContacts(null, resultStr, false);
				isEmpty = TextUtils.isEmpty(resultStr);
			}
			else if (requestTask.getTaskID() == 246)
			{
				resultStr = JsonCacheManager.getInstance().getStringKey("DORTADEX_CACHE_LINKMAN_JSON", "");
				loadContacts(resultStr, null, false);
				isEmpty = TextUtils.isEmpty(resultStr);
			}

			// The toast tells apart an empty cache, where nothing could be shown, from a
			// successful fallback to cached contacts.
			if (isEmpty)
				showToast("网络异常,获取联系人失败");
			else
				showToast("网络异常，已加载缓存");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override public Context getContext()
	{
		return this;
	}

	/**
	 * Handles taps in the search results list, with the same three outcomes as onChildClick:
	 * return the user, toggle selection, or forward.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 俩种模式，通讯录模式和聊天模式
		UserBean user = searchResults.get(position);
		//如果为通讯录模式
		if (isContactMode)
		{
			Intent intent = new Intent();
			intent.putExtra(UserBean.class.getSimpleName(), user);
			// True when the user is in another department than the current user; within the same
			// department it is true only when getDept_rel() is 0. Example: same department with
			// dept_rel 1 gives false.
			intent.putExtra("isFromSubDepartment", user.getDepartmentId().equals(currentUser.getDepartmentId()) ? user.getDept_rel() == 0 : true);
			setResult(RESULT_OK, intent);
			finish();
		}
		//如果为聊天模式。
		else
		{
			//如果是自行发表的 会话模式。
			if (forwardMsgId == null)
			{
				UserListAdapter.UserViewHolder viewHolder = (UserListAdapter.UserViewHolder) view.getTag();
				// The toggle is stored on the UserBean itself, which onSubmit later reads from
				// allUsers, and it is mirrored onto the row's checkbox.
				user.setChecked(!user.isChecked());
				viewHolder.checkBox.setChecked(user.isChecked());
			}
			//转发模式
			else
			{
				forwardMessage(user.getId(), forwardMsgId);
			}
		}
	}

	@Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		AppLog.w(TAG + "onChildClick:groupPosition=" + groupPosition + "," + "childPosition=" + childPosition);

		// Children are either BranchMemberBean phone entries, which start a dial intent, or
		// UserBean colleagues.
		Object item = contactsAdapter.getChild(groupPosition, childPosition);

		if (item != null)
		{
			//如果item是用户电话类型
			if (item instanceof BranchMemberBean)
			{
				//点击后拨打电话
				currentActivity.startActivity(UiUtils.getIntentToTel(((BranchMemberBean) item).getPhone()));
			}
			else if (item instanceof UserBean)
			{
				UserBean user = (UserBean) item;
				//通讯录模式，获取当前列表
				if (isContactMode)
				{
					Intent intent = new Intent();
					intent.putExtra(UserBean.class.getSimpleName(), user);
					intent.putExtra("isFromSubDepartment", user.getDepartmentId().equals(currentUser.getDepartmentId()) ? user.getDept_rel() == 0 : true);
					// 设置结果并返回
					setResult(RESULT_OK, intent);
					finish();

					// 如果为聊天模式。
				}
				else
				{
					//如果是自行发表的 会话模式
					if (forwardMsgId == null)
					{
						ContactsExpandableAdapter.ChildViewHolder childViewHolder = (ContactsExpandableAdapter.ChildViewHolder) v.getTag();
						user.setChecked(!user.isChecked());
						childViewHolder.setChecked(user.isChecked());

						//如果是转发模式
					}
					else
					{
						forwardMessage(user.getId(), forwardMsgId);
					}
				}
			}
		}
		// Returning false leaves the click unconsumed by this handler.
		return false;
	}

	@Override public void onGroupExpand(int groupPosition)
	{
		AppLog.w(TAG + "onGroupExpand:groupPosition=" + groupPosition);
	}

	@Override public void onGroupCollapse(int groupPosition)
	{
		AppLog.w(TAG + "onGroupCollapse:groupPosition=" + groupPosition);
	}

	/**
	 * Collects the checked users from allUsers and requires them all to share one department; the
	 * first checked user fixes the department. Example: checking users from departments 3 and 5
	 * shows a toast and submits nothing.
	 */
	@Override protected void onSubmit()
	{
		super.onSubmit();
		//从全部用户列表中收集已选择用户 id

		int size;
		String departmentName = "";
		String departmentId = "";
		//已选择的 联系人id 的集合
		ArrayList<String> idArray = new ArrayList<>();
		for (UserBean currentBean : allUsers)
		{
			if (currentBean.isChecked())
			{
				//更新部门信息
				if (TextUtils.isEmpty(departmentId))
				{
					departmentId = currentBean.getDepartmentId();
					departmentName = currentBean.getDepartmentName();
				}
				//如果同组里有来自不同部门的 联系人被选择
				else if (!departmentId.equals(currentBean.getDepartmentId()))
				{
					showToast("群组成员必须隶属同一部门");
					return;
				}
				//添加已选择联系人id
				idArray.add(currentBean.getId());
			}
		}

		//已选择的 联系人数目
		size = idArray.size();
		// With nothing checked only a toast is shown and the screen stays open.
		if (size <= 0)
		{
			showToast("请选择一个联系人");
		}
		else
		{
			//生成 已选择的 联系人 id数组
			String[] tempArray = new String[size];
			String[] ids = idArray.toArray(tempArray);

			AppLog.w("onClickRightBtn:tempArray=" + tempArray + ",ids=" + ids);

			// 如果是开启了添加群组成员模式
			if (START_FROM_GROUP == startFrom)
			{
				// In group mode the new member ids go back to the caller as "newMembers" instead
				// of creating a chat.
				Intent intent = new Intent();
				intent.putExtra("newMembers", ids);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}

			//如果选择了 多个 联系人,则开启 创建群聊功能
			if (size > 1)
			{
				// Two or more users create a group named after their shared department, with the
				// department id passed as the description; exactly one opens a single chat.
				TaskExecutor.getInstance().execute(new CreateGroupTask(departmentName,departmentId, ids));
				//如果选择了  1个联系人,则开启单聊功能
			}
			else
				if (size == 1)
				{
					startChat(idArray.get(0), false);
				}
		}
	}

	void startChat(String toChatUserId, boolean isGroupChat)
	{
		//开启聊天界面
		Intent intent = new Intent(currentActivity, ChatActivity.class);
		intent.putExtra("toChatUserId", toChatUserId);
		intent.putExtra("isGroupChat", isGroupChat);
		startActivity(intent);
		// Finishing the picker means leaving the chat does not return to the selection screen.
		finish();
	}

	private void forwardMessage(String receiverId, String forwardMessageId)
	{
		// Only text, image and video messages are forwarded; other types fall through the switch
		// and nothing is sent.
		EMMessage forwardMessage = EMChatManager.getInstance().getMessage(forwardMessageId);
		switch (forwardMessage.getType())
		{
			case TXT:
				sendForwardedMessage(EMMessage.createTxtSendMessage(((TextMessageBody) forwardMessage.getBody()).getMessage(), receiverId));
				break;
			case IMAGE:
				ImageMessageBody imgBody = (ImageMessageBody) forwardMessage.getBody();
				String filePath = imgBody.getLocalUrl();
				// An image without a local path is skipped; a missing original file is replaced by
				// its thumbnail path.
				if (filePath != null)
				{
					if (!new File(filePath).exists())
					{
						// 原图不存在就使用缩略图
						filePath = ImagePaths.getThumbnailImagePath(filePath);
					}
					sendForwardedMessage(EMMessage.createImageSendMessage(filePath, false, receiverId));
				}
				break;
			case VIDEO:
				VideoMessageBody videoBody = (VideoMessageBody) forwardMessage.getBody();
				String videoPath = videoBody.getLocalUrl();
				int videoLen = videoBody.getLength();
				// The video thumbnail is rendered into a new JPEG under the image path, named with
				// the current time so each forward gets its own file.
				File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
				try
				{
					// 保存缩略图文件
					FileOutputStream fos = new FileOutputStream(file);
					try
					{
						ThumbnailUtils.createVideoThumbnail(videoPath, 3).compress(Bitmap.CompressFormat.JPEG, 100, fos);
					}
					finally
					{
						fos.close();
					}
					// The video is sent only after the thumbnail file is written; any exception in
					// that step skips the forward and is only printed.
					sendForwardedMessage(EMMessage.createVideoSendMessage(videoPath, file.getAbsolutePath(), videoLen, receiverId));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
		}
	}

	private void sendForwardedMessage(EMMessage sendMessage)
	{
		// The sender's avatar URL is attached as a message attribute when the user's info and
		// avatar are available.
		SignInBean userInfo = UserInfoManager.getInstance().getCurrentUserInfo();
		if (userInfo != null && userInfo.getAvatar() != null)
		{
			sendMessage.setAttribute("userAvatarUrl", userInfo.getAvatar().getOriginal());
		}

		LoadingDialog progressDialog;
		// The non-cancelable dialog is handed to ForwardCallback, which receives the send result.
		progressDialog = UiUtils.getProgressDialog(this, "正在转发...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		EMChatManager.getInstance().sendMessage(sendMessage, new ForwardCallback(this, progressDialog));
	}

	/**
	 * 创建群聊,如果服务器正常则可以创建成功.
	 */
	class CreateGroupTask implements Runnable
	{
		/**
		 * groupName carries the department name and groupDescription the department id, as passed
		 * from onSubmit.
		 */
		private String groupName;
		private String groupDescription;
		private String[] memberIds;
		/**
		 * Never assigned, so false is always passed to createPrivateGroup.
		 */
		private boolean isPublic;
		LoadingDialog progressDialog;
		final ContactsActivity activity = ContactsActivity.this;

		public CreateGroupTask(String groupName,String groupDescription, String[] memberIds)
		{
			this.groupName = groupName;
			this.groupDescription = groupDescription;
			this.memberIds = memberIds;
			// The dialog is shown from the constructor, so the task must be created on the UI
			// thread, as onSubmit does, before run() executes on the executor.
			showProgress();
		}

		private void showProgress()
		{
			progressDialog = UiUtils.getProgressDialog(ContactsActivity.this, "");
			progressDialog.setMessage(R.string.Is_to_create_a_group_chat);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override public void run()
		{
			try
			{
				// An empty description is replaced by the placeholder text, which readIntentExtras
				// maps back to empty.
				if (TextUtils.isEmpty(groupDescription))
				{
					groupDescription = NO_GROUP_DESCRIPTION;
				}

				// 调用sdk创建群组方法
				EMGroup group = EMGroupManager.getInstance().createPrivateGroup(this.groupName, this.groupDescription, this.memberIds, this.isPublic, 200);
				// Success and failure are both posted back to the UI thread, where the dialog and
				// screen can be updated.
				runOnUiThread(new GroupCreateSuccessRunnable(this, group));
			}
			catch (Exception e)
			{
				//创建失败
				runOnUiThread(new GroupCreateFailureRunnable(this));
			}
		}
	}

	public class ChangePeopleStatusReceiver extends BroadcastReceiver
	{
		@Override public void onReceive(Context context, Intent intent)
		{
			AppLog.w("onReceive:getAction=" + intent.getAction());
			// A status-change broadcast re-requests the friends list as task 245, which goes
			// through onCompleted and reparses the contacts.
			if ("dortadex.zhxf.android.changepeoplestatus".equals(intent.getAction()))
			{
				//重新获取所有朋友的数据
				RequestManager.getInstance().getFriends(ContactsActivity.this, 245);
			}
		}

		public IntentFilter getIntentFilter()
		{
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("dortadex.zhxf.android.changepeoplestatus");
			return mIntentFilter;
		}
	}

	@Override protected void onDestroy()
	{
		unregisterReceiver(statusReceiver);
		super.onDestroy();
	}
}
