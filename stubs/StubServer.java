// Stand-in for the product's cloud-storage server, used for runs and tests: in-memory, seeded from stubs/seed.txt.

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One request per connection: header int 768, 32-byte session id, int command, long body length, body;
 * answered with a 2-byte status, a long body length and the body. Bodies are AES/CTR encrypted (zero IV,
 * fresh cipher each way) with the session key whenever the request names a known session.
 * Run as {@code java stubs/StubServer.java [port]} or start in-process with {@link #start(int)}.
 */
public class StubServer implements AutoCloseable {
	private static final int SUCCESS = 0, GENERAL_ERROR = 1, NEED_LOGIN = 2, SESSION_EXPIRED = 3;
	private static final int HEADER = 4 + 32 + 4 + 8;
	private static final byte[] NO_SESSION = new byte[32];

	private record Account(long id, String name, String password, String inviteCode, long inviteLimit, long reward, int count) {}

	private record Group(long id, long owner, Set<Long> members, Set<Long> blacklist) {}

	private record JoinRequest(long id, long groupId, long userId, long time, String userName, String reason) {}

	private static final class Session {
		final byte[] id, key;
		Account account;

		Session(byte[] id, byte[] key) {
			this.id = id;
			this.key = key;
		}
	}

	private static final class Node {
		long id, time;
		String path, category;
		boolean folder;
		byte[] bytes = new byte[0];
	}

	/** Ends a command with a status and an empty body. */
	private static final class Fail extends Exception {
		final int status;

		Fail(int status) {
			super(null, null, false, false);
			this.status = status;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<Long, Account> accounts = new LinkedHashMap<>();
	private final Map<Long, Group> groups = new HashMap<>();
	private final Map<Long, JoinRequest> requests = new LinkedHashMap<>();
	// file spaces: absolute path -> node, "/" always present
	private final Map<Long, TreeMap<String, Node>> userSpaces = new HashMap<>(), groupSpaces = new HashMap<>();
	private final Map<Long, byte[]> userKeys = new HashMap<>(), groupKeys = new HashMap<>();
	private long nextFileId = 1;
	private final ServerSocket serverSocket;
	private final Thread acceptor = new Thread(this::acceptLoop, "StubServer");

	private StubServer(int port) throws IOException {
		seed(Path.of("stubs", "seed.txt"));
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		// all local addresses, so that "localhost" works whether it resolves to 127.0.0.1 or ::1
		serverSocket.bind(new InetSocketAddress(port));
	}

	/** Starts a server with fresh state from stubs/seed.txt; it accepts on a daemon thread. */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.acceptor.setDaemon(true);
		server.acceptor.start();
		return server;
	}

	/** Stops listening and frees the port: the socket is only gone once the accept thread has left accept(). */
	public void close() {
		try {
			serverSocket.close();
			acceptor.join();
		} catch (IOException | InterruptedException e) {
		}
	}

	/** Whether the user is a member of the group. */
	public synchronized boolean isMember(long groupId, long userId) {
		Group g = groups.get(groupId);
		return g != null && g.members().contains(userId);
	}

	/** Whether the user is on the group's blacklist. */
	public synchronized boolean isBlacklisted(long groupId, long userId) {
		Group g = groups.get(groupId);
		return g != null && g.blacklist().contains(userId);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9700;
		start(port);
		System.out.println("StubServer listening on port " + port + " (localhost and all local addresses)");
		Thread.currentThread().join();
	}

	private void seed(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\s+", line.startsWith("request") ? 7 : 0); // a request's reason is the rest
			switch (f[0]) {
			case "account" -> accounts.put(Long.parseLong(f[1]), new Account(Long.parseLong(f[1]), f[2], f[3], f[4],
					Long.parseLong(f[5]), Long.parseLong(f[6]), Integer.parseInt(f[7])));
			case "group" -> {
				Group g = new Group(Long.parseLong(f[1]), Long.parseLong(f[2]), new HashSet<>(), new HashSet<>());
				g.members().add(g.owner()); // the owner is a member from the start
				groups.put(g.id(), g);
			}
			case "request" -> requests.put(Long.parseLong(f[1]), new JoinRequest(Long.parseLong(f[1]), Long.parseLong(f[2]),
					Long.parseLong(f[3]), Long.parseLong(f[4]), f[5], f[6]));
			default -> throw new IOException("unknown seed line: " + line);
			}
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread thread = new Thread(() -> serve(socket));
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			socket.setSoTimeout(30000);
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			byte[] header = in.readNBytes(HEADER);
			// a probe (connect and close) or a torn header is dropped quietly
			if (header.length < HEADER)
				return;
			ByteBuffer h = ByteBuffer.wrap(header);
			if (h.getInt() != 768)
				return;
			byte[] sessionId = new byte[32];
			h.get(sessionId);
			int command = h.getInt();
			long length = h.getLong();
			if (length < 0 || length > Integer.MAX_VALUE)
				return;
			byte[] body = in.readNBytes((int) length);
			if (body.length < length)
				return;
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int status = answer(sessionId, command, body, reply);
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			out.writeShort(status);
			out.writeLong(reply.size());
			reply.writeTo(out);
			out.flush();
		} catch (IOException e) {
			// the client went away (it may close without reading the answer)
		}
	}

	private synchronized int answer(byte[] sessionId, int command, byte[] body, ByteArrayOutputStream reply) {
		boolean none = Arrays.equals(sessionId, NO_SESSION);
		Session session = none ? null : sessions.get(hex(sessionId));
		if (!none && session == null)
			return SESSION_EXPIRED;
		if (session != null)
			body = crypt(session.key, body);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		try {
			run(command, session, new DataInputStream(new ByteArrayInputStream(body)), new DataOutputStream(plain));
		} catch (Fail f) {
			return f.status;
		} catch (IOException | RuntimeException e) {
			// a body too short or out of range
			return GENERAL_ERROR;
		}
		// a new session's answer is plain: the client has no key yet
		reply.writeBytes(session == null ? plain.toByteArray() : crypt(session.key, plain.toByteArray()));
		return SUCCESS;
	}

	private void run(int command, Session s, DataInputStream in, DataOutputStream out) throws IOException, Fail {
		Account me = s == null ? null : s.account;
		if (command > 4 && me == null)
			throw new Fail(NEED_LOGIN);
		switch (command) {
		case 1 -> { // SIMPLE_REQUEST
			if (s == null) {
				s = new Session(randomBytes(32), randomBytes(16));
				sessions.put(hex(s.id), s);
			}
			out.write(s.id);
			out.write(s.key);
			if (me != null) {
				out.writeLong(me.id());
				out.writeUTF(me.inviteCode());
				out.writeLong(me.inviteLimit());
				out.writeLong(me.reward());
				out.writeInt(me.count());
			}
		}
		case 2 -> { // VERIFY_LOGIN
			String name = in.readUTF(), password = in.readUTF();
			Account a = accounts.values().stream().filter(x -> x.name().equals(name) && x.password().equals(password))
					.findFirst().orElse(null);
			if (s == null || a == null)
				throw new Fail(NEED_LOGIN);
			s.account = a;
		}
		case 3 -> { // LOGIN: sessions do not expire here, so a bound session simply stays
			if (me == null)
				throw new Fail(SESSION_EXPIRED);
		}
		case 4 -> { // LOGOUT
			if (s != null)
				sessions.remove(hex(s.id));
		}
		case 5 -> logQuery(me, in, out);
		case 6 -> fileList(me, in, out);
		case 7, 8, 9, 10, 11 -> file(command, userSpace(me.id()), in, out);
		case 12, 13, 14, 15, 16 -> file(command - 5, groupSpace(in.readLong()), in, out);
		case 17 -> writeKey(userKeys.get(in.readLong()), out); // GET_USER_KEY
		case 18 -> userKeys.put(me.id(), readKey(in)); // CREATE_USER_KEY
		case 19 -> writeKey(groupKeys.get(in.readLong()), out); // GET_GROUP_KEY
		case 20 -> { // CREATE_GROUP_KEY
			long groupId = in.readLong();
			if (!groups.containsKey(groupId))
				throw new Fail(GENERAL_ERROR);
			groupKeys.put(groupId, readKey(in));
		}
		case 21 -> groupReply(me, in);
		default -> throw new Fail(GENERAL_ERROR);
		}
	}

	private void logQuery(Account me, DataInputStream in, DataOutputStream out) throws IOException {
		long from = in.readLong(), to = in.readLong(), offset = in.readLong(), limit = in.readLong();
		int order = in.readInt();
		in.readBoolean(); // unread only: a pending request is unread until answered
		Comparator<JoinRequest> byTime = Comparator.comparingLong(r -> r.time());
		List<JoinRequest> hits = requests.values().stream()
				.filter(r -> owns(me, r.groupId()) && (from == 0 || r.time() >= from) && (to == 0 || r.time() <= to))
				.sorted(order == 0 ? byTime : byTime.reversed()).skip(offset).limit(limit).toList();
		out.writeInt(hits.size());
		for (JoinRequest r : hits) {
			out.writeLong(r.id());
			out.writeLong(r.groupId());
			out.writeLong(r.userId());
			out.writeUTF(r.userName());
			out.writeUTF(r.reason());
		}
	}

	private void fileList(Account me, DataInputStream in, DataOutputStream out) throws IOException {
		in.readLong(); // owner: the listing is of the session account's own space
		String category = in.readUTF(), folder = norm(in.readUTF());
		boolean detailed = in.readBoolean();
		List<Node> hits = userSpace(me.id()).values().stream()
				.filter(n -> parent(n.path).equals(folder) && (category.isEmpty() || category.equals(n.category)))
				.toList();
		out.writeInt(hits.size());
		for (Node n : hits) {
			out.writeLong(n.id);
			out.writeUTF(n.path.substring(n.path.lastIndexOf('/') + 1));
			out.writeBoolean(n.folder);
			if (detailed) {
				out.writeLong(n.bytes.length);
				out.writeLong(n.time);
			}
		}
	}

	/** CREATE/OPEN/READ/WRITE/DELETE (7-11) in the given space. */
	private void file(int command, TreeMap<String, Node> space, DataInputStream in, DataOutputStream out)
			throws IOException, Fail {
		switch (command) {
		case 7 -> {
			String category = in.readUTF(), path = norm(in.readUTF());
			boolean folder = in.readBoolean();
			Node parent = space.get(parent(path));
			if (parent == null || !parent.folder || space.containsKey(path))
				throw new Fail(GENERAL_ERROR);
			out.writeLong(addNode(space, path, category, folder).id);
		}
		case 8 -> {
			Node n = space.get(norm(in.readUTF()));
			if (n == null)
				throw new Fail(GENERAL_ERROR);
			out.writeLong(n.id);
			out.writeBoolean(n.folder);
			out.writeLong(n.bytes.length);
		}
		case 9 -> {
			Node n = node(space, in.readLong());
			long offset = in.readLong();
			int length = in.readInt();
			int start = (int) Math.min(offset, n.bytes.length);
			out.write(n.bytes, start, Math.min(length, n.bytes.length - start));
		}
		case 10 -> {
			Node n = node(space, in.readLong());
			long offset = in.readLong();
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			if (n.folder)
				throw new Fail(GENERAL_ERROR);
			long end = offset + data.length;
			if (end > n.bytes.length)
				n.bytes = Arrays.copyOf(n.bytes, Math.toIntExact(end));
			System.arraycopy(data, 0, n.bytes, (int) offset, data.length);
			n.time = System.currentTimeMillis();
		}
		case 11 -> {
			Node n = node(space, in.readLong());
			if (n.path.equals("/"))
				throw new Fail(GENERAL_ERROR); // the root always exists
			space.keySet().removeIf(p -> p.equals(n.path) || p.startsWith(n.path + "/"));
		}
		}
	}

	private void groupReply(Account me, DataInputStream in) throws IOException, Fail {
		long id = in.readLong();
		boolean agree = in.readBoolean();
		in.readUTF(); // reason: no command shows it back
		boolean blacklist = in.readBoolean();
		JoinRequest r = requests.get(id);
		if (r == null || !owns(me, r.groupId()))
			throw new Fail(GENERAL_ERROR);
		Group g = groups.get(r.groupId());
		if (agree)
			g.members().add(r.userId());
		if (blacklist)
			g.blacklist().add(r.userId());
		requests.remove(id);
	}

	private boolean owns(Account a, long groupId) {
		Group g = groups.get(groupId);
		return g != null && g.owner() == a.id();
	}

	private TreeMap<String, Node> userSpace(long userId) {
		return userSpaces.computeIfAbsent(userId, k -> newSpace());
	}

	private TreeMap<String, Node> groupSpace(long groupId) throws Fail {
		if (!groups.containsKey(groupId))
			throw new Fail(GENERAL_ERROR);
		return groupSpaces.computeIfAbsent(groupId, k -> newSpace());
	}

	private TreeMap<String, Node> newSpace() {
		TreeMap<String, Node> space = new TreeMap<>();
		addNode(space, "/", "", true);
		return space;
	}

	private Node addNode(TreeMap<String, Node> space, String path, String category, boolean folder) {
		Node n = new Node();
		n.id = nextFileId++;
		n.path = path;
		n.category = category;
		n.folder = folder;
		n.time = System.currentTimeMillis();
		space.put(path, n);
		return n;
	}

	private static Node node(TreeMap<String, Node> space, long id) throws Fail {
		return space.values().stream().filter(n -> n.id == id).findFirst().orElseThrow(() -> new Fail(GENERAL_ERROR));
	}

	/** Drops trailing slashes, keeping "/" for the root. */
	private static String norm(String path) {
		while (path.length() > 1 && path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		return path;
	}

	/** "/a/b" -> "/a", "/a" -> "/"; "" for the root and for relative paths (no node has it). */
	private static String parent(String path) {
		if (!path.startsWith("/") || path.equals("/"))
			return "";
		int i = path.lastIndexOf('/');
		return i == 0 ? "/" : path.substring(0, i);
	}

	private static byte[] readKey(DataInputStream in) throws IOException {
		byte[] key = new byte[in.readInt()];
		in.readFully(key);
		return key;
	}

	private static void writeKey(byte[] key, DataOutputStream out) throws IOException, Fail {
		if (key == null)
			throw new Fail(GENERAL_ERROR);
		out.writeInt(key.length);
		out.write(key);
	}

	private byte[] randomBytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	private static String hex(byte[] b) {
		return HexFormat.of().formatHex(b);
	}

	/** AES/CTR/NoPadding, zero IV, a fresh cipher each time: the same call encrypts and decrypts. */
	private static byte[] crypt(byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
