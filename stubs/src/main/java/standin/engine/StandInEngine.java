/*
 * Stand-in for the workflow engine server that the 008_w4 client API talks to over TCP (its
 * listener; no registry serves it). It answers the client's native socket protocol on a loopback
 * port, reusing the client's own fr.w4.io streams and TWF* classes so both ends encode alike.
 * It holds real in-memory state: declared actors with their passwords, procedures (an ordered
 * list of steps), one session per connection with its auto-commit mode, logins (kept across
 * connections until logout, as web clients reconnect with their actor and login ids), cases with
 * their variables, and tasks. Starting a case of a procedure offers the task of its first step to
 * the initiator (or the caller); ending a task marks it done, keeps the values it was ended with
 * as case variables, and offers the next step's task, until the last step ends the case.
 *
 * Messages handled (code = 1000 * module + request): 101 connect, 102 disconnect, 2015 login,
 * 2016 logout, 250 check login, 213/214 get/set auto-commit, 3001 commit, 3002 rollback,
 * 3008 start a new case, 4072 search tasks (criteria case, actor, state, procedure), 3061 set a
 * case variable, 3022 end a task, 4071 get a task, 4067 get a full case (its state, variables and
 * task history). With 0x10000 added to the request number (get new tasks), 68544 starts a case
 * and 68558 ends a task answering the tasks they offered, and 68584 delegates tasks to other
 * actors (each task is marked delegated and offered anew to its delegate).
 * The model, as the studio's discovery reads it: 4042 searches the procedures (each enabled, by
 * name), 4112 the nodes of a procedure (criterion procedure: a basic activity node per step, its
 * activity the step, each procedure variable mapped to the activity variable of its name), 4161
 * gives the procedure's variables (strings, in and out) and 4162 an activity's variables (those
 * of its procedure, the values ending its task keeps as case variables).
 * A login at priority 101 with an empty password (the client's trusted single sign-on login, for
 * an actor its web front end has authenticated) is taken without checking a password.
 * Return codes it gives: 415 no session open, 613 not logged in (or login ended),
 * 600 unknown actor or wrong password, 601 unknown instance, 602 unknown procedure, 603 unknown
 * case, 604 unknown task or task not live, 400 message or criterion not handled (or a payload
 * that does not decode).
 *
 * Start: java standin.engine.StandInEngine PORT INSTANCE USER:PASSWORD... [PROCEDURE=STEP,STEP...[;VARIABLE,...]]
 */
