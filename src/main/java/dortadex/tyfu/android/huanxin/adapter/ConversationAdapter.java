/*
 * Renders the chat conversation list and filters it by name prefix, one row per conversation with
 * name, avatar, unread count, time, send state and a preview of the last message. getView fills
 * recycled rows through ConversationViewHolder, which also receives send-status callbacks for a
 * last message still being sent and posts its view changes through the shared handler. Group rows
 * submit a GroupAvatarTask to the thread pool; it gathers up to nine member bitmaps and posts
 * GroupAvatarUpdater back through the handler. ConversationFilter reads the unfiltered copy
 * allConversations and writes matches into the displayed list, while notifyDataSetChanged keeps
 * that copy current outside filtering.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.huanxin.chat.FaceManager;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.huanxin.util.ChatUtils;
import dortadex.tyfu.android.huanxin.util.ImageCache;
import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.view.GroupImageView;
import dortadex.zhxf.android.R;

import com.easemob.EMCallBack;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 环信会话列表的适配器 聊天列表适配器
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation>
{

    private LayoutInflater inflater;

    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private ConversationFilter filter;

    private boolean filtering;

    /**
     * When true, getView submits a background task for each group row's combined avatar.
     */
    private boolean loadGroupAvatars = true;

    /**
     * Decoded once per adapter; used for single-chat rows and as the fallback for each unknown or
     * unloadable member in a group avatar.
     */
    private Bitmap defaultUserAvatar;

    /**
     * Shown on group rows until the member bitmaps arrive.
     */
    private Bitmap defaultGroupAvatar;

    private DisplayImageOptions avatarOptions;

    /**
     * The list handed to ArrayAdapter, so it is what the rows display; publishResults overwrites
     * its contents with each filter result.
     */
    private List<EMConversation> conversations;

    /**
     * Unfiltered copy that every filter pass reads from.
     */
    private List<EMConversation> allConversations;

    /**
     * Shared by all adapters; send-status callbacks and group avatar tasks post their view changes
     * through it.
     */
    private static Handler handler = new Handler();

    public ConversationAdapter(Context context, int textViewResourceId, List<EMConversation> objects)
    {
        super(context, textViewResourceId, objects);
        this.conversations = objects;
        // A separate list, so clearing conversations during filtering leaves the full set intact.
        allConversations = new ArrayList<EMConversation>();
        allConversations.addAll(objects);
        inflater = LayoutInflater.from(context);
        avatarOptions = ImageLoaderHelper.getOptionsRoundRectUserAvatar(context);
        defaultUserAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_avatar);
        defaultGroupAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_group);
    }

    /**
     * Universal Image Loader pauses loads while the list is flung, not during a normal scroll, and
     * forwards scroll events to customListener.
     */
    public void setListView(ListView listView, OnScrollListener customListener) {
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, customListener));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ConversationViewHolder holder = null;

        // Rows are recycled: a new row gets a holder stored in its tag, and a reused row gets its
        // old holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
            holder = new ConversationViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        // A reused holder may still have a group avatar task for its previous position;
        // cancel(true) stops it if not started or interrupts it, and the updater's tag check
        // handles one that finishes anyway.
        if(holder.loadFuture!=null){
            try
            {
                if(holder.loadFuture.cancel(true)){
                    AppLog.error("LoadImageRunnable"+holder.position+"成功取消");
                }else{
                    AppLog.error("LoadImageRunnable"+holder.position+"已经执行完毕或取消失败");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // GroupAvatarUpdater compares this tag with its task's position before painting.
        holder.avatarView.setTag(position);
        EMConversation conversation = getItem(position);

        // 获取与此用户/群组的会话
        if (conversation.getUnreadMsgCount() > 0) {
            // 显示与此用户的消息未读数
            holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
            holder.unreadView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the badge's space, so the row layout does not shift.
            holder.unreadView.setVisibility(View.INVISIBLE);
        }

        // 获取用户username或者群组groupid
        String username = conversation.getUserName();
        // For group chats the conversation user name is the group id passed to getGroup.
        if (conversation.getType() == EMConversationType.GroupChat) {
            // 群聊消息，显示群聊头像
            // A user avatar still loading for this recycled row would paint over the group's.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            // Default first, so a recycled row doesn't show another row's avatar while the member
            // bitmaps load.
            holder.avatarView.setImageBitmap(defaultGroupAvatar);
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            // Unknown group: show the raw id and start no avatar task.
            if (group == null) {
                holder.nameView.setText(username);
            }
            else {
                holder.nameView.setText(group.getGroupName());
                if (loadGroupAvatars) {
                    // refresh avatar not group name
                    holder.avatarTask = new GroupAvatarTask(position, username, holder.avatarView);
                    // Runs on the thread pool; the Future is kept so a later rebind of this holder
                    // can cancel it.
                    holder.loadFuture = ThreadPoolManager.getInstance().submit(holder.avatarTask);
                }
            }
        }
        else {
            // Reset first, so a row for an unknown user doesn't keep the previous row's avatar.
            holder.avatarView.setImageBitmap(defaultUserAvatar);
            //单聊消息
            SignInBean signInBean = UserInfoManager.getInstance().getUserById(username);
            if (signInBean == null) {
                holder.nameView.setText(username);
            }
            else {
                // An empty real name falls back to the user name.
                if (TextUtils.isEmpty(signInBean.getRealname())) {
                    holder.nameView.setText(username);
                }
                else {
                    holder.nameView.setText(signInBean.getRealname());

                }
                ImageLoader.getInstance().displayImage(signInBean.getAvatar().findOriginalUrl(), holder.avatarView, avatarOptions);
            }

        }

        // 把最后一条消息的内容作为item的message内容
        EMMessage lastMessage = conversation.getLastMessage();
        // A conversation with no messages gets empty time and preview and no send state.
        if (lastMessage == null) {
            holder.timeView.setText("");
            holder.lastMessageView.setText("");
            holder.sendStateLayout.setVisibility(View.GONE);
        }
        else {
            holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            if (lastMessage.direct == EMMessage.Direct.SEND) {
                // While sending, the holder becomes the message's status callback, so onSuccess or
                // onError later updates this row through the handler.
                if (lastMessage.status == Status.INPROGRESS) {
                    holder.sendStateLayout.setVisibility(View.VISIBLE);
                    holder.sendProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                    lastMessage.setMessageStatusCallback(holder);
                }
                else if (lastMessage.status == Status.FAIL) {
                    holder.sendStateLayout.setVisibility(View.VISIBLE);
                    holder.sendProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.sendStateLayout.setVisibility(View.GONE);
                }
            }
            else {
                holder.sendStateLayout.setVisibility(View.GONE);
            }

            Type type = lastMessage.getType();
            // A text message whose is_voice_call attribute is true is previewed through
            // getMessageDigest, like non-text types, instead of as its raw text.
            boolean isVoice=false;
           if(type==EMMessage.Type.TXT){
               isVoice=lastMessage.getBooleanAttribute("is_voice_call", false);
           }

            if (type == EMMessage.Type.TXT&&!isVoice) {
                // 文字消息可以判断是否为表情
                TextMessageBody txtBody = (TextMessageBody) lastMessage.getBody();
                holder.lastMessageView.setText(FaceManager.getInstance().convertString(getContext(), txtBody.getMessage()),
                        BufferType.SPANNABLE);
            }
            else {
                // 对于非文字消息，显示此消息类型
                holder.lastMessageView.setText(ChatUtils.getMessageDigest(lastMessage, (this.getContext())));
            }

            // Received group messages are rendered again with the sender in front, replacing the
            // preview set above.
            if (conversation.getType() == EMConversationType.GroupChat && lastMessage.direct == EMMessage.Direct.RECEIVE) {
                // 群聊消息需要显示最后一条消息的发送者
                SignInBean signInBean = UserInfoManager.getInstance().getUserById(lastMessage.getFrom());
                // near is the sender's real name when known; an empty or null value falls back to
                // the sender id.
                String near = null;
                if (signInBean != null) {
                    near = signInBean.getRealname();
                }

                if (type == EMMessage.Type.TXT&&!isVoice) {
                    // 文字消息可以判断是否为表情
                    TextMessageBody txtBody = (TextMessageBody) lastMessage.getBody();
                    // E.g. sender u1 with no real name and text hi gives u1：hi, and the face
                    // conversion runs on the whole string.
                    String string = (TextUtils.isEmpty(near) ? lastMessage.getFrom() : near) + "："
                            + txtBody.getMessage();

                    holder.lastMessageView.setText(FaceManager.getInstance().convertString(getContext(), string),
                            BufferType.SPANNABLE);
                }
                else {
                    holder.lastMessageView.setText((TextUtils.isEmpty(near) ? lastMessage.getFrom() : near) + "："
                            + ChatUtils.getMessageDigest(lastMessage, (this.getContext())));
                }
            }
        }
        // Recorded only after binding, for the log lines in the cancel step of the next rebind.
        holder.position = position;
        return convertView;
    }

    @Override
    public Filter getFilter()
    {
        // Built on first request and reused for every later filter call.
        if (null == filter)
            filter = new ConversationFilter(conversations);
        return filter;
    }

    /**
     * Outside filtering, this refreshes allConversations from the shown list, so an empty prefix
     * restores the latest data. The flag holds for the one call that publishResults makes.
     */
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        if (!filtering) {
            allConversations.clear();
            allConversations.addAll(conversations);
        }
        filtering = false;
    }


    /**
     * Holds a row's views and its pending group avatar load; as the status callback of a sending
     * last message it posts send-state changes through the handler.
     */
    class ConversationViewHolder implements EMCallBack
    {
        int position;
        GroupAvatarTask avatarTask;
        Future<?> loadFuture;
        TextView nameView; // 名称
        TextView unreadView; // 未读
        TextView lastMessageView; // 最后一条消息
        TextView timeView; // 时间
        GroupImageView avatarView; // 头像
        FrameLayout sendStateLayout;
        ProgressBar sendProgress;
        ImageView sendFailIcon;

        public ConversationViewHolder(View itemView)
        {
            nameView = (TextView) itemView.findViewById(R.id.tv_name); // 名称
            unreadView = (TextView) itemView.findViewById(R.id.tv_unread_msg_number); // 未读
            lastMessageView = (TextView) itemView.findViewById(R.id.tv_last_message); // 最后一条消息
            timeView = (TextView) itemView.findViewById(R.id.tv_time); // 时间
            avatarView = (GroupImageView) itemView.findViewById(R.id.giv_avatar);
            sendStateLayout = (FrameLayout) itemView.findViewById(R.id.fl_send_msg_state);
            sendProgress = (ProgressBar) itemView.findViewById(R.id.pb_send_msg_state);
            sendFailIcon = (ImageView) itemView.findViewById(R.id.iv_msg_send_fail);
        }

        /**
         * Both outcomes post a runnable instead of touching views here, so the view change runs on
         * the handler's looper thread.
         */
        @Override
        public void onError(final int code, final String message)
        {
            handler.post(new ShowSendFailRunnable(this));
        }

        @Override
        public void onProgress(int progress, String status)
        {
        }

        @Override
        public void onSuccess()
        {
            handler.post(new HideSendStateRunnable(this));
        }
    }

    /**
     * Builds a group's combined avatar off the UI thread: collects one bitmap per member into
     * avatarBitmaps, then posts GroupAvatarUpdater to apply them.
     */
    class GroupAvatarTask implements Runnable
    {
        private EMGroup group;
        int position;
        private String groupId;
        GroupImageView avatarView;
        ArrayList<Bitmap> avatarBitmaps;

        public GroupAvatarTask(int position, String groupId, GroupImageView avatarView)
        {
            super();
            this.position = position;
            this.groupId = groupId;
            this.avatarView = avatarView;
            avatarBitmaps = new ArrayList<Bitmap>();
        }

        @Override
        public void run()
        {
            group = EMGroupManager.getInstance().getGroup(groupId);
            // Without a group or members nothing is posted, and the row keeps the default group
            // bitmap set in getView.
            if (group == null) {
                return;
            }
            List<String> groupMembers = group.getMembers();
            if (groupMembers.size() == 0) {
                return;
            }
            int count = groupMembers.size();
            // Only the first nine members appear; a 12-member group uses members 0 to 8.
            if (count > 9) {
                count = 9;
            }
            String userId = null;
            SignInBean signInBean = null;
            for (int i = 0; i < count; i++) {
                userId = groupMembers.get(i);
                signInBean = UserInfoManager.getInstance().getUserById(userId);
                if (null == signInBean) {
                    avatarBitmaps.add(defaultUserAvatar);
                }
                else {
                    String url = signInBean.getAvatar().findOriginalUrl();
                    // Checks ImageCache first; a miss loads synchronously on this pool thread, and
                    // successful loads are cached for other rows and later passes.
                    Bitmap bitmap = ImageCache.getInstance().get(url);
                    if (bitmap == null) {

                        bitmap = ImageLoader.getInstance().loadImageSync(url);
                        if (bitmap == null) {
                            // A failed load falls back to the default avatar and is not cached, so
                            // it is tried again next time.
                            bitmap = defaultUserAvatar;
                        }
                        else {
                            ImageCache.getInstance().put(url, bitmap);
                        }
                    }
                    avatarBitmaps.add(bitmap);

                }
            }
            postToUi();
        }

        private void postToUi()
        {
            handler.post(new GroupAvatarUpdater(this));
        }
    }

    /**
     * Matches conversation names by prefix; as with any Filter, matching runs on a worker thread
     * and publishResults on the UI thread.
     */
    private class ConversationFilter extends Filter
    {
        List<EMConversation> conversations = null;

        public ConversationFilter(List<EMConversation> conversations)
        {
            this.conversations = conversations;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix)
        {
            FilterResults results = new FilterResults();

            if (conversations == null) {
                conversations = new ArrayList<EMConversation>();
            }

            // An empty or null prefix restores the whole unfiltered set.
            if (prefix == null || prefix.length() == 0) {
                results.values = allConversations;
                results.count = allConversations.size();
            }
            else {
                String prefixString = prefix.toString();
                // Each prefix is matched against the full set, not the last result, so a shorter
                // or edited prefix finds conversations that a longer one had left out.
                final int count = allConversations.size();
                final List<EMConversation> newValues = new ArrayList<EMConversation>();

                for (int i = 0; i < count; i++) {
                    final EMConversation value = allConversations.get(i);
                    String username = value.getUserName();
                    // Groups are matched by group name, other conversations by user name.
                    EMGroup group = EMGroupManager.getInstance().getGroup(username);
                    if (group != null) {
                        username = group.getGroupName();
                    }

                    // First match against the whole ,non-splitted value
                    if (username.startsWith(prefixString)) {
                        newValues.add(value);
                    }
                    else {
                        // Also matches the start of any space-separated word, case-sensitively:
                        // prefix Al matches Team Alpha through its second word.
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            ConversationAdapter.this.conversations.clear();
            ConversationAdapter.this.conversations.addAll((List<EMConversation>) results.values);
            if (results.count > 0) {
                filtering = true;
                notifyDataSetChanged();
            }
            else {
                // No matches leaves the displayed list empty and invalidates the data set, which
                // bypasses the allConversations refresh in notifyDataSetChanged.
                notifyDataSetInvalidated();
            }
        }
    }
}
