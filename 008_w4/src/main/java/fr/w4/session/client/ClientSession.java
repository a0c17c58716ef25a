/*
 * Declares the remote session operations a client performs. These cover opening and closing a
 * connection, logging an actor in and out, checking a login, controlling auto-commit, committing
 * or rolling back, and reading the server configuration. After login, each call names its caller
 * by actor id, login id and priority.
 */
package fr.w4.session.client;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.session.TWFtransactionException;

/**
 * Remote session operations. openConnectionCall must come first; the other calls take the actor
 * and login ids and the session priority.
 */
public interface ClientSession extends ClientHandler {
    boolean checkLoginCall(int actorId, int loginId, int priority) throws TWFexception;

    void closeConnectionCall() throws TWFexception;

    int openConnectionCall(String host, String service, String user) throws TWFexception;

    TWFactor loginCall(int priority, TWFname actorName, String password) throws TWFexception;

    void logoutCall(int actorId, int loginId, int priority, TWFname actorName) throws TWFexception;

    boolean wfIsAutoCommitCall(int actorId, int loginId, int priority) throws TWFexception;

    /**
     * Auto-commit changes, commit and rollback also declare a transaction exception.
     */
    void wfSetAutoCommitCall(int actorId, int loginId, int priority, boolean autoCommit) throws TWFtransactionException, TWFexception;

    void wfCommitCall(int actorId, int loginId, int priority) throws TWFtransactionException, TWFexception;

    void wfRollbackCall(int actorId, int loginId, int priority) throws TWFtransactionException, TWFexception;

    TWFserverConfig wfGetServerConfigCall(int actorId, int loginId, int priority) throws TWFexception;
}
