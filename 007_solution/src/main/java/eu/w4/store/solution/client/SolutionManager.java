package eu.w4.store.solution.client;

import eu.w4.common.exception.CheckedException;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.common.rmi.RemoteIdentifiedObject;
import eu.w4.store.client.service.StoreService;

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
 * Remote interface. Every method declares RemoteException, as RMI requires for a Remote interface,
 * and also declares CheckedException. Procedures are addressed by name and a short version, and
 * connectors by name and a String version. Activities, business types and roles are addressed by
 * name only, and containsProcedure also has a name-only overload. The contains methods return a
 * boxed Long, so their result may hold null. The create methods, the modify methods and
 * getConnectorId return a primitive long and cannot. Activities, business types, procedures and
 * roles travel as TWF types, and their lists come back as TWFT types. Connectors use the Connector
 * interface, and their list comes back as a java.util.Collection. For each element type, canDelete
 * and delete are separate remote calls, and nothing in this interface binds the answer of one to
 * the other.
 */
public interface SolutionManager extends RemoteIdentifiedObject, Remote {

	/*
	 * Base
	 */

	/**
	 * @return store service
	 */
	StoreService getStoreService() throws RemoteException, CheckedException;

	/**
	 * @param storeService
	 *            store service
	 */
	void setStoreService(StoreService storeService) throws RemoteException, CheckedException;

	/**
	 * @return principal
	 */
	Principal getPrincipal() throws RemoteException, CheckedException;

	/**
	 * @param principal
	 *            principal
	 */
	void setPrincipal(Principal principal) throws RemoteException, CheckedException;

	/**
	 * @return solution id
	 */
	long getSolutionId() throws RemoteException, CheckedException;

	/*
	 * Find
	 */

	/**
	 * @param name
	 *            activity name to find in solution
	 * @return activity identifier
	 */
	Long containsActivity(String name) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            business type name to find in solution
	 * @return business type identifier
	 */
	Long containsBusinessType(String name) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            procedure name to find in solution
	 * @return procedure identifier
	 */
	Long containsProcedure(String name) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            procedure name to find in solution
	 * @param version
	 *            procedure version
	 * @return procedure identifier
	 */
	Long containsProcedure(String name, short version) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            role name to find in solution
	 * @return role identifier
	 */
	Long containsRole(String name) throws RemoteException, CheckedException;
	
	/**
	 * @param name
	 *            connector name to find in solution
	 * @param version
	 *            connector version to find in solution
	 * @return connector identifier
	 */
	Long containsConnector(String name, String version) throws RemoteException, CheckedException;

	/*
	 * Create
	 */

	/**
	 * @param activity
	 *            activity to create in solution
	 * @return activity identifier
	 */
	long createActivity(TWFactivity activity) throws RemoteException, CheckedException;

	/**
	 * @param businessType
	 *            business type to create in solution
	 * @return business type identifier
	 */
	long createBusinessType(TWFbusinessType businessType) throws RemoteException, CheckedException;

	/**
	 * @param procedure
	 *            procedure to create in solution (full)
	 * @return procedure identifier
	 */
	long createProcedure(TWFfullProcedure procedure) throws RemoteException, CheckedException;

	/**
	 * @param role
	 *            role to create in solution
	 * @return role identifier
	 */
	long createRole(TWFrole role) throws RemoteException, CheckedException;

	/**
	 * @param connector
	 *            connector to create in solution
	 * @return connector identifier
	 */
	long createConnector(Connector connector) throws RemoteException, CheckedException;
	
	/*
	 * Modify
	 */

	/**
	 * @param activityId
	 *            identifier of activity to modify
	 * @param activity
	 *            activity to modify in solution
	 * @return activity identifier
	 */
	long modifyActivity(long activityId, TWFactivity activity) throws RemoteException, CheckedException;

	/**
	 * @param businessTypeId
	 *            identifier of business type to modify
	 * @param businessType
	 *            business type to modify in solution
	 * @return business type identifier
	 */
	long modifyBusinessType(long businessTypeId, TWFbusinessType businessType) throws RemoteException, CheckedException;

	/**
	 * @param procedureId
	 *            identifier of procedure to modify
	 * @param procedure
	 *            procedure to modify in solution (full)
	 * @return procedure identifier
	 */
	long modifyProcedure(long procedureId, TWFfullProcedure procedure) throws RemoteException, CheckedException;

