package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFgraphic;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.session.client.ClientHandler;

/**
 * These are the operations the buildtime performer issues for a client session, one create, modify
 * and search call per object kind. Every method takes the session handler first, followed by three
 * int values.
 */
interface TWFnativeBuildtimePerformer$ClientBuildtimePerformer {
	public abstract void createServerCall(ClientHandler handler, int i, int j, int k, TWFserver server)throws TWFexception;

	public abstract void modifyServerCall(ClientHandler handler, int i, int j, int k, TWFserver server)throws TWFexception;

	/**
	 * All search calls share one shape: two shorts, a selection and a final short. Each returns
	 * the T-prefixed type for its object kind. The native implementation names these parameters
	 * maxObjects, searchFlags, selection and fetchType.
	 */
	public abstract TWFTserver searchServerCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	/**
	 * Unlike the modify call, creating an actor also takes a TWFname, which the native
	 * implementation forwards as the password.
	 */
	public abstract void createActorCall(ClientHandler handler, int i, int j, int k, TWFactor twfactor, TWFname twfname)throws TWFexception;

	public abstract void modifyActorCall(ClientHandler handler, int i, int j, int k, TWFactor twfactor)throws TWFexception;

	public abstract TWFTactor searchActorCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	public abstract void createRoleCall(ClientHandler handler, int i, int j, int k, TWFrole twfrole)throws TWFexception;

	public abstract void modifyRoleCall(ClientHandler handler, int i, int j, int k, TWFrole twfrole)throws TWFexception;

	public abstract TWFTrole searchRoleCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	public abstract void createDomainCall(ClientHandler handler, int i, int j, int k, TWFdomain twfdomain)throws TWFexception;

	public abstract void modifyDomainCall(ClientHandler handler, int i, int j, int k, TWFdomain twfdomain)throws TWFexception;

	public abstract TWFTdomain searchDomainCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	public abstract void createBusinessTypeCall(ClientHandler handler, int i, int j, int k, TWFbusinessType twfbusinesstype)throws TWFexception;

	public abstract void modifyBusinessTypeCall(ClientHandler handler, int i, int j, int k, TWFbusinessType twfbusinesstype)throws TWFexception;

	public abstract TWFTbusinessType searchBusinessTypeCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	public abstract void createProcAttributeCall(ClientHandler handler, int i, int j, int k, TWFprocAttribute twfprocattribute)throws TWFexception;

	public abstract void modifyProcAttributeCall(ClientHandler handler, int i, int j, int k, TWFprocAttribute twfprocattribute)throws TWFexception;

	public abstract TWFTprocAttribute searchProcAttributeCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	public abstract void createActivityCall(ClientHandler handler, int i, int j, int k, TWFactivity twfactivity)throws TWFexception;

	public abstract void modifyActivityCall(ClientHandler handler, int i, int j, int k, TWFactivity twfactivity)throws TWFexception;

	public abstract TWFTactivity searchActivityCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	public abstract TWFTnode searchNodeCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	/**
	 * The two graphics calls convert between a TWFblob and a TWFgraphic, one in each direction.
	 */
	public abstract TWFgraphic unMarshallGraphicsCall(ClientHandler handler, int i, int j, int k, TWFblob twfblob)throws TWFexception;

	public abstract TWFblob marshallGraphicsCall(ClientHandler handler, int i, int j, int k, TWFgraphic twfgraphic)throws TWFexception;

	/**
	 * Create, revise and modifyProcedureEx take the procedure variables. Plain modify takes only
	 * the procedure and its icon.
	 */
	public abstract void createProcedureCall(ClientHandler handler, int i, int j, int k, TWFprocedure twfprocedure, TWFicn twficn, TWFTprocVariable twftprocvariable)throws TWFexception;

	public abstract void modifyProcedureCall(ClientHandler handler, int i, int j, int k, TWFprocedure twfprocedure, TWFicn twficn)throws TWFexception;

	/**
	 * Revising is the only procedure call that returns a value, a TWFprocedureRef.
	 */
	public abstract TWFprocedureRef reviseProcedureCall(ClientHandler handler, int i, int j, int k, TWFprocedure twfprocedure, TWFicn twficn, TWFTprocVariable twftprocvariable)throws TWFexception;

	public abstract void modifyProcedureExCall(ClientHandler handler, int i, int j, int k, TWFprocedure twfprocedure, TWFicn twficn, TWFTprocVariable twftprocvariable)throws TWFexception;

	public abstract TWFTprocedure searchProcedureCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	/**
	 * Both map calls receive the whole TWFmap, including its description and entry.
	 */
	public abstract void createMapCall(ClientHandler handler, int i, int j, int k, TWFmap twfmap)throws TWFexception;

	public abstract void addToMapCall(ClientHandler handler, int i, int j, int k, TWFmap twfmap)throws TWFexception;

	public abstract TWFTmap searchMapCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;

	public abstract void createLanguageCall(ClientHandler handler, int i, int j, int k, TWFlanguage twflanguage)throws TWFexception;

	/**
	 * Languages are the only kind with a delete call. It identifies the language by name plus a
	 * short, not by object.
	 */
	public abstract void deleteLanguageCall(ClientHandler handler, int i, int j, int k, TWFname twfname, short w)throws TWFexception;

	public abstract void modifyLanguageCall(ClientHandler handler, int i, int j, int k, TWFlanguage twflanguage)throws TWFexception;

	public abstract TWFTlanguage searchLanguageCall(ClientHandler handler, int i, int j, int k, short w, short w1, TWFTselection twftselection, short w2)throws TWFexception;
}
