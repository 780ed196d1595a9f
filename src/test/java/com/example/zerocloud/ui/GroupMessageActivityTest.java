/*
 * Tests the group join-request list and ApplyActivity against a server holding request 3001 from
 * bob (user 1002) to join group 2001. openRequest lists that request, opens it and checks the
 * fields shown; the tests then agree to it, refuse it with the blacklist box ticked, and drive
 * each failure path to its toast. Server state is read back by reflection to confirm membership or
 * blacklisting.
 */
package com.example.zerocloud.ui;

import static com.example.zerocloud.TestSupport.*;
import static com.example.zerocloud.core.error.ErrorCode.SUCCESS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.message.GroupReplyRequest;
import com.example.zerocloud.core.message.LogQuery;
import com.example.zerocloud.core.type.FileOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GroupMessageActivityTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		login("alice", "alice123");
		// messageList is static and outlives each activity, so it is emptied before each test so
		// that the count of 1 refers to this server only.
		GroupMessageActivity.messageList.clear();
	}

	@After
	public void tearDown() throws Exception {
		stopServer();
	}

	private static String text(Object view, int id) {
		// Accepts either an Activity or a View, so one helper reads texts from list rows and from
		// whole screens.
		View root = view instanceof Activity ? ((Activity) view).getWindow().getDecorView() : (View) view;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Whether bob (1002) is a member of, or blacklisted for, group 2001 on the server. */
	private static boolean ask(String accessor) throws Exception {
		// The accessor is looked up by name, so one helper serves both the membership and the
		// blacklist check.
		return (Boolean) server().getClass().getMethod(accessor, long.class, long.class).invoke(server(), 2001L, 1002L);
	}

	/** Lists the seeded join request and opens it. */
	private ApplyActivity openRequest() throws Exception {
		GroupMessageActivity list = Robolectric.buildActivity(GroupMessageActivity.class).setup().get();
		await(() -> GroupMessageActivity.messageList.size() == 1);
		assertEquals(3001, GroupMessageActivity.messageList.get(0).id);
		ListView listView = list.findViewById(R.id.groupmessage_list);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("bob", text(row, R.id.groupmessage_item_name));
		listView.performItemClick(row, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The list passes the clicked position as msgPosition, and ApplyActivity is built from
		// that same intent.
		assertEquals(0, intent.getIntExtra("msgPosition", -1));
		ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
		assertEquals("bob", text(apply, R.id.message_item_name));
		assertEquals("申请加入群", text(apply, R.id.message_item_type));
		assertEquals("我是你的朋友", text(apply, R.id.message_item_reason));
		return apply;
	}

	@Test
	public void agreeAnswersOnceAndCloses() throws Exception {
		ApplyActivity apply = openRequest();
		apply.findViewById(R.id.agree).performClick();
		apply.findViewById(R.id.agree).performClick(); // in flight: sends nothing
		await(apply::isFinishing);
		assertTrue(GroupMessageActivity.messageList.isEmpty());
		// After agreeing, bob is a group member and the log query returns no messages.
		assertTrue(ask("isMember"));
		LogQuery query = new LogQuery(new Date(0), new Date(0), 0, 10, FileOrder.fileOrder, false);
		assertEquals(SUCCESS, UILApplication.account.getConnection().sendRequest(query));
		assertTrue(query.getMessages().isEmpty());
		// Draining the main looper lets any pending toast post; none appears, so the ignored
		// second click caused no error.
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refuseWithBlacklist() throws Exception {
		ApplyActivity apply = openRequest();
		// Ticking the checkbox before refusing is what puts bob on the blacklist rather than only
		// turning him away.
		apply.findViewById(R.id.message_item_checkbox).performClick();
		apply.findViewById(R.id.refuse).performClick();
		await(apply::isFinishing);
		assertTrue(GroupMessageActivity.messageList.isEmpty());
		assertTrue(ask("isBlacklisted"));
		assertFalse(ask("isMember"));
	}

	@Test
	public void failuresReachHandleErrorCode() throws Exception {
		ApplyActivity apply = openRequest();
		// answered elsewhere first, so the server no longer knows it
		assertEquals(SUCCESS, UILApplication.account.getConnection().replyGroupMessage(new GroupReplyRequest(3001, false, "", false)));
		apply.findViewById(R.id.agree).performClick();
		await(() -> "GENERAL_ERROR".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the screen stays open and the request stays in the list.
		assertFalse(apply.isFinishing());
		assertEquals(1, GroupMessageActivity.messageList.size());

		stopServer();
		apply.findViewById(R.id.refuse).performClick(); // the answer cleared isProcessing
		await(() -> "NETWORK_ERROR".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apply.isFinishing());

		// Clearing toasts keeps the previous NETWORK_ERROR toast from satisfying the wait on the
		// list screen's own failure.
		ShadowToast.reset();
		Robolectric.buildActivity(GroupMessageActivity.class).setup();
		await(() -> "NETWORK_ERROR".equals(ShadowToast.getTextOfLatestToast()));
	}
}
