/*
 * Declares the buildtime reference operations that are reached through a client handler: servers,
 * actors and their roles, roles, domains, business types, procedure attributes, activities, nodes,
 * procedures, maps and languages. Every method has the same leading arguments, a ClientHandler
 * followed by id, id2 and id3, and TWFexception is its only checked failure. The shown
 * implementation maps each method one to one onto a performer Impl method with the same stem. It
 * reduces the handler to its handle and passes every other argument on in order. Any method added
 * here therefore also needs a forwarding method in the implementing class.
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
 * Client side buildtime reference operations, each taking the client handler
 * and three integer identifiers before its own arguments.
 */
interface TWFnativeBuildtimeRefPerformer$ClientBuildtimeRefPerformer
{

	/**
	 * The trailing short on deleteServerCall, deleteActorCall, deleteRoleCall, deleteDomainCall,
	 * deleteActivityCall, deleteProcedureCall, changePasswordCall and modifyProcStatusCall is
	 * passed on unchanged by the shown implementation, with no range check on the Java side.
	 */
	void deleteServerCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception;

	TWFserver getServerCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception;

	TWFserver getServerFromAddressCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception;

	void deleteActorCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception;

	/**
	 * name, name2 and name3 are all TWFname and are forwarded by position, so if a call site swaps
	 * them the code still compiles and runs with the wrong values.
	 */
	void changePasswordCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFname name2, TWFname name3, short s) throws TWFexception;

	/**
	 * Each OnDomain variant takes one more TWFname than its plain counterpart, called name3 here
	 * and domf in the other variants.
	 */
	void assignRoleToActorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFname name2, TWFname name3) throws TWFexception;

	void assignRoleToActorCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFname name2) throws TWFexception;

	/**
	 * The Trole and Tactor variants take a TWFname array. The shown implementation passes the same
	 * array reference on, without copying it or checking it for null or emptiness.
	 */
	void assignTroleToActorCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname actorTrole[]) throws TWFexception;

	void assignTroleToActorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname trole[], TWFname domf) throws TWFexception;

	void assignRoleToTactorCall(ClientHandler ch, int id, int id2, int id3, TWFname tActors[], TWFname role) throws TWFexception;

	void assignRoleToTactorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname tActors[], TWFname role, TWFname domf) throws TWFexception;

	void deleteRoleOfActorCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname role) throws TWFexception;

	void deleteRoleOfActorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname role, TWFname domf) throws TWFexception;

	void deleteTroleOfActorCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname trole[]) throws TWFexception;

	void deleteTroleOfActorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname trole[], TWFname domf) throws TWFexception;

	void deleteRoleOfTactorCall(ClientHandler ch, int id, int id2, int id3, TWFname tActors[], TWFname role) throws TWFexception;

	void deleteRoleOfTactorOnDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname tActors[], TWFname role, TWFname domf) throws TWFexception;

	void setActorSuspDelayCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFduration d) throws TWFexception;

	TWFactor getActorCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception;

	/**
	 * This method has no result, so the caller learns the outcome only from a normal return or a
	 * TWFexception. hasRoleCall below returns a boolean and also takes domf and a withTroles flag.
	 */
	void checkRoleOfActorCall(ClientHandler ch, int id, int id2, int id3, TWFname actorName, TWFname role) throws TWFexception;

	boolean hasRoleCall(ClientHandler ch, int id, int id2, int id3, TWFname role, TWFname actorLogin, TWFname domf, boolean withTroles) throws TWFexception;

	TWFTname listProcForNewCaseCall(ClientHandler ch, int id, int id2, int id3, TWFname procVersionName) throws TWFexception;

	void deleteRoleCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception;

	void setRoleSuspDelayCall(ClientHandler ch, int id, int id2, int id3, TWFname name, TWFduration d) throws TWFexception;

	TWFrole getRoleCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception;

	void deleteDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception;

	TWFdomain getDomainCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception;

	void deleteBusinessTypeCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception;

	TWFbusinessType getBusinessTypeCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception;

	/**
	 * Procedure attributes are addressed by a TWFprocAttrId rather than by a TWFname.
	 */
	void deleteProcAttributeCall(ClientHandler ch, int id, int id2, int id3, TWFprocAttrId attId) throws TWFexception;

	TWFprocAttribute getProcAttributeCall(ClientHandler ch, int id, int id2, int id3, TWFprocAttrId attId) throws TWFexception;

	void deleteActivityCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception;

	TWFactivity getActivityCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception;

	TWFTactivityVariable getActVariablesCall(ClientHandler ch, int id, int id2, int id3, TWFname actStrId) throws TWFexception;

	/**
	 * getNodeCall and getIcnCall take a plain int (nodeId, nodeIndex) instead of a name, and the
	 * shown implementation forwards it without a bounds check.
	 */
	TWFnode getNodeCall(ClientHandler ch, int id, int id2, int id3, int nodeId) throws TWFexception;

	TWFicn getIcnCall(ClientHandler ch, int id, int id2, int id3, int nodeIndex) throws TWFexception;

	void deleteProcedureCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception;

	void modifyProcStatusCall(ClientHandler ch, int id, int id2, int id3, TWFname name, short s) throws TWFexception;

	TWFprocedure getProcedureCall(ClientHandler ch, int id, int id2, int id3, TWFname name) throws TWFexception;

	TWFTprocVariable getProcVariablesCall(ClientHandler ch, int id, int id2, int id3, TWFname procVersionName) throws TWFexception;

	void deleteMapCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName) throws TWFexception;

	/**
	 * The add, delete and modify entry methods have the same parameter list, mapName plus a
	 * TWFmapEntry. A call routed to the wrong one still compiles.
	 */
	void addMapEntryCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception;

	void deleteMapEntryCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception;

	void modifyMapEntryCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception;

	/**
	 * Here the entry is a TWFname rather than a TWFmapEntry, and a short direction follows it.
	 * getMapEntryCall below takes only mapName.
	 */
	TWFmap getMapCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName, TWFname mapEntry, short direction) throws TWFexception;

	TWFTmapEntry getMapEntryCall(ClientHandler ch, int id, int id2, int id3, TWFname mapName) throws TWFexception;

	TWFlanguage getLanguageCall(ClientHandler ch, int id, int id2, int id3, TWFname langName) throws TWFexception;
}
