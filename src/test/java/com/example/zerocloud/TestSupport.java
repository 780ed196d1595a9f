package com.example.zerocloud;

import android.app.Application;
import android.content.ContentProvider;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.config.ServerConfig;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.session.AppSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Starts the stand-ins of stubs/ (default package, so reached by name) and logs in as the app does.
 */
public final class TestSupport {

	private static AutoCloseable server;

	/** A fresh StubServer on the port of res/values/arrays.xml, seeded from stubs/seed.txt. */
	public static void startServer() throws Exception {
		stopServer();
		server = (AutoCloseable) Class.forName("StubServer").getMethod("start", int.class).invoke(null, 9700);
	}

	public static void stopServer() throws Exception {
		if (server != null) {
			server.close();
			server = null;
		}
	}

	/** The running StubServer, whose public accessors tests call through reflection. */
	public static Object server() {
		return server;
	}

	public static void registerContacts() throws Exception {
		Robolectric.setupContentProvider(Class.forName("ContactsProvider").asSubclass(ContentProvider.class), "com.android.contacts");
	}

	public static ServerConfig config() {
		return new ServerConfig(RuntimeEnvironment.getApplication());
	}

	/** Logs in a seeded account and keeps the session where the screens read it. */
	public static void login(String name, String password) throws Exception {
		AppSession session = new AppSession();
		assertEquals(ErrorCode.SUCCESS, session.login(config(), name, password));
		UILApplication.appSession = session;
		UILApplication.account = session.getAccount();
	}

	/** Runs the main looper until the condition holds (tasks post to it from their own thread). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
