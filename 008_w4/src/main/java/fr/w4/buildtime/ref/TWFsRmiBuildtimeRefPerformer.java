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
	 * One native performer is created per remote object and shared by every remote call this
	 * object receives.
	 */
	private TWFnativeBuildtimeRefPerformer nativePerformer;


	/**
	 * The PortableRemoteObject constructor exports this object, which is why it can throw
	 * RemoteException. The object can take remote calls as soon as it is built.
	 */
	public TWFsRmiBuildtimeRefPerformer() throws RemoteException
	{
		super();
		nativePerformer = new TWFnativeBuildtimeRefPerformer();
	}


	/**
	 * Every method takes the same four locale values first and passes them on unchanged. This
	 * class reads none of them.
	 */
	public void deleteServer(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname serverName, short mode) throws TWFexception
	{
		// No method here catches anything. A TWFexception from the native side reaches the remote
		// caller as thrown.
		nativePerformer.deleteServerImpl(localeLangId, localeCountryId, localeSubId, localeVersion, serverName, mode);
	}


	public TWFserver getServer(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname serverName) throws TWFexception
	{
		return nativePerformer.getServerImpl(localeLangId, localeCountryId, localeSubId, localeVersion, serverName);
	}


	/**
	 * The address travels as a TWFname, the same type used for server names.
	 */
	public TWFserver getServerFromAddress(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname address) throws TWFexception
	{
		return nativePerformer.getServerFromAddressImpl(localeLangId, localeCountryId, localeSubId, localeVersion, address);
	}



	public void deleteActor(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, short mode) throws TWFexception
	{
		nativePerformer.deleteActorImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, mode);
	}


	/**
	 * Both passwords are passed through as TWFname values. Nothing here keeps or checks them.
	 */
	public void changePassword(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname oldPasswd, TWFname newPasswd, short mode) throws TWFexception
	{
		nativePerformer.changePasswordImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, oldPasswd, newPasswd, mode);
	}


	public void assignRoleToActorOnDomain(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname roleName, TWFname domainName) throws TWFexception
	{
		nativePerformer.assignRoleToActorOnDomainImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, roleName, domainName);
	}


	public void assignRoleToActor(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname roleName) throws TWFexception
	{
		nativePerformer.assignRoleToActorImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, roleName);
	}


	/**
	 * Trole variants take an array of role names for one actor. Tactor variants take an array of
	 * actor names for one role.
	 */
	public void assignTroleToActor(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname[] troleRef) throws TWFexception
	{
		nativePerformer.assignTroleToActorImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, troleRef);
	}


	public void assignTroleToActorOnDomain(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname[] troleRef, TWFname domainRef) throws TWFexception
	{
		nativePerformer.assignTroleToActorOnDomainImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, troleRef, domainRef);
	}


	public void assignRoleToTactor(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname[] actRef, TWFname roleRef) throws TWFexception
	{
		nativePerformer.assignRoleToTactorImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actRef, roleRef);
	}


	public void assignRoleToTactorOnDomain(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname[] actRef, TWFname roleRef, TWFname domainRef) throws TWFexception
	{
		nativePerformer.assignRoleToTactorOnDomainImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actRef, roleRef, domainRef);
	}


	/**
	 * The domain-less and OnDomain variants are separate native calls. Neither delegates to the
	 * other here.
	 */
	public void deleteRoleOfActor(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname roleName) throws TWFexception
	{
		nativePerformer.deleteRoleOfActorImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, roleName);
	}


	public void deleteRoleOfActorOnDomain(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname roleName, TWFname domainName) throws TWFexception
	{
		nativePerformer.deleteRoleOfActorOnDomainImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, roleName, domainName);
	}


	public void deleteTroleOfActor(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname[] troleRef) throws TWFexception
	{
		nativePerformer.deleteTroleOfActorImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, troleRef);
	}


	public void deleteTroleOfActorOnDomain(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname[] troleRef, TWFname domainRef) throws TWFexception
	{
		nativePerformer.deleteTroleOfActorOnDomainImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, troleRef, domainRef);
	}


	public void deleteRoleOfTactor(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname[] actName, TWFname roleName) throws TWFexception
	{
		nativePerformer.deleteRoleOfTactorImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, roleName);
	}


	public void deleteRoleOfTactorOnDomain(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname[] actName, TWFname roleName, TWFname domainName) throws TWFexception
	{
		nativePerformer.deleteRoleOfTactorOnDomainImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, roleName, domainName);
	}


	public void setActorSuspDelay(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFduration time) throws TWFexception
	{
		nativePerformer.setActorSuspDelayImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, time);
	}


	public TWFactor getActor(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName) throws TWFexception
	{
		return nativePerformer.getActorImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName);
	}


	/**
	 * Returns nothing, so the only outcome a caller can see is whether a TWFexception is thrown.
	 * hasRole returns a boolean instead.
	 */
	public void checkRoleOfActor(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname roleName) throws TWFexception
	{
		nativePerformer.checkRoleOfActorImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, roleName);
	}


	/**
	*@param actName wfx actor name
	*@param roleRef role reference
	*@param domainRef domain reference
	*@param extendedIfDomain extended test when a domain is given
	*@return TRUE if this actor is an instance of the searched role, FALSE otherwise
	*/
	public boolean hasRole(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, TWFname roleRef, TWFname domainRef, boolean extendedIfDomain) throws TWFexception
	{
		// extendedIfDomain is forwarded even when domainRef is absent. How it is used is left to
		// the native side.
		return nativePerformer.hasRoleImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, roleRef, domainRef, extendedIfDomain);
	}


	public TWFTname listProcForNewCase(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName) throws TWFexception
	{
		return nativePerformer.listProcForNewCaseImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName);
	}


	public void deleteRole(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname roleName, short mode) throws TWFexception
	{
		nativePerformer.deleteRoleImpl(localeLangId, localeCountryId, localeSubId, localeVersion, roleName, mode);
	}


	public void setRoleSuspDelay(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname roleName, TWFduration time) throws TWFexception
	{
		nativePerformer.setRoleSuspDelayImpl(localeLangId, localeCountryId, localeSubId, localeVersion, roleName, time);
	}


	public TWFrole getRole(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname roleName) throws TWFexception
	{
		return nativePerformer.getRoleImpl(localeLangId, localeCountryId, localeSubId, localeVersion, roleName);
	}


	public void deleteDomain(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname domName, short mode) throws TWFexception
	{
		nativePerformer.deleteDomainImpl(localeLangId, localeCountryId, localeSubId, localeVersion, domName, mode);
	}


	public TWFdomain getDomain(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname domName) throws TWFexception
	{
		return nativePerformer.getDomainImpl(localeLangId, localeCountryId, localeSubId, localeVersion, domName);
	}


	public void deleteBusinessType(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname typeName) throws TWFexception
	{
		nativePerformer.deleteBusinessTypeImpl(localeLangId, localeCountryId, localeSubId, localeVersion, typeName);
	}


	public TWFbusinessType getBusinessType(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname typeName) throws TWFexception
	{
		return nativePerformer.getBusinessTypeImpl(localeLangId, localeCountryId, localeSubId, localeVersion, typeName);
	}


	/**
	 * Procedure attributes are addressed by a TWFprocAttrId key, not by a TWFname.
	 */
	public void deleteProcAttribute(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFprocAttrId procAttrId) throws TWFexception
	{
		nativePerformer.deleteProcAttributeImpl(localeLangId, localeCountryId, localeSubId, localeVersion, procAttrId);
	}


	public TWFprocAttribute getProcAttribute(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFprocAttrId procAttrId) throws TWFexception
	{
		return nativePerformer.getProcAttributeImpl(localeLangId, localeCountryId, localeSubId, localeVersion, procAttrId);
	}


	public void deleteActivity(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName, short mode) throws TWFexception
	{
		nativePerformer.deleteActivityImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName, mode);
	}


	public TWFactivity getActivity(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname actName) throws TWFexception
	{
		return nativePerformer.getActivityImpl(localeLangId, localeCountryId, localeSubId, localeVersion, actName);
	}


	/**
	 * The parameter is named procName and is forwarded unchanged to getActVariablesImpl.
	 */
	public TWFTactivityVariable getActVariables(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname procName) throws TWFexception
	{
		return nativePerformer.getActVariablesImpl(localeLangId, localeCountryId, localeSubId, localeVersion, procName);
	}


	/**
	 * Nodes and ICNs are looked up by a bare int ident rather than a name.
	 */
	public TWFnode getNode(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, int nodeId) throws TWFexception
	{
		return nativePerformer.getNodeImpl(localeLangId, localeCountryId, localeSubId, localeVersion, nodeId);
	}


	public TWFicn getIcn(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, int icnId) throws TWFexception
	{
		return nativePerformer.getIcnImpl(localeLangId, localeCountryId, localeSubId, localeVersion, icnId);
	}


	/**
	 * The mode value is passed through without checking its range.
	 */
	public void deleteProcedure(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname procName, short mode) throws TWFexception
	{
		nativePerformer.deleteProcedureImpl(localeLangId, localeCountryId, localeSubId, localeVersion, procName, mode);
	}


	/**
	*Modify the status of a model.
	*@param procName model name
	*@param mode model status
	*@exception TWFexception wfx error
	*/
	public void modifyProcStatus(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname procName, short mode) throws TWFexception
	{
		nativePerformer.modifyProcStatusImpl(localeLangId, localeCountryId, localeSubId, localeVersion, procName, mode);
	}


	public TWFprocedure getProcedure(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname procName) throws TWFexception
	{
		return nativePerformer.getProcedureImpl(localeLangId, localeCountryId, localeSubId, localeVersion, procName);
	}


	/**
	*Read the process variables of a model.
	*@return process variables of a model
	*@exception TWFexception wfx error
	*/
	public TWFTprocVariable getProcVariables(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname procName) throws TWFexception
	{
		return nativePerformer.getProcVariablesImpl(localeLangId, localeCountryId, localeSubId, localeVersion, procName);
	}


	/**
	 * Map entries are added, deleted and modified one TWFmapEntry at a time, each named by its
	 * map.
	 */
	public void deleteMap(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname mapName) throws TWFexception
	{
		nativePerformer.deleteMapImpl(localeLangId, localeCountryId, localeSubId, localeVersion, mapName);
	}


	public void addMapEntry(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception
	{
		nativePerformer.addMapEntryImpl(localeLangId, localeCountryId, localeSubId, localeVersion, mapName, mapEntry);
	}


	public void deleteMapEntry(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception
	{
		nativePerformer.deleteMapEntryImpl(localeLangId, localeCountryId, localeSubId, localeVersion, mapName, mapEntry);
	}


	public void modifyMapEntry(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception
	{
		nativePerformer.modifyMapEntryImpl(localeLangId, localeCountryId, localeSubId, localeVersion, mapName, mapEntry);
	}


	/**
	 * activityName and methodRead are forwarded together with the map name, unchanged.
	 */
	public TWFmap getMap(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname mapName, TWFname activityName, short methodRead) throws TWFexception
	{
		return nativePerformer.getMapImpl(localeLangId, localeCountryId, localeSubId, localeVersion, mapName, activityName, methodRead);
	}


	public TWFTmapEntry getMapEntry(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname mapName) throws TWFexception
	{
		return nativePerformer.getMapEntryImpl(localeLangId, localeCountryId, localeSubId, localeVersion, mapName);
	}


	public TWFlanguage getLanguage(int localeLangId, int localeCountryId, int localeSubId, int localeVersion, TWFname languageName) throws TWFexception
	{
		return nativePerformer.getLanguageImpl(localeLangId, localeCountryId, localeSubId, localeVersion, languageName);
	}
}
