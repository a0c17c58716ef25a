package fr.w4.http;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFrequest;
import fr.w4.marshal.TWFresponse;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFtypeSessionContext;
import fr.w4.utils.crypto.TWFcrypto;
import fr.w4.utils.crypto.TWFcryptoConfig;

import java.net.URLEncoder;

/**
 * Context when dealing with requests on http protocol.
 */
public class TWFhttpContext extends TWFsessionContext {

	/** Last command result. Set if command has been processed */
	private TWFresponse lastCommandResult = null;
	
	/**
	 * Empty constructor
	 */
	public TWFhttpContext() {
		super();
	}

	/**
	 * Constructor on user and priority
	 * @param user int - Actor identifier
	 * @param priority int - Priority
	 */
	public TWFhttpContext(int user, int priority) {
		super(user, priority);
	}

	/**
	 * Constructor on host name, instance name, user and priority
	 * @param hostName String - Host name
	 * @param instanceName String - Instance name
	 * @param user int - Actor identifier
	 * @param priority int - Priority
	 */	
	public TWFhttpContext(String hostName, String instanceName, int user, int priority) {
		super(hostName, instanceName, user, priority);
	}
	
	/**
	 * Constructor on user, priority and response
	 * @param user int - Actor identifier
	 * @param priority int - Priority
	 * @param commandResult TWFresponse - Last command result
	 */	
	public TWFhttpContext(int user, int priority, TWFresponse commandResult) {
		super(user, priority);
		lastCommandResult = commandResult;
	}

	/**
	 * Constructor on existing context and response
	 * @param context TWFsessionContext - Context to copy
	 * @param commandResult TWFresponse - Last command result
	 */	
    public TWFhttpContext(TWFsessionContext context, TWFresponse commandResult) {
        super(context);
        lastCommandResult = commandResult;
    }	
	
	/**
	 * Constructor on hostname, server name, user, priority and response
	 * @param host String - Host name
	 * @param server String - Server name
	 * @param user int - Actor identifier
	 * @param priority int - Priority
	 * @param commandResult TWFresponse - Last command result
	 */	
	public TWFhttpContext(String host, String server, int user, int priority, TWFresponse commandResult) {
		super(host, server, user, priority);
		lastCommandResult = commandResult;
	}
	
	/**
	 * Constructor from request
	 * @param request TWRrequest - Request
	 * @throws TWFexception - If an error should occur
	 */	
	public TWFhttpContext(TWFrequest request)
		throws TWFexception
	{
		// Session type
		String sesType = request.getParameter("sesType");
		if (sesType == null) {
			type = TWFtypeSessionContext.NATIVE;
		} else {
			type = new TWFtypeSessionContext(Integer.parseInt(sesType));
		}

		// Initalizing session data and loading them
		sessionData = this.createSessionData();
		sessionData.read(request);

	}
	
	/**
	 * Constructor on last command result
	 * were commandResult is set.
	 * Should not be used in application as it doesn't
	 * set any session informations...
	 * @param commandResult TWFresponse - Last result for last command
	 */	
	public TWFhttpContext(TWFresponse commandResult) {
		super();
		lastCommandResult = commandResult;
	}
	
	/* (non-Javadoc)
	 * @see fr.w4.session.TWFsessionContext#writeCtx()
	 */
	public String writeCtx() {
		
		// Adding type
		String ctx = sessionData.write() + "&sesType=" +
		                type.toString();
		
		// Crypting if needed
		if (TWFcryptoConfig.getCryptMode()) {
			ctx = "arg=" + URLEncoder.encode(TWFcrypto.newInstance().crypt(ctx));
		}

		return ctx;
		
	}

	/* (non-Javadoc)
	 * @see fr.w4.session.TWFsessionContext#writeCtx()
	 */
	public String writeCtx(String parameters) {
		
		// Adding type
		String ctx = sessionData.write() + "&sesType=" +
				        type.toString() +
				        "&" + parameters;
		
		// Crypting if needed
		if (TWFcryptoConfig.getCryptMode()) {
			ctx = "arg=" + URLEncoder.encode(TWFcrypto.newInstance().crypt(ctx));
		}
		
		return ctx;
		
	}

	/**
	 * Returns result from last command set.
	 * @return TWFresponse - Reponse from last command set.
	 * @see #setLastCommandResult(TWFresponse)
	 */
	public TWFresponse getLastCommandResult() {
		return this.lastCommandResult;
	}
	
	/**
	 * Sets last command result
	 * @param commandResult TWFresponse - Result of execution
	 */
	public void setLastCommandResult(TWFresponse commandResult) {
		this.lastCommandResult = commandResult;
	}
	
}
