package fr.w4.session;

import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class TWFrmiSession extends TWFtransactionalSession {

    // Handle on the remote transaction object
    private TWFiRmiSession remoteSession = null;

    public TWFrmiSession(String rmiServerName, int rmiServerPort) throws TWFsessionAlreadyOpenException {

        this(rmiServerName, rmiServerPort, null, null);
    }

    public TWFrmiSession(String rmiServerName, int rmiServerPort, String serverName) throws TWFsessionAlreadyOpenException {

        this(rmiServerName, rmiServerPort, serverName, null);
    }

    public TWFrmiSession(String rmiServerName, int rmiServerPort, String serverName, String instanceName) throws TWFsessionAlreadyOpenException {

        // Create the data structure holding the session's data.
        super(serverName, instanceName);
        this.sessionData = new TWFrmiSessionData(this.sessionData, rmiServerName, rmiServerPort);

        // Get the handle on the remote transaction object
        lookupRemoteSession();
    }

    public TWFrmiSession(TWFsessionContext context) throws TWFsessionAlreadyOpenException {

        // Create the data structure holding the session's data.
        super(context);

        // Get the handle on the remote transaction object
        lookupRemoteSession();
    }

    /*
     * The sessionData object must have been created or set before this is called
     */
    private void lookupRemoteSession() {

        this.setTypeSessionContext(TWFtypeSessionContext.RMI);

        // Get the handle on the remote transaction object
        try {
            Properties props = new Properties();
            props.put(Context.INITIAL_CONTEXT_FACTORY, "org.glassfish.jndi.cosnaming.CNCtxFactory");

            props.put(Context.PROVIDER_URL, "iiop://" + ((TWFrmiSessionData) sessionData).rmiServerName + ":" + ((TWFrmiSessionData) sessionData).rmiServerPort);
            InitialContext ctx = new InitialContext(props);
            Object objref = ctx.lookup("TWFrmiSession");
            remoteSession = (TWFiRmiSession) PortableRemoteObject.narrow(objref, TWFiRmiSession.class);
} catch (NamingException e) {
            throw new RuntimeException("Naming Exception raised\n" + e.getMessage());
        }
        return;

    }

    /*
     * Important : this method must not share any object references with the TWFrmiSessionContext.
     * Copy the fields instead.
     */
    private void copyContextFields(TWFsessionContext context) {
        this.sessionData.actorId = context.getActorId();
        this.sessionData.loginId = context.getLoginId();
        this.sessionData.language = context.getLanguage();
    }

    //////////////////////////////////////////////
    // Opens a connection through the remote session

    /**
     * @return always 0 (the sessionHandle is only returned by the native interface)
     * @exception TWFexception
     * @see TWFsession#openConnection()
     */
    public int openConnection() throws fr.w4.TWFexception {

        int handleConnection = 0;

        if (!TWFconnectionPool.POOL_ENABLED) {
            try {
                this.setClientString("jRmiClient");
                // set the handle on the data
                sessionData.sessionHandle =
                        remoteSession.openConnection(getServerName(), getInstanceName(), this.getClientString());
                TWFsessionPool.addSessionContext((TWFsession) this);

            } catch (RemoteException e) {
                e.printStackTrace();
                throw new fr.w4.TWFexception((Throwable) e);
            }
        } else {
            TWFsessionContext sessionContext = TWFconnectionPool.getConnection();
            sessionContext.setActorId(this.getActorId());
            sessionContext.setLoginId(this.getLoginId());
            sessionContext.setLanguage(this.getLanguage());
            this.sessionData = sessionContext.sessionData;
        }

        return handleConnection;
    }

    protected int openInternalConnection() throws fr.w4.TWFexception, RemoteException {
        this.setClientString("jRmiClient");
        sessionData.sessionHandle =
                remoteSession.openConnection(getServerName(), getInstanceName(), clientString);
        return sessionData.sessionHandle;
    }

    //////////////////////////////////////////////
    // Closes the connection with the interpreter

    public void closeConnection() throws fr.w4.TWFexception {

        if (!TWFconnectionPool.POOL_ENABLED) {
            // Closes the connection with the interpreter
            try {
                remoteSession.closeConnection(this.getSessionHandle());
                TWFsessionPool.removeSessionContext();
            } catch (TWFnoSessionOpenException e) {
                throw new fr.w4.TWFexception((Throwable) e);
            } catch (RemoteException e) {
                throw new fr.w4.TWFexception((Throwable) e);
            }
        } else {
            TWFconnectionPool.freeConnection(this);
        }
    }

    protected void closeInternalConnection(int sessionHandle) throws fr.w4.TWFexception, RemoteException {
        remoteSession.closeConnection(sessionHandle);
    }

    /////////////////////////////////////////////////
    // Logs in with a specified login and password
    // The pseudo and password are strings

    /**
     * @param pseudo
     * @param motdepasse
     * @return TWFactor
     * @exception fr.w4.TWFexception
     * @see TWFsession#login(String, String)
     */
    public TWFactor login(String pseudo, String motdepasse) throws fr.w4.TWFexception {
        return this.login(new TWFname(pseudo), motdepasse);
    }

    /////////////////////////////////////////////////
    // Logs in with a specified login and password
    // The login is a TWFname and the password is a strings

    /**
     * @param login
     * @param password
     * @return TWFactor
     * @exception fr.w4.TWFexception
     * @see TWFsession#login(fr.w4.basic.TWFname, String)
     */
    public TWFactor login(TWFname login, String password) throws fr.w4.TWFexception {
        // Logs in with an identifier and a password
        TWFactor result = null;
        try {
            TWFrmiSessionContext loginContext = remoteSession.login(
                this.getSessionHandle(), this.getPriority(), login, password);
            result = loginContext.getActor();
            loginContext.setLanguage(result.getLanguage());
            copyContextFields(loginContext);
        } catch (RemoteException e) {
            throw new fr.w4.TWFexception((Throwable) e);
        }
        return result;
    }

    ///////////////////////////////////////////////////
    // Unlogs with the current login

    /**
     * @exception fr.w4.TWFexception
     * @see TWFsession#logout()
     */
    public void logout() throws fr.w4.TWFexception {
        this.logout(new TWFname(sessionData.actorId));
    }

    public void logout(String pseudoId) throws fr.w4.TWFexception {
        this.logout(new TWFname(pseudoId));
    }

    public void logout(TWFname id) throws fr.w4.TWFexception {

        // Logs out the given identifier
        try {
            remoteSession.logout(
                this.getSessionHandle(), this.getActorId(),
                this.getLoginId(), this.getPriority(), id);
        } catch (RemoteException e) {
            throw new fr.w4.TWFexception((Throwable) e);
        }

    } // logout

    public boolean checkLogin() throws fr.w4.TWFexception {
        boolean result = false;
        try {
            result = remoteSession.checkLogin(this.getSessionHandle(),
                this.getActorId(), this.getLoginId(), this.getPriority());
        } catch (RemoteException e) {
            throw new fr.w4.TWFexception((Throwable) e);
        }
        return result;
    }

    public boolean wfIsAutoCommit() throws fr.w4.TWFexception {
        // Initialize returns value
        boolean isAutoCommit = false;
        try {
            isAutoCommit = remoteSession.wfIsAutoCommit(this.getSessionHandle(),
                this.getActorId(), this.getLoginId(), this.getPriority());
        } catch (RemoteException e) {
            throw new fr.w4.TWFexception((Throwable) e);
        }
        return isAutoCommit;
    }

    public void wfSetAutoCommit(boolean autoCommit) throws TWFtransactionException,
            fr.w4.TWFexception {

        try {
            remoteSession.wfSetAutoCommit(this.getSessionHandle(),
                this.getActorId(), this.getLoginId(), this.getPriority(), autoCommit);
        } catch (RemoteException e) {
            throw new fr.w4.TWFexception((Throwable) e);
        }

    } // wfSetAutoCommit

    ////////////////////////////////////////////////////////////////////////////////////////
    // Gestion des transactions

    public void wfCommit() throws TWFtransactionException, fr.w4.TWFexception {

        try {
            remoteSession.wfCommit(this.getSessionHandle(),
                this.getActorId(), this.getLoginId(), this.getPriority());
        } catch (RemoteException e) {
            throw new fr.w4.TWFexception((Throwable) e);
        }

    } // wfCommit

    public void wfRollback() throws TWFtransactionException, fr.w4.TWFexception {

        try {
            remoteSession.wfRollback(this.getSessionHandle(),
                this.getActorId(), this.getLoginId(), this.getPriority());
        } catch (RemoteException e) {
            throw new fr.w4.TWFexception((Throwable) e);
        }

    } // wfRollback

    /////////////////////////////////////////////////
    // Gets server configuration with a session
    // already opened

    /**
     * @return TWFserverConfig
     * @exception fr.w4.TWFexception
     * @see TWFsession#wfGetServerConfig()
     */
    public TWFserverConfig wfGetServerConfig() throws fr.w4.TWFexception {

        // Initialize returns value
        TWFserverConfig serverConfig = null;
        try {
            serverConfig = remoteSession.wfGetServerConfig(this.getSessionHandle(),
                this.getActorId(), this.getLoginId(), this.getPriority());
} catch (RemoteException e) {
            throw new fr.w4.TWFexception((Throwable) e);
        }
        return serverConfig;
    }

    public int getRmiServerPort() {
        return ((TWFrmiSessionData) sessionData).rmiServerPort;
    }

    public void setRmiServerPort(int rmiServerPort) {
        ((TWFrmiSessionData) sessionData).rmiServerPort = rmiServerPort;
    }

    public String getRmiServerName() {
        return ((TWFrmiSessionData) sessionData).rmiServerName;
    }

    public void setRmiServerName(String rmiServerName) {
        ((TWFrmiSessionData) sessionData).rmiServerName = rmiServerName;
    }

}
