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
import fr.w4.service.TWFrmiService;
import fr.w4.session.TWFnoSessionOpenException;
import fr.w4.session.TWFrmiSession;
import fr.w4.session.TWFsRmiSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.TWFtypeSessionContext;

import java.io.Serializable;

/**
 * the objects of this class use the services specific to the reference class of the BUILDTIME
 * <P>
 *
 * @see TWFname
 */
abstract class TWFbuildtimeRefPerformer implements java.io.Serializable
{
	/**
	 * Changing this value makes forms serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Held per performer. newInstance sets it from the session it finds; the RMI server branch and
	 * the no-session case leave it false.
	 */
	protected boolean m_utf8 = false;
	
	/**
	 * Reads this performer's flag, taken from the session in force when it was built or at its
	 * last call.
	 */
	public boolean isUtf8(){
		return m_utf8;
	}
	
	/**
	 * Returns an RMI performer when running as RMI server or in an RMI session,
	 * a native performer otherwise.
	 */

	protected static TWFbuildtimeRefPerformer newInstance() 
	{
		// These defaults serve the native path. serverName and port are read only when isRmiCall
		// is true, and every branch that sets it also sets both.
		boolean isRmiCall= false;
		String serverName = null;
		int port = 0;
		boolean utf8 = false;

		//---------Sessions Management---------
		if (TWFsRmiSession.SERVER)
		{
			// Running as the RMI server takes precedence over any session. No session lookup is
			// made here, so the UTF-8 flag is not touched.
			isRmiCall= true;
			serverName= TWFrmiService.RMI_SERVER_NAME;
			port = TWFrmiService.RMI_SERVER_PORT;
		} else {
			try{
				// Only TWFnoSessionOpenException from this block is caught. With no open session,
				// the method falls through to a native performer.
				TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
				// The flag is set before the type check, so native and RMI sessions both update
				// it.
				utf8 = sessionContext.isUtf8();
				if (sessionContext.getTypeSessionContext().equals(TWFtypeSessionContext.RMI))
				{
					isRmiCall = true;
					// The cast relies on an RMI-typed context being a TWFrmiSession. Any
					// ClassCastException propagates, since only the no-session exception is
					// caught.
					serverName = ((TWFrmiSession)sessionContext).getRmiServerName();
					port = ((TWFrmiSession)sessionContext).getRmiServerPort();
				}
			}
			catch (TWFnoSessionOpenException e)
			{
			}
		}
		//-------------------------------------

		TWFbuildtimeRefPerformer refPerformer;

		// Each reference stores the result and keeps it. This choice is therefore made once per
		// reference, not once per call.
		if (isRmiCall)
		{
			// remote method invocation
			refPerformer= new TWFrmiBuildtimeRefPerformer (serverName,port);
		}
		else
		{
			// This branch is reached both for a non-RMI session and when no session is open.
			refPerformer= new TWFnativeBuildtimeRefPerformer ();
		}

		refPerformer.m_utf8 = utf8;
		// The result is never null, because one of the two branches always assigns it.
		return refPerformer;
		 
	}

	/**
	 * wfDeleteServer (short accessMode)
	 * delete a server
	 * parameters	accessMode : short
	 */
	protected abstract void deleteServer( TWFname ref, short accessMode ) throws TWFexception;
  
	/**
	 * wfGetServer (void)
	 * get a server
	 */
	protected abstract TWFserver getServer( TWFname ref )throws TWFexception;

	/**
	 * get a server from its address
	 */
	protected abstract TWFserver getServerFromAddress( TWFname ref )throws TWFexception;

	/**
	 * wfDeleteActor (short accessMode)
	 * delete actor
	 * parameters  	accessMode : 	short
	 */
	protected abstract void deleteActor( TWFname ref, short accessMode ) throws TWFexception;

