/*
 * Remote factory producing new Connector and ConnectorAssociatedFile objects to fill in and pass
 * to the connector methods of ProcessSolutionService.
 */
package eu.w4.store.solution.client.service;

import eu.w4.common.exception.CheckedException;
import eu.w4.store.solution.client.Connector;
import eu.w4.store.solution.client.ConnectorAssociatedFile;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SolutionObjectFactory extends Remote {
	
	public Connector newConnector() throws RemoteException, CheckedException;


	public ConnectorAssociatedFile newConnectorAssociatedFile() throws RemoteException, CheckedException;
}
