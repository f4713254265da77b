package dortadex.tyfu.android.huanxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.huanxin.chat.ChatDataManager;
import dortadex.tyfu.android.huanxin.chat.FaceManager;
import dortadex.tyfu.android.huanxin.util.ChatConstants;
import dortadex.tyfu.android.ui.activity.BaiduMapActivity;
import dortadex.tyfu.android.ui.activity.ContactsActivity;
import dortadex.tyfu.android.ui.activity.ContactsJobsTest;
import dortadex.tyfu.android.bean.UserBean;
import dortadex.tyfu.android.ui.activity.HomeActivity;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.VoiceRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * The chat jobs, from the home screen's chat tab and the chat screen, through the chat-SDK
 * stand-in, with the backend stand-in on loopback for the colleagues' names.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private static final String ME = "1001";
	private static final String LINA = "1002";
	private static final String WANGQIANG = "1003";

	@Before
	public void logIn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserAreaBackend.start();
		EMChatManager.getInstance().logout(null);
		ChatDataManager.getInstance().loginHuanXinService(ME, "张伟", null);
	}

	@After
	public void forgetTheApplication() throws Exception {
		BackendServer.stop();
		// the chat account keeps the application it was set up with; each test has its own
		Field instance = ChatDataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void conversationListShowsLastMessageTimeAndUnreadCountIsSearchedByNameAndDeletes() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		receiveText(LINA, "明天见");
		receiveText(WANGQIANG, "收到");
		receiveText(WANGQIANG, "马上到");
		home.findViewById(R.id.message_item).performClick();
		idle();
		final ConversationFragment list = (ConversationFragment) home.getSupportFragmentManager()
				.findFragmentByTag(ConversationFragment.class.getSimpleName());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.conversationAdapter != null && list.conversationAdapter.getCount() == 2;
			}
		});
		View row = row(list.conversationList, 0);
		assertEquals("马上到", text(row, R.id.tv_last_message));
		assertEquals("2", text(row, R.id.tv_unread_msg_number));
		assertFalse(text(row, R.id.tv_time).isEmpty());

		list.searchBox.setText("李");
		assertEquals(View.VISIBLE, list.searchResultList.getVisibility());
		assertEquals(1, list.searchResultList.getAdapter().getCount());
		assertEquals(LINA, ((EMConversation) list.searchResultList.getAdapter().getItem(0)).getUserName());

		list.conversationList.getOnItemLongClickListener().onItemLongClick(list.conversationList, row, 0, 0);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
		assertNull(EMChatManager.getInstance().getAllConversations().get(WANGQIANG));
		assertEquals(1, list.conversationAdapter.getCount());
	}

	@Test
	public void chatServerLostAsAMessageArrivesShowsTheErrorBar() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		receiveText(LINA, "明天见");
		home.findViewById(R.id.message_item).performClick();
		idle();
		final ConversationFragment list = (ConversationFragment) home.getSupportFragmentManager()
				.findFragmentByTag(ConversationFragment.class.getSimpleName());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.conversationAdapter != null && !list.isLoading;
			}
		});
		EMChatManager.getInstance().receiveDisconnect(-1);
		receiveText(WANGQIANG, "收到");
		assertEquals(View.VISIBLE, list.errorLayout.getVisibility());
	}

	@Test
	public void faceDeleteKeyTakesOneCharacterOfPlainTextAndAWholeFace() throws Exception {
		ChatActivity chat = openChat(LINA);
		chat.findViewById(R.id.btn_chat_emotion).performClick();
		idle();
		GridView faces = (GridView) ((ViewGroup) chat.findViewById(R.id.face_pager)).getChildAt(0);
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		input.setText("[注]到了]");
		input.setSelection(input.length());
		faces.performItemClick(null, FaceManager.FACE_DELETE_POSITION, 0);
		assertEquals("[注]到了", input.getText().toString());
		faces.performItemClick(null, 0, 0);
		faces.performItemClick(null, FaceManager.FACE_DELETE_POSITION, 0);
		assertEquals("[注]到了", input.getText().toString());
		input.setText("好]");
		input.setSelection(2);
		faces.performItemClick(null, FaceManager.FACE_DELETE_POSITION, 0);
		assertEquals("好", input.getText().toString());
	}

	@Test
	public void chatSendsTextWithFaceVoiceImageLocationFileAndVideoEachShownSent() throws Exception {
		ChatActivity chat = openChat(LINA);
		type(chat, "好的[):]");
		chat.findViewById(R.id.btn_send).performClick();

		View speak = chat.findViewById(R.id.btn_press_to_speak);
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
		VoiceRecorder recorder = (VoiceRecorder) field(chat, "voiceRecorder");
		writeFile(new File(recorder.getVoiceFilePath()), 512); // what the microphone would have written
		Thread.sleep(1100);
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));

		GridView plugins = (GridView) chat.findViewById(R.id.gv_expand_menu);
		plugins.performItemClick(null, 0, 0);
		Intent camera = shadowOf(chat).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		writePng(new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

		plugins.performItemClick(null, 2, 0);
		Intent map = shadowOf(chat).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		shadowOf(chat).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("latitude", 39.98)
				.putExtra("longitude", 116.31).putExtra("address", "中关村大街1号"));

		File doc = writeFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.doc"), 2048);
		chat.onActivityResult(ChatActivity.PICK_VIDEO_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));

		plugins.performItemClick(null, 3, 0);
		Intent videos = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageGridActivity.class.getName(), videos.getComponent().getClassName());
		// a 7 s clip on the device, as the media store lists it
		ContentValues clip = new ContentValues();
		clip.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
		clip.put(MediaStore.Video.Media.DURATION, 7000);
		Cursor stored = chat.getContentResolver().query(chat.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				clip), new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		stored.moveToFirst();
		File video = writeFile(new File(stored.getString(0)), 4096);
		// what the media framework would read from the clip: its size, length and middle frame
		ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
		ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
		ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
		ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 3500000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, videos).setup().get();
		((GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 0);
		shadowOf(chat).receiveResult(videos, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

		ListView messages = (ListView) chat.findViewById(R.id.lv_chat_content);
		draw(messages);
		List<EMMessage> sent = EMChatManager.getInstance().getConversation(LINA).getAllMessages();
		assertEquals(6, sent.size());
		EMMessage.Type[] kinds = { EMMessage.Type.TXT, EMMessage.Type.VOICE, EMMessage.Type.IMAGE,
				EMMessage.Type.LOCATION, EMMessage.Type.FILE, EMMessage.Type.VIDEO };
		for (int i = 0; i < kinds.length; i++) {
			assertEquals(kinds[i], sent.get(i).getType());
			assertEquals(EMMessage.Status.SUCCESS, sent.get(i).status);
			View row = row(messages, i);
			assertEquals(View.GONE, row.findViewById(R.id.msg_status).getVisibility());
			assertEquals(View.GONE, row.findViewById(R.id.pb_sending).getVisibility());
		}
		assertEquals("7\"", text(row(messages, 5), R.id.tv_chatcontent).substring(0, 2));
		CharSequence shown = ((TextView) row(messages, 0).findViewById(R.id.tv_chatcontent)).getText();
		assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void messageSentBelowTheShownRowsIsSentWithoutScrolling() throws Exception {
		for (int i = 0; i < 20; i++) {
			receiveText(LINA, "第" + i + "条");
		}
		ChatActivity chat = openChat(LINA);
		((GridView) chat.findViewById(R.id.gv_expand_menu)).performItemClick(null, 2, 0);
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
				.putExtra("latitude", 39.98).putExtra("longitude", 116.31).putExtra("address", "中关村大街1号"));
		idle();
		assertEquals(EMMessage.Status.SUCCESS, EMChatManager.getInstance().getConversation(LINA).getLastMessage().status);
	}

	@Test
	public void failedSendIsShownAndResent() throws Exception {
		ChatActivity chat = openChat(LINA);
		EMChatManager.getInstance().receiveDisconnect(-1);
		type(chat, "在吗");
		chat.findViewById(R.id.btn_send).performClick();
		ListView messages = (ListView) chat.findViewById(R.id.lv_chat_content);
		draw(messages);
		EMMessage message = EMChatManager.getInstance().getConversation(LINA).getLastMessage();
		assertEquals(EMMessage.Status.FAIL, message.status);
		View failed = row(messages, 0).findViewById(R.id.msg_status);
		assertEquals(View.VISIBLE, failed.getVisibility());

		EMChatManager.getInstance().login(ME, ME, null);
		failed.performClick();
		draw(messages);
		assertEquals(EMMessage.Status.SUCCESS, message.status);
		assertEquals(1, EMChatManager.getInstance().getConversation(LINA).getMsgCount());
		assertEquals(View.GONE, row(messages, 0).findViewById(R.id.msg_status).getVisibility());
	}

	@Test
	public void imageThatFailsToSendStopsTheProgressOnItsRow() throws Exception {
		ChatActivity chat = openChat(LINA);
		EMChatManager.getInstance().receiveDisconnect(-1);
		((GridView) chat.findViewById(R.id.gv_expand_menu)).performItemClick(null, 0, 0);
		Intent camera = shadowOf(chat).getNextStartedActivity();
		writePng(new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		View sending = row((ListView) chat.findViewById(R.id.lv_chat_content), 0);
		idle();
		assertEquals(EMMessage.Status.FAIL, EMChatManager.getInstance().getConversation(LINA).getLastMessage().status);
		assertEquals(View.GONE, sending.findViewById(R.id.pb_sending).getVisibility());
		assertEquals(View.GONE, sending.findViewById(R.id.tv_percentage).getVisibility());
	}

	@Test
	public void messageForTheOpenChatJoinsItsListAndOneForAClosedChatIsNotified() throws Exception {
		ChatActivity chat = openChat(LINA);
		receiveText(LINA, "看到了");
		receiveText(WANGQIANG, "开会了");
		idle();
		ListView messages = (ListView) chat.findViewById(R.id.lv_chat_content);
		assertEquals(1, messages.getAdapter().getCount());
		assertEquals(0, EMChatManager.getInstance().getConversation(LINA).getUnreadMsgCount());
		assertEquals(1, EMChatManager.getInstance().getConversation(WANGQIANG).getUnreadMsgCount());

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(WANGQIANG, opens.getStringExtra(ChatActivity.TO_CHAT_USER_ID));
	}

	@Test
	public void contextMenuCopiesDeletesAndForwardsAMessage() throws Exception {
		ChatActivity chat = openChat(LINA);
		type(chat, "第一条");
		chat.findViewById(R.id.btn_send).performClick();
		type(chat, "第二条");
		chat.findViewById(R.id.btn_send).performClick();
		ListView messages = (ListView) chat.findViewById(R.id.lv_chat_content);
		draw(messages);

		chooseFromMenu(chat, row(messages, 0), 0);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("第一条", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		chooseFromMenu(chat, row(messages, 0), 1);
		EMConversation conversation = EMChatManager.getInstance().getConversation(LINA);
		assertEquals(1, conversation.getMsgCount());
		assertEquals(1, messages.getAdapter().getCount());

		chooseFromMenu(chat, row(messages, 0), 2);
		Intent forward = shadowOf(chat).getNextStartedActivity();
		assertEquals(ContactsActivity.class.getName(), forward.getComponent().getClassName());
		assertEquals(conversation.getMessage(0).getMsgId(), forward.getStringExtra(ChatActivity.FORWARD_MSG_ID));
		ContactsActivity contacts = ContactsJobsTest.waitForContacts(
				Robolectric.buildActivity(ContactsActivity.class, forward).setup().get());
		ExpandableListView people = (ExpandableListView) contacts.findViewById(R.id.expandableListView);
		people.expandGroup(3);
		people.performItemClick(people.getExpandableListAdapter().getChildView(3, 0, false, null, people),
				people.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
		idle();
		UserBean colleague = (UserBean) people.getExpandableListAdapter().getChild(3, 0);
		EMMessage forwarded = EMChatManager.getInstance().getConversation(colleague.getId()).getLastMessage();
		assertEquals("第二条", ((TextMessageBody) forwarded.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, forwarded.status);

		// a location is not forwarded: its menu offers delete only
		receive(LINA, EMMessage.Type.LOCATION, new LocationMessageBody("中关村大街1号", 39.98, 116.31));
		row(messages, 1).findViewById(R.id.ll_bubble).performLongClick();
		ContextMenuActivity menu = Robolectric.buildActivity(ContextMenuActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		assertEquals(1, ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
	}

	@Test
	public void receivedImageVideoAndFileOpenInTheirViewers() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		File photo = writePng(new File(cache, "photo.png"));
		File video = writeFile(new File(cache, "received.mp4"), 1024);
		File doc = writeFile(File.createTempFile("notice", ".txt", cache), 100); // its own name: downloads share one folder
		receive(LINA, EMMessage.Type.IMAGE, new ImageMessageBody(photo));
		receive(LINA, EMMessage.Type.VIDEO, new VideoMessageBody(video, null, 5, video.length()));
		receive(LINA, EMMessage.Type.FILE, new NormalFileMessageBody(doc));
		ChatActivity chat = openChat(LINA);
		ListView messages = (ListView) chat.findViewById(R.id.lv_chat_content);

		row(messages, 0).findViewById(R.id.iv_chat_image).performClick();
		Intent big = shadowOf(chat).getNextStartedActivity();
		ShowBigImageActivity image = Robolectric.buildActivity(ShowBigImageActivity.class, big).setup().get();
		final android.widget.ImageView shown = (android.widget.ImageView) image.findViewById(R.id.image);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getDrawable() != null;
			}
		});

		row(messages, 1).findViewById(R.id.iv_chat_image).performClick();
		Intent play = shadowOf(chat).getNextStartedActivity();
		ShowVideoActivity player = Robolectric.buildActivity(ShowVideoActivity.class, play).setup().get();
		assertEquals(video.getAbsolutePath(), shadowOf(player.videoView).getVideoPath());

		// the received file is downloaded, then opened
		row(messages, 2).findViewById(R.id.ll_bubble).performClick();
		final ShowNormalFileActivity download = Robolectric.buildActivity(ShowNormalFileActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return download.isFinishing();
			}
		});
		Intent open = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(doc.getName(), open.getData().getLastPathSegment());
		assertEquals(doc.length(), new File(open.getData().getPath()).length());
		assertEquals("text/plain", open.getType());
	}

	@Test
	public void videoCallIsPlacedAnsweredTimedAndHungUp() throws Exception {
		ActivityController<VideoCallActivity> controller = Robolectric.buildActivity(VideoCallActivity.class,
				new Intent().putExtra("username", LINA).putExtra("isComingCall", false)).setup();
		VideoCallActivity call = controller.get();
		// the window is shown, as the window manager tells a device's views (Robolectric leaves it gone)
		call.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		SurfaceView remote = (SurfaceView) call.findViewById(R.id.opposite_surface);
		for (SurfaceHolder.Callback callback : shadowOf(remote).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceChanged(remote.getHolder(), 0, 320, 240);
		}
		idle();
		assertEquals(call.getString(R.string.In_the_call), call.callStateTextView.getText().toString());
		assertEquals(CallActivity.CallState.NORMAL, call.callState);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("00:01", call.durationTextView.getText().toString());

		call.findViewById(R.id.btn_hangup_call).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(call.isFinishing());
		EMMessage record = EMChatManager.getInstance().getConversation(LINA).getLastMessage();
		assertTrue(record.getBooleanAttribute(ChatConstants.VIDEO_CALL_KEY, false));
		assertEquals(call.getString(R.string.call_duration) + "00:01", ((TextMessageBody) record.getBody()).getMessage());
		controller.pause().stop().destroy();
	}

	@Test
	public void emptyTextIsNotSent() throws Exception {
		ChatActivity chat = openChat(LINA);
		type(chat, "   ");
		chat.findViewById(R.id.btn_send).performClick();
		idle();
		assertEquals(0, EMChatManager.getInstance().getConversation(LINA).getMsgCount());
		assertEquals("   ", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
	}

	@Test
	public void attachmentsThatCannotBeSentAreRefused() throws Exception {
		ChatActivity chat = openChat(LINA);
		File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin");
		RandomAccessFile file = new RandomAccessFile(big, "rw");
		file.setLength(10 * 1024 * 1024 + 1);
		file.close();
		chat.onActivityResult(ChatActivity.PICK_VIDEO_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
		assertEquals(chat.getString(R.string.The_file_is_not_greater_than_10_m), UserAreaBackend.latestToast());
		chat.onActivityResult(ChatActivity.PICK_VIDEO_REQUEST, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(big.getParent(), "gone.bin"))));
		assertEquals(chat.getString(R.string.File_does_not_exist), UserAreaBackend.latestToast());
		chat.onActivityResult(ChatActivity.LOCATION_REQUEST, Activity.RESULT_OK, new Intent().putExtra("latitude", 1.0));
		assertEquals(chat.getString(R.string.unable_to_get_loaction), UserAreaBackend.latestToast());
		assertEquals(0, EMChatManager.getInstance().getConversation(LINA).getMsgCount());
	}

	// ---- helpers

	private static ChatActivity openChat(String user) {
		return openChat(new Intent().putExtra(ChatActivity.TO_CHAT_USER_ID, user));
	}

	private static ChatActivity openChat(Intent intent) {
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static void type(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
	}

	/** Long-presses the row's bubble, opens the menu it asks for and picks the entry at index. */
	private static void chooseFromMenu(ChatActivity chat, View row, int index) {
		row.findViewById(R.id.ll_bubble).performLongClick();
		Intent request = shadowOf(chat).getNextStartedActivity();
		ContextMenuActivity menu = Robolectric.buildActivity(ContextMenuActivity.class, request).setup().get();
		ViewGroup entries = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		entries.getChildAt(index).performClick();
		shadowOf(chat).receiveResult(request, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		idle();
	}

	private static void receiveText(String from, String text) {
		receive(from, EMMessage.Type.TXT, new TextMessageBody(text));
	}

	private static void receive(String from, EMMessage.Type type, com.easemob.chat.MessageBody body) {
		EMMessage message = EMMessage.createReceiveMessage(type);
		message.setFrom(from);
		message.addBody(body);
		EMChatManager.getInstance().receiveMessage(message);
		idle();
	}

	/** Binds every row as the list does when it draws, which sends what is still to be sent. */
	private static void draw(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			row(list, i);
		}
		idle();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static File writeFile(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	private static File writePng(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}


	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}
}