	/**
	 * wfChangePassword (TWFname oldPassword, TWFname newPassword, short sec)
	 * change password of an actor
	 * parameters	oldPassword: TWFname
	 *                           old password value
	 * 				newPassword: TWFname
	 *                           new password value
	 *				sec:	short
	 *						defines the access checking
	 */
	protected abstract void changePassword( TWFname ref,TWFname oldPassword, TWFname newPassword, short sec ) throws TWFexception;

	/**
	 * wfAssignRoleToActorOnDomain (TWFname actorName, TWFname roleName, TWFname domainName)
	 * assignment an unitary role to an actor on a specific domain
	 * parameters	actorName		: TWFname
	 *								value of actor name
	 * 				roleName		: TWFname
	 *								value of role name
	 * 				domainName		: TWFname
	 *								value of domain name
	 */
	protected abstract void assignRoleToActorOnDomain( TWFname ref,TWFname roleName, TWFname domainName ) throws TWFexception;

	/**
	 * wfAssignRoleToActor (TWFname roleName)
	 * creates the assignment of role to actor
	 * parameters	TWFname roleName
	 */
	protected abstract void assignRoleToActor( TWFname ref,TWFname roleName ) throws TWFexception;

	/**
	 * wfAssignTroleToActor (TWFname[] trolesList)
	 * assign a list of unitary roles to an actor
	 * parameters	trolesList		TWFname[]
	 * 										list of role names
	 */
	protected abstract void assignTroleToActor( TWFname ref,TWFname[] trolesList ) throws TWFexception;

	/**
	 * wfAssignTroleToActorOnDomain (TWFname[] trolesList, TWFname domainName)
	 * assignment of a list of unitary roles to an actor on a specific domain
	 * parameters	trolesList		: TWFname[]
	 *								list of role names
	 * 				domainName		: TWFname
	 *								value of domain name
	 */
	protected abstract void assignTroleToActorOnDomain( TWFname ref,TWFname[] trolesList, TWFname domainName ) throws TWFexception;

	/**
	 * wfAssignRoleToTactor (TWFname[] actorsList, TWFname roleName)
	 * assignment of an unitary role to a list of actors
	 * parameters	actorsList		: TWFname[]
	 *								list of actor names
	 * 				roleName			: TWFname
	 *								role name
	 */
	protected abstract void assignRoleToTactor(TWFname[] actorsList, TWFname roleName) throws TWFexception;

	/**
	 * wfAssignRoleToTactorOnDomain (TWFname[] actorsList, TWFname roleName, TWFname domainName)
	 * assignment of an unitary role to a list of actors on a specific domain
	 * parameters	actorsList		: TWFname[]
	 *								list of actor names
	 * 				roleName			: TWFname
	 *								value of role name
	 * 				domainName		: TWFname
	 *								value of domain name
	 */
	protected abstract void assignRoleToTactorOnDomain( TWFname[] actorsList, TWFname roleName, TWFname domainName ) throws TWFexception;

	/**
	 * wfDeleteRoleOfActor (TWFname roleName)
	 * destruction the assignment of role to actor
	 * parameters	roleName	TWFname
	 */
	protected abstract void deleteRoleOfActor( TWFname ref,TWFname roleName ) throws TWFexception;

	/**
	 * wfDeleteRoleOfActorOnDomain (TWFname actorName, TWFname roleName, TWFname domainName)
	 * destruction the assignment of an unitary role to an actor on a specific domain
	 * parameters	actorName		: TWFname
	 *								value of actor name
	 * 				roleName		: TWFname
	 *								value of role name
	 * 				domainName		: TWFname
	 *								value of domain name
	 */
	protected abstract void deleteRoleOfActorOnDomain( TWFname ref,TWFname roleName, TWFname domainName ) throws TWFexception;

	/**
	 * wfDeleteTroleOfActor (TWFname[] trolesList)
	 * destruction of a list of unitary roles of an actor
	 * parameters	trolesList	: TWFname[]
	 *							list of role names
	 */
	protected abstract void deleteTroleOfActor( TWFname ref,TWFname[] trolesList ) throws TWFexception;

