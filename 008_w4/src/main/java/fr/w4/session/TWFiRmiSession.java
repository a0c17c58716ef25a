/*
 * Declares the remote session contract that clients call over RMI. A client first opens a
 * connection to get an int session handle, then logs in to obtain a session context. Later calls
 * pass that handle, and most also pass actor id, login id and priority, to check the login,
 * control workflow transactions and read server configuration. Every method can throw
 * RemoteException, as Remote requires.
 */
package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TWFiRmiSession extends Remote
{
	/**
	 * Takes only the handle, so a connection can be closed without a prior login.
	 */
	public void closeConnection(int sessionHandle) throws TWFexception, RemoteException;
	
	public TWFrmiSessionContext login(int sessionHandle, int priority, TWFname login, String password) throws TWFexception, RemoteException;
	public void logout(int sessionHandle, int actorId, int loginId, int priority, TWFname lTrackingId) throws TWFexception, RemoteException;
	/**
	 * Only openConnection takes no session handle; every other method needs one.
	 */
	public int openConnection(String pIp, String pDonneeServer,String pUrlClient ) throws TWFexception, RemoteException;
	public boolean checkLogin(int sessionHandle, int actorId, int loginId, int priority) throws TWFexception, RemoteException;

	public boolean wfIsAutoCommit(int sessionHandle, int actorId, int loginId, int priority) throws TWFexception, RemoteException;
	/**
	 * The transaction methods also declare TWFtransactionException, separate from the generic
	 * TWFexception.
	 */
	public void wfSetAutoCommit(int sessionHandle, int actorId, int loginId, int priority, boolean autoCommit) throws TWFtransactionException, TWFexception, RemoteException;
	public void wfCommit(int sessionHandle, int actorId, int loginId, int priority) throws TWFtransactionException, TWFexception, RemoteException;
	public void wfRollback(int sessionHandle, int actorId, int loginId, int priority) throws TWFtransactionException,TWFexception, RemoteException;
	public TWFserverConfig wfGetServerConfig(int sessionHandle, int actorId, int loginId, int priority) throws TWFtransactionException,TWFexception, RemoteException;

}
