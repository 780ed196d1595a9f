/*
 * Tests the behaviour every screen inherits, driven through Screen, a MainActivity subclass that
 * records exitApp rather than ending the process. Each test starts the server and logs in as
 * alice, and the server is stopped afterwards. The tests cover the keep-alive timer stopping when
 * the app drops to the background, the session check on resume, each handleErrorCode branch, the
 * task thread ending on destroy, and the version and keyboard helpers.
 */
package com.example.zerocloud.ui;

import static com.example.zerocloud.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.network.ServerConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** Records exitApp instead of ending the JVM. */
	public static class Screen extends MainActivity {
		boolean exited;
		Intent startedBeforeExit;

		@Override
		public void exitApp() {
			exited = true;
			// peek leaves the intent queued, so the LOGGED_OUT test can still confirm that
			// LoginActivity was started before exitApp ran.
			startedBeforeExit = shadowOf(this).peekNextStartedActivity();
		}
	}

	@Before
	public void setUp() throws Exception {
		startServer();
		login("alice", "alice123");
	}

	@After
	public void tearDown() throws Exception {
		stopServer();
	}

	/**
	 * java.util.Timer throws IllegalStateException from schedule once it has been cancelled, which
	 * is how the test tells. On a live timer this schedules an empty task ten minutes (600000 ms)
	 * away, far beyond any test's run, so the probe has no visible effect.
	 */
	private static boolean cancelled(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 600000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	@Test
	public void backgroundStopsKeepAliveAndResumeChecksSession() throws Exception {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		// keepAliveTimer is private to ServerConnection, so it is read by reflection from the
		// logged-in account's connection.
		Field field = ServerConnection.class.getDeclaredField("keepAliveTimer");
		field.setAccessible(true);
		Timer timer = (Timer) field.get(UILApplication.account.getConnection());
		assertFalse(cancelled(timer));

		// Giving the process list a single entry for this package with CACHED importance makes the
		// app look backgrounded when the screen stops, which is what lets the keep-alive timer be
		// cancelled.
		RunningAppProcessInfo process = new RunningAppProcessInfo(app().getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		controller.pause().stop();
		await(() -> cancelled(timer));

		startServer(); // a new server knows no session
		// On resume the session is checked against the fresh server, which rejects it, so the
		// screen shows SESSION_EXPIRED and calls exitApp.
		controller.restart().resume();
		await(() -> controller.get().exited);
		assertEquals("SESSION_EXPIRED", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void handleErrorCodeBranches() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// A null code shows no toast at all.
		screen.handleErrorCode(null, screen);
		assertNull(ShadowToast.getTextOfLatestToast());
		screen.handleErrorCode(ErrorCode.GENERAL_ERROR, screen);
		assertEquals("GENERAL_ERROR", ShadowToast.getTextOfLatestToast());
		screen.handleErrorCode(ErrorCode.TIMEOUT, screen);
		assertEquals("TIMEOUT", ShadowToast.getTextOfLatestToast());

		// LOGGED_OUT does more than show a toast: it clears the stored sessionId, starts
		// LoginActivity and then exits.
		screen.handleErrorCode(ErrorCode.LOGGED_OUT, screen);
		assertTrue(screen.exited);
		assertNull(UILApplication.appSession.getUserInfo().sessionId);
		assertEquals(LoginActivity.class.getName(), screen.startedBeforeExit.getComponent().getClassName());
	}

	@Test
	public void destroyStopsTheTaskThread() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().destroy().get();
		// The two-second join limit makes a thread that never stops fail the assertion instead of
		// hanging the test.
		screen.taskThread.join(2000);
		assertFalse(screen.taskThread.isAlive());
	}

	@Test
	public void versionAndKeyboard() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertEquals(1, screen.getVersionCode(screen));
		assertEquals("1.0", screen.getVersionName(screen));

		InputMethodManager input = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Running the task directly brings up the soft keyboard for this screen, giving
		// hideKeyboard something to hide.
		new DelayedRestartTask(screen).run();
		assertTrue(shadowOf(input).isSoftInputVisible());
		screen.hideKeyboard();
		assertFalse(shadowOf(input).isSoftInputVisible());
	}
}
