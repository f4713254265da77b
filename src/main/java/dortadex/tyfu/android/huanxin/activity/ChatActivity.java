/*
 * Runs a single chat screen, either one-to-one or group, on top of the chat SDK. It reads the
 * target id and group flag from the launching intent, binds that conversation to a
 * MessageAdapter-backed list, and turns user actions into outgoing messages: typed text,
 * press-to-talk voice, camera, gallery, location, video, file or a forwarded message. Every
 * outgoing message goes through sendMessage, which stamps the receiver, chat type and avatar,
 * appends the message to the conversation and redraws the list. Results from started screens
 * return through onActivityResult, keyed by request code. Incoming traffic arrives through the
 * NewMessageObserver callbacks and a group change listener, while onStart and onStop publish and
 * clear the current chat target in ChatDataManager.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.huanxin.adapter.GroupChangeAdapter;
import dortadex.tyfu.android.huanxin.adapter.MessageAdapter;
import dortadex.tyfu.android.huanxin.chat.ChatDataManager;
import dortadex.tyfu.android.huanxin.chat.ChatDataManager.NewMessageObserver;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.huanxin.util.ChatUtils;
import dortadex.tyfu.android.huanxin.util.ImagePaths;
import dortadex.tyfu.android.huanxin.views.FaceLinearLayout;
import dortadex.tyfu.android.huanxin.views.PasteEditText;
import dortadex.tyfu.android.huanxin.views.VoicePlayManager;
import dortadex.tyfu.android.ui.activity.ContactsActivity;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.UnScrollGridView;
import dortadex.zhxf.android.R;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener, NewMessageObserver {
	
    private static final String TAG = ChatActivity.class.getSimpleName();
	/**
	 * Clipboard text that starts with this prefix is treated as a local image path on paste. Every
	 * occurrence of the prefix is removed and the rest of the text is sent as an image.
	 */
	public static final String EASEMOB_IMG_PREFIX = "EASEMOBIMG";
    public static final String TO_CHAT_USER_ID = "toChatUserId";
    public static final String IS_GROUP_CHAT = "isGroupChat";
    public static final String FORWARD_MSG_ID = "forward_msg_id";
    /**
     * Extra key, equal to the simple class name of SignInBean, that is read only when
     * TO_CHAT_USER_ID is missing or empty.
     */
    public static final String USER_INFO_EXTRA = SignInBean.class.getSimpleName();
    
    static final int[] RECORD_ANIMATION_FRAMES = new int[] { R.drawable.record_animate_01, R.drawable.record_animate_02,
            R.drawable.record_animate_03, R.drawable.record_animate_04, R.drawable.record_animate_05,
            R.drawable.record_animate_06, R.drawable.record_animate_07, R.drawable.record_animate_08,
            R.drawable.record_animate_09, R.drawable.record_animate_10, R.drawable.record_animate_11,
            R.drawable.record_animate_12, R.drawable.record_animate_13, R.drawable.record_animate_14, };
    
    /**
     * Icons and titles are parallel arrays indexed by grid position, and ExpandMenuAdapter takes
     * its count from the icon array. Both arrays must therefore keep the same length and order,
     * and ChatPluginItemClickListener sees positions in this order.
     */
    private static final int[] EXPAND_MENU_ICONS = new int[] { R.drawable.chat_camera_normal, R.drawable.chat_image_normal,
            R.drawable.chat_location_normal, R.drawable.chat_vedio_normal, R.drawable.chat_vedio_calll };
    private static final int[] EXPAND_MENU_TITLES = new int[] { R.string.attach_take_pic, R.string.attach_picture,
            R.string.attach_location, R.string.attach_video, R.string.attach_video_call };
    
    /**
     * Group variant with four entries: the same first four items as the private menu, without the
     * last one.
     */
    private static final int[] EXPAND_MENU_ICONS_GROUP = new int[] { R.drawable.chat_camera_normal, R.drawable.chat_image_normal,
            R.drawable.chat_location_normal, R.drawable.chat_vedio_normal };
    private static final int[] EXPAND_MENU_TITLES_GROUP = new int[] { R.string.attach_take_pic, R.string.attach_picture,
            R.string.attach_location, R.string.attach_video };
    
    private static final int STATE_IDLE = 2;
    private static final int STATE_RECORDING = 4;
    
    /**
     * Chosen from the intent in initConversation. It selects the plugin menu, the title-bar
     * action, the message chat type and which history loader is used.
     */
    private boolean groupChat = false;
    
    public String chatTarget;
    
    private TextView titleView;
    private ImageView titleRightImage;
    private ListView messageList;
    MessageAdapter messageAdapter;
    /**
     * Number of older messages requested per scroll-to-top load. A returned batch shorter than
     * this marks the history as exhausted.
     */
    private final int pageSize = 20;
    private ClipboardManager clipboardManager;
    /**
     * Holds a user id in private chat and a group id in group chat. It keys the conversation, the
     * receipt of every outgoing message and the filtering of group and command events.
     */
    String toChatUserId;
    private VoiceRecorder voiceRecorder;
    
    private TextView recordingHint;
    ImageView micImage;
    private View recordingContainer;
    private EMConversation conversation;    
    /**
     * Cleared once a history load returns fewer than pageSize messages, after which scrolling to
     * the top does nothing.
     */
    private boolean hasMoreMessages = true;
    
    private ProgressBar loadMoreProgress;
    
    private boolean loadingMore;
        
    private PasteEditText inputEditText;
    View sendButton;
    Button moreButton;
    Button emotionButton;
    
    private View moreLayout;
    private View voiceButton;
    private View keyboardButton;
    private View pressToSpeakButton;
    private View editTextLayout;
    
    private FaceLinearLayout faceLayout;
 
    private ExpandMenuAdapter expandMenuAdapter;
    private UnScrollGridView expandMenuGrid;
    
    /**
     * Message-type codes and request codes share one numbering, so 7 is both CMD_MESSAGE_TYPE and
     * REQUEST_CODE_7. onActivityResult compares requestCode only against the request constants.
     */
    public static final int CMD_MESSAGE_TYPE            = 7;   
    public static final int OTHER_MESSAGE_TYPE          = 8;
    
    public static final int CONTEXT_MENU_REQUEST = 3;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_6 = 6;
    public static final int REQUEST_CODE_7 = 7;
    public static final int REQUEST_CODE_8 = 8;
    public static final int REQUEST_CODE_9 = 9;
    public static final int REQUEST_CODE_10 = 10;
    public static final int PASTE_REQUEST = 11;
    public static final int REQUEST_CODE_12 = 12;
    public static final int REQUEST_CODE_13 = 13;
    public static final int REQUEST_CODE_14 = 14;
    public static final int REQUEST_CODE_15 = 15;
    public static final int REQUEST_CODE_16 = 16;
    public static final int REQUEST_CODE_17 = 17;
    public static final int TAKE_PHOTO_REQUEST = 18;
    public static final int PICK_IMAGE_REQUEST = 19;
    public static final int PAGE_SIZE = 20;
    public static final int GROUP_DETAILS_REQUEST = 21;
    public static final int RECORD_VIDEO_REQUEST = 23;
    public static final int PICK_VIDEO_REQUEST = 24;
    public static final int BLACKLIST_REQUEST = 25;
    public static final int TEXT_MESSAGE_TYPE           = 1;
    public static final int CLEAR_CHAT_REQUEST = 2;
    public static final int VIDEO_MESSAGE_TYPE          = 3;      
    public static final int LOCATION_REQUEST = 4;
    public static final int VOICE_MESSAGE_TYPE          = 5;
    public static final int FILE_MESSAGE_TYPE           = 6;

    /**
     * Output file of the last camera request. It is saved in onSaveInstanceState and restored in
     * onCreate, so a photo result can still find its file if the activity is recreated while the
     * camera runs.
     */
    private String cameraPicPath;
  private GroupChangeListener groupChangeListener;
  
  /**
   * Handed to the VoiceRecorder created in cancelNotifications.
   */
  private Handler handler = new AnimationHandler(this);
    
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		if (savedInstanceState != null) {
  			cameraPicPath = savedInstanceState.getString("camera_pic_path");
  		}
  		// Keeps the screen on for as long as this window is shown.
  		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  		// cancelNotifications inflates the layout and binds the view fields. It must run before
  		// initConversation and initListeners, which both write to those views.
  		cancelNotifications();
  		initConversation();
  		initListeners();
  		
  		// Registered only after initConversation, because its callbacks compare against groupChat
  		// and toChatUserId.
  		groupChangeListener = new GroupChangeListener();
  		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
  	}
  	
	/**
	 * Sets the content view and binds every view field used later. It then wires the face panel to
	 * insert into the input box and builds the VoiceRecorder around the animation handler.
	 */
	protected void cancelNotifications() {
		setContentView(R.layout.activity_chat_huanxin);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleRightImage = (ImageView) findViewById(R.id.iv_title_right);
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		messageList = (ListView) findViewById(R.id.lv_chat_content);
		inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
		keyboardButton = findViewById(R.id.btn_chat_keyboard);
		editTextLayout = findViewById(R.id.edittext_layout);
		voiceButton = findViewById(R.id.btn_chat_voice);
		sendButton = findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		faceLayout = (FaceLinearLayout) findViewById(R.id.face_ll);
		emotionButton = (Button) findViewById(R.id.btn_chat_emotion);
		loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
		moreButton = (Button) findViewById(R.id.btn_more);
		moreLayout = findViewById(R.id.fl_more);
		faceLayout.initFaceViewPager(this, inputEditText);

		expandMenuGrid = (UnScrollGridView) findViewById(R.id.gv_expand_menu);
		editTextLayout.requestFocus();
		voiceRecorder = new VoiceRecorder(handler);
	}
    
    private void initConversation(){
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The soft keyboard starts hidden and appears only after showTextInput requests it.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// A screen-dim wake lock held only while press-to-talk recording runs. It is acquired on
		// ACTION_DOWN and released on release, on cancel and in onPause.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
		
        Intent intent = getIntent();
        if (intent != null) {
            groupChat = intent.getBooleanExtra(IS_GROUP_CHAT, false);
            toChatUserId = intent.getStringExtra(TO_CHAT_USER_ID);
            String titleStr = null;
            if (groupChat) {
            	// 群组聊天
            	EMGroup group = EMGroupManager.getInstance().getGroup(toChatUserId);
            	if (group != null) {
    				titleStr = group.getGroupName();
    			}
            	titleRightImage.setImageResource(R.drawable.em_contact_list_togroup);
                expandMenuAdapter = new ExpandMenuAdapter(this, EXPAND_MENU_ICONS_GROUP, EXPAND_MENU_TITLES_GROUP);
            } else {
            	// 个人聊天
                SignInBean userInfo = null;
                // When no user id extra is given, the SignInBean extra becomes a precondition: its
                // user id is used as the chat target.
                if (TextUtils.isEmpty(toChatUserId)) {
                    userInfo = (SignInBean) intent.getSerializableExtra(USER_INFO_EXTRA);
                    toChatUserId = userInfo.getF_user_id();
                    AppLog.warn("从定位界面入口进入聊天界面");
                } else {
                    UserInfoManager userInfoManager = UserInfoManager.getInstance();
                    userInfo = userInfoManager.getUserById(toChatUserId);
                }
                if (userInfo != null) {
    				titleStr = userInfo.getRealname();
    			}
                titleRightImage.setImageResource(R.drawable.ic_delete_chat_record);
                expandMenuAdapter = new ExpandMenuAdapter(this, EXPAND_MENU_ICONS, EXPAND_MENU_TITLES);
            }
     		
            // titleStr stays null when the group or user is not known locally, which leaves the
            // title empty.
            titleView.setText(titleStr);
            
        	expandMenuGrid.setAdapter(expandMenuAdapter);
            
            // Opening the screen marks the conversation as read. The adapter and the scroll
            // listener are attached only once the conversation exists.
            conversation = EMChatManager.getInstance().getConversation(toChatUserId);
            conversation.resetUnreadMsgCount();
            messageAdapter = new MessageAdapter(this, toChatUserId);
            messageList.setAdapter(messageAdapter);
            messageList.setOnScrollListener(new LoadMoreScrollListener());
            
            // Both calls jump to the end: for 30 rows, 30 is selected and then 29, the last valid
            // index.
            int count = messageList.getCount();
            if (count > 0) {
            	scrollToPosition(count);
            	messageList.setSelection(count - 1);
			}
            
            // A forward id makes that message be re-sent into this chat straight away. This has to
            // come after the conversation and adapter are set, because forwardMessage ends in
            // sendMessage.
            String msgId = intent.getStringExtra(FORWARD_MSG_ID);
            if (msgId != null) {
				forwardMessage(msgId);
			}
        }
    }
    
	private void initListeners() {
		// Registers the back button, press-to-talk, input watcher, list touch handling and the
		// plugin grid. It also registers the new-message observer, which onDestroy unregisters.
		findViewById(R.id.rl_title_bar_back).setOnClickListener(new BackClickListener(this));
		pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
		inputEditText.addTextChangedListener(new InputTextWatcher(this));
		messageList.setOnTouchListener(new ChatTouchListener(this));
		expandMenuGrid.setOnItemClickListener(new ChatPluginItemClickListener(this));
        ChatDataManager.getInstance().registerNewMessageObserver(this);
	}

	/**
	 * Only selects the row. Callers pass getCount() - 1 to reach the bottom.
	 */
	private void scrollToPosition(int position) {
		messageList.setSelection(position);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from group details checks the group again. If it is no longer known locally
		// the chat closes; otherwise the listener removed on the way out is re-added and the title
		// refreshed.
		if (requestCode == GROUP_DETAILS_REQUEST) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUserId);
			if (group == null) {
				finish();
			} else {
				EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
				titleView.setText(group.getGroupName());
			}
		}
		// Result codes 1, 2 and 3 mean copy, delete and forward. The "position" extra indexes
		// messageAdapter, and copy casts the body to a text body.
		if (requestCode == CONTEXT_MENU_REQUEST) {
			switch (resultCode) {
			case 1: // 复制消息
				int position = data.getIntExtra("position", -1);
				EMMessage copyMsg = (messageAdapter.getItem(position));
				ClipData clip = ClipData.newPlainText("message", ((TextMessageBody) copyMsg.getBody()).getMessage());
				clipboardManager.setPrimaryClip(clip);
				break;
			case 2: // 删除消息
				EMMessage deleteMsg = (messageAdapter.getItem(data.getIntExtra("position", -1)));
				conversation.removeMessage(deleteMsg.getMsgId());
				messageAdapter.refresh();
				// Deleting the row at position 5 selects 4. The adapter count is used only if the
				// extra is missing, which then selects the last row.
				scrollToPosition(data.getIntExtra("position", messageAdapter.getCount()) - 1);
				break;
			case 3: // 转发消息
				EMMessage forwardMsg = messageAdapter.getItem(data.getIntExtra("position", -1));
				Intent intent = new Intent(this, ContactsActivity.class);
				// The forward is handed to ContactsActivity with startFrom 1 and the message id;
				// nothing is sent from here.
				intent.putExtra("startFrom", 1);
		        intent.putExtra(FORWARD_MSG_ID, forwardMsg.getMsgId());
				startActivity(intent);
				
				break;
			default:
				break;
			}
		}
		// Every branch below runs only for RESULT_OK; the group-details and context-menu handling
		// above runs for any result.
		if (resultCode == RESULT_OK) {
			if (requestCode == TAKE_PHOTO_REQUEST) {
				// 发送照片
				if (cameraPicPath != null && !cameraPicPath.equals("")) {
					File file = new File(cameraPicPath);
					if (file.exists()) {
						sendImageMessage(file.getAbsolutePath());
					}
				}

			} else if (requestCode == PICK_IMAGE_REQUEST) {
				if (data != null) {
					Uri selectedImg = data.getData();
					if (selectedImg != null) {
						sendImageFromUri(selectedImg);
					}
				}

			} else if (requestCode == LOCATION_REQUEST) {
				// Coordinates default to 0. An empty address is the only failure check, and it
				// shows a toast instead of sending.
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String locationAddress = data.getStringExtra("address");
				if (TextUtils.isEmpty(locationAddress)) {
					ToastUtils.toast(currentActivity, R.string.unable_to_get_loaction);
				} else {
					// 地图
					sendLocationMessage(latitude, longitude, "", locationAddress);
				}
			} else if (requestCode == RECORD_VIDEO_REQUEST) {//// 视频
				if (data != null) {
					int duration = data.getIntExtra("dur", 0);
					String videoPath = data.getStringExtra("path");
					// A JPEG thumbnail at quality 100 is written into the SDK image directory
					// under "thvideo" plus the current millis. The stream is closed in finally,
					// and any exception while writing skips the send.
					File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
					try {
						FileOutputStream fos = new FileOutputStream(file);
						try {
							Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						} finally {
							fos.close();
						}
						sendVideoFromPath(videoPath, file.getAbsolutePath(), duration);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else if (requestCode == PICK_VIDEO_REQUEST) {
				if (data != null) {
					Uri selectedImg = data.getData();
					if (selectedImg != null) {
						sendFileFromUri(selectedImg);
					}
				}

			} else if (requestCode == PASTE_REQUEST) {
				// Paste sends only when the clip is plain text whose first item starts with
				// EASEMOB_IMG_PREFIX. Every other clip returns without action.
				if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					ClipData clip = clipboardManager.getPrimaryClip();
					ClipData.Item item = clip.getItemAt(0);
					if (item.getText() == null) {
						return;
					} else {
						String path = item.getText().toString();
						if (path.startsWith(EASEMOB_IMG_PREFIX)) {
							sendImageMessage(path.replace(EASEMOB_IMG_PREFIX, ""));
						} else {
							return;
						}
					}
				} else {
					return;
				}
			} else if (requestCode == BLACKLIST_REQUEST) {
				// Blacklists the sender of the message at the returned position.
				int position = data.getIntExtra("position", -1);
				EMMessage deleteMsg = messageAdapter.getItem(position);
				addToBlacklist(deleteMsg.getFrom());
			} else if (requestCode == CLEAR_CHAT_REQUEST) {
				EMChatManager.getInstance().clearConversation(toChatUserId);
				messageAdapter.refresh();
			}
		}

	}

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_chat_keyboard:
			showTextInput(v);
			break;
		case R.id.btn_chat_voice:
			showVoiceInput(v);
			break;
		case R.id.et_sendmessage:
			hideMoreMenu();
			emotionButton.setSelected(false);
			break;
		case R.id.btn_chat_emotion:
			// The emotion button toggles the face panel inside moreLayout. Turning it on hides the
			// plugin grid, deselects the more button and hides the keyboard.
			if (emotionButton.isSelected()) {
				moreLayout.setVisibility(View.GONE);
				emotionButton.setSelected(false);
			} else {
				moreButton.setSelected(false);
				emotionButton.setSelected(true);
				expandMenuGrid.setVisibility(View.INVISIBLE);
				faceLayout.setVisibility(View.VISIBLE);
				moreLayout.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
			break;
		case R.id.btn_send:
			sendTextMessage(inputEditText.getText().toString());
			break;
		case R.id.btn_more:
			toggleMoreMenu(v);
			// The selection state is flipped after toggleMoreMenu, whichever of its three branches
			// ran.
			moreButton.setSelected(!moreButton.isSelected());
			break;
		case R.id.title_right:
			// Group chat opens the details screen and drops the group listener until
			// onActivityResult re-adds it. Private chat offers to clear the history instead.
			if (groupChat) {
				EMGroup group = EMGroupManager.getInstance().getGroup(toChatUserId);
				if (group != null) {
					Intent intent = new Intent(this, GroupDetailsActivity.class)
					.putExtra("groupId", toChatUserId);
					startActivityForResult(intent, GROUP_DETAILS_REQUEST);
					EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
				} else {
					ToastUtils.toast(currentActivity, R.string.gorup_not_found);
				}
			} else {
				confirmClearHistory();
			}
			break;
		default:
			break;
		}
    }

	/**
	 * An empty conversation gets a toast instead of a dialog. Confirming hands off to
	 * ClearConversationClickListener.
	 */
	private void confirmClearHistory() {
		if (conversation.getMsgCount() == 0) {
			ToastUtils.toast(currentActivity, "聊天记录已清空");
		} else {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setContent("确认清空聊天记录?");
			confirmDialog.setBtnCancel("否", null);
			confirmDialog.setBtnConfirm("是", new ClearConversationClickListener(this));
			confirmDialog.show();
		}
	}

	/**
	 * Switches the bar to press-to-talk and closes the keyboard and both panels. The send button
	 * becomes INVISIBLE rather than GONE, so it keeps its layout space.
	 */
	private void showVoiceInput(View v) {
		hideKeyboard();
		v.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.VISIBLE);
		editTextLayout.setVisibility(View.GONE);
		sendButton.setVisibility(View.INVISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
		emotionButton.setSelected(false);
		moreButton.setSelected(false);
		moreLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns the bar to text mode. Only one of the more and send buttons is shown, picked by
	 * whether the input already holds text, and focus plus the keyboard move to the input.
	 */
	private void showTextInput(View v) {
		editTextLayout.setVisibility(View.VISIBLE);
		moreLayout.setVisibility(View.GONE);
		v.setVisibility(View.GONE);
		voiceButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.GONE);

		if (TextUtils.isEmpty(inputEditText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.INVISIBLE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
		moreButton.setSelected(false);

		inputEditText.requestFocus();
		showKeyboard(inputEditText);
	}

	/**
	 * Three states. If the panel is closed, it opens showing the plugin grid. If it is open on
	 * faces, it switches to the grid and deselects emotions. If it is open on the grid, it closes.
	 */
	private void toggleMoreMenu(View v) {
		if (moreLayout.getVisibility() == View.GONE) {
			hideKeyboard();
			moreLayout.setVisibility(View.VISIBLE);
			faceLayout.setVisibility(View.INVISIBLE);
			expandMenuGrid.setVisibility(View.VISIBLE);
		} else {
			if (faceLayout.getVisibility() == View.VISIBLE) {
				faceLayout.setVisibility(View.INVISIBLE);
				expandMenuGrid.setVisibility(View.VISIBLE);
				emotionButton.setSelected(false);
			} else {
				moreLayout.setVisibility(View.GONE);
			}
		}
	}
	
	final void hideMoreMenu() {
		moreLayout.setVisibility(View.GONE);
		moreButton.setSelected(false);
	}
	
	/**
	 * Starts an outgoing video call with this target as the username, but only while the SDK
	 * reports a connection; otherwise a toast is shown.
	 */
	protected void adjustDisplayDensity() {
		if (!EMChatManager.getInstance().isConnected()) {
			ToastUtils.toast(currentActivity, R.string.not_connect_to_server);
		} else {
			startActivity(new Intent(this, VideoCallActivity.class).putExtra("username", toChatUserId).putExtra("isComingCall",
					false));
		}
	}
    
	/**
	 * Needs an SD card. The file name is formatted from the current time as yyyyMMdd_HHmmss, and
	 * the path is stored before launch so the TAKE_PHOTO_REQUEST result can find the file.
	 */
	final void takePhoto() {
		if (!ChatUtils.isExitsSdcard()) {
			ToastUtils.toast(currentActivity, R.string.sd_card_does_not_exist);
			return;
		}
		try {
			File file = StorageUtils.getSdcardFile(currentActivity
					.getString(R.string.format_picture_filename, DateTimeUtils.format("yyyyMMdd_HHmmss", new Date())));
			cameraPicPath = file.toString();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, TAKE_PHOTO_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	// 弹出选择文件程序
	final void pickImage() {
		Intent intent;
		// Below API 19 a GET_CONTENT chooser filtered to images is used; from 19 on, MediaStore
		// images are picked directly. Both results reach sendImageFromUri.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, PICK_IMAGE_REQUEST);
	}

    /**
     * Shared final step for every outgoing message. Only group chats change the chat type, so
     * private messages keep the SDK default. The avatar attribute is added only when the current
     * user and avatar are known, then the message is appended to the local conversation and the
     * list is redrawn at the bottom.
     */
    private void sendMessage(EMMessage message) {
    	message.setReceipt(toChatUserId);
        if(groupChat){
        	message.setChatType(EMMessage.ChatType.GroupChat);
        }
        
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        SignInBean curUserInfo = userInfoManager.getCurrentUserInfo();
        if ((curUserInfo != null) && (curUserInfo.getAvatar() != null)) {
            String avatarUrl = curUserInfo.getAvatar().findOriginalUrl();
            message.setAttribute("userAvatarUrl", avatarUrl);
        }
                
        conversation.addMessage(message);
        messageAdapter.refresh();
        scrollToPosition(messageList.getCount() - 1);
    }
    
	private void sendTextMessage(String content) {
		// Whitespace-only input is ignored and left in the box. The box is cleared only after a
		// message is built.
		if (content.length() > 0 && !content.trim().isEmpty()) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			sendMessage(message);
			inputEditText.setText("");
		}
	}
    
	/**
	 * Does nothing if the recorded file is gone. The length arrives as a string and is parsed back
	 * to an int; a parse failure is caught and logged, and nothing is sent.
	 */
	private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		if (new File(filePath).exists()) {
			try {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
				int len = Integer.parseInt(length);
				VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
				message.addBody(body);
				sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void sendImageMessage(String imagePath) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		ImageMessageBody body = new ImageMessageBody(new File(imagePath));
		message.addBody(body);
		sendMessage(message);
	}

	/**
	 * Resolves a content URI through its "_data" column. A missing row, a missing column, or a
	 * null or literal "null" path gives a toast. When the query returns no cursor, the URI path
	 * itself is tried as a file.
	 */
	private void sendImageFromUri(Uri imageUri) {
		Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
		String filePath = null;
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex("_data");
			if (cursor.moveToFirst() && columnIndex >= 0) {
				filePath = cursor.getString(columnIndex);
			}
			cursor.close();
			if (filePath == null || filePath.equals("null")) {
				ToastUtils.toast(currentActivity, R.string.cant_find_pictures);
				return;
			}
			sendImageMessage(filePath);
		} else {
			File file = new File(imageUri.getPath());
			if (!file.exists()) {
				ToastUtils.toast(currentActivity, R.string.cant_find_pictures);
				return;
			} else {
				sendImageMessage(file.getAbsolutePath());
			}

		}
	}

	private void sendLocationMessage(double latitude, double longitude, String imagePath, String locationAddress) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
		message.addBody(locBody);
		sendMessage(message);
	}

	private void sendFileFromUri(Uri uri) {
		String filePath = null;
		// Only content and file schemes yield a path. Any other scheme leaves filePath null and
		// ends in the does-not-exist toast.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] filePathColumn = { MediaStore.Video.Media.DATA };
			Cursor cursor = null;

			try {
				cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(column_index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
		}
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists()) {
			ToastUtils.toast(currentActivity, R.string.File_does_not_exist);
			return;
		}
		// The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A file of exactly that size is sent;
		// one byte more is rejected.
		if (file.length() > 10 * 1024 * 1024) {
			ToastUtils.toast(currentActivity, R.string.The_file_is_not_greater_than_10_m);
			return;
		}

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
		message.addBody(body);
		sendMessage(message);
	}
	
	private void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
		File videoFile = new File(videoPath);
		if (videoFile.exists()) {
			try {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
				VideoMessageBody videoBody = new VideoMessageBody(videoFile, thumbPath, videoLength, videoFile.length());
				message.addBody(videoBody);
				sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The position indexes the conversation. The message status goes back to CREATE, then the list
	 * is redrawn and that row is selected.
	 */
	public void resendMessage(int position) {
		EMMessage msg = conversation.getMessage(position);
		msg.status = EMMessage.Status.CREATE;
		messageAdapter.refresh();
		scrollToPosition(position);
	}
	
	/**
	 * When scrolling stops with the first row visible, it loads a page of messages older than the
	 * adapter's first item. Group and private chats use different database loaders, and any loader
	 * exception hides the progress bar and aborts.
	 */
	private class LoadMoreScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getFirstVisiblePosition() == 0 && !loadingMore && hasMoreMessages) {
					loadMoreProgress.setVisibility(View.VISIBLE);
					// 拿到第一条消息的Id
					List<EMMessage> messages;
					try {
						if (groupChat) {
							messages = conversation.loadMoreGroupMsgFromDB(messageAdapter.getItem(0).getMsgId(), pageSize);
						} else {
							messages = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), pageSize);
						}
					} catch (Exception e1) {
						loadMoreProgress.setVisibility(View.GONE);
						return;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
					if (messages.size() != 0) {
						messageAdapter.notifyDataSetChanged();

						int size = messages.size();
						// Newly loaded rows sit above the old ones, so selecting size - 1 lands on
						// the newest of them. With 20 loaded, row 19 is selected, just above the
						// message that was first before.
						scrollToPosition(size - 1);
						// A short batch, such as 7 of 20, means the start of the history has been
						// reached.
						if (messages.size() != pageSize) {
							hasMoreMessages = false;
						}
					} else {
						hasMoreMessages = false;
					}
					loadMoreProgress.setVisibility(View.GONE);
					loadingMore = false;

				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	}
    
    /**
     * Text is re-sent as text. Images use the local file, or the thumbnail path when the file is
     * gone. Videos get a freshly written thumbnail. Any other type sends nothing, and afterwards a
     * chat-room original makes this client leave that room.
     */
    protected void forwardMessage(String forward_msg_id) {
        EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
		switch (type) {
		case TXT:
		    String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
		    sendTextMessage(content);
		    break;
		case IMAGE:
		    String imagePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
		    if (imagePath != null) {
		        File file = new File(imagePath);
		        if (!file.exists()) {
		            imagePath = ImagePaths.getThumbnailImagePath(imagePath);
		        }		        
		        sendImageMessage(imagePath);
		    }
		    break;
		case VIDEO:
		    VideoMessageBody videoBody = (VideoMessageBody) forward_msg.getBody();
		    String videoPath = videoBody.getLocalUrl();
		    int videoLength = videoBody.getLength();
	        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
            try {
                FileOutputStream fos = new FileOutputStream(file);          
                try {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    fos.close();
                }
                sendVideoFromPath(videoPath, file.getAbsolutePath(), videoLength);
            } catch (Exception e) {
                e.printStackTrace();
            }           
		// The VIDEO case falls through into default, which only breaks.
		default:
		    break;
		}
		if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
			EMChatManager.getInstance().leaveChatRoom(forward_msg.getTo());
		}
    }
    
    /**
     * Builds the video message through the SDK factory with this chat's target, then passes it
     * through the shared sendMessage path.
     */
    protected void sendVideoFromPath(String videoPath, String thumbPath, int duration) {
        EMMessage videoSendMessage = EMMessage.createVideoSendMessage(videoPath, thumbPath, duration, toChatUserId);
        sendMessage(videoSendMessage);
    }
    
	/**
	 * Serves the plugin grid from parallel icon and title id arrays, reusing item views through a
	 * holder kept in the view tag. getItem returns null, so click handling has to work from the
	 * position.
	 */
	private class ExpandMenuAdapter extends BaseAdapter {
		private Context context;
		private int[] iconIds;
		private int[] titleIds;

		public ExpandMenuAdapter(Context context, int[] iconIds, int[] titleIds) {
			this.context = context;
			this.iconIds = iconIds;
			this.titleIds = titleIds;
		}

		@Override
		public int getCount() {
			return iconIds.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ExpandMenuViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.griditem_chat_expand_menu, null);
				holder = new ExpandMenuViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ExpandMenuViewHolder) convertView.getTag();
			}

			holder.iconView.setImageResource(iconIds[position]);
			holder.titleView.setText(titleIds[position]);

			return convertView;
		}

		private class ExpandMenuViewHolder {
			ImageView iconView;
			TextView titleView;

			public ExpandMenuViewHolder(View convertView) {
				iconView = (ImageView) convertView.findViewById(R.id.iv_item_icon);
				titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
			}
		}
	}
    
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * ACTION_DOWN starts recording, and returning true there keeps the gesture's later events
	 * coming. MOVE swaps the hint depending on whether the finger is above the button's top edge
	 * (y < 0). UP either discards or sends, and any other action, such as cancel, discards.
	 */
	class VoiceTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			moreLayout.setVisibility(View.GONE);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false here drops the rest of this gesture, so no recording state is
				// set up.
				if (!ChatUtils.isExitsSdcard()) {
					ToastUtils.toast(currentActivity, R.string.Send_voice_need_sdcard_support);
					return false;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// Any voice playback is stopped before the recorder starts.
					if (VoicePlayManager.isPlaying) {
						VoicePlayManager.instance.stopPlayVoice();
					}
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, toChatUserId, getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.INVISIBLE);
					ToastUtils.toast(currentActivity, R.string.recoding_fail);
					return false;
				}

				return true;
			case MotionEvent.ACTION_MOVE: {
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				// A release above the button's top edge (y < 0) means the user slid up to cancel.
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();

				} else {
					// stop recording and send voice file
					try {
						int length = voiceRecorder.stopRecoding();
						// A positive length is the recorded duration, passed on as a string. -1011
						// gets its own toast, and any other value is reported as too short.
						if (length > 0) {
							sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
									voiceRecorder.getVoiceFileName(toChatUserId), Integer.toString(length), false);
						} else if (length == -1011) {
							ToastUtils.toast(currentActivity, R.string.Recording_without_permission);
						} else {
							ToastUtils.toast(currentActivity, R.string.The_recording_time_is_too_short);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.toast(currentActivity, R.string.send_failure_please);
					}

				}
				return true;
			default:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}
	}
	
	/**
	 * Reacts only in group mode, and only when the event's group id equals this chat's target. It
	 * then unregisters itself and posts the ending dialog through runOnUiThread, so the dialog is
	 * shown on the UI thread whatever thread delivered the event.
	 */
	class GroupChangeListener extends GroupChangeAdapter {	
	    ConfirmDialog kickDialog;
	    final ChatActivity chatActivity = ChatActivity.this;

		private GroupChangeListener() {
		}

		@Override
		public void onUserRemoved(String groupId, String username) {
			if (groupChat && toChatUserId.equals(groupId)) {
				showGroupEndedAndExit("被群主踢出群组啦");
			}
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			if (groupChat && toChatUserId.equals(groupId)) {
				// 群被解散
				showGroupEndedAndExit("群组已经解散");
			}
		}

		private void showGroupEndedAndExit(String msg) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
			runOnUiThread(new ShowMessageDialogRunnable(this, msg));
		}

	}
	
	/**
	 * Adds the user to the SDK blacklist and toasts the outcome. An EaseMobException is logged and
	 * shown as failure rather than rethrown.
	 */
	private void addToBlacklist(String username) {
		try {
			EMContactManager.getInstance().addUserToBlackList(username, false);
			ToastUtils.toast(currentActivity, R.string.Move_into_blacklist_success);
		} catch (EaseMobException e) {
			e.printStackTrace();
			ToastUtils.toast(currentActivity, R.string.Move_into_blacklist_failure);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// Undoes the two registrations made during onCreate.
    	EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
        ChatDataManager.getInstance().unregisterNewMessageObserver(this);
	}

    @Override
    protected void onStart() {
    	// 设置当前聊天对象
        ChatDataManager.getInstance().setCurrentChatToUserId(toChatUserId);
        super.onStart();
    }

    @Override
    protected void onStop() {
    	// 清空当前聊天对象
        ChatDataManager.getInstance().setCurrentChatToUserId(null);
        super.onStop();
    }
	
	/**
	 * 监听手机back键
	 */
	@Override
	public void onBackPressed() {
		// Back closes an open plugin or face panel first; only a second press leaves the screen.
		if (moreLayout.getVisibility() == View.VISIBLE) {
			hideMoreMenu();
			emotionButton.setSelected(false);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		String userId = intent.getStringExtra(TO_CHAT_USER_ID);
		// A different target, or a missing one (equals(null) is false), finishes this instance and
		// relaunches with the new intent, so onCreate rebuilds everything for that chat.
		if (toChatUserId.equals(userId)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter exists only if the launching intent was non-null when initConversation ran.
		if (messageAdapter != null) {
			messageAdapter.refresh();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen releases the recording wake lock, stops playback and drops any
		// recording in progress. Exceptions from the recorder check are swallowed.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (VoicePlayManager.isPlaying && VoicePlayManager.instance != null) {
			VoicePlayManager.instance.stopPlayVoice();
		}

		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("camera_pic_path", cameraPicPath);
		super.onSaveInstanceState(outState);
	}

    /**
     * Redraws the whole list and jumps to the bottom for every new message reported by
     * ChatDataManager.
     */
    @Override
    public void onNewMessage(EMMessage message) {
        messageAdapter.refresh();
        scrollToPosition(messageList.getCount() - 1);
    }

    @Override
    public void onNewCmdMessage(EMMessage cmdMessage) {
        // A group rename changes the title only when the command's To id is this chat. An avatar
        // change redraws the list, and other actions are ignored.
        CmdMessageBody cmdMsgBody = (CmdMessageBody) cmdMessage.getBody();
        String action = cmdMsgBody.action;
        if ("action.change.group.name".equals(action)) {
            try {
                String groupId = cmdMessage.getTo();
                if (toChatUserId.equals(groupId)) {
                    String newName = cmdMessage.getStringAttribute("groupName");
                    titleView.setText(newName);
                }
            } catch (EaseMobException e) {
                e.printStackTrace();
            }            
        } else if ("action.change.user.avatar".equals(action)) {
            messageAdapter.refresh();
        }
    }

    /**
     * Read acknowledgements only trigger a redraw.
     */
    @Override
    public void onAckMessage(EMMessage message) {
        messageAdapter.refresh();
    }

    /**
     * Delivery acknowledgements are handled the same way as read ones, with a redraw.
     */
    @Override
    public void onDeliveryAckMessage(EMMessage message) {
        messageAdapter.refresh();
    }
    
}