	/**
	 * @param roleId
	 *            identifier of role to modify
	 * @param role
	 *            role to modify in solution
	 * @return role identifier
	 */
	long modifyRole(long roleId, TWFrole role) throws RemoteException, CheckedException;

	/**
	 * @param connectorId
	 *            identifier of connector to modify
	 * @param connector
	 *            connector to modify in solution
	 * @return connector identifier
	 */
	long modifyConnector(long connectorId, Connector connector) throws RemoteException, CheckedException;
	
	/*
	 * Get
	 */

	/**
	 * @return list of activities from solution
	 */
	TWFTactivity getActivities() throws RemoteException, CheckedException;

	/**
	 * @return list of business types from solution
	 */
	TWFTbusinessType getBusinessTypes() throws RemoteException, CheckedException;

	/**
	 * @return list of procedures (full) from solution
	 */
	TWFTfullProcedure getProcedures() throws RemoteException, CheckedException;

	/**
	 * @return list of roles from solution
	 */
	TWFTrole getRoles() throws RemoteException, CheckedException;

	/**
	 * @return connector collection
	 */
	Collection<Connector> getConnectors() throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            connector name to find in solution
	 * @param version
	 *            connector version to find in solution
	 * @return connector
	 */
	Connector getConnector(String name, String version) throws RemoteException, CheckedException;
	
	/**
	 * @param name
	 *            connector name to find in solution
	 * @param version
	 *            connector version to find in solution
	 * @return connector identifier
	 */
	long getConnectorId(String name, String version) throws RemoteException, CheckedException;
	
	/*
	 * Delete
	 */

	/**
	 * @param name
	 *            activity name to delete in solution
	 * @return ok
	 */
	boolean canDeleteActivity(String name) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            business type name to delete in solution
	 * @return ok
	 */
	boolean canDeleteBusinessType(String name) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            procedure name to delete in solution
	 * @param version
	 *            procedure version
	 * @return ok
	 */
	boolean canDeleteProcedure(String name, short version) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            role name to delete in solution
	 * @return ok
	 */
	boolean canDeleteRole(String name) throws RemoteException, CheckedException;
	
	/**
	 * @param name
	 *            connector name to delete in solution
	 * @param version
	 *            connector version to delete in solution
	 * @return ok
	 */
	boolean canDeleteConnector(String name, String version) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            activity name to delete in solution
	 */
	void deleteActivity(String name) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            business Type name to delete in solution
	 */
	void deleteBusinessType(String name) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            procedure name to delete in solution
	 * @param version
	 *            procedure version
	 */
	void deleteProcedure(String name, short version) throws RemoteException, CheckedException;

	/**
	 * @param name
	 *            role name to delete in solution
	 */
	void deleteRole(String name) throws RemoteException, CheckedException;
	
	/**
	 * @param name
	 *            connector name to delete in solution
	 * @param version
	 *            connector version to delete in solution
	 */
	void deleteConnector(String name, String version) throws RemoteException, CheckedException;
	
	/*
	 * Connector
	 */

	void setConnectorContent(long connectorId, RemoteInputStream dataInput, int size) throws RemoteException, CheckedException;
	
	/**
	 * Connector content is returned as a RemoteInputStream rather than as a byte array. The
	 * matching setter takes a stream together with an int size.
	 */
	RemoteInputStream getConnectorContent(long connectorId) throws RemoteException, CheckedException;
	
	/**
	 * The size is an int, so one upload can declare at most Integer.MAX_VALUE bytes,
	 * 2,147,483,647.
	 */
	void setConnectorAssociatedFileContent(long connectorId, ConnectorAssociatedFile associatedFile, RemoteInputStream dataInput, int size)
			throws RemoteException, CheckedException;
	
	/**
	 * Here the file is located through the connector id together with the file object.
	 */
	RemoteInputStream getConnectorAssociatedFileContent(long connectorId, ConnectorAssociatedFile associatedFile) throws RemoteException, CheckedException;
	
	/**
	 * This overload takes the file's identifier alone, with no connector id.
	 */
	RemoteInputStream getConnectorAssociatedFileContent(long associatedFileId) throws RemoteException, CheckedException;
	
}
