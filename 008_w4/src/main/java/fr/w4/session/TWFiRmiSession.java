package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface; every method may also throw RemoteException on transport failure.
 */
public interface TWFiRmiSession extends Remote
{
	public void closeConnection(int connectionId) throws TWFexception, RemoteException;
	
	public TWFrmiSessionContext login(int connectionId, int transactionId, TWFname processLocalName, String password) throws TWFexception, RemoteException;
	public void logout(int connectionId, int transactionId, int sessionId, int expertModeId, TWFname lTrackingId) throws TWFexception, RemoteException;
	/**
	 * Only openConnection takes no connectionId; every other method needs one.
	 */
	public int openConnection(String pIp, String pDonneeServer,String pUrlClient ) throws TWFexception, RemoteException;
	public boolean checkLogin(int connectionId, int transactionId, int sessionId, int expertModeId) throws TWFexception, RemoteException;

	/**
	 * These take the same four ids, in the same order, as checkLogin.
	 */
	public boolean wfIsAutoCommit(int connectionId, int transactionId, int sessionId, int expertModeId) throws TWFexception, RemoteException;
	/**
	 * The calls from here on also declare TWFtransactionException, separate from TWFexception.
	 */
	public void wfSetAutoCommit(int connectionId, int transactionId, int sessionId, int expertModeId, boolean autoCommit) throws TWFtransactionException, TWFexception, RemoteException;
	public void wfCommit(int connectionId, int transactionId, int sessionId, int expertModeId) throws TWFtransactionException, TWFexception, RemoteException;
	public void wfRollback(int connectionId, int transactionId, int sessionId, int expertModeId) throws TWFtransactionException,TWFexception, RemoteException;
	public TWFserverConfig wfGetServerConfig(int connectionId, int transactionId, int sessionId, int expertModeId) throws TWFtransactionException,TWFexception, RemoteException;

}
