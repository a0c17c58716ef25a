/*
 * Abstract session API shared by the native and RMI sessions that TWFsessionFactory creates. It
 * inherits the context state, declares login, logout, connection opening and closing, and the
 * login check for subclasses, and keeps the client string that identifies the caller when a
 * connection is opened. The pool helpers register this session with TWFsessionPool or remove the
 * current entry. wfGetServerConfig here only throws, so configuration lookups depend on a subclass
 * override.
 */
package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;

public abstract class TWFsession extends TWFsessionContext {

    /**
     * Matches the zero handle that new session data starts with.
     */
    public static final int CLOSED_CONNECTION_HANDLE = 0;

    /** Server user name */
    public static final String WF_ACTOR_ADMIN_NAME = "w4adm";

    /** Server user default password */
    public static final String WF_ACTOR_ADMIN_DEFAULT_PASSWORD = "w4adm";

    protected static final String CLIENT_STRING = "jclient";
    /**
     * Null until set; the RMI session sets it before opening and sends it as the client
     * identifier.
     */
    protected String clientString = null;

    public TWFsession() {
        super();
    }

    public TWFsession(TWFsessionContext context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param _wfs
     */
    public TWFsession(String _wfs) {
        // The single name becomes the server name; the instance name stays null.
        super(_wfs, null);
    }

    public TWFsession(String serverName, String instanceName) {
        super(serverName, instanceName);
    }

    public void setClientString(String clientString) {
        this.clientString = clientString;
    }

    public String getClientString() {
        return clientString;
    }

    ///////////////////////////////////////////////////////////////////////
    // Abstract Methods
    ///////////////////////////////////////////////////////////////////////

    public abstract TWFactor login(String pseudo, String password) throws TWFexception;

    public abstract TWFactor login(TWFname id, String password) throws TWFexception;

    public abstract void logout() throws TWFexception;

    public abstract void logout(String pseudoId) throws TWFexception;

    public abstract void logout(TWFname id) throws TWFexception;

    public abstract int openConnection() throws TWFexception;

    public abstract void closeConnection() throws TWFexception;

    public abstract boolean checkLogin() throws TWFexception;

    /**
        * Gets the server configuration
        * @return the server's configuration
        * @exception TWFexception
        */
    public TWFserverConfig wfGetServerConfig()
            throws TWFexception {
        // TWFsessionContext.addServerConfig catches this exception and treats it as no
        // configuration.
        throw new TWFexception(
            "This method cannot be used from TWFsession. Please use it from TWFnativeSession or TWFrmiSession instead.");
    }

    protected void addToSessionPool() throws TWFsessionAlreadyOpenException {
        TWFsessionPool.addSessionContext(this);
    }

    /**
     * Takes no argument, so it removes whatever context the pool currently holds.
     */
    protected void removeFromSessionPool() {
        TWFsessionPool.removeSessionContext();
    }
}
