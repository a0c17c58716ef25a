/*
 * Declares the remote operations a client uses to manage the process definitions of one solution:
 * activities, business types, procedures, roles and connectors. Each kind runs through the same
 * sections: existence checks, creation, modification, retrieval, deletion checks and deletion.
 * Nearly every call is scoped by a solutionId plus a name. Connectors also carry binary content,
 * which moves separately through RemoteInputStream and is addressed by the connector identifier
 * rather than the solution. Every method takes the calling Principal and may throw RemoteException
 * or CheckedException.
 */
package eu.w4.store.solution.client.service;

import eu.w4.common.exception.CheckedException;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.store.solution.client.Connector;
import eu.w4.store.solution.client.ConnectorAssociatedFile;

import fr.w4.buildtime.dynamic.TWFTactivity;
import fr.w4.buildtime.dynamic.TWFTbusinessType;
import fr.w4.buildtime.dynamic.TWFTfullProcedure;
import fr.w4.buildtime.dynamic.TWFTrole;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFfullProcedure;
import fr.w4.buildtime.dynamic.TWFrole;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Collection;

/**
 * Extending Remote makes this an RMI interface, so each method, including any added later, must
 * declare RemoteException.
 */
public interface ProcessSolutionService extends Remote {
	
	//--------------------------------------------------------------------------
	// CHECKS
	//--------------------------------------------------------------------------
	public Long containsActivity(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;
	
	/**
	 * These checks return a boxed Long rather than a primitive, so an implementation can return
	 * null; callers must test for it before unboxing.
	 */
	public Long containsBusinessType(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;
	
	/**
	 * Procedures are matched by name alone here; the overload below also takes a short version,
	 * the same key used by canDeleteProcedure and deleteProcedure.
	 */
	public Long containsProcedure(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;

	public Long containsProcedure(Principal caller, long solutionId, String name, short version) throws RemoteException, CheckedException;

	public Long containsRole(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;

	/**
	 * Connectors are keyed by type and then name here and in canDeleteConnector and
	 * deleteConnector, but getConnector takes name before type.
	 */
	public Long containsConnector(Principal caller, long solutionId, String type, String name) throws RemoteException, CheckedException;

	//--------------------------------------------------------------------------
	// CREATE
	//--------------------------------------------------------------------------
	/**
	 * <p>Creates a new activity in the service.</p>
	 * <p>Mandatory.</p>
	 * 
	 * @param caller
	 * @param solutionId
	 * @param activity
	 * 
	 * @return activity identifier
	 * 
	 * @throws RemoteException
	 * @throws CheckedException 
	 */
	public long createActivity(Principal caller, long solutionId, TWFactivity activity) throws RemoteException, CheckedException;

	/**
	 * Creation returns a primitive long identifier for the new object, unlike the nullable Long of
	 * the checks.
	 */
	public long createBusinessType(Principal caller, long solutionId, TWFbusinessType businessType) throws RemoteException, CheckedException;
	
	public long createProcedure(Principal caller, long solutionId, TWFfullProcedure procedure) throws RemoteException, CheckedException;
	
	public long createRole(Principal caller, long solutionId, TWFrole role) throws RemoteException, CheckedException;

	/**
	 * A Connector to pass here can be obtained from SolutionObjectFactory.newConnector.
	 */
	public long createConnector(Principal caller, long solutionId, Connector connector) throws RemoteException, CheckedException;
	
	/**
	 * Takes the connector identifier, such as the value createConnector returns, rather than a
	 * solutionId; the stream length is passed separately as an int.
	 */
	public void setConnectorContent(Principal caller, long connectorId, RemoteInputStream content, int size) throws RemoteException, CheckedException;
	
	public RemoteInputStream getConnectorContent(Principal caller, long connectorId) throws RemoteException, CheckedException;

	/**
	 * An associated file is identified by the owning connector's identifier together with a
	 * ConnectorAssociatedFile descriptor, which SolutionObjectFactory.newConnectorAssociatedFile
	 * can supply.
	 */
	public void setConnectorAssociatedFileContent(Principal caller, long connectorId, ConnectorAssociatedFile file, RemoteInputStream content, int size) throws RemoteException, CheckedException;

	public RemoteInputStream getConnectorAssociatedFileContent(Principal caller, long connectorId, ConnectorAssociatedFile file) throws RemoteException, CheckedException;
	
	//--------------------------------------------------------------------------
	// MODIFY
	//--------------------------------------------------------------------------
	public long modifyActivity(Principal caller, long solutionId, TWFactivity activity) throws RemoteException, CheckedException;
	
	/**
	 * Modification mirrors creation, taking the whole definition object and returning a long.
	 */
	public long modifyBusinessType(Principal caller, long solutionId, TWFbusinessType businessType) throws RemoteException, CheckedException;
	
	public long modifyProcedure(Principal caller, long solutionId, TWFfullProcedure procedure) throws RemoteException, CheckedException;
	
	public long modifyRole(Principal caller, long solutionId, TWFrole role) throws RemoteException, CheckedException;
	
	public long modifyConnector(Principal caller, long solutionId, Connector connector) throws RemoteException, CheckedException;

	//--------------------------------------------------------------------------
	// GET
	//--------------------------------------------------------------------------
	public TWFTactivity getActivities(Principal caller, long solutionId) throws RemoteException, CheckedException;
	
	/**
	 * Retrieval returns the TWFT types for activities, business types, procedures and roles, but a
	 * plain Collection for connectors.
	 */
	public TWFTbusinessType getBusinessTypes(Principal caller, long solutionId) throws RemoteException, CheckedException;

	public TWFTfullProcedure getProcedures(Principal caller, long solutionId) throws RemoteException, CheckedException;

	public TWFTrole getRoles(Principal caller, long solutionId) throws RemoteException, CheckedException;

	public Collection<Connector> getConnectors(Principal caller, long solutionId) throws RemoteException, CheckedException;
	
	public Connector getConnector(Principal caller, long solutionId, String name, String type) throws RemoteException, CheckedException;
	
	//--------------------------------------------------------------------------
	// DELETE CHECK
	//--------------------------------------------------------------------------
	public boolean canDeleteActivity(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;
	
	/**
	 * Deletion checks take the same keys as the matching delete method and answer with a boolean.
	 */
	public boolean canDeleteBusinessType(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;
	
	public boolean canDeleteProcedure(Principal caller, long solutionId, String name, short version) throws RemoteException, CheckedException;
	
	public boolean canDeleteRole(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;
	
	public boolean canDeleteConnector(Principal caller, long solutionId, String type, String name) throws RemoteException, CheckedException;

	//--------------------------------------------------------------------------
	// DELETE
	//--------------------------------------------------------------------------
	public void deleteActivity(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;
	
	/**
	 * Deletion returns nothing, so its outcome shows only through the declared exceptions.
	 */
	public void deleteBusinessType(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;
	
	public void deleteProcedure(Principal caller, long solutionId, String name, short version) throws RemoteException, CheckedException;
	
	public void deleteRole(Principal caller, long solutionId, String name) throws RemoteException, CheckedException;

	public void deleteConnector(Principal caller, long solutionId, String type, String name) throws RemoteException, CheckedException;
}
