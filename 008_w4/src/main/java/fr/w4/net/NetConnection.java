/*
 * Opens a TCP session with a messaging server and carries requests and answers over it. The
 * constructor resolves host and port, connects, sends one or two connect requests and keeps the
 * session id and the protocol version reported by the server. Callers then send with sendRequest
 * and read the matching result with receiveAnswer. receiveAnswer reuses a single NetAnswer over
 * the shared input stream, so each answer must be read before the next request's. closeConnection
 * sends a disconnect and closes the socket.
 */
package fr.w4.net;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataManager;
import fr.w4.session.TWFnoSessionOpenException;
import fr.w4.session.TWFsessionData;
import fr.w4.session.TWFtransactionException;
import fr.w4.utils.TWFstring;
import fr.w4.utils.log.TWFlog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class NetConnection {
	static final int WFMSG_MSG_R_CONNECT = 101;
	static final int WFMSG_MSG_R_DISCONN = 102;

	private static final boolean verbose = true;
	private static final boolean autoDisconnect = true;
	
	private static final int defaultPortEntry = NetManager.DEFAULT_PORT_ENTRY;
	
	private static final int noLoginId = NetManager.NO_LOGIN_ID;
	
	// Messaging flags
	private static final int msgFlagZero= 0x00000001;
	private static final int msgFlagTwo = 0x00000002;
	private static final int msgFlagThree= 0x00000003;
	private static final int msgFlagOne = 0x00000001;
	
	// Miscellaneous constants
	private static final String dataFollowsText= "data follows";
	private static final String defaultUser= "w4adm";	// The default user
	
	private static final String localHost = "localhost";
	private static final String portSeparator = ":";
	
	// Members
	private final TWFdataManager dataManager;
	private final int sessionId;
	private final int protocolVersion;
	
	/**
	 * The socket that is used to connect to the server
	 */
	private final Socket socket;

	private final DataInputStream input; // Input stream read by the decoder
	private final DataOutputStream output; // Output stream written by the encoder

	/**
	 * The answer to the last request that was executed on server
	 */
	private final NetAnswer answer;
	
	NetConnection(final NetManager manager, final String host, final String user, final String sessionDescription) throws TWFexception {
		dataManager = manager.getDataManager();
		
		final String tmpHost;
		// set when the port of the default local server could not be determined
		final boolean portGuessed;
		final String serviceName;
		
		// A local host is reached on localhost; the port comes from the listener configured in the
		// software home, which is the host string itself when TWFstring.isExplicit holds for it,
		// or else looked up with the user as instance name.
		if (TWFsessionData.isLocal(host)) {
			tmpHost = localHost;
			final String softwareHome = (TWFstring.isExplicit(host)) ? host : manager.getSoftwareHome(user);
			// With no software home, the first well-known port (2511) is used and any connect
			// failure is reported as a port-guessing problem.
			if (softwareHome == null) {
				portGuessed = true;
				serviceName = null;
			} else {
				portGuessed = false;
				serviceName = manager.getConfiguredServiceName(softwareHome, user);
			}
		} else {
			portGuessed = false;
			// Remote hosts may be written host:service, where service is a port number or a
			// service name; with no colon the default port is used.
			final String[] hostAndPort = host.split(portSeparator, 2);
			tmpHost = hostAndPort[0];
			if (hostAndPort.length == 1) {
	 			serviceName = null;
			} else {
	 			serviceName = hostAndPort[1];
			}
		}
		
		// For example "server:w4bis" resolves through the services file, or to 2611 if the name is
		// only well-known.
		final int port = (serviceName == null) ? NetManager.WELL_KNOWN_PORTS[defaultPortEntry] : manager.getServiceByName(serviceName);
		
		Socket openedSocket = null;
		try {
			openedSocket = new Socket(tmpHost, port);
			socket = openedSocket;
			// Closing then waits up to three seconds for unsent data, and disabling Nagle's
			// algorithm sends each small request at once.
			socket.setSoLinger(true, 3); // 3 seconds
			socket.setTcpNoDelay(true);
			
			input = new DataInputStream(socket.getInputStream());
			output = new DataOutputStream(socket.getOutputStream());
			answer = new NetAnswer(dataManager, input);
			// No user, or the default user, sends a data size of zero; any other user sends the
			// length of its name.
			final int dataSize= (user==null|| user.equals(defaultUser)) ? 0 : user.length();
			
			final NetAnswer answer1 = connect(dataSize, sessionDescription);
			protocolVersion = answer1.getProtocolVersion();			
			// protocolVersion is read before a second connect because both connects return the
			// same shared NetAnswer, whose fields the second overwrites. Servers at version 9986
			// or higher get that second connect carrying the user name when one was counted, and
			// the session id comes from the last answer.
			final NetAnswer answer = (protocolVersion >= 9986 && dataSize != 0) ? connect(dataSize, user) : answer1;

			sessionId = answer.getSessionId();
		} catch (final IOException e) {
			// The socket is closed on any failure so a half-opened connection is not kept; when
			// the port was guessed, the cause is wrapped in a code 22 error asking for an explicit
			// port.
			closeQuietly(openedSocket);
			if (portGuessed) {
				throw portGuessFailure(e);
			}
			throw toNetException(e);
		} catch (final TWFexception e) {
			closeQuietly(openedSocket);
			if (portGuessed) { throw portGuessFailure(e); }
			throw e;
		}
	}//................................................................................................................................................................
	
	public void closeConnection() throws TWFexception {
		try {
			final NetRequest request = newRequest(NetManager.WITHOUT_DATA, NetManager.NO_ACTOR_ID, WFMSG_MSG_R_DISCONN);
			// Failures of the disconnect exchange are only logged; the finally block still closes
			// the socket, and only a close failure reaches the caller.
			sendAndReceive(request);
		} catch (final Throwable t) {
			TWFlog.log("Cannot disconnect from Msg Sys: " + t.getMessage());
		} finally {			
			try {
				socket.close();
			} catch (final IOException e) {
				throw toNetException(e);
			}
		}		
	}

	public int getSessionId() {
		return sessionId;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	private NetAnswer connect(final int dataSize, final String password) throws IOException, TWFexception {
		final NetRequest request = newRequest(NetManager.WITHOUT_DATA, NetManager.NO_ACTOR_ID, WFMSG_MSG_R_CONNECT);
		request.setDataSize(dataSize);
		request.setDescription(password);

		return sendAndReceive(request);
	}
	
	private NetAnswer sendAndReceive(final NetRequest request) throws IOException, TWFexception {
		// Connect and disconnect exchanges send zero for all three send values.
		final int taskId = 0;
		final int invocationId = 0;
		final int flag = 0;

		request.send(taskId, invocationId, flag);

		return receiveAnswer(request);
	}
	
	/**
	 * Sends a new request.
	 *
	 * @param module the module the request is addressed to
	 * @param messageCode the message code
	 * @param hasData set to <CODE>true</CODE> if the request containts data
	 * @param actorId the actor id sent with the request
	 * @param streamId the stream id sent with the request
	 * @param flag the messaging flag sent with the request
	 *
	 * @throws IOException if an I/O error occurrs.
	 */
	public NetRequest sendRequest(final int module, final int messageCode, final boolean hasData, final int actorId, final int streamId, final int flag) throws IOException {

		final NetRequest request = newRequest(hasData, module, messageCode);
		if (hasData) {
			// With data, the request announces a data size of 1 and the text "data follows"; the
			// data itself is written afterwards by the caller.
			request.setDataSize(1);
			request.setDescription(dataFollowsText);
		}

		request.send(actorId, streamId, flag);

		return request;
	}
	
	private NetRequest newRequest(final boolean withData, final int module, final int messageCode) {
		return new NetRequest(dataManager, withData, module, messageCode, output);
	}//................................................................................................................................................................
	
	public NetAnswer receiveAnswer(final NetRequest request) throws TWFexception {
	
		final NetAnswer answer = getAnswer();
		final int returnValue;
		try {
			returnValue = answer.receive();
		} catch (final IOException e) {
			throw toNetException(e) ;
		}
		
		// Server return codes map to exception types: 415 means no open session, 419 and 3050 are
		// transaction errors, and any other code gives a generic error carrying it.
		if (returnValue != 0) {			
			final String errorMessage = "Error " + returnValue + " has occurred on server";			
			switch (returnValue) {
			case 415:
				throw new TWFnoSessionOpenException(errorMessage);
			case 419:
			case 3050:
				throw new TWFtransactionException(errorMessage, returnValue);
			default:
				throw new TWFexception(errorMessage, returnValue);
			}
		} else if (answer.getAnswerType() != request.getAnswerType()) {
			throw new TWFexception("Msg type does not match expected", 401);
		}  else {
			return answer;
		}
	}
	
	private NetAnswer getAnswer() {
		return answer;
	}
	
	public NetException toNetException(final IOException e) {
		return new NetException(e);
	}

	private static void closeQuietly(final Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (final IOException ignored) {
				// the original failure is reported instead
			}
		}
	}

	private TWFexception portGuessFailure(final Exception e) {
		return new TWFexception("Could not guess the port when connecting to the default local server. You will need to explicitely set the port", 22, e);
	}

}
