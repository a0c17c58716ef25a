/*
 * Receives remote buildtime reference calls declared by TWFiRmiBuildtimeRefPerformer and hands
 * each one to a single TWFnativeBuildtimeRefPerformer made when the object is built. Every remote
 * method takes the same four leading values (session handle, actor id, login id, priority) and
 * then the target's name, key or number. It passes them all, in the same order, to the native
 * method with the same name plus "Impl". Results and TWFexception go back to the caller as the
 * native side produces them. The class keeps no state of its own besides that one native
 * performer.
 */
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTmapEntry;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFmapEntry;
import fr.w4.buildtime.basic.TWFprocAttrId;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.dynamic.TWFicn;
import fr.w4.buildtime.dynamic.TWFlanguage;
import fr.w4.buildtime.dynamic.TWFmap;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocAttribute;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.buildtime.dynamic.TWFserver;

import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

/**
*RMI server side of the buildtime reference performer; every call is passed on to the native performer.
*/
public class TWFsRmiBuildtimeRefPerformer extends PortableRemoteObject implements TWFiRmiBuildtimeRefPerformer
{
	/**
	 * One instance, created in the constructor, serves every remote call made on this object, so
	 * any state it holds is shared by all callers and threads RMI dispatches on.
	 */
	private TWFnativeBuildtimeRefPerformer nativePerformer;


	/**
	 * RemoteException comes from the superclass constructor, which exports this object to the RMI
	 * runtime; if export fails, no native performer is built.
	 */
	public TWFsRmiBuildtimeRefPerformer() throws RemoteException
	{
		super();
		// Created after export, so a call could in principle reach the object before this
		// assignment; the field is set once here and never replaced.
		nativePerformer = new TWFnativeBuildtimeRefPerformer();
	}


	/**
	 * Server, actor, role, domain, map and procedure deletions all follow this shape: the short
	 * mode is passed through unread, and any TWFexception from the native side reaches the remote
	 * caller as is.
	 */
	public void deleteServer(int sessionHandle, int actorId, int loginId, int priority, TWFname serverName, short mode) throws TWFexception
	{
		nativePerformer.deleteServerImpl(sessionHandle, actorId, loginId, priority, serverName, mode);
	}


	public TWFserver getServer(int sessionHandle, int actorId, int loginId, int priority, TWFname serverName) throws TWFexception
	{
		return nativePerformer.getServerImpl(sessionHandle, actorId, loginId, priority, serverName);
	}


	/**
	 * Unlike getServer, the TWFname here carries a server address rather than a server name; both
	 * reach the native side without any conversion.
	 */
	public TWFserver getServerFromAddress(int sessionHandle, int actorId, int loginId, int priority, TWFname address) throws TWFexception
	{
		return nativePerformer.getServerFromAddressImpl(sessionHandle, actorId, loginId, priority, address);
	}



	public void deleteActor(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, short mode) throws TWFexception
	{
		nativePerformer.deleteActorImpl(sessionHandle, actorId, loginId, priority, actName, mode);
	}


	/**
	 * Old and new passwords travel as TWFname values in that order, after the actor name; swapping
	 * them in a caller would pass them swapped to the native side, since nothing here checks them.
	 */
	public void changePassword(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname oldPasswd, TWFname newPasswd, short mode) throws TWFexception
	{
		nativePerformer.changePasswordImpl(sessionHandle, actorId, loginId, priority, actName, oldPasswd, newPasswd, mode);
	}


