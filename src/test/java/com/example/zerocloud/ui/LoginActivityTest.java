/*
 * Tests the login screen against a local server that is started and stopped around each test. A
 * successful login opens MainActivity and sets alice's account id, after which every main button
 * is checked to start, and set up, its own screen. A wrong password shows the server's message,
 * clears the password field and starts nothing, and a stopped server turns the attempt into
 * NETWORK_ERROR.
 */
package com.example.zerocloud.ui;

import static com.example.zerocloud.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	@After
	public void tearDown() throws Exception {
		stopServer();
	}

	private LoginActivity loginAs(String name, String password) {
		// The click only starts the login, so callers wait for its outcome instead of asserting
		// straight away.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.accountEdit.setText(name);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	@Test
	public void loginOpensMainWhoseButtonsOpenEveryScreen() throws Exception {
		LoginActivity login = loginAs("alice", "alice123");
		// peek waits without consuming the intent, and get then takes it so that its target can be
		// checked.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1001, UILApplication.account.id);

		// ContactActivity needs the contacts provider and permissions in place to set up without
		// failing.
		registerContacts();
		shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// buttons and screens are paired by index, so their orders must match.
		int[] buttons = { R.id.main_contact, R.id.main_addspace, R.id.main_groupmessage, R.id.main_choicepath,
				R.id.main_choiceserver, R.id.main_choicetype, R.id.main_choiceverify };
		Class<?>[] screens = { ContactActivity.class, AddSpaceActivity.class, GroupMessageActivity.class, ChoicePathActivity.class,
				ChoiceServerActivity.class, ChoiceTypeActivity.class, ChoiceVerifyActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Each started intent is set up as well, so a screen that fails on creation fails this
			// test.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
		}
	}

	@Test
	public void failedLoginReachesHandleErrorCode() throws Exception {
		LoginActivity login = loginAs("alice", "wrong");
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a failed login the password field is cleared and no screen is opened.
		assertEquals("", login.passwordEdit.getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());

		// no server: the exception counts as NETWORK_ERROR
		stopServer();
		loginAs("alice", "alice123");
		await(() -> "NETWORK_ERROR".equals(ShadowToast.getTextOfLatestToast()));
	}
}
