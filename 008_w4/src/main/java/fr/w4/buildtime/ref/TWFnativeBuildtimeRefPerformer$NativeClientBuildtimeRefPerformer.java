/*
 * Adapts the client-handler operations to the performer's Impl methods. Each method replaces its
 * ClientHandler with the value of ch.getHandle(), passes the remaining arguments in the same
 * order, and returns the Impl result when there is one. The only state is one final performer
 * reference, set at construction. There is no caching, locking or validation, so TWFexception from
 * an Impl method reaches the caller unchanged. Instances are created through the package-level
 * constructor at the end of the class, which takes the marker type and delegates to the private
 * constructor.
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
import fr.w4.session.client.ClientHandler;

/**
 * Forwards each client call to the matching native implementation of the
 * performer, passing the handle of the client handler.
 */
class TWFnativeBuildtimeRefPerformer$NativeClientBuildtimeRefPerformer
		implements TWFnativeBuildtimeRefPerformer$ClientBuildtimeRefPerformer
{
	/**
	 * This field is assigned only by the private constructor and read by every forwarding method.
	 * A null performer is therefore not rejected at construction and fails only when the first
	 * operation is invoked.
	 */
	private final TWFnativeBuildtimeRefPerformer performer;

	/**
	 * Being private, this constructor is reached from outside only through the marker-taking
	 * constructor at the end of the class.
	 */
	private TWFnativeBuildtimeRefPerformer$NativeClientBuildtimeRefPerformer(TWFnativeBuildtimeRefPerformer performer)
	{
		this.performer = performer;
	}

	public void deleteServerCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception
	{
		// This is the pattern for every method below. The handle is read from ch on each call and
		// never stored, and a null ch throws NullPointerException before any Impl method runs.
		performer.deleteServerImpl(ch.getHandle(), id, id2, id3, name, s);
	}

	public TWFserver getServerCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception
	{
		// The Impl result is returned as is, with no null check or wrapping, and every get method
		// below does the same.
		return performer.getServerImpl(ch.getHandle(), id, id2, id3, name);
	}

	public TWFserver getServerFromAddressCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception
	{
		return performer.getServerFromAddressImpl(ch.getHandle(), id, id2, id3, name);
	}

	public void deleteActorCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception
	{
		performer.deleteActorImpl(ch.getHandle(), id, id2, id3, name, s);
	}

	public void changePasswordCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFname name2, TWFname name3, short s)
			throws TWFexception
	{
		// The argument order name, name2, name3, s must match changePasswordImpl exactly. All
		// three names are TWFname, so a reordering here would compile without error.
		performer.changePasswordImpl(ch.getHandle(), id, id2, id3, name, name2, name3, s);
	}

	public void assignRoleToActorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFname name2, TWFname name3) throws TWFexception
	{
		performer.assignRoleToActorOnDomainImpl(ch.getHandle(), id, id2, id3, name, name2, name3);
	}

	public void assignRoleToActorCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFname name2) throws TWFexception
	{
		performer.assignRoleToActorImpl(ch.getHandle(), id, id2, id3, name, name2);
	}

	public void assignTroleToActorCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname actorTrole[]) throws TWFexception
	{
		// The caller's array object itself reaches assignTroleToActorImpl. Any change made to its
		// elements during the call is seen by the caller, and no defensive copy is taken.
		performer.assignTroleToActorImpl(ch.getHandle(), id, id2, id3, actorName, actorTrole);
	}

	public void assignTroleToActorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname trole[], TWFname domf) throws TWFexception
	{
		performer.assignTroleToActorOnDomainImpl(ch.getHandle(), id, id2, id3, actorName, trole, domf);
	}

	public void assignRoleToTactorCall(ClientHandler ch, int id, int id2, int id3, TWFname tActors[], TWFname role) throws TWFexception
	{
		performer.assignRoleToTactorImpl(ch.getHandle(), id, id2, id3, tActors, role);
	}

	public void assignRoleToTactorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname tActors[], TWFname role, TWFname domf) throws TWFexception
	{
		performer.assignRoleToTactorOnDomainImpl(ch.getHandle(), id, id2, id3, tActors, role, domf);
	}

	public void deleteRoleOfActorCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname role) throws TWFexception
	{
		performer.deleteRoleOfActorImpl(ch.getHandle(), id, id2, id3, actorName, role);
	}

	public void deleteRoleOfActorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname role, TWFname domf) throws TWFexception
	{
		performer.deleteRoleOfActorOnDomainImpl(ch.getHandle(), id, id2, id3, actorName, role, domf);
	}

	public void deleteTroleOfActorCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname trole[]) throws TWFexception
	{
		performer.deleteTroleOfActorImpl(ch.getHandle(), id, id2, id3, actorName, trole);
	}

	public void deleteTroleOfActorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname trole[], TWFname domf) throws TWFexception
	{
		performer.deleteTroleOfActorOnDomainImpl(ch.getHandle(), id, id2, id3, actorName, trole, domf);
	}

	public void deleteRoleOfTactorCall(ClientHandler ch, int id, int id2, int id3, TWFname tActors[], TWFname role) throws TWFexception
	{
		performer.deleteRoleOfTactorImpl(ch.getHandle(), id, id2, id3, tActors, role);
	}

	public void deleteRoleOfTactorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname tActors[], TWFname role, TWFname domf) throws TWFexception
	{
		performer.deleteRoleOfTactorOnDomainImpl(ch.getHandle(), id, id2, id3, tActors, role, domf);
	}

	public void setActorSuspDelayCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFduration d) throws TWFexception
	{
		performer.setActorSuspDelayImpl(ch.getHandle(), id, id2, id3, name, d);
	}

	public TWFactor getActorCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception
	{
		return performer.getActorImpl(ch.getHandle(), id, id2, id3, name);
	}

	public void checkRoleOfActorCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname role) throws TWFexception
	{
		// Unlike hasRoleCall, nothing is returned here, so the check's outcome reaches the caller
		// only as a normal return or as a TWFexception thrown by checkRoleOfActorImpl.
		performer.checkRoleOfActorImpl(ch.getHandle(), id, id2, id3, actorName, role);
	}

	public boolean hasRoleCall(ClientHandler ch, int id, int id2, int id3, TWFname role, TWFname actorLogin, TWFname domf, boolean withTroles) throws TWFexception
	{
		// domf and withTroles are forwarded as given, and the boolean comes straight from
		// hasRoleImpl.
		return performer.hasRoleImpl(ch.getHandle(), id, id2, id3, role, actorLogin, domf, withTroles);
	}

	public TWFTname listProcForNewCaseCall(ClientHandler ch, int id, int id2, int id3, TWFname procVersionName) throws TWFexception
	{
		return performer.listProcForNewCaseImpl(ch.getHandle(), id, id2, id3, procVersionName);
	}

	public void deleteRoleCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception
	{
		performer.deleteRoleImpl(ch.getHandle(), id, id2, id3, name, s);
	}

	public void setRoleSuspDelayCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFduration d) throws TWFexception
	{
		performer.setRoleSuspDelayImpl(ch.getHandle(), id, id2, id3, name, d);
	}

	public TWFrole getRoleCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception
	{
		return performer.getRoleImpl(ch.getHandle(), id, id2, id3, name);
	}

	public void deleteDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception
	{
		performer.deleteDomainImpl(ch.getHandle(), id, id2, id3, name, s);
	}

	public TWFdomain getDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception
	{
		return performer.getDomainImpl(ch.getHandle(), id, id2, id3, name);
	}

	public void deleteBusinessTypeCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception
	{
		performer.deleteBusinessTypeImpl(ch.getHandle(), id, id2, id3, name);
	}

	public TWFbusinessType getBusinessTypeCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception
	{
		return performer.getBusinessTypeImpl(ch.getHandle(), id, id2, id3, name);
	}

	public void deleteProcAttributeCall(ClientHandler ch, int id, int id2, int id3, TWFprocAttrId attId) throws TWFexception
	{
		// The TWFprocAttrId is forwarded unchanged, the same as the name arguments of the other
		// delete methods.
		performer.deleteProcAttributeImpl(ch.getHandle(), id, id2, id3, attId);
	}

	public TWFprocAttribute getProcAttributeCall(ClientHandler ch, int id, int id2, int id3, TWFprocAttrId attId) throws TWFexception
	{
		return performer.getProcAttributeImpl(ch.getHandle(), id, id2, id3, attId);
	}

	public void deleteActivityCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception
	{
		performer.deleteActivityImpl(ch.getHandle(), id, id2, id3, name, s);
	}

	public TWFactivity getActivityCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception
	{
		return performer.getActivityImpl(ch.getHandle(), id, id2, id3, name);
	}

	public TWFTactivityVariable getActVariablesCall(ClientHandler ch, int id, int id2, int id3, TWFname actStrId) throws TWFexception
	{
		return performer.getActVariablesImpl(ch.getHandle(), id, id2, id3, actStrId);
	}

	public TWFnode getNodeCall(ClientHandler ch, int id, int id2, int id3, int nodeId) throws TWFexception
	{
		// nodeId is an int forwarded without range checks, and getIcnCall below does the same with
		// nodeIndex.
		return performer.getNodeImpl(ch.getHandle(), id, id2, id3, nodeId);
	}

	public TWFicn getIcnCall(ClientHandler ch, int id, int id2, int id3, int nodeIndex) throws TWFexception
	{
		return performer.getIcnImpl(ch.getHandle(), id, id2, id3, nodeIndex);
	}

	public void deleteProcedureCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception
	{
		performer.deleteProcedureImpl(ch.getHandle(), id, id2, id3, name, s);
	}

	public void modifyProcStatusCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception
	{
		performer.modifyProcStatusImpl(ch.getHandle(), id, id2, id3, name, s);
	}

	public TWFprocedure getProcedureCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception
	{
		return performer.getProcedureImpl(ch.getHandle(), id, id2, id3, name);
	}

	public TWFTprocVariable getProcVariablesCall(ClientHandler ch, int id, int id2, int id3, TWFname procVersionName) throws TWFexception
	{
		return performer.getProcVariablesImpl(ch.getHandle(), id, id2, id3, procVersionName);
	}

	public void deleteMapCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName) throws TWFexception
	{
		performer.deleteMapImpl(ch.getHandle(), id, id2, id3, mapName);
	}

	public void addMapEntryCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception
	{
		// addMapEntryCall, deleteMapEntryCall and modifyMapEntryCall differ only in which Impl
		// they call, so a copy-and-edit slip here would compile without error.
		performer.addMapEntryImpl(ch.getHandle(), id, id2, id3, mapName, mapEntry);
	}

	public void deleteMapEntryCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception
	{
		performer.deleteMapEntryImpl(ch.getHandle(), id, id2, id3, mapName, mapEntry);
	}

	public void modifyMapEntryCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception
	{
		performer.modifyMapEntryImpl(ch.getHandle(), id, id2, id3, mapName, mapEntry);
	}

	public TWFmap getMapCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName, TWFname mapEntry, short direction) throws TWFexception
	{
		// mapEntry is a TWFname here, not the TWFmapEntry of the three entry methods above, and
		// direction is forwarded last without checking.
		return performer.getMapImpl(ch.getHandle(), id, id2, id3, mapName, mapEntry, direction);
	}

	public TWFTmapEntry getMapEntryCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName) throws TWFexception
	{
		return performer.getMapEntryImpl(ch.getHandle(), id, id2, id3, mapName);
	}

	public TWFlanguage getLanguageCall(ClientHandler ch, int id, int id2, int id3, TWFname langName) throws TWFexception
	{
		// langName is forwarded unchanged to getLanguageImpl, and its result is returned without a
		// null check.
		return performer.getLanguageImpl(ch.getHandle(), id, id2, id3, langName);
	}

	// Package-level entry to the private constructor; the marker argument is not used.
	TWFnativeBuildtimeRefPerformer$NativeClientBuildtimeRefPerformer(TWFnativeBuildtimeRefPerformer performer,
			TWFnativeBuildtimeRefPerformer$1 accessMarker)
	{
		// Delegating keeps the field assignment in the private constructor alone. Because the
		// marker is never read, a null marker is accepted without error.
		this(performer);
	}
}
