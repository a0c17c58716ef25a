package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;

import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

public class TWFsRmiSession extends PortableRemoteObject implements TWFiRmiSession {

    private TWFnativeSession nativeSession = new TWFnativeSession();
    public static boolean SERVER = false;

    public TWFsRmiSession() throws RemoteException {
        super();
        nativeSession.setTypeSessionContext(TWFtypeSessionContext.RMI);

        SERVER = true;

    }

    public void closeConnection(int sessionHandle) throws TWFexception {

        nativeSession.closeConnectionImpl(sessionHandle);
        return;
    }

    public TWFrmiSessionContext login(int sessionHandle, int sessionPriority, String pseudo, String password)
            throws TWFexception {
        return login(sessionHandle, sessionPriority, new TWFname(pseudo), password);
    }

    public TWFrmiSessionContext login(int sessionHandle, int sessionPriority, TWFname login, String password)
            throws TWFexception {

        TWFactor actorInfo = nativeSession.loginImpl(sessionHandle, sessionPriority, login, password);

        return new TWFrmiSessionContext(nativeSession, actorInfo);
    }

    public void logout(int sessionHandle, int actorId, int loginId, int sessionPriority, TWFname id)
            throws TWFexception {

        nativeSession.logoutImpl(sessionHandle, actorId, loginId, sessionPriority, id);

        return;
    }

    public int openConnection(String serverName, String WFSName, String clientString) throws TWFexception {

        int sessionHandle = -1;
        sessionHandle = nativeSession.openConnectionImplSafe(serverName, WFSName, clientString);

        return sessionHandle;
    }

    public boolean checkLogin(int sessionHandle, int actorId, int loginId, int sessionPriority) throws TWFexception {
        boolean connected = false;

        connected =
            nativeSession.checkLoginImpl(sessionHandle, actorId, loginId, sessionPriority);

        return connected;
    }

    public boolean wfIsAutoCommit(int sessionHandle, int actorId, int loginId, int sessionPriority)
            throws TWFexception {
        boolean isAutoCommit = false;

        isAutoCommit =
            nativeSession.wfIsAutoCommitImpl(sessionHandle, actorId, loginId, sessionPriority);

        return isAutoCommit;
    }

    public void wfSetAutoCommit(int sessionHandle, int actorId, int loginId, int sessionPriority, boolean autoCommit)
            throws TWFtransactionException, TWFexception {

        nativeSession.wfSetAutoCommitImpl(sessionHandle, actorId, loginId, sessionPriority, autoCommit);

        return;
    }

    public void wfCommit(int sessionHandle, int actorId, int loginId, int sessionPriority)
            throws TWFtransactionException, TWFexception {

        nativeSession.wfCommitImpl(sessionHandle, actorId, loginId, sessionPriority);

        return;
    }

    public void wfRollback(int sessionHandle, int actorId, int loginId, int sessionPriority)
            throws TWFtransactionException, TWFexception {

        nativeSession.wfRollbackImpl(sessionHandle, actorId, loginId, sessionPriority);

        return;
    }

    public TWFserverConfig wfGetServerConfig(int sessionHandle, int actorId, int loginId, int sessionPriority)
            throws TWFtransactionException, TWFexception {

        TWFserverConfig serverConfig =
            nativeSession.wfGetServerConfigImpl(sessionHandle, actorId, loginId, sessionPriority);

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