	/**
	 * wfDeleteTroleOfActorOnDomain (TWFname[] trolesList, TWFname domainName)
	 * destruction of a list of unitary roles to an actor on a specific domain
	 * parameters	trolesList		: TWFname[]
	 *								list of role names
	 * 				domainName		: TWFname
	 *								value of domain name
	 */
	protected abstract void deleteTroleOfActorOnDomain( TWFname ref,TWFname[] trolesList, TWFname domainName ) throws TWFexception;

	/**
	 * wfDeleteRoleOfTactor (TWFname[] actorsList, TWFname roleName)
	 * destruction of an unitary role of a list of actors
	 * parameters	actorsList	: TWFname[]
	 *							list of actor names
	 * 				roleName		: TWFname
	 *							role name
	 */
	protected abstract void deleteRoleOfTactor( TWFname[] actorsList, TWFname roleName ) throws TWFexception;

	/**
	 * wfDeleteRoleOfTactorOnDomain (TWFname[] actorsList, TWFname roleName, TWFname domainName)
	 * destruction of an unitary role to a list of actors on a specific domain
	 * parameters	actorsList		: TWFname[]
	 *								list of actor names
	 * 				roleName			: TWFname
	 *								value of role name
	 * 				domainName		: TWFname
	 *								value of domain name
	 */
	protected abstract void deleteRoleOfTactorOnDomain( TWFname[] actorsList, TWFname roleName, TWFname domainName ) throws TWFexception;

	/**
	 * wfSetActorSuspDelay (TWFduration delay)
	 * set the suspension delay of an actor
	 * parameters	delay	: TWFduration
	 */
	protected abstract void setActorSuspDelay( TWFname ref,TWFduration delay ) throws TWFexception;

	/**
	 * wfGetActor (void)
	 * get an actor
	 */
	protected abstract TWFactor getActor( TWFname ref )throws TWFexception;

	/**
	 * wfCheckRoleOfActor (TWFname roleName)
	 * check an actor has a role
	 * parameters	roleName	TWFname
	 */
	protected abstract void checkRoleOfActor( TWFname ref,TWFname roleName ) throws TWFexception;

	/**
	 * wfHasRole (TWFname roleName, TWFname domainName, boolean bThrough)
	 * tests if actor has a role on a domain
	 * parameters	roleName		: TWFname
	 *							value of role name
	 *			domainName		: TWFname
	 *							value of domain name
	 *			bThrough		: boolean
	 *							defines hierarchical domain tree policy
	 */
	protected abstract boolean hasRole( TWFname ref,TWFname roleName, TWFname domainName, boolean bThrough ) throws TWFexception;

	/**
	 * wfListProcForNewCase (void)
	 * list of procedures which can be started by this Actor
	 */
	protected abstract TWFTname listProcForNewCase(TWFname ref )throws TWFexception;

	/**
	 * wfDeleteRole( short deleteType)
	 * Deletes a role
	 * @param deleteType : mode of deletion
	 */
	protected abstract void deleteRole( TWFname ref,short deleteType) throws TWFexception;

	/**
	 * wfSetRoleSuspDelay (TWFduration delay)
	 * set the suspension delay of a role
	 * parameters	delay			TWFduration
	 */
	protected abstract void setRoleSuspDelay( TWFname ref, TWFduration delay ) throws TWFexception;

	/**
	 * wfGetRole (void)
	 * get a role
	 */
	protected abstract TWFrole getRole(TWFname ref ) throws TWFexception;

	/**
	 * wfDeleteDomain (short deleteType)
	 * delete a domain
	 * parameters	deleteType	: short
	 *							specifies the delete mode
	 */
	protected abstract void deleteDomain(TWFname ref, short deleteType) throws TWFexception;

