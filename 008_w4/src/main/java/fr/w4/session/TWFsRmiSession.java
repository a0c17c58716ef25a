/*
 * Server-side remote object that the RMI client reaches through the naming service. Opening and
 * closing connections go through one wrapped native session, and the handle that openConnection
 * returns is passed back by the client on every later call. Login, logout, login checks,
 * auto-commit, commit, rollback and server-config calls each look up the client handler registered
 * for that handle, cast it to ClientSession and delegate with the caller's actor, login and
 * priority. Constructing any instance sets the static SERVER flag.
 */
package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.session.client.ClientSession;

import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

public class TWFsRmiSession extends PortableRemoteObject implements TWFiRmiSession {

    /**
     * One native session shared by every remote call on this object; login reads its context
     * fields into the context it returns.
     */
    private TWFnativeSession nativeSession = new TWFnativeSession();
    /**
     * Static, so one flag is shared by the whole JVM; nothing here sets it back to false.
     */
    public static boolean SERVER = false;

    public TWFsRmiSession() throws RemoteException {
        super();
        nativeSession.setTypeSessionContext(TWFtypeSessionContext.RMI);

        SERVER = true;

    }

    public void closeConnection(int sessionHandle) throws TWFexception {

        nativeSession.closeConnectionImplSafe(sessionHandle);
        return;
    }

    public TWFrmiSessionContext login(int sessionHandle, int sessionPriority, String pseudo, String password)
            throws TWFexception {
        return login(sessionHandle, sessionPriority, new TWFname(pseudo), password);
    }

    public TWFrmiSessionContext login(int sessionHandle, int sessionPriority, TWFname login, String password)
            throws TWFexception {

        // Runs on the handler for the given handle rather than on nativeSession. The cast assumes
        // the handler registered for this handle is a ClientSession.
        TWFactor actorInfo = ((ClientSession) TWFnativeSession.getClientHandler(sessionHandle)).loginCall(sessionPriority, login, password);

        // Server, instance, ids, language and priority in the returned context are read from
        // nativeSession; only the actor comes from the login call. The client then copies the ids
        // and language from this context.
        return new TWFrmiSessionContext(nativeSession, actorInfo);
    }

    public void logout(int sessionHandle, int actorId, int loginId, int sessionPriority, TWFname id)
            throws TWFexception {

        ((ClientSession) TWFnativeSession.getClientHandler(sessionHandle)).logoutCall(actorId, loginId, sessionPriority, id);

        return;
    }

    public int openConnection(String serverName, String WFSName, String clientString) throws TWFexception {

        int sessionHandle = -1;
        // The handle returned here selects the client handler in every later call that takes a
        // sessionHandle.
        sessionHandle = nativeSession.openConnectionImplSafe(serverName, WFSName, clientString);

        return sessionHandle;
    }

    public boolean checkLogin(int sessionHandle, int actorId, int loginId, int sessionPriority) throws TWFexception {
        boolean connected = false;

        connected =
            ((ClientSession) TWFnativeSession.getClientHandler(sessionHandle)).checkLoginCall(actorId, loginId, sessionPriority);

        return connected;
    }

    public boolean wfIsAutoCommit(int sessionHandle, int actorId, int loginId, int sessionPriority)
            throws TWFexception {
        boolean isAutoCommit = false;

        isAutoCommit =
            ((ClientSession) TWFnativeSession.getClientHandler(sessionHandle)).wfIsAutoCommitCall(actorId, loginId, sessionPriority);

        return isAutoCommit;
    }

    public void wfSetAutoCommit(int sessionHandle, int actorId, int loginId, int sessionPriority, boolean autoCommit)
            throws TWFtransactionException, TWFexception {

        ((ClientSession) TWFnativeSession.getClientHandler(sessionHandle)).wfSetAutoCommitCall(actorId, loginId, sessionPriority, autoCommit);

        return;
    }

    /**
     * Commit and rollback act on the handler for the given handle; this object keeps no
     * transaction state of its own.
     */
    public void wfCommit(int sessionHandle, int actorId, int loginId, int sessionPriority)
            throws TWFtransactionException, TWFexception {

        ((ClientSession) TWFnativeSession.getClientHandler(sessionHandle)).wfCommitCall(actorId, loginId, sessionPriority);

        return;
    }

    public void wfRollback(int sessionHandle, int actorId, int loginId, int sessionPriority)
            throws TWFtransactionException, TWFexception {

        ((ClientSession) TWFnativeSession.getClientHandler(sessionHandle)).wfRollbackCall(actorId, loginId, sessionPriority);

        return;
    }

    public TWFserverConfig wfGetServerConfig(int sessionHandle, int actorId, int loginId, int sessionPriority)
            throws TWFtransactionException, TWFexception {

        TWFserverConfig serverConfig =
            ((ClientSession) TWFnativeSession.getClientHandler(sessionHandle)).wfGetServerConfigCall(actorId, loginId, sessionPriority);

        return serverConfig;
    }

    private void copyContextToNative(TWFsessionContext loginContext) {
        nativeSession.setSessionHandle(loginContext.getSessionHandle());
        nativeSession.setActorId(loginContext.getActorId());
        nativeSession.setLoginId(loginContext.getLoginId());
        nativeSession.setLanguage(loginContext.getLanguage());
        nativeSession.setPriority(loginContext.getPriority());
        nativeSession.setServerName(loginContext.getServerName());
        nativeSession.setInstanceName(loginContext.getInstanceName());
        SERVER = true;
    }
}
