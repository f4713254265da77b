package dortadex.tyfu.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.bean.DeptBean;
import dortadex.tyfu.android.bean.UserBean;
import dortadex.tyfu.android.database.dao.ColleagueDao;
import dortadex.tyfu.android.huanxin.activity.ChatActivity;
import dortadex.tyfu.android.huanxin.activity.GroupDetailsActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * The contacts jobs against the backend stand-in on loopback and the chat SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

	@Before
	public void startServer() throws Exception {
		BackendServer.start(0, 0);
		logIn("1001");
	}

	@After
	public void stopServer() {
		BackendServer.stop();
	}

	@Test
	public void contactsByDepartmentAreSearchedStoredAndOpenAChat() throws Exception {
		ContactsActivity contacts = openContacts(1); // the conversation tab's contacts button
		ExpandableListAdapter departments = ((ExpandableListView) contacts.findViewById(R.id.expandableListView)).getExpandableListAdapter();
		assertEquals("综合执法一队", ((DeptBean) departments.getGroup(1)).getName());
		assertEquals(1, departments.getChildrenCount(1)); // the user is left out of their own department
		assertEquals("综合执法二队", ((DeptBean) departments.getGroup(3)).getName());

		((TextView) contacts.findViewById(R.id.et_search)).setText("wang");
		ListView results = (ListView) contacts.findViewById(R.id.lv_search);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("王强", ((UserBean) results.getAdapter().getItem(0)).getRealname());
		assertEquals("王强", ColleagueDao.getInstance().queryById("1003").getRealname());

		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		contacts.findViewById(R.id.title_right).performClick();
		Intent chat = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1003", chat.getStringExtra(ChatActivity.TO_CHAT_USER_ID));
		assertFalse(chat.getBooleanExtra(ChatActivity.IS_GROUP_CHAT, true));
		assertFalse(open(chat).isFinishing());
	}

	@Test
	public void aColleagueNameWithoutPinyinKeepsTheSearchAndTheStoredList() throws Exception {
		rename("1002", "辻娜"); // pinyin4j has no reading for 辻
		ContactsActivity contacts = openContacts(1);
		((TextView) contacts.findViewById(R.id.et_search)).setText("wang");
		ListView results = (ListView) contacts.findViewById(R.id.lv_search);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("王强", ((UserBean) results.getAdapter().getItem(0)).getRealname());
		assertEquals("辻娜", ColleagueDao.getInstance().queryById("1002").getRealname());
	}

	@Test
	public void groupOfThreeChosenContactsIsCreatedAndItsDetailsAndMembersShown() throws Exception {
		moveToDepartment("1003", "10");
		moveToDepartment("1004", "10");
		final ContactsActivity contacts = openContacts(1);
		ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.expandableListView);
		for (int child = 0; child < 3; child++) {
			View row = list.getExpandableListAdapter().getChildView(1, child, false, null, list);
			list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, child)), child);
		}
		contacts.findViewById(R.id.title_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(contacts).peekNextStartedActivity() != null;
			}
		});
		Intent chat = shadowOf(contacts).getNextStartedActivity();
		assertTrue(chat.getBooleanExtra(ChatActivity.IS_GROUP_CHAT, false));
		EMGroup group = EMGroupManager.getInstance().getGroup(chat.getStringExtra(ChatActivity.TO_CHAT_USER_ID));
		assertEquals("综合执法一队", group.getGroupName());
		assertEquals("1001", group.getOwner());

		// the chat screen's title button opens the details
		Activity details = open(new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class).putExtra("groupId", group.getGroupId()));
		assertEquals("聊天信息(4)", text(details, R.id.tv_title));
		assertEquals(6, ((GridView) details.findViewById(R.id.gridview)).getAdapter().getCount()); // 4 members, add, remove
		details.findViewById(R.id.rl_all_members).performClick();
		Activity members = open(shadowOf(details).getNextStartedActivity());
		assertEquals("群成员(4)", text(members, R.id.tv_group_Count));
		assertEquals(4, ((ListView) members.findViewById(R.id.lv_group_all_person)).getAdapter().getCount());
	}

	@Test
	public void changedOrganisationMovesTheContactListAndSendsTheUserToLogin() throws Exception {
		logIn("1002");
		ContactsActivity contacts = openContacts(0); // the map's people list
		ExpandableListAdapter departments = ((ExpandableListView) contacts.findViewById(R.id.expandableListView)).getExpandableListAdapter();
		assertEquals("综合执法一队", ((DeptBean) departments.getGroup(3)).getName()); // after the contacts group

		moveToDepartment("1002", "20");
		contacts.sendBroadcast(new Intent("dortadex.zhxf.android.changepeoplestatus"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "综合执法二队".equals(((DeptBean) departments.getGroup(3)).getName());
			}
		});

		Activity change = open(new Intent(RuntimeEnvironment.getApplication(), OrganizeChangeActivity.class));
		assertEquals("所属部门已变更，请重新登录！", text(change, R.id.dialog_tv_content));
		change.findViewById(R.id.dialog_btn_confirm).performClick();
		idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertTrue(change.isFinishing());
	}

	@Test
	public void chosenContactsFromTwoDepartmentsMakeNoGroup() throws Exception {
		ContactsActivity contacts = openContacts(1);
		contacts.findViewById(R.id.title_right).performClick();
		assertEquals("请选择一个联系人", toastText());

		ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.expandableListView);
		list.expandGroup(3);
		for (int group : new int[] { 1, 3 }) {
			View row = list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
			list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
		}
		contacts.findViewById(R.id.title_right).performClick();
		assertEquals("群组成员必须隶属同一部门", toastText());
		assertNull(shadowOf(contacts).getNextStartedActivity());
	}

	@Test
	public void withTheServerDownTheCachedListIsShown() throws Exception {
		openContacts(1);
		BackendServer.stop();
		ContactsActivity contacts = openContacts(1);
		assertEquals("网络异常，已加载缓存", toastText());
		ExpandableListAdapter departments = ((ExpandableListView) contacts.findViewById(R.id.expandableListView)).getExpandableListAdapter();
		assertEquals("综合执法一队", ((DeptBean) departments.getGroup(1)).getName());
	}

	// ------------------------------------------------------------------ helpers

	/** Base URL, account and chat sign-in as the login screen leaves them. */
	public static void logIn(String userId) throws Exception {
		Field preferences = AppPreferences.class.getDeclaredField("INSTANCE"); // bound to the last test's application
		preferences.setAccessible(true);
		preferences.set(null, null);
		AppPreferences.getInstance().setStringKey("dortadex_base_url", BackendServer.getBaseUrl());
		AppPreferences.getInstance().setStringKey("dortadex_account_id", userId);
		EMChatManager.getInstance().login(userId, "", null);
	}

	/** The backend moves an account to another department. */
	@SuppressWarnings("unchecked")
	public static void moveToDepartment(String userId, String dept) throws Exception {
		Field accounts = BackendServer.class.getDeclaredField("accounts");
		accounts.setAccessible(true);
		((Map<String, JSONObject>) accounts.get(null)).get(userId).put("dept", dept);
	}

	/** The backend renames an account. */
	@SuppressWarnings("unchecked")
	public static void rename(String userId, String realname) throws Exception {
		Field accounts = BackendServer.class.getDeclaredField("accounts");
		accounts.setAccessible(true);
		((Map<String, JSONObject>) accounts.get(null)).get(userId).put("realname", realname);
	}

	/** The contacts screen in the given mode, once its lists have loaded. */
	public static ContactsActivity openContacts(int startFrom) throws Exception {
		return waitForContacts((ContactsActivity) open(new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class).putExtra("startFrom", startFrom)));
	}

	public static ContactsActivity waitForContacts(final ContactsActivity contacts) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return contacts.progressBar.getVisibility() == View.GONE && contacts.departments.size() > 0
						&& (!contacts.isContactMode || contacts.linkmen.size() > 0);
			}
		});
		return contacts;
	}

	public static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the app's toast (ToastUtils shows its own view). */
	public static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the background work the screen started has come back. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			idle();
		}
	}
}
