package eu.w4.store.solution.client.service;

import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemSort;
import eu.w4.store.solution.client.SolutionManager;

import java.rmi.RemoteException;
import java.security.Principal;
import java.util.List;

/**
 * W4 store solution service.
 * 
 */
public interface SolutionService extends ProcessSolutionService, ApplicationSolutionService {
	
	//--------------------------------------------------------------------------
	// SOLUTION
	//--------------------------------------------------------------------------
	/**
	 * <p>Returns the solution manager object with the given identifier.</p>
	 * <p>Mandatory.</p>
	 * 
	 * @param solutionId solution identifier
	 * 
	 * @return solution with associated objects
	 * 
	 * @throws RemoteException 
	 * @throws CheckedException 
	 */
	public SolutionManager getSolutionManager(Principal caller, long solutionId) throws RemoteException, CheckedException;

	/**
	 * <p>Creates a new solution in the store.</p>
	 * <p>Optional.</p>
	 * 
	 * @param caller calling principal
	 * @param categoryId solution category identifier
	 * @param name solution name
	 * @param version solution version
	 * @param keywords solution associated keywords list
	 * @param description solution description
	 * 
	 * @return newly created solution identifier
	 * 
	 * @throws RemoteException
	 * @throws CheckedException
	 */
	public long createSolution(Principal caller, long categoryId, String name, String version, List<String> keywords, String description) throws RemoteException, CheckedException;
	
	/**
	 * <p>Creates a new version of the given solution in the store.</p>
	 * <p>Optional.</p>
	 * 
	 * @param caller calling principal
	 * @param solutionId initial solution identifier
	 * @param name solution name
	 * @param version solution version
	 * 
	 * @return newly created revised solution identifier
	 * 
	 * @throws RemoteException
	 * @throws CheckedException
	 */
	public long reviseSolution(Principal caller, long solutionId, String name, String version) throws RemoteException, CheckedException;

	/**
	 * <p>Creates a new copy of the given solution in the store.</p>
	 * <p>Optional.</p>
	 * 
	 * @param caller calling principal
	 * @param solutionId initial solution identifier
	 * @param categoryId target category identifier
	 * @param name solution name
	 * @param version solution version
	 * 
	 * @return newly created solution identifier
	 * 
	 * @throws RemoteException
	 * @throws CheckedException
	 */
	public long copySolution(Principal caller, long solutionId, long categoryId, String name, String version) throws RemoteException, CheckedException;
	
	/**
	 * <p>Searches solution in the store.</p>
	 * <p>Mandatory.</p>
	 * 
	 * @param caller calling principal
	 * @param name solution name pattern
	 * @param type solution type pattern
	 * @param keywords solution keywords pattern
	 * @param sort fields to use for sorting
	 * 
	 * @return list of items matching the given parameters
	 * 
	 * @throws RemoteException
	 * @throws CheckedException 
	 */
	public List<Item> searchSolution(Principal caller, String name, String type, List<String> keywords, ItemSort sort) throws RemoteException, CheckedException;

	/**
	 * <p>Deletes the solution with the given identifier.</p>
	 * <p>Mandatory.</p>
	 * 
	 * @param caller calling principal
	 * @param solutionId solution identifier to remove
	 * 
	 * @throws RemoteException
	 * @throws CheckedException 
	 */
	public void deleteSolution(Principal caller, long solutionId) throws RemoteException, CheckedException;
	
	/**
	 * <p>Modifies the solution with the given identifier.</p>
	 * <p>Mandatory.</p>
	 * 
	 * @param caller
	 * @param solutionId solution identifier
	 * @param description new solution description
	 * @param keywords new solution keywords
	 * 
	 * @throws RemoteException
	 * @throws CheckedException 
	 */
	public void modifySolution(Principal caller, long solutionId, String description, List<String> keywords) throws RemoteException, CheckedException;
	
	/**
	 * <p>Returns the parent solution of the given solution identifier (or the solution itself if no parent is reported).</p>
	 * <p>Mandatory.</p>
	 * 
	 * @param caller calling principal
	 * @param solutionId solution identifier
	 * 
	 * @return parent solution item
	 * 
	 * @throws RemoteException
	 * @throws CheckedException
	 */
	public Item getParentSolution(Principal caller, long solutionId) throws RemoteException, CheckedException;

	/**
	 * <p>Returns the parent solution identifier of the given solution identifier (or the given identifier itself if no parent is reported).</p>
	 * <p>Mandatory.</p>
	 * 
	 * @param caller calling principal
	 * @param solutionId solution identifier
	 * 
	 * @return parent solution identifier
	 * 
	 * @throws RemoteException
	 * @throws CheckedException
	 */
	public long getParentSolutionId(Principal caller, long solutionId) throws RemoteException, CheckedException;
}