package standin.engine;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFTvariableMapping;
import fr.w4.buildtime.basic.TWFactivityVariable;
import fr.w4.buildtime.basic.TWFarity;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFdataType;
import fr.w4.buildtime.basic.TWFmode;
import fr.w4.buildtime.basic.TWFnodeType;
import fr.w4.buildtime.basic.TWFprocVariable;
import fr.w4.buildtime.basic.TWFpublicationStatus;
import fr.w4.buildtime.basic.TWFvariableMapping;
import fr.w4.buildtime.basic.TWFvisibility;
import fr.w4.buildtime.basic.TWFstate;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFTnode;
import fr.w4.buildtime.dynamic.TWFTprocedure;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.buildtime.ref.TWFserverRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataManager;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTdocument;
import fr.w4.runtime.dynamic.TWFTfullTask;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.runtime.dynamic.TWFworkcase;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInEngine implements AutoCloseable
{
	public static final int NO_SESSION = 415;
	public static final int NOT_LOGGED_IN = 613;
	public static final int BAD_LOGIN = 600;
	public static final int UNKNOWN_INSTANCE = 601;
	public static final int UNKNOWN_PROCEDURE = 602;
	public static final int UNKNOWN_CASE = 603;
	public static final int UNKNOWN_TASK = 604;
	public static final int NOT_HANDLED = 400;
	/** The priority of a trusted login (single sign-on: the front end vouches for the actor). */
	static final int TRUSTED_PRIORITY = 101;

	/** The protocol version announced on connect (the client's newest known version). */
	static final int PROTOCOL_VERSION = TWFdataManager.WF_ENGINE_VERSION;
	private static final String DATA_FOLLOWS = "data follows";
	private static final int CHUNK = 2046;

	private final String instance;
	private final Map<String, Actor> actors = new ConcurrentHashMap<>();
	private final Map<String, String[]> procedures = new ConcurrentHashMap<>();
	private final Map<String, String[]> variables = new ConcurrentHashMap<>();
	private final Map<String, Integer> procedureIds = new ConcurrentHashMap<>();
	private final Map<Integer, Case> cases = new ConcurrentHashMap<>();
	private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
	private final Map<Integer, Actor> logins = new ConcurrentHashMap<>();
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

	private static final class Case
	{
		final int id;
		final String procedure;
		final Map<String, TWFdata> variables = new ConcurrentHashMap<>();
		boolean ended;

		Case(int id, String procedure)
		{
			this.id = id;
			this.procedure = procedure;
		}
	}

	private static final class Task
	{
		final int id;
		final Case workcase;
		final int step;
		final Actor actor;
		final TWFdate created = now();
		short state = TWFstate.OFFERED;

		Task(int id, Case workcase, int step, Actor actor)
		{
			this.id = id;
			this.workcase = workcase;
			this.step = step;
			this.actor = actor;
		}
	}

	/** State of one client connection. */
	private static final class Session
	{
		int sessionId;
		boolean autoCommit = true;
	}

	/** One decoded request: header fields and payload bytes (null without payload). */
	private static final class Request
	{
		int code;
		int msgId;
		int requesterId;
		int priority;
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

	/** Declare a procedure by its ordered steps. */
	public void addProcedure(String name, String... steps)
	{
		procedures.put(name, steps.clone());
		procedureIds.putIfAbsent(name, ids.incrementAndGet());
	}

	/** Declare the variables of a procedure (strings its steps read and write). */
	public void addVariables(String procedure, String... names)
	{
		variables.put(procedure, names.clone());
	}

	/** The value a case variable holds, or null. */
	public TWFdata getCaseVariable(int caseId, String name)
	{
		Case c = cases.get(caseId);
		return c == null ? null : c.variables.get(name);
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
		r.priority = in.readInt(); // application id: the session's priority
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
			return null;
		case 2015:
			return login(r);
		case 2016: { // logout
			Actor actor = loggedIn(r);
			TWFdataInputStream in = input(r);
			TWFname name = (TWFname) in.readObject(true, TWFname.class);
			if (name == null || !(name.getId() == actor.id || actor.name.equals(name.getStr())))
				throw new EngineError(BAD_LOGIN);
			logins.remove(r.requesterId);
			return null;
		}
		case 250: // check login
			loggedIn(r);
			return null;
		case 213: { // is auto-commit
			loggedIn(r);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			TWFdataOutputStream out = output(bytes);
			out.writeBoolean(session.autoCommit);
			return bytes.toByteArray();
		}
		case 214: // set auto-commit
			loggedIn(r);
			session.autoCommit = input(r).readBoolean();
			return null;
		case 3001: // commit
		case 3002: // rollback
			loggedIn(r);
			return null;
		case 3008:
		case 68544: // with the new tasks
			loggedIn(r);
			return startNewCase(r);
		case 4072:
			loggedIn(r);
			return searchTask(r);
		case 3061: { // set a case variable
			loggedIn(r);
			TWFdataInputStream in = input(r);
			TWFname caseName = (TWFname) in.readObject(true, TWFname.class);
			TWFname variable = (TWFname) in.readObject(true, TWFname.class);
			TWFdata value = (TWFdata) in.readObject(true, TWFdata.class);
			Case c = caseName == null ? null : cases.get(caseName.getId());
			if (c == null)
				throw new EngineError(UNKNOWN_CASE);
			c.variables.put(variable.getStr(), value);
			return null;
		}
		case 3022:
		case 68558: // with the new tasks
			loggedIn(r);
			return answer(r, null, endTask(r));
		case 68584:
			loggedIn(r);
			return answer(r, null, delegate(r));
		case 4067:
			loggedIn(r);
			return fullCase(r);
		case 4042: // search procedures
			loggedIn(r);
			return searchProcedure(r);
		case 4112: // search nodes
			loggedIn(r);
			return searchNode(r);
		case 4161: // procedure variables
		case 4162: { // activity variables
			loggedIn(r);
			TWFname name = (TWFname) input(r).readObject(true, TWFname.class);
			String procedure = r.code == 4161 ? (name == null ? null : name.getStr()) : procedureOf(name);
			if (procedure == null || !procedures.containsKey(procedure))
				throw new EngineError(UNKNOWN_PROCEDURE);
			String[] names = variables.getOrDefault(procedure, new String[0]);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (r.code == 4161) {
				TWFTprocVariable found = new TWFTprocVariable();
				for (int i = 0; i < names.length; i++)
					found.add(new TWFprocVariable(new TWFname(procedureIds.get(procedure) * 100 + i, names[i]),
							new TWFdata(""), TWFarity.MONO, TWFmode.INOUT, TWFvisibility.PUBLIC));
				output(bytes).writeObject(true, TWFTprocVariable.class, found);
			}
			else {
				TWFTactivityVariable found = new TWFTactivityVariable();
				for (int i = 0; i < names.length; i++)
					found.add(new TWFactivityVariable(new TWFname(name.getId() * 100 + i, names[i]), TWFdataType.STRING,
							TWFarity.MONO, TWFmode.INOUT));
				output(bytes).writeObject(true, TWFTactivityVariable.class, found);
			}
			return bytes.toByteArray();
		}
		case 4071: { // get a task
			loggedIn(r);
			TWFdataInputStream in = input(r);
			in.readBoolean(); // presence
			Task task = tasks.get(in.readInt());
			if (task == null)
				throw new EngineError(UNKNOWN_TASK);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			output(bytes).writeObject(true, TWFtask.class, toTWFtask(task));
			return bytes.toByteArray();
		}
		default:
			throw new EngineError(NOT_HANDLED);
		}
	}

	private byte[] login(Request r) throws IOException, TWFexception, EngineError
	{
		TWFdataInputStream in = input(r);
		TWFname name = (TWFname) in.readObject(true, TWFname.class);
		TWFname password = (TWFname) in.readObject(true, TWFname.class);
		Actor actor = name == null || name.getStr() == null ? null : actors.get(name.getStr());
		boolean trusted = r.priority == TRUSTED_PRIORITY && (password == null || password.getStr() == null);
		if (actor == null || !trusted && (password == null || !actor.password.equals(password.getStr())))
			throw new EngineError(BAD_LOGIN);
		int loginId = ids.incrementAndGet();
		logins.put(loginId, actor);

		TWFactor answer = new TWFactor();
		answer.setId(actor.id);
		answer.setStr(actor.name);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TWFdataOutputStream out = output(bytes);
		out.writeObject(true, TWFactor.class, answer);
		out.writeInt(0);
		out.writeInt(loginId);
		return bytes.toByteArray();
	}

	private synchronized byte[] startNewCase(Request r) throws IOException, TWFexception, EngineError
	{
		TWFdataInputStream in = input(r);
		TWFname procedureName = (TWFname) in.readObject(true, TWFname.class);
		in.readBoolean(); // trigger
		TWFname initiator = (TWFname) in.readObject(true, TWFname.class);
		String[] steps = procedureName == null ? null : procedures.get(procedureName.getStr());
		if (steps == null)
			throw new EngineError(UNKNOWN_PROCEDURE);
		Actor actor = logins.get(r.requesterId);
		if (initiator != null && initiator.getStr() != null && initiator.getStr().length() > 0) {
			actor = actors.get(initiator.getStr());
			if (actor == null)
				throw new EngineError(BAD_LOGIN);
		}
		Case c = new Case(ids.incrementAndGet(), procedureName.getStr());
		cases.put(c.id, c);
		List<Task> offered = new ArrayList<>();
		offered.add(offer(c, 0, actor));
		return answer(r, new TWFworkcaseRef(c.id, c.procedure + "." + c.id), offered);
	}

	/**
	 * The answer of a call that changes tasks: the case reference if any, then with 0x10000 in
	 * the request number the tasks it offered.
	 */
	private byte[] answer(Request r, TWFworkcaseRef workcase, List<Task> offered)
		throws IOException, TWFexception, EngineError
	{
		boolean newTasks = r.code > 0x10000;
		if (workcase == null && !newTasks)
			return null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TWFdataOutputStream out = output(bytes);
		if (workcase != null)
			out.writeObject(true, TWFworkcaseRef.class, workcase);
		if (newTasks) {
			TWFTtask found = new TWFTtask();
			for (Task task : offered)
				found.add(toTWFtask(task));
			out.writeObject(true, TWFTtask.class, found);
		}
		return bytes.toByteArray();
	}

	private Task offer(Case c, int step, Actor actor)
	{
		Task task = new Task(ids.incrementAndGet(), c, step, actor);
		tasks.put(task.id, task);
		return task;
	}

	/** Each task is handed to the actor at its place in the list (none: the task stays). */
	private synchronized List<Task> delegate(Request r) throws IOException, TWFexception, EngineError
	{
		TWFdataInputStream in = input(r);
		int[] taskIds = new int[in.readBoolean() ? in.readUnsignedShort() : 0];
		for (int i = 0; i < taskIds.length; i++)
			taskIds[i] = in.readInt();
		TWFvector delegates = (TWFvector) in.readObject(true, TWFvector.class);
		List<Task> offered = new ArrayList<>();
		for (int i = 0; i < taskIds.length; i++) {
			Task task = tasks.get(taskIds[i]);
			if (task == null || task.state >= TWFstate.DEAD_STATES)
				throw new EngineError(UNKNOWN_TASK);
			TWFactorRef delegate = (TWFactorRef) delegates.elementAt(i);
			if (delegate == null)
				continue;
			Actor actor = actors.get(delegate.getStr());
			if (actor == null)
				throw new EngineError(BAD_LOGIN);
			task.state = TWFstate.DELEGATED;
			offered.add(offer(task.workcase, task.step, actor));
		}
		return offered;
	}

	private synchronized List<Task> endTask(Request r) throws IOException, TWFexception, EngineError
	{
		TWFdataInputStream in = input(r);
		TWFname taskName = (TWFname) in.readObject(true, TWFname.class);
		in.readObject(true, TWFname.class); // queue
		TWFTrawVariable values = (TWFTrawVariable) in.readObject(true, TWFTrawVariable.class);
		Task task = taskName == null ? null : tasks.get(taskName.getId());
		if (task == null || task.state >= TWFstate.DEAD_STATES)
			throw new EngineError(UNKNOWN_TASK);
		task.state = TWFstate.DONE;
		if (values != null)
			for (Enumeration names = values.getRawNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				task.workcase.variables.put(name, values.getValue(name));
			}
		String[] steps = procedures.get(task.workcase.procedure);
		List<Task> offered = new ArrayList<>();
		if (task.step + 1 < steps.length)
			offered.add(offer(task.workcase, task.step + 1, task.actor));
		else
			task.workcase.ended = true;
		return offered;
	}

	private synchronized byte[] searchTask(Request r) throws IOException, TWFexception, EngineError
	{
		TWFdataInputStream in = input(r);
		in.readShort(); // sort
		in.readShort(); // order
		List<Object[]> criteria = new ArrayList<>();
		if (in.readBoolean()) {
			int count = in.readUnsignedShort();
			for (int i = 0; i < count; i++) {
				short criterion = in.readShort();
				short operator = in.readShort();
				TWFdata data = (TWFdata) in.readObject(false, TWFdata.class);
				int id = in.readInt();
				Object value = data.getValue() != null ? data.getValue() : Integer.valueOf(id);
				criteria.add(new Object[] { criterion, operator, value });
			}
		}
		int max = in.readShort();

		TWFTtask found = new TWFTtask();
		for (Task task : new TreeMap<>(tasks).values()) {
			boolean match = true;
			for (Object[] c : criteria)
				match &= matches(task, (Short) c[0], (Short) c[1], c[2]);
			if (match && (max <= 0 || found.getNbItems() < max))
				found.add(toTWFtask(task));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TWFdataOutputStream out = output(bytes);
		out.writeShort(0);
		out.writeObject(true, TWFTtask.class, found);
		return bytes.toByteArray();
	}

	/** The procedures, by name (the client's selection is not read: the studio passes none). */
	private byte[] searchProcedure(Request r) throws IOException, TWFexception, EngineError
	{
		TWFTprocedure found = new TWFTprocedure();
		for (String name : new TreeMap<>(procedures).keySet())
			found.add(new TWFprocedure(new TWFname(procedureIds.get(name), name), (short) 1, TWFpublicationStatus.ENABLED,
					null, null, null, null, null, null, null, (short) 0, null, name));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TWFdataOutputStream out = output(bytes);
		out.writeShort(0);
		out.writeObject(true, TWFTprocedure.class, found);
		return bytes.toByteArray();
	}

	/**
	 * The nodes of the procedure the criterion names (by id): a basic activity node per step, its
	 * activity named by the step (node and activity ids: procedure id * 100 + step), each variable
	 * of the procedure mapped to the activity variable of its name.
	 */
	private byte[] searchNode(Request r) throws IOException, TWFexception, EngineError
	{
		TWFdataInputStream in = input(r);
		in.readShort(); // sort
		in.readShort(); // order
		Integer procedureId = null;
		if (in.readBoolean()) {
			int count = in.readUnsignedShort();
			for (int i = 0; i < count; i++) {
				short criterion = in.readShort();
				in.readShort(); // operator: equal
				TWFdata data = (TWFdata) in.readObject(false, TWFdata.class);
				int id = in.readInt();
				if (criterion != 4)
					throw new EngineError(NOT_HANDLED);
				procedureId = data.getValue() instanceof Integer ? (Integer) data.getValue() : Integer.valueOf(id);
			}
		}
		TWFTnode found = new TWFTnode();
		for (Map.Entry<String, Integer> procedure : procedureIds.entrySet()) {
			if (procedureId != null && !procedureId.equals(procedure.getValue()))
				continue;
			String[] steps = procedures.get(procedure.getKey());
			String[] names = variables.getOrDefault(procedure.getKey(), new String[0]);
			for (int step = 0; step < steps.length; step++) {
				int id = procedure.getValue() * 100 + step;
				TWFTvariableMapping mappings = new TWFTvariableMapping();
				for (int i = 0; i < names.length; i++)
					mappings.add(new TWFvariableMapping(new TWFname(procedure.getValue() * 100 + i, names[i]),
							new TWFname(id * 100 + i, names[i]), TWFdataType.STRING, TWFmode.INOUT));
				found.add(new TWFnode(new TWFname(id, steps[step]), TWFnodeType.BASIC_ACTIVITY, new TWFname(id, steps[step]),
						null, null, null, (short) 0, null, null, (short) 0, steps[step], null,
						new TWFname(procedure.getValue(), procedure.getKey()), mappings, null, null, null));
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TWFdataOutputStream out = output(bytes);
		out.writeShort(0);
		out.writeObject(true, TWFTnode.class, found);
		return bytes.toByteArray();
	}

	/** The procedure of an activity (its id: procedure id * 100 + step). */
	private String procedureOf(TWFname activity)
	{
		for (Map.Entry<String, Integer> procedure : procedureIds.entrySet())
			if (activity != null && activity.getId() / 100 == procedure.getValue())
				return procedure.getKey();
		return null;
	}

	private boolean matches(Task task, short criterion, short operator, Object value) throws EngineError
	{
		Object actual;
		switch (criterion) {
		case 6: // case
			actual = task.workcase.id;
			break;
		case 1: // actor
			actual = value instanceof Integer ? (Object) task.actor.id : task.actor.name;
			break;
		case 18: // state
			actual = (int) task.state;
			break;
		case 4: // procedure
			actual = task.workcase.procedure;
			break;
		default:
			throw new EngineError(NOT_HANDLED);
		}
		int cmp;
		if (actual instanceof Integer && value instanceof Integer)
			cmp = ((Integer) actual).compareTo((Integer) value);
		else
			cmp = String.valueOf(actual).compareTo(String.valueOf(value));
		switch (operator) {
		case 1: return cmp == 0;
		case 2: return cmp <= 0;
		case 3: return cmp >= 0;
		case 4: return cmp > 0;
		case 5: return cmp < 0;
		case 6: return cmp != 0;
		default: throw new EngineError(NOT_HANDLED);
		}
	}

	/** The case with its variables and all its tasks; the client types are built by reflection. */
	private synchronized byte[] fullCase(Request r) throws IOException, TWFexception, EngineError
	{
		TWFname caseName = (TWFname) input(r).readObject(true, TWFname.class);
		Case c = caseName == null ? null : cases.get(caseName.getId());
		if (c == null)
			throw new EngineError(UNKNOWN_CASE);
		try {
			Constructor<TWFfullWorkcase> newCase = TWFfullWorkcase.class.getDeclaredConstructor();
			newCase.setAccessible(true);
			TWFfullWorkcase full = newCase.newInstance();
			full.setId(c.id);
			full.setStr(c.procedure + "." + c.id);
			set(TWFworkcase.class, full, "procedure", new TWFprocedureRef(0, c.procedure));
			set(TWFworkcase.class, full, "state", c.ended ? TWFstate.DONE : TWFstate.RUNNING);
			TWFTrawVariable variables = new TWFTrawVariable();
			for (Map.Entry<String, TWFdata> variable : new TreeMap<>(c.variables).entrySet())
				variables.setRaw(variable.getKey(), variable.getValue());
			set(TWFfullWorkcase.class, full, "caseVariables", variables);
			Constructor<TWFfullTask> newTask = TWFfullTask.class.getDeclaredConstructor(TWFtask.class,
					TWFtaskMetrics.class, TWFTrawVariable.class, TWFTrawVariable.class, TWFTdocument.class,
					TWFTcomment.class, TWFworkcase.class, TWFactor.class, TWFactivity.class, TWFprocedure.class,
					TWFnode.class);
			newTask.setAccessible(true);
			TWFTfullTask history = new TWFTfullTask();
			for (Task task : new TreeMap<>(tasks).values())
				if (task.workcase == c)
					history.add(newTask.newInstance(toTWFtask(task), null, null, null, null, null, null, null, null,
							null, null));
			set(TWFfullWorkcase.class, full, "taskHistory", history);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			output(bytes).writeObject(true, TWFfullWorkcase.class, full);
			return bytes.toByteArray();
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Class<?> owner, Object target, String field, Object value) throws ReflectiveOperationException
	{
		Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** The client's task type has only protected constructors: the one with every field is used. */
	private TWFtask toTWFtask(Task task) throws EngineError
	{
		String[] steps = procedures.get(task.workcase.procedure);
		try {
			Constructor<TWFtask> constructor = TWFtask.class.getDeclaredConstructor(TWFname.class,
					TWFworkcaseRef.class, TWFprocedureRef.class, TWFnodeRef.class, TWFactorRef.class, short.class,
					short.class, String.class, TWFdate.class, TWFdate.class, TWFdate.class, short.class,
					TWFroleRef.class, String.class, String.class, TWFname.class, TWFserverRef.class,
					TWFtaskRef.class, TWFdomainRef.class);
			constructor.setAccessible(true);
			return constructor.newInstance(new TWFname(task.id, steps[task.step]),
					new TWFworkcaseRef(task.workcase.id, task.workcase.procedure + "." + task.workcase.id),
					new TWFprocedureRef(0, task.workcase.procedure), new TWFnodeRef(task.step, steps[task.step]),
					new TWFactorRef(task.actor.id, task.actor.name), (short) 0, task.state, null, task.created,
					null, null, (short) 0, null, null, null, null, null, null, null);
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static TWFdate now()
	{
		LocalDateTime t = LocalDateTime.now();
		return new TWFdate(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
	}

	/** The session calls carry the actor id and login id in the header. */
	private Actor loggedIn(Request r) throws EngineError
	{
		Actor actor = logins.get(r.requesterId);
		if (actor == null || r.msgId != actor.id)
			throw new EngineError(NOT_LOGGED_IN);
		return actor;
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
			throw new IllegalArgumentException("usage: StandInEngine PORT INSTANCE USER:PASSWORD... [PROCEDURE=STEP,STEP...[;VARIABLE,...]]");
		StandInEngine engine = new StandInEngine(Integer.parseInt(args[0]), args[1]);
		for (int i = 2; i < args.length; i++) {
			if (args[i].contains("=")) {
				String[] procedureAndSteps = args[i].split("=", 2);
				String[] stepsAndVariables = procedureAndSteps[1].split(";", 2);
				engine.addProcedure(procedureAndSteps[0], stepsAndVariables[0].split(","));
				if (stepsAndVariables.length > 1)
					engine.addVariables(procedureAndSteps[0], stepsAndVariables[1].split(","));
			}
			else {
				String[] userAndPassword = args[i].split(":", 2);
				engine.addActor(userAndPassword[0], userAndPassword[1]);
			}
		}
		System.out.println("Stand-in engine for instance " + args[1] + " on 127.0.0.1:" + engine.getPort());
		Thread.currentThread().join();
	}
}
