package dortadex.tyfu.android.huanxin.activity;

import static dortadex.tyfu.android.ui.activity.ContactsJobsTest.idle;
import static dortadex.tyfu.android.ui.activity.ContactsJobsTest.logIn;
import static dortadex.tyfu.android.ui.activity.ContactsJobsTest.open;
import static dortadex.tyfu.android.ui.activity.ContactsJobsTest.text;
import static dortadex.tyfu.android.ui.activity.ContactsJobsTest.toastText;
import static dortadex.tyfu.android.ui.activity.ContactsJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import dortadex.tyfu.android.ui.activity.ContactsActivity;
import dortadex.tyfu.android.ui.activity.ContactsJobsTest;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ServerGroups;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * The group jobs on the group details screen, against the chat SDK stand-in (and the backend
 * stand-in for the contacts that are added).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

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
	public void ownerRenamesTheGroupAddsAMemberAndRemovesOne() throws Exception {
		final EMGroup group = EMGroupManager.getInstance().createPrivateGroup("一队", "10", new String[] { "1002" }, false, 200);
		final GroupDetailsActivity details = details(group.getGroupId());

		details.findViewById(R.id.rl_group_name).performClick();
		Intent toName = shadowOf(details).getNextStartedActivity();
		Activity name = open(toName);
		((TextView) name.findViewById(R.id.et_group_name)).setText(" 夜巡组 ");
		name.findViewById(R.id.title_right).performClick();
		shadowOf(details).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "夜巡组".equals(text(details, R.id.tv_group_name));
			}
		});
		assertEquals("夜巡组", group.getGroupName());

		GridView grid = (GridView) details.findViewById(R.id.gridview);
		grid.getAdapter().getView(grid.getAdapter().getCount() - 2, null, grid).performClick(); // "+"
		Intent toContacts = shadowOf(details).getNextStartedActivity();
		ContactsActivity contacts = ContactsJobsTest.waitForContacts((ContactsActivity) open(toContacts));
		((TextView) contacts.findViewById(R.id.et_search)).setText("王强");
		android.widget.ListView results = (android.widget.ListView) contacts.findViewById(R.id.lv_search);
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		contacts.findViewById(R.id.title_right).performClick();
		shadowOf(details).receiveResult(toContacts, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
		waitFor(titleIs(details, "聊天信息(3)"));
		assertTrue(group.getMembers().contains("1003"));

		ListAdapter cells = grid.getAdapter();
		cells.getView(cells.getCount() - 1, null, grid).performClick(); // "-"
		cells.getView(group.getMembers().indexOf("1003"), null, grid).performClick();
		waitFor(titleIs(details, "聊天信息(2)"));
		assertEquals(2, group.getMembers().size());
	}

	@Test
	public void memberBlocksAndUnblocksTheGroupAndClearsItsHistory() throws Exception {
		final EMGroup group = ServerGroups.joined("g1", "1002", "1001");
		EMChatManager.getInstance().getConversation("g1").addMessage(EMMessage.createTxtSendMessage("集合", "g1"));
		final GroupDetailsActivity details = details("g1");
		final View blockSwitch = details.findViewById(R.id.iv_switch_block_group_msg);
		assertEquals(View.VISIBLE, details.findViewById(R.id.rl_switch_block_group_msg).getVisibility());

		blockSwitch.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return blockSwitch.isSelected();
			}
		});
		assertTrue(group.getMsgBlocked());
		blockSwitch.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !blockSwitch.isSelected();
			}
		});
		assertEquals(false, group.getMsgBlocked());

		details.findViewById(R.id.clear_all_history).performClick();
		confirm();
		assertEquals(0, EMChatManager.getInstance().getConversation("g1").getMsgCount());
		assertEquals("聊天记录已清空", toastText());
	}

	@Test
	public void memberLeavesAGroupAndOwnerDissolvesOne() throws Exception {
		ServerGroups.joined("g2", "1002", "1001", "1003");
		GroupDetailsActivity member = details("g2");
		assertEquals(View.GONE, member.findViewById(R.id.btn_del_group).getVisibility());
		member.findViewById(R.id.btn_exit_group).performClick();
		confirm();
		waitFor(finished(member));
		assertEquals(7, shadowOf(member).getResultCode());
		assertNull(EMGroupManager.getInstance().getGroup("g2"));

		EMGroup own = EMGroupManager.getInstance().createPrivateGroup("一队", "10", new String[] { "1002", "1003" }, false, 200);
		GroupDetailsActivity owner = details(own.getGroupId());
		assertEquals(View.GONE, owner.findViewById(R.id.btn_exit_group).getVisibility());
		owner.findViewById(R.id.btn_del_group).performClick();
		confirm();
		waitFor(finished(owner));
		assertEquals(8, shadowOf(owner).getResultCode());
		assertNull(EMGroupManager.getInstance().getGroup(own.getGroupId()));
	}

	@Test
	public void removingTheLastMemberDissolvesInsteadAndAnEmptyNameIsRefused() throws Exception {
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("一队", "10", new String[] { "1002" }, false, 200);
		GroupDetailsActivity details = details(group.getGroupId());
		GridView grid = (GridView) details.findViewById(R.id.gridview);
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
		grid.getAdapter().getView(group.getMembers().indexOf("1002"), null, grid).performClick();
		assertEquals("确定要解散群聊?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content)).getText().toString());
		assertEquals(2, group.getMembers().size());

		Activity name = open(new Intent(details, GroupNameActivity.class).putExtra(GroupNameActivity.IS_GROUP_OWNER, true));
		((TextView) name.findViewById(R.id.et_group_name)).setText("  ");
		name.findViewById(R.id.title_right).performClick();
		assertEquals(false, name.isFinishing());
	}

	private static GroupDetailsActivity details(String groupId) throws Exception {
		final GroupDetailsActivity details = (GroupDetailsActivity) open(new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class).putExtra("groupId", groupId));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return details.progressBar.getVisibility() == View.GONE;
			}
		});
		return details;
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
		idle();
	}

	private static Callable<Boolean> titleIs(final Activity details, final String title) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(text(details, R.id.tv_title));
			}
		};
	}

	private static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}
}
