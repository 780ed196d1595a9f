/*
 * Robolectric tests for the add-space screen, run against a local server that is started and
 * logged into as alice before each test and stopped after it. One test checks the invite text, the
 * space figures filled in after setup, the share chooser and the hop to the invited list. The
 * other stops the server first and expects the load failure to surface as a NETWORK_ERROR toast.
 */
package com.example.zerocloud.ui;

import static com.example.zerocloud.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.zerocloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddSpaceActivityTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		login("alice", "alice123");
	}

	@After
	public void tearDown() throws Exception {
		stopServer();
	}

	@Test
	public void showsInviteSharesAndOpensList() throws Exception {
		AddSpaceActivity screen = Robolectric.buildActivity(AddSpaceActivity.class).setup().get();
		// The invite text is asserted straight after setup, without waiting, so it must be in
		// place by the time setup returns.
		assertTrue(screen.inviteText.contains("A1B2C3"));
		// The content text arrives later than setup, so the test waits for alice's account id 1001
		// to appear before reading the rest.
		await(() -> screen.contentView.getText().toString().contains("(1001)"));
		String content = screen.contentView.getText().toString();
		assertTrue(content, content.contains("(1G)") && content.contains("(10.00GB)"));

		screen.findViewById(R.id.addspace_toInfo).performClick();
		// The share button wraps the real share intent in a chooser, so the inner intent is taken
		// from EXTRA_INTENT and must carry the invite text unchanged.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(screen.inviteText, share.getStringExtra(Intent.EXTRA_TEXT));

		screen.findViewById(R.id.addspace_toList).performClick();
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(InviatedActivity.class.getName(), list.getComponent().getClassName());
		// The started intent is replayed into a real InviatedActivity so that its back button can
		// be shown to finish it.
		InviatedActivity invited = Robolectric.buildActivity(InviatedActivity.class, list).setup().get();
		invited.findViewById(R.id.back).performClick();
		assertTrue(invited.isFinishing());
	}

	@Test
	public void loadFailureReachesHandleErrorCode() throws Exception {
		// With the server gone before the screen is built, the load fails and handleErrorCode
		// shows the code's name as a toast.
		stopServer();
		Robolectric.buildActivity(AddSpaceActivity.class).setup();
		await(() -> "NETWORK_ERROR".equals(ShadowToast.getTextOfLatestToast()));
	}
}
