/*
 * Lists the user's chat conversations and keeps that list current. Triggers such as new, command
 * or delivery-ack messages, user-info changes, group removal or dismissal, and returns from opened
 * screens either set pendingRefresh while paused, so onResume reloads later, or call
 * refreshIfVisible. refreshIfVisible schedules one LoadConversationsRunnable 600 ms ahead and
 * replaces any reload still queued. loadConversations builds the sorted conversation list and, in
 * the same order, the ConversationItem names that filterConversations searches by name or pinyin
 * into a second list. Connection events become handler messages, and onDestroy removes every
 * listener registered in initListeners.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.huanxin.adapter.ConversationAdapter;
import dortadex.tyfu.android.huanxin.adapter.GroupChangeAdapter;
import dortadex.tyfu.android.huanxin.chat.ChatDataManager;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.ui.base.BaseFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.PinyinUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.CustomEditText;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class ConversationFragment extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ChatDataManager.ConnectionListener, ChatDataManager.NewMessageObserver, UserInfoManager
        .UserInfoObserver {
    /**
     * Message codes that onConnected and onDisconnected send to the handler.
     */
    private static final int STATE_CONNECTED = 1;

    private static final int STATE_DISCONNECTED = 2;
    private static final int ITEM_MENU_REQUEST = 3;
    private static final int ITEM_MENU_OTHER_REQUEST = 4;
    private static final String TAG = ConversationFragment.class.getSimpleName();
    /**
     * True between onPause and onResume; while set, triggers only mark pendingRefresh instead of
     * reloading.
     */
    private boolean isPaused;
    public RelativeLayout errorLayout;
    public TextView errorText;
    CustomEditText searchBox;
    private View emptyView;
    List<EMConversation> conversations = new ArrayList<EMConversation>();
    private ArrayList<EMConversation> searchResults = new ArrayList<EMConversation>();
    ConversationAdapter conversationAdapter;
    ConversationAdapter searchAdapter;
    protected boolean isLoading;

    private GroupChangeListener groupChangeListener;
    /**
     * Holds each conversation's display name in the same sorted order as the loaded list;
     * filterConversations searches only these items.
     */
    private List<ConversationItem> conversationItems = new ArrayList<ConversationItem>();
    /**
     * Set by onStart and by any trigger while paused, and consumed by onResume, so several
     * triggers during a pause cause only one reload.
     */
    private boolean pendingRefresh = false;

    /**
     * Carries both the delayed reload runnables, posted with this fragment as token, and the
     * connection state messages that its callback handles.
     */
    Handler handler = new Handler(new ConversationHandlerCallback(this));
    SwipeRefreshLayout refreshLayout;
    ListView conversationList;
    ListView searchResultList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_conversation_huanxin, container, false);
        initViews(view);
        initListeners(view);
        return view;
    }

    @Override
    public void setModuleVisibility() {

    }

    private void initViews(View view) {
        errorLayout = (RelativeLayout) view.findViewById(R.id.rl_error_item);
        errorText = (TextView) errorLayout.findViewById(R.id.tv_connect_errormsg);
        // The error bar reflects connectivity only when the view is created; later changes arrive
        // through onConnected and onDisconnected.
        if (UiUtils.isNetWorkConnected(getActivity())) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        emptyView = view.findViewById(R.id.iv_chat_empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color
                .holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        // Posting to the view runs the first refresh after the layout is attached, so the spinner
        // can show.
        refreshLayout.post(new RefreshConversationRunnable(this));
        conversationList = (ListView) view.findViewById(R.id.listView);
        conversationList.setOnItemClickListener(this);
        conversationList.setOnItemLongClickListener(this);
        registerForContextMenu(conversationList);

        searchResultList = (ListView) view.findViewById(R.id.lv_search);
    }

    private void initListeners(View view) {
        view.findViewById(R.id.title_right).setOnClickListener(new ContactsClickListener(this));
        searchBox = (CustomEditText) view.findViewById(R.id.et_search_conversation);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        // These replace the listeners set in initViews, because a ListView keeps one click and one
        // long-click listener, so this fragment's own onItemClick and onItemLongClick are no
        // longer the list's listeners.
        conversationList.setOnItemClickListener(new ConversationItemClickListener(this));
        conversationList.setOnItemLongClickListener(new ConversationItemLongClickListener(this));
        searchResultList.setOnItemClickListener(new SearchResultItemClickListener(this));

        ChatDataManager.getInstance().setOnHuanXinConnectionListener(this);
        //设置群组通知
        groupChangeListener = new GroupChangeListener();
        EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
        ChatDataManager.getInstance().registerNewMessageObserver(this);
        UserInfoManager.getInstance().registerUserInfoObserver(this);
    }

    //打开聊天窗体
    final void openChat(String chatId, boolean isGroup) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("toChatUserId", chatId);
        intent.putExtra("isGroupChat", isGroup);
        // Uses request code 5; onActivityResult reloads for any result, so the list is reloaded
        // after leaving a chat.
        startActivityForResult(intent, 5);
    }

    /**
     * Only the field conversations decides whether the placeholder shows; with refresh false the
     * adapter is not notified.
     */
    void updateEmptyView(boolean refresh) {
        if (refresh && conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
        }
        if (conversations.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void refreshIfVisible() {
        // A trigger that arrives while paused or loading is dropped here rather than deferred to
        // pendingRefresh.
        if (isPaused || isLoading) {
            AppLog.e("refresh:已暂停或正在刷新时返回");
            return;
        }
        refreshDelayed(false);
    }

    /**
     * Each call drops the previously queued reload and posts a new one 600 ms ahead, so calls at
     * 0, 100 and 200 ms produce one load at 800 ms; clean is passed through to
     * LoadConversationsRunnable.
     */
    private void refreshDelayed(boolean clean) {
        if (handler == null) {
            // Without a handler nothing is scheduled, and only the pull-to-refresh spinner is
            // stopped.
            refreshLayout.setRefreshing(false);
        } else {
            // Clears only the queued reload, so a pending connected or disconnected state is
            // kept when a reload is scheduled.
            handler.removeCallbacksAndMessages(this);
            handler.postAtTime(new LoadConversationsRunnable(this, clean), this,
                    SystemClock.uptimeMillis() + 600);
        }
    }

    /**
     * Group chats whose group is not known locally, has no members, or when refresh is true are
     * fetched from the server on the calling thread, while holding the conversation table's lock.
     * A conversation is dropped when that fetch throws or returns null and no local group
     * exists.
     */
    protected List<EMConversation> loadConversations(boolean refresh) {
        // 获取所有会话
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance()
                .getAllConversations();
        // 排序前记录最后一条消息的时间，保证排序过程中不变
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Hashtable methods synchronize on the table itself, so holding its monitor keeps other
        // threads' puts and removes out during the loop; the server fetches below also run while
        // it is held.
        synchronized (conversations) {
            conversationItems.clear();
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
                    // A local group that exists but has zero members is treated like a missing one
                    // and fetched again; if that fetch fails, the local group is kept.
                    if (group == null || refresh || group.getMembers().size() == 0) {
                        try {
                            EMGroup groupFromServer = EMGroupManager.getInstance().getGroupFromServer(conversation.getUserName());
                            if (groupFromServer == null) {
                                if (group == null) {
                                    // With no server copy and no local copy, the conversation is
                                    // left out of the list entirely.
                                    continue;
                                }
                            } else {
                                EMGroupManager.getInstance().createOrUpdateLocalGroup(groupFromServer);
                            }
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                            if (group == null) {
                                continue;
                            }
                        }
                    }
                }
                EMMessage lastMessage = conversation.getLastMessage();
                if (lastMessage == null) {
                    // A conversation with no messages is ranked with time 0, as if its last
                    // message were at the epoch.
                    sortList.add(new Pair<Long, EMConversation>(0L, conversation));
                    continue;
                }
                sortList.add(new Pair<Long, EMConversation>(lastMessage.getMsgTime(), conversation));
            }
        }
        try {
            // A comparator failure is caught, which leaves sortList in the table's iteration
            // order.
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        // Items are rebuilt after sorting so that index i of conversationItems matches index i of
        // the returned list.
        conversationItems.clear();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            EMConversation conversation = sortItem.second;
            list.add(conversation);

            // When the group or user is unknown, the item's name stays null, so getName and
            // getNamePinYin both return "" and the item never matches a non-empty search.
            ConversationItem item = new ConversationItem();
            item.conversation = conversation;
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
                if (group != null) {
                    item.name = group.getGroupName();
                }
            } else {
                SignInBean user = UserInfoManager.getInstance().getUserById
                        (conversation.getUserName());
                if (user != null) {
                    item.name = user.getRealname();
                }
            }

            conversationItems.add(item);
        }
        return list;
    }

    private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
        Collections.sort(sortList, new ConversationTimeComparator(this));
    }

    void filterConversations(String filter) {
        // Empty or null text hides the results without clearing searchResults.
        if (TextUtils.isEmpty(filter)) {
            searchResultList.setVisibility(View.GONE);
        } else {
            try {
                searchResults.clear();
                // Matching is a case-sensitive substring test on the display name or its pinyin;
                // for example, filter "ab" matches any name containing "ab" anywhere.
                for (ConversationItem conversationItem : conversationItems) {
                    if (conversationItem.getName().contains(filter) || conversationItem
                            .getNamePinYin().contains(filter)) {
                        EMConversation conversation = conversationItem.conversation;
                        searchResults.add(conversation);
                    }
                }
                // The adapter is created on the first search with the searchResults list; later
                // searches refill that same list and only notify the adapter.
                if (searchAdapter == null) {
                    searchAdapter = new ConversationAdapter(getActivity(), 1, searchResults);
                    searchResultList.setAdapter(searchAdapter);
                } else {
                    searchAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                //当搜索时数据源发生改变时
                e.printStackTrace();
                AppLog.e("搜索时数据源发生改变");
            } finally {
                // Runs even when the loop threw, showing whatever searchResults held at that
                // point.
                searchResultList.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart always comes before onResume, so every return to the foreground triggers one
        // reload.
        pendingRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshIfVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        // 注销群组变动监听
        EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
        // Each registration made in initListeners is undone here so the managers stop calling a
        // destroyed fragment.
        ChatDataManager.getInstance().unregisterNewMessageObserver(this);
        UserInfoManager.getInstance().unregisterUserInfoObserver(this);
        ChatDataManager.getInstance().setOnHuanXinConnectionListener(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, including a return from the chat opened with request code 5, leads
        // to a reload.
        if (isPaused) {
            pendingRefresh = true;
        } else {
            refreshIfVisible();
        }
    }

    /**
     * 收到消息
     */
    @Override
    public void onNewMessage(EMMessage message) {
        // While paused, the reload is deferred to onResume; otherwise it is scheduled now.
        if (isPaused) {
            pendingRefresh = true;
        } else {
            refreshIfVisible();
        }
    }

    /**
     * 收到透传消息
     */
    @Override
    public void onNewCmdMessage(EMMessage message) {
        if (isPaused) {
            pendingRefresh = true;
        } else {
            refreshIfVisible();
        }

    }

    /**
     * 收到应答消息
     */
    @Override
    public void onAckMessage(EMMessage message) {
    }

    /**
     * 收到送达回执
     */
    @Override
    public void onDeliveryAckMessage(EMMessage message) {
        if (isPaused) {
            pendingRefresh = true;
        } else {
            refreshIfVisible();
        }
    }

    /**
     * 用户信息改变
     */
    @Override
    public void onUserInfoChanged(SignInBean userInfo) {
        if (isPaused) {
            pendingRefresh = true;
        } else {
            refreshIfVisible();
        }
    }

    @Override
    public void onDisconnected(int errorCode) {
        // Connection callbacks are turned into handler messages, so the state change is handled by
        // the handler's callback instead of on the calling thread.
        handler.sendEmptyMessage(STATE_DISCONNECTED);
    }

    @Override
    public void onConnected() {
        handler.sendEmptyMessage(STATE_CONNECTED);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh skips the pause and loading checks and passes clean = true.
        refreshDelayed(true);
    }

    /**
     * Not reached from the conversation list, because initListeners replaces its click and
     * long-click listeners.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * When this user is removed from a group or a group is dismissed, the list is reloaded so the
     * local group data is checked again against the server.
     */
    private class GroupChangeListener extends GroupChangeAdapter {
        @Override
        public void onUserRemoved(String groupId, String groupName) {
            AppLog.w(TAG, "被踢出群组(ID=" + groupId + ",name=" + groupName + ")");
            if (isPaused) {
                pendingRefresh = true;
            } else {
                refreshIfVisible();
            }
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
            AppLog.w(TAG, "群组(ID=" + groupId + ",name=" + groupName + ")已经解散");
            if (isPaused) {
                pendingRefresh = true;
            } else {
                refreshIfVisible();
            }
        }
    }

    /**
     * Pairs a conversation with its display name; only loadConversations sets the fields.
     */
    public static class ConversationItem {
        private EMConversation conversation;
        private String name;
        private String namePinYin;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getNamePinYin() {
            // Pinyin is computed on the first request and cached, so the name must already be set;
            // a later change to the name would not update it.
            if (namePinYin == null) {
                if (TextUtils.isEmpty(name)) {
                    namePinYin = "";
                } else {
                    namePinYin = PinyinUtils.getPingYin(name);
                }
            }
            return namePinYin;
        }
    }

}