	/**
	 * The OnDomain variants differ from their plain forms only by the trailing domain name
	 * argument; both forms are kept so the native side can tell a domain-scoped assignment from an
	 * unscoped one.
	 */
	public void assignRoleToActorOnDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname roleName, TWFname domainName) throws TWFexception
	{
		nativePerformer.assignRoleToActorOnDomainImpl(sessionHandle, actorId, loginId, priority, actName, roleName, domainName);
	}


	public void assignRoleToActor(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname roleName) throws TWFexception
	{
		nativePerformer.assignRoleToActorImpl(sessionHandle, actorId, loginId, priority, actName, roleName);
	}


	/**
	 * The array holds several role names assigned to one actor in a single call; the whole array
	 * goes to the native side in one call, not one call per entry.
	 */
	public void assignTroleToActor(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname[] troleRef) throws TWFexception
	{
		nativePerformer.assignTroleToActorImpl(sessionHandle, actorId, loginId, priority, actName, troleRef);
	}


	public void assignTroleToActorOnDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname[] troleRef, TWFname domainRef) throws TWFexception
	{
		nativePerformer.assignTroleToActorOnDomainImpl(sessionHandle, actorId, loginId, priority, actName, troleRef, domainRef);
	}


	/**
	 * Mirror of assignTroleToActor: here the array holds actor names and a single role is assigned
	 * to each of them.
	 */
	public void assignRoleToTactor(int sessionHandle, int actorId, int loginId, int priority, TWFname[] actRef, TWFname roleRef) throws TWFexception
	{
		nativePerformer.assignRoleToTactorImpl(sessionHandle, actorId, loginId, priority, actRef, roleRef);
	}


	public void assignRoleToTactorOnDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname[] actRef, TWFname roleRef, TWFname domainRef) throws TWFexception
	{
		nativePerformer.assignRoleToTactorOnDomainImpl(sessionHandle, actorId, loginId, priority, actRef, roleRef, domainRef);
	}


	/**
	 * The deleteRoleOf family mirrors the assign family one for one, with the same argument order,
	 * so a role granted by one assign form is removed by the matching delete form.
	 */
	public void deleteRoleOfActor(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname roleName) throws TWFexception
	{
		nativePerformer.deleteRoleOfActorImpl(sessionHandle, actorId, loginId, priority, actName, roleName);
	}


	public void deleteRoleOfActorOnDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname roleName, TWFname domainName) throws TWFexception
	{
		nativePerformer.deleteRoleOfActorOnDomainImpl(sessionHandle, actorId, loginId, priority, actName, roleName, domainName);
	}


	public void deleteTroleOfActor(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname[] troleRef) throws TWFexception
	{
		nativePerformer.deleteTroleOfActorImpl(sessionHandle, actorId, loginId, priority, actName, troleRef);
	}


	public void deleteTroleOfActorOnDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname[] troleRef, TWFname domainRef) throws TWFexception
	{
		nativePerformer.deleteTroleOfActorOnDomainImpl(sessionHandle, actorId, loginId, priority, actName, troleRef, domainRef);
	}


	public void deleteRoleOfTactor(int sessionHandle, int actorId, int loginId, int priority, TWFname[] actName, TWFname roleName) throws TWFexception
	{
		nativePerformer.deleteRoleOfTactorImpl(sessionHandle, actorId, loginId, priority, actName, roleName);
	}


	public void deleteRoleOfTactorOnDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname[] actName, TWFname roleName, TWFname domainName) throws TWFexception
	{
		nativePerformer.deleteRoleOfTactorOnDomainImpl(sessionHandle, actorId, loginId, priority, actName, roleName, domainName);
	}


	/**
	 * The TWFduration is forwarded as received; whatever units or range it needs are checked, if
	 * at all, by the native side.
	 */
	public void setActorSuspDelay(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFduration time) throws TWFexception
	{
		nativePerformer.setActorSuspDelayImpl(sessionHandle, actorId, loginId, priority, actName, time);
	}


	public TWFactor getActor(int sessionHandle, int actorId, int loginId, int priority, TWFname actName) throws TWFexception
	{
		return nativePerformer.getActorImpl(sessionHandle, actorId, loginId, priority, actName);
	}


	/**
	 * Returns nothing; any outcome other than completing normally can only reach the caller as a
	 * TWFexception, unlike hasRole, which answers with a boolean.
	 */
	public void checkRoleOfActor(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname roleName) throws TWFexception
	{
		nativePerformer.checkRoleOfActorImpl(sessionHandle, actorId, loginId, priority, actName, roleName);
	}


	/**
	*@param actName wfx actor name
	*@param roleRef role reference
	*@param domainRef domain reference
	*@param extendedIfDomain extended test when a domain is given
	*@return TRUE if this actor is an instance of the searched role, FALSE otherwise
	*/
	public boolean hasRole(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, TWFname roleRef, TWFname domainRef, boolean extendedIfDomain) throws TWFexception
	{
		// The only boolean query in the class; domainRef and extendedIfDomain go to the native
		// side together, and this method does not inspect either of them.
		return nativePerformer.hasRoleImpl(sessionHandle, actorId, loginId, priority, actName, roleRef, domainRef, extendedIfDomain);
	}


	/**
	 * Takes an actor name and returns a TWFTname, the name list the native side builds for that
	 * actor.
	 */
	public TWFTname listProcForNewCase(int sessionHandle, int actorId, int loginId, int priority, TWFname actName) throws TWFexception
	{
		return nativePerformer.listProcForNewCaseImpl(sessionHandle, actorId, loginId, priority, actName);
	}


	public void deleteRole(int sessionHandle, int actorId, int loginId, int priority, TWFname roleName, short mode) throws TWFexception
	{
		nativePerformer.deleteRoleImpl(sessionHandle, actorId, loginId, priority, roleName, mode);
	}


	public void setRoleSuspDelay(int sessionHandle, int actorId, int loginId, int priority, TWFname roleName, TWFduration time) throws TWFexception
	{
		nativePerformer.setRoleSuspDelayImpl(sessionHandle, actorId, loginId, priority, roleName, time);
	}


	public TWFrole getRole(int sessionHandle, int actorId, int loginId, int priority, TWFname roleName) throws TWFexception
	{
		return nativePerformer.getRoleImpl(sessionHandle, actorId, loginId, priority, roleName);
	}


	public void deleteDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname domName, short mode) throws TWFexception
	{
		nativePerformer.deleteDomainImpl(sessionHandle, actorId, loginId, priority, domName, mode);
	}


	public TWFdomain getDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname domName) throws TWFexception
	{
		return nativePerformer.getDomainImpl(sessionHandle, actorId, loginId, priority, domName);
	}


	public void deleteBusinessType(int sessionHandle, int actorId, int loginId, int priority, TWFname typeName) throws TWFexception
	{
		nativePerformer.deleteBusinessTypeImpl(sessionHandle, actorId, loginId, priority, typeName);
	}


	public TWFbusinessType getBusinessType(int sessionHandle, int actorId, int loginId, int priority, TWFname typeName) throws TWFexception
	{
		return nativePerformer.getBusinessTypeImpl(sessionHandle, actorId, loginId, priority, typeName);
	}


	/**
	 * Procedure attribute calls take a TWFprocAttrId key instead of a TWFname, matching the key a
	 * TWFprocAttributeRef holds in its procAttrId field.
	 */
	public void deleteProcAttribute(int sessionHandle, int actorId, int loginId, int priority, TWFprocAttrId procAttrId) throws TWFexception
	{
		nativePerformer.deleteProcAttributeImpl(sessionHandle, actorId, loginId, priority, procAttrId);
	}


	/**
	 * Returns the native result directly; a null key is not checked here and goes to the native
	 * side as is.
	 */
	public TWFprocAttribute getProcAttribute(int sessionHandle, int actorId, int loginId, int priority, TWFprocAttrId procAttrId) throws TWFexception
	{
		return nativePerformer.getProcAttributeImpl(sessionHandle, actorId, loginId, priority, procAttrId);
	}


	public void deleteActivity(int sessionHandle, int actorId, int loginId, int priority, TWFname actName, short mode) throws TWFexception
	{
		nativePerformer.deleteActivityImpl(sessionHandle, actorId, loginId, priority, actName, mode);
	}


	public TWFactivity getActivity(int sessionHandle, int actorId, int loginId, int priority, TWFname actName) throws TWFexception
	{
		return nativePerformer.getActivityImpl(sessionHandle, actorId, loginId, priority, actName);
	}


	/**
	 * Although named for activities, the lookup argument is a procedure name, and it is forwarded
	 * as such.
	 */
	public TWFTactivityVariable getActVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname procName) throws TWFexception
	{
		return nativePerformer.getActVariablesImpl(sessionHandle, actorId, loginId, priority, procName);
	}


	/**
	 * Nodes and ICNs are looked up by a plain int id rather than a TWFname, so no name field is
	 * sent.
	 */
	public TWFnode getNode(int sessionHandle, int actorId, int loginId, int priority, int nodeId) throws TWFexception
	{
		return nativePerformer.getNodeImpl(sessionHandle, actorId, loginId, priority, nodeId);
	}


	public TWFicn getIcn(int sessionHandle, int actorId, int loginId, int priority, int icnId) throws TWFexception
	{
		return nativePerformer.getIcnImpl(sessionHandle, actorId, loginId, priority, icnId);
	}


	/**
	 * Removes a model by its name; the short mode selects the deletion option on the native side.
	 */
	public void deleteProcedure(int sessionHandle, int actorId, int loginId, int priority, TWFname procName, short mode) throws TWFexception
	{
		nativePerformer.deleteProcedureImpl(sessionHandle, actorId, loginId, priority, procName, mode);
	}


	/**
	*Modify the status of a model.
	*@param procName model name
	*@param mode model status
	*@exception TWFexception wfx error
	*/
	public void modifyProcStatus(int sessionHandle, int actorId, int loginId, int priority, TWFname procName, short mode) throws TWFexception
	{
		// The mode here is the new model status, not a deletion option, though it has the same
		// short type as the delete methods.
		nativePerformer.modifyProcStatusImpl(sessionHandle, actorId, loginId, priority, procName, mode);
	}


	public TWFprocedure getProcedure(int sessionHandle, int actorId, int loginId, int priority, TWFname procName) throws TWFexception
	{
		return nativePerformer.getProcedureImpl(sessionHandle, actorId, loginId, priority, procName);
	}


	/**
	*Read the process variables of a model.
	*@return process variables of a model
	*@exception TWFexception wfx error
	*/
	public TWFTprocVariable getProcVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname procName) throws TWFexception
	{
		return nativePerformer.getProcVariablesImpl(sessionHandle, actorId, loginId, priority, procName);
	}


	/**
	 * Map calls all key on the map name; the entry methods also pass one TWFmapEntry describing
	 * the entry to add, remove or change.
	 */
	public void deleteMap(int sessionHandle, int actorId, int loginId, int priority, TWFname mapName) throws TWFexception
	{
		nativePerformer.deleteMapImpl(sessionHandle, actorId, loginId, priority, mapName);
	}


	public void addMapEntry(int sessionHandle, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception
	{
		nativePerformer.addMapEntryImpl(sessionHandle, actorId, loginId, priority, mapName, mapEntry);
	}


	public void deleteMapEntry(int sessionHandle, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception
	{
		nativePerformer.deleteMapEntryImpl(sessionHandle, actorId, loginId, priority, mapName, mapEntry);
	}


	public void modifyMapEntry(int sessionHandle, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception
	{
		nativePerformer.modifyMapEntryImpl(sessionHandle, actorId, loginId, priority, mapName, mapEntry);
	}


	/**
	 * Besides the map name, getMap passes an activity name and a short read method; both are
	 * passed on without validation, so their meaning lies with the native side.
	 */
	public TWFmap getMap(int sessionHandle, int actorId, int loginId, int priority, TWFname mapName, TWFname activityName, short methodRead) throws TWFexception
	{
		return nativePerformer.getMapImpl(sessionHandle, actorId, loginId, priority, mapName, activityName, methodRead);
	}


	/**
	 * Returns the map's entries as a TWFTmapEntry rather than the whole TWFmap returned by getMap.
	 */
	public TWFTmapEntry getMapEntry(int sessionHandle, int actorId, int loginId, int priority, TWFname mapName) throws TWFexception
	{
		return nativePerformer.getMapEntryImpl(sessionHandle, actorId, loginId, priority, mapName);
	}


	/**
	 * Last of the lookups; like the others it adds no caching, so each remote call reaches the
	 * native performer again.
	 */
	public TWFlanguage getLanguage(int sessionHandle, int actorId, int loginId, int priority, TWFname languageName) throws TWFexception
	{
		return nativePerformer.getLanguageImpl(sessionHandle, actorId, loginId, priority, languageName);
	}
}
