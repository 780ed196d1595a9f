/*
 * Exercises the client connection classes against the local server that TestSupport starts on port
 * 9700 before each test: handshake, login and keep-alive, logout, refresh, user and group files,
 * and keys. setUp installs a static result listener that records in results the error codes
 * reported on the test thread, which several tests clear and then check. Each FileConnection from
 * session() goes into opened, so tearDown can stop its keep-alive before the server stops. The
 * listener is reset to null so later tests start without it.
 */
package com.example.zerocloud.network;

import com.example.zerocloud.TestSupport;
import com.example.zerocloud.core.crypto.cipher.CipherKey;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.message.*;
import com.example.zerocloud.core.type.FileOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import static com.example.zerocloud.core.error.ErrorCode.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	private final List<ErrorCode> results = new ArrayList<ErrorCode>();
	private final List<FileConnection> opened = new ArrayList<FileConnection>();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		Thread test = Thread.currentThread();
		// only this thread's calls: timers of other connections report to the same static listener
		ServerConnection.setResultListener(code -> {
			if (Thread.currentThread() == test) {
				results.add(code);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// Stops each connection's keep-alive before the server stops, so no keep-alive timer
		// outlives the test.
		for (FileConnection connection : opened) {
			connection.stopKeepAlive();
		}
		ServerConnection.setResultListener(null);
		TestSupport.stopServer();
	}

	/**
	 * Handshake: a SimpleRequest to port 9700 returns a key and a session id, and a FileConnection
	 * is built from them without logging in.
	 */
	private FileConnection session() throws Exception {
		SimpleRequest request = new SimpleRequest();
		assertEquals(SUCCESS, new ServerConnection("localhost", 9700).sendSimpleRequest(request));
		FileConnection connection = new FileConnection(new ConnectionConfig(new CipherKey(request.key), request.sessionId), TestSupport.config());
		opened.add(connection);
		return connection;
	}

	/**
	 * A session logged in as the seeded account alice; keep-alive starts here, as
	 * sessionLogsInKeepsAliveAndLogsOut checks.
	 */
	private FileConnection loggedIn() throws Exception {
		FileConnection connection = session();
		assertEquals(SUCCESS, connection.verifyLogin(new VerifyLoginRequest("alice", "alice123")));
		return connection;
	}

	/**
	 * Timer.schedule throws IllegalStateException once the timer is cancelled, so a schedule that
	 * succeeds means the timer is still live.
	 */
	private static void assertCancelled(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000L);
		} catch (IllegalStateException cancelled) {
			return;
		}
		fail("keep-alive still scheduled");
	}

	@Test
	public void probeKeepsOnlyAnAnsweringServer() throws Exception {
		// A port that answers keeps its host and port; nothing listens on 9799, so host is null
		// there.
		ServerConnection connection = new ServerConnection("localhost", 9700);
		assertEquals("localhost", connection.host);
		assertEquals(9700, connection.port);
		assertNull(new ServerConnection("localhost", 9799).host);
		try (ServerSocket second = new ServerSocket(9701, 1, InetAddress.getByName("127.0.0.1"))) {
			assertEquals("cloud.test", new ServerConnection("cloud.test", 9701).host);
		}
	}

	@Test
	public void sessionLogsInKeepsAliveAndLogsOut() throws Exception {
		FileConnection connection = loggedIn();
		assertTrue(connection.loggedIn);
		assertNotNull(connection.keepAliveTimer);
		// Logging in again on a live session also succeeds.
		assertEquals(SUCCESS, connection.login());
		assertFalse(connection.isTimedOut());
		assertEquals(SUCCESS, connection.logout());
		assertNull(connection.sessionId);
		assertTrue(connection.isTimedOut());
		assertCancelled(connection.keepAliveTimer);
	}

	@Test
	public void wrongPasswordNeedsLoginAndStartsNoKeepAlive() throws Exception {
		FileConnection connection = session();
		assertEquals(NEED_LOGIN, connection.verifyLogin(new VerifyLoginRequest("alice", "wrong")));
		assertFalse(connection.loggedIn);
		assertNull(connection.keepAliveTimer);
	}

	@Test
	public void loginOnDeadSessionStopsKeepAlive() throws Exception {
		FileConnection connection = loggedIn();
		byte[] ended = connection.sessionId;
		connection.logout();
		// Logout already cancelled the old timer, so restoring the ended id with a fresh Timer
		// checks that login itself cancels the keep-alive when the server answers SESSION_EXPIRED.
		connection.sessionId = ended;
		connection.keepAliveTimer = new Timer();
		assertEquals(SESSION_EXPIRED, connection.login());
		assertCancelled(connection.keepAliveTimer);
	}

	@Test
	public void logoutBeforeLoginSendsNothing() throws Exception {
		FileConnection connection = session();
		// Clears the codes from the handshake so only logout's would remain; logout reports none
		// and returns null.
		results.clear();
		assertNull(connection.logout());
		assertTrue(results.isEmpty());
	}

	@Test
	public void noServerThrowsAndReportsNetworkError() throws Exception {
		FileConnection connection = session();
		// Nothing listens on 9799, so login throws, and the listener must see exactly one
		// NETWORK_ERROR for it.
		connection.port = 9799;
		results.clear();
		try {
			connection.login();
			fail();
		} catch (Exception expected) {
		}
		assertEquals(Arrays.asList(NETWORK_ERROR), results);
	}

	@Test
	public void logQueryAndRefreshTimerReadTheJoinRequest() throws Exception {
		FileConnection connection = loggedIn();
		// The seeded join request comes back as id 3001 from bob, with its reason stored as UTF-8
		// bytes.
		LogQuery query = new LogQuery(new Date(0L), new Date(0L), 0L, 10L, FileOrder.fileOrder, true);
		assertEquals(SUCCESS, connection.sendRequest(query));
		IntoGroupMessage message = (IntoGroupMessage) query.getMessages().get(0);
		assertEquals(3001, message.id);
		assertEquals("bob", message.getUserName());
		assertEquals("我是你的朋友", new String(message.getReason(), "UTF-8"));

		// await idles the main looper between 20 ms sleeps, up to 500 times, until the refresh has
		// set observer.messages.
		connection.startRefreshTimer(60000L);
		TestSupport.await(() -> connection.observer.messages != null);
		assertEquals(1, connection.observer.messages.size());
		connection.stopRefreshTimer();
		assertTrue(results.contains(SUCCESS));
	}

	@Test
	public void userFileWritesReadsBackAndDeletes() throws Exception {
		FileConnection connection = loggedIn();
		CreateFileRequest create = new CreateFileRequest("CP", "/a.dat", false);
		assertEquals(SUCCESS, connection.createFile(create));
		// The 70000 bytes from Random(1) are the same on every run; the whole buffer is written at
		// offset 0 and read back in one request.
		byte[] data = new byte[70000];
		new Random(1).nextBytes(data);
		assertEquals(SUCCESS, connection.writeFile(new WriteFileRequest(create.id, 0, data, data.length)));
		OpenFileRequest open = new OpenFileRequest("/a.dat");
		assertEquals(SUCCESS, connection.openFile(open));
		assertEquals(create.id, open.id);
		assertEquals(data.length, open.size);
		ReadFileRequest read = new ReadFileRequest(open.id, 0, data.length);
		assertEquals(SUCCESS, connection.readFile(read));
		assertArrayEquals(data, read.getData());
		assertEquals(SUCCESS, connection.deleteFile(new DeleteFileRequest(create.id)));
		assertEquals(GENERAL_ERROR, connection.openFile(new OpenFileRequest("/a.dat")));
	}

	@Test
	public void groupFileWritesReadsBackAndDeletes() throws Exception {
		FileConnection connection = loggedIn();
		// Group 2001's files are kept apart from user files: openFile on the same path below gives
		// GENERAL_ERROR.
		CreateGroupFileRequest create = new CreateGroupFileRequest(2001, "", "/g.txt", false);
		assertEquals(SUCCESS, connection.createGroupFile(create));
		byte[] data = { 1, 2, 3, 4, 5 };
		assertEquals(SUCCESS, connection.writeGroupFile(new WriteGroupFileRequest(2001, create.id, 0, data, data.length)));
		OpenGroupFileRequest open = new OpenGroupFileRequest(2001, "/g.txt");
		assertEquals(SUCCESS, connection.openGroupFile(open));
		assertEquals(GENERAL_ERROR, connection.openFile(new OpenFileRequest("/g.txt")));
		// Offset 1 and length 3 over {1,2,3,4,5} return the bytes at indexes 1 to 3, which are
		// {2,3,4}.
		ReadGroupFileRequest read = new ReadGroupFileRequest(2001, open.id, 1, 3);
		assertEquals(SUCCESS, connection.readGroupFile(read));
		assertArrayEquals(new byte[] { 2, 3, 4 }, read.getData());
		assertEquals(SUCCESS, connection.deleteGroupFile(new DeleteGroupFileRequest(2001, create.id)));
		assertEquals(GENERAL_ERROR, connection.openGroupFile(new OpenGroupFileRequest(2001, "/g.txt")));
	}

	@Test
	public void keysAreCreatedAndGotBack() throws Exception {
		FileConnection login = loggedIn();
		// KeyConnection reuses the logged-in session's crypto key and session id, with its own
		// host and port.
		KeyConnection keys = new KeyConnection(new ConnectionConfig(login.cryptoKey, login.sessionId), "localhost", 9700);
		GetUserKeyRequest missing = new GetUserKeyRequest(1001);
		// Before any key is created, fetching user 1001 fails. The key created next for the
		// logged-in account is read back under 1001.
		assertEquals(GENERAL_ERROR, keys.getUserKey(missing));
		byte[] userKey = "user-key-0123456".getBytes("UTF-8");
		byte[] groupKey = "group-key-012345".getBytes("UTF-8");
		assertEquals(SUCCESS, keys.createUserKey(new CreateUserKeyRequest(userKey)));
		assertEquals(SUCCESS, keys.createGroupKey(new CreateGroupKeyRequest(2001, groupKey)));
		GetUserKeyRequest user = new GetUserKeyRequest(1001);
		GetGroupKeyRequest group = new GetGroupKeyRequest(2001);
		assertEquals(SUCCESS, keys.getUserKey(user));
		assertEquals(SUCCESS, keys.getGroupKey(group));
		assertArrayEquals(userKey, user.getKey());
		assertArrayEquals(groupKey, group.getKey());
	}
}
