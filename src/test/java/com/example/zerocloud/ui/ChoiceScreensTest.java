/*
 * Tests three server-free choice screens: the group-type radios, the verify radios with their
 * question field, and the two server lists whose items either toggle or open authentication. The
 * chosen type, chosen verify mode and shared server list are static fields, so they are read from
 * the class rather than from the instance.
 */
package com.example.zerocloud.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.core.type.GroupType;
import com.example.zerocloud.core.type.VerifyType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceScreensTest {

	@Test
	public void eachTypeRadioSetsSelectedType() {
		ChoiceTypeActivity a = Robolectric.buildActivity(ChoiceTypeActivity.class).setup().get();
		// The loop compares by index, so these ids must stay in the same order as
		// GroupType.values().
		int[] ids = { R.id.grouptype_friend, R.id.grouptype_student, R.id.grouptype_work, R.id.grouptype_hobby,
				R.id.grouptype_life, R.id.grouptype_game };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(GroupType.values()[i], ChoiceTypeActivity.selectedType);
		}
	}

	@Test
	public void eachVerifyRadioSetsSelectedVerifyAndQuestionOnlyForQuestion() {
		ChoiceVerifyActivity a = Robolectric.buildActivity(ChoiceVerifyActivity.class).setup().get();
		int[] ids = { R.id.groupverify_adminqs, R.id.groupverify_admin, R.id.groupverify_refuse };
		VerifyType[] types = { VerifyType.AdminQuestion, VerifyType.Admin, VerifyType.Refuse };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(types[i], ChoiceVerifyActivity.selectedVerify);
			// Only AdminQuestion, the first entry, shows the question view; the others make it
			// INVISIBLE rather than GONE.
			assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, a.questionView.getVisibility());
		}
	}

	@Test
	public void authorizedServerTogglesInEitherListOtherOpensAuthentication() {
		ChoiceServerActivity a = Robolectric.buildActivity(ChoiceServerActivity.class).setup().get();
		ListView servers = (ListView) a.findViewById(R.id.server_list);
		ListView shared = (ListView) a.findViewById(R.id.shared_server_list);
		// Clicking the first own server leaves it unchecked, both in the data and in the
		// CheckedTextView the adapter builds.
		servers.performItemClick(null, 0, 0);
		assertFalse(a.servers.get(0).isChecked());
		assertFalse(((CheckedTextView) servers.getAdapter().getView(0, null, servers)).isChecked());
		// Shared item 1 toggles in place the same way and starts no activity.
		shared.performItemClick(null, 1, 1);
		assertTrue(ChoiceServerActivity.sharedServers.get(1).isChecked());
		assertTrue(((CheckedTextView) shared.getAdapter().getView(1, null, shared)).isChecked());
		assertNull(shadowOf(a).getNextStartedActivity());

		// Shared item 0 stays unchecked and opens AuthenticationActivity instead of toggling.
		shared.performItemClick(null, 0, 0);
		assertFalse(ChoiceServerActivity.sharedServers.get(0).isChecked());
		assertEquals(AuthenticationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