	/**
	 * wfGetDomain (void)
	 * get a domain
	 */
	protected abstract TWFdomain getDomain(TWFname ref ) throws TWFexception;

	/**
	 * wfDeleteBusinessType (void)
	 * delete a business type
	 */
	protected abstract void deleteBusinessType(TWFname ref ) throws TWFexception;

	/**
	 * wfGetBusinessType (void)
	 * get a business type
	 */
	protected abstract TWFbusinessType getBusinessType(TWFname ref ) throws TWFexception;

	/**
	 * wfDeleteProcAttribute (void)
	 * delete a procedure attribute
	 */
	protected abstract void deleteProcAttribute(TWFprocAttrId ref ) throws TWFexception;

	/**
	 * wfGetProcAttribute (void)
	 * get a procedure attribute
	 */
	protected abstract TWFprocAttribute getProcAttribute(TWFprocAttrId ref ) throws TWFexception;

	/**
	 * wfDeleteActivity (short deleteType)
	 * delete an activity
	 */
	protected abstract void deleteActivity(TWFname ref, short deleteType ) throws TWFexception;

	/**
	 * wfGetActivity (void)
	 * get an activity
	 */
	protected abstract TWFactivity getActivity(TWFname ref ) throws TWFexception;

	/**
	 * wfGetActvariables (void)
	 * get variables of an activity
	 */
	protected abstract TWFTactivityVariable getActVariables(TWFname ref ) throws TWFexception;

	/**
	 * wfGetNode
	 * return a node
	 */
	protected abstract TWFnode getNode(int ref)throws TWFexception;

	/**
	 * wfGetIcn
	 * get icn of a process
	 */
	protected abstract TWFicn getIcn( int ref ) throws TWFexception;

	/**
	 * wfDeleteProcedure (short deleteType)
	 * delete a procedure
	 * parameters	deleteType	: short
	 *							specifies the delete mode
	 */
	protected abstract void deleteProcedure(TWFname ref,short deleteType) throws TWFexception;

	/**
	 * wfModifyProcStatus (short status)
	 * changes the status of procedure
	 */
	protected abstract void modifyProcStatus(TWFname ref,short status) throws TWFexception;

	/**
	 * wfGetProcedure (void)
	 * fetch a procedure
	 */
	protected abstract TWFprocedure getProcedure(TWFname ref ) throws TWFexception;

	/**
	 * wfGetProcVariables (void)
	 * list of all variables of a procedure
	 */
	protected abstract TWFTprocVariable getProcVariables(TWFname ref ) throws TWFexception;

	/**
	 * wfDeleteMap()
	 * delete map
	 */
	protected abstract void deleteMap(TWFname ref ) throws TWFexception;

	/**
	 * wfAddMapEntry (TWFmapEntry entry)
	 * add a new entry to map definition
	 */
	protected abstract void addMapEntry(TWFname ref,TWFmapEntry entry) throws TWFexception;

	/**
	 * wfDeleteMapEntry (TWFmapEntry entry)
	 * remove an entry from map definition
	 */
	protected abstract void deleteMapEntry(TWFname ref,TWFmapEntry entry) throws TWFexception;

	/**
	 * wfModifyMapEntry( TWFmapEntry entry )
	 * modifies an entry in the map
	 */
	protected abstract void modifyMapEntry(TWFname ref, TWFmapEntry entry) throws TWFexception;

	/**
	 * wfGetMap ( profileContext,  flags)
	 * fetch map with several access modes
	 */
	protected abstract TWFmap getMap( TWFname ref ,TWFname profileContext, short flags) throws TWFexception;

	/**
	 * wfGetMapEntry (void)
	 * get a map entry
	 */
	protected abstract TWFTmapEntry getMapEntry(TWFname ref ) throws TWFexception;

	/**
	 * wfGetLanguage( void )
	 * get informations about a language
	 */
	protected abstract TWFlanguage getLanguage(TWFname ref ) throws TWFexception;

}// End
