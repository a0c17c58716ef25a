package fr.w4.session.client;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.session.TWFtransactionException;

/**
 * Remote session operations. openConnectionCall must come first; the handle it returns is the
 * session id that the other calls take along with the login and actor ids.
 */
public interface ClientSession extends ClientHandler {
    /**
     * Returns false, rather than throwing, when the server reports that the login is no longer
     * valid.
     */
    boolean checkLoginCall(int loginId, int actorId, int sessionId) throws TWFexception;

    void closeConnectionCall() throws TWFexception;

    int openConnectionCall(String host, String service, String user) throws TWFexception;

    TWFactor loginCall(int sessionId, TWFname actorName, String password) throws TWFexception;

    void logoutCall(int loginId, int actorId, int sessionId, TWFname actorName) throws TWFexception;

    boolean wfIsAutoCommitCall(int loginId, int actorId, int sessionId) throws TWFexception;

    void wfSetAutoCommitCall(int loginId, int actorId, int sessionId, boolean autoCommit) throws TWFtransactionException, TWFexception;

    void wfCommitCall(int loginId, int actorId, int sessionId) throws TWFtransactionException, TWFexception;

    void wfRollbackCall(int loginId, int actorId, int sessionId) throws TWFtransactionException, TWFexception;

    TWFserverConfig wfGetServerConfigCall(int loginId, int actorId, int sessionId) throws TWFexception;
}
