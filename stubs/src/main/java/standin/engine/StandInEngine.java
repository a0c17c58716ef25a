/*
 * Stand-in for the workflow engine server that the 008_w4 client API talks to over TCP (its
 * listener; no registry serves it). It answers the client's native socket protocol on a loopback
 * port, reusing the client's own fr.w4.io streams and TWF* classes so both ends encode alike.
 * It holds real in-memory state: declared actors with their passwords, one session per
 * connection, logins and the session's auto-commit mode.
 *
 * Messages handled (code = 1000 * module + request): 101 connect, 102 disconnect, 2015 login,
 * 2016 logout, 250 check login, 213/214 get/set auto-commit, 3001 commit, 3002 rollback.
 * Return codes it gives: 415 no session open, 613 not logged in (or login ended),
 * 600 unknown actor or wrong password, 601 unknown instance, 400 message not handled (or a payload
 * that does not decode).
 *
 * Start: java standin.engine.StandInEngine PORT INSTANCE USER:PASSWORD...
 */
package standin.engine;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataManager;
import fr.w4.io.TWFdataOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInEngine implements AutoCloseable
{
	public static final int NO_SESSION = 415;
	public static final int NOT_LOGGED_IN = 613;
	public static final int BAD_LOGIN = 600;
	public static final int UNKNOWN_INSTANCE = 601;
	public static final int NOT_HANDLED = 400;

	/** The protocol version announced on connect (the client's newest known version). */
	static final int PROTOCOL_VERSION = TWFdataManager.WF_ENGINE_VERSION;
	private static final String DATA_FOLLOWS = "data follows";
	private static final int CHUNK = 2046;

	private final String instance;
	private final Map<String, Actor> actors = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger(100);
	private final ServerSocket server;

	private static final class Actor
	{
		final int id;
		final String name;
		final String password;

		Actor(int id, String name, String password)
		{
			this.id = id;
			this.name = name;
			this.password = password;
		}
	}

	/** State of one client connection. */
	private static final class Session
	{
		int sessionId;
		Actor actor;
		int loginId;
		boolean autoCommit = true;
	}

	/** One decoded request: header fields and payload bytes (null without payload). */
	private static final class Request
	{
		int code;
		int msgId;
		int requesterId;
		String description;
		byte[] payload;
	}

	/** Thrown by a handler to answer with a non-zero return code. */
	private static final class EngineError extends Exception
	{
		private static final long serialVersionUID = 1L;
		final int code;

		EngineError(int code)
		{
			super("engine error " + code);
			this.code = code;
		}
	}

	/**
	 * Listen on the loopback port (0 picks a free one) for the given instance.
	 */
	public StandInEngine(int port, String instance) throws IOException
	{
		this.instance = instance;
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::acceptLoop, "stand-in engine " + getPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	/** Declare an actor that can log in; returns its id. */
	public int addActor(String name, String password)
	{
		Actor actor = new Actor(ids.incrementAndGet(), name, password);
		actors.put(name, actor);
		return actor.id;
	}

	@Override
	public void close() throws IOException
	{
		server.close();
	}

	private void acceptLoop()
	{
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> serve(socket), "stand-in engine session");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket socket)
	{
		Session session = new Session();
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				Request request = readRequest(in);
				byte[] answer = null;
				int returnCode = 0;
				try {
					answer = handle(session, request);
				}
				catch (EngineError e) {
					returnCode = e.code;
				}
				catch (TWFexception e) {
					// a payload that does not decode
					returnCode = NOT_HANDLED;
				}
				writeAnswer(out, request.code, session.sessionId, returnCode, answer);
				if (request.code == 102)
					return;
			}
		}
		catch (EOFException | SocketException e) {
			// client went away
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Request readRequest(DataInputStream in) throws IOException
	{
		Request r = new Request();
		in.readLong();
		in.readInt(); // data size
		in.readInt();
		in.readInt();
		r.msgId = in.readInt();
		r.requesterId = in.readInt();
		in.readShort();
		r.code = in.readInt();
		in.readInt(); // application id
		in.readInt();
		in.readInt();
		in.readInt(); // module
		byte[] description = new byte[28];
		in.readFully(description);
		r.description = new String(description).trim();
		in.skipBytes(4 * 4 + 2);
		if (r.code > 102 && DATA_FOLLOWS.equals(r.description)) {
			ByteArrayOutputStream payload = new ByteArrayOutputStream();
			int length;
			while ((length = in.readShort()) > 0) {
				byte[] chunk = new byte[length];
				in.readFully(chunk);
				payload.write(chunk);
			}
			r.payload = payload.toByteArray();
		}
		return r;
	}

	private void writeAnswer(DataOutputStream out, int code, int sessionId, int returnCode, byte[] answer)
		throws IOException
	{
		boolean hasData = returnCode == 0 && answer != null;
		out.writeLong(0);
		out.writeInt(hasData ? answer.length : 0);
		out.writeInt(sessionId);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeShort(0);
		out.writeInt(code < 200 ? code + 50 : code + 500);
		out.writeInt(0);
		out.writeInt(returnCode);
		out.writeInt(0);
		out.writeInt(0);
		out.write(new byte[28]);
		out.writeInt(0);
		out.writeInt(PROTOCOL_VERSION);
		out.writeInt(0);
		out.writeInt(0);
		out.writeShort(0);
		if (hasData) {
			for (int offset = 0; offset < answer.length; offset += CHUNK) {
				int length = Math.min(CHUNK, answer.length - offset);
				out.writeShort(length);
				out.write(answer, offset, length);
			}
			out.writeShort(0);
		}
		out.flush();
	}

	private byte[] handle(Session session, Request r) throws IOException, TWFexception, EngineError
	{
		if (r.code != 101 && session.sessionId == 0)
			throw new EngineError(NO_SESSION);
		switch (r.code) {
		case 101: // connect; the second connect names the instance
			if (session.sessionId == 0)
				session.sessionId = ids.incrementAndGet();
			else if (!instance.equals(r.description))
				throw new EngineError(UNKNOWN_INSTANCE);
			return null;
		case 102: // disconnect
			session.actor = null;
			return null;
		case 2015:
			return login(session, r);
		case 2016: { // logout
			loggedIn(session, r);
			TWFdataInputStream in = input(r);
			TWFname name = (TWFname) in.readObject(true, TWFname.class);
			if (name == null || !(name.getId() == session.actor.id || session.actor.name.equals(name.getStr())))
				throw new EngineError(BAD_LOGIN);
			session.actor = null;
			session.loginId = 0;
			return null;
		}
		case 250: // check login
			loggedIn(session, r);
			return null;
		case 213: { // is auto-commit
			loggedIn(session, r);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			TWFdataOutputStream out = output(bytes);
			out.writeBoolean(session.autoCommit);
			return bytes.toByteArray();
		}
		case 214: // set auto-commit
			loggedIn(session, r);
			session.autoCommit = input(r).readBoolean();
			return null;
		case 3001: // commit
		case 3002: // rollback
			loggedIn(session, r);
			return null;
		default:
			throw new EngineError(NOT_HANDLED);
		}
	}

	private byte[] login(Session session, Request r) throws IOException, TWFexception, EngineError
	{
		TWFdataInputStream in = input(r);
		TWFname name = (TWFname) in.readObject(true, TWFname.class);
		TWFname password = (TWFname) in.readObject(true, TWFname.class);
		Actor actor = name == null ? null : actors.get(name.getStr());
		if (actor == null || password == null || !actor.password.equals(password.getStr()))
			throw new EngineError(BAD_LOGIN);
		session.actor = actor;
		session.loginId = ids.incrementAndGet();

		TWFactor answer = new TWFactor();
		answer.setId(actor.id);
		answer.setStr(actor.name);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TWFdataOutputStream out = output(bytes);
		out.writeObject(true, TWFactor.class, answer);
		out.writeInt(0);
		out.writeInt(session.loginId);
		return bytes.toByteArray();
	}

	/** The session calls carry the actor id and login id in the header. */
	private void loggedIn(Session session, Request r) throws EngineError
	{
		if (session.actor == null || r.msgId != session.actor.id || r.requesterId != session.loginId)
			throw new EngineError(NOT_LOGGED_IN);
	}

	private static TWFdataInputStream input(Request r)
	{
		return new TWFdataInputStream(TWFdataManager.getDataManager(), new ByteArrayInputStream(r.payload),
				PROTOCOL_VERSION, false);
	}

	private static TWFdataOutputStream output(ByteArrayOutputStream bytes)
	{
		return new TWFdataOutputStream(TWFdataManager.getDataManager(), bytes, PROTOCOL_VERSION, false);
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 2)
			throw new IllegalArgumentException("usage: StandInEngine PORT INSTANCE USER:PASSWORD...");
		StandInEngine engine = new StandInEngine(Integer.parseInt(args[0]), args[1]);
		for (int i = 2; i < args.length; i++) {
			String[] userAndPassword = args[i].split(":", 2);
			engine.addActor(userAndPassword[0], userAndPassword[1]);
		}
		System.out.println("Stand-in engine for instance " + args[1] + " on 127.0.0.1:" + engine.getPort());
		Thread.currentThread().join();
	}
}
