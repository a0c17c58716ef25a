/*
 * Chooses and defines the backend for buildtime operations. A static factory looks at the process
 * role and the current session, and the abstract methods form the contract that both
 * implementations must fulfil. Callers obtain an instance through newInstance and then call
 * operations on it. The factory reads only the static server flag and the session pool's current
 * context, and it reads them at the moment it is called. Every operation reports failure through
 * TWFexception, and each search method returns its own TWFT-prefixed result type.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFgraphic;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.service.TWFrmiService;
import fr.w4.session.TWFnoSessionOpenException;
import fr.w4.session.TWFrmiSession;
import fr.w4.session.TWFsRmiSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.TWFtypeSessionContext;

/**
 * Performer of the buildtime definitions (create, modify and search of servers, actors, roles,
 * domains, business types, procedure attributes, activities, nodes, procedures, maps and
 * languages). newInstance picks the RMI performer when running as the RMI server or in an RMI
 * session, and the native performer otherwise.
 */
abstract class TWFbuildtimePerformer implements java.io.Serializable
{
	/**
	 * Fixed so that serialized performers stay compatible between builds of the class; change it
	 * only if the serialized form is meant to break.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Whether strings travel as UTF-8. Held per performer and taken from the calling session's
	 * context before each call.
	 */
	protected boolean m_utf8 = false;

	/**
	 * Decides in two steps. A process running as the RMI server always goes remote, using the
	 * service's configured name and port. Otherwise the current session context decides, and an
	 * RMI-typed context supplies its own server name and port. When no session is open, the
	 * exception is swallowed and the native performer is returned, so calling this before any
	 * session exists does not fail here. A new instance is built on every call; nothing is cached.
	 */
	protected static TWFbuildtimePerformer newInstance()
	{
		// These defaults are read only on the RMI path, where both are always overwritten, so null
		// and zero never reach the RMI performer's constructor.
		boolean isRmiCall= false;
		String serverName = null;
		int port = 0;

		//---------Sessions Management---------
		if (TWFsRmiSession.SERVER)
		{
			// The server flag takes precedence, so in the server process the session pool is not
			// consulted at all.
			isRmiCall= true;
			serverName= TWFrmiService.RMI_SERVER_NAME;
			port = TWFrmiService.RMI_SERVER_PORT;
		} else {
			try{
				// TWFnoSessionOpenException from here skips the type check and leads to the native
				// performer below.
				TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
				if (sessionContext.getTypeSessionContext().equals(TWFtypeSessionContext.RMI))
				{
					isRmiCall = true;
					// The cast relies on every context that reports the RMI type being a
					// TWFrmiSession.
					serverName = ((TWFrmiSession)sessionContext).getRmiServerName();
					port = ((TWFrmiSession)sessionContext).getRmiServerPort();
				}
			}
			catch (TWFnoSessionOpenException e)
			{
			}
		}
		//-------------------------------------

		if (isRmiCall)
			return new TWFrmiBuildtimePerformer (serverName,port);
		else
			return new TWFnativeBuildtimePerformer ();
	}

	protected abstract void createServer( TWFserver server ) throws TWFexception;

	protected abstract void modifyServer( TWFserver server ) throws TWFexception;

	/**
	 * All search methods share one shape: two short selectors, a selection and a maxCount bound.
	 * The remote interface carries the same four values in the same positions under the names
	 * mode, scope, selection and options.
	 */
	protected abstract TWFTserver searchServer( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	/**
	 * ownerName is the only extra argument among the create operations outside the procedure ones.
	 */
	protected abstract void createActor( TWFactor actor, TWFname ownerName ) throws TWFexception;

	protected abstract void modifyActor( TWFactor actor ) throws TWFexception;

	protected abstract TWFTactor searchActor( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	protected abstract void createRole( TWFrole role ) throws TWFexception;

	protected abstract void modifyRole( TWFrole role ) throws TWFexception;

	protected abstract TWFTrole searchRole( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	protected abstract void createDomain( TWFdomain domain ) throws TWFexception;

	protected abstract void modifyDomain( TWFdomain domain ) throws TWFexception;

	protected abstract TWFTdomain searchDomain( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	protected abstract void createBusinessType( TWFbusinessType businessType ) throws TWFexception;

	protected abstract void modifyBusinessType( TWFbusinessType businessType ) throws TWFexception;

	protected abstract TWFTbusinessType searchBusinessType( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	protected abstract void createProcAttribute( TWFprocAttribute procAttribute ) throws TWFexception;

	protected abstract void modifyProcAttribute( TWFprocAttribute procAttribute ) throws TWFexception;

	protected abstract TWFTprocAttribute searchProcAttribute( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	protected abstract void createActivity( TWFactivity activity ) throws TWFexception;

	protected abstract void modifyActivity( TWFactivity activity ) throws TWFexception;

	protected abstract TWFTactivity searchActivity( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	protected abstract TWFTnode searchNode( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	/**
	 * This method and marshallGraphics convert in opposite directions between the TWFblob form and
	 * the TWFgraphic object.
	 */
	protected abstract TWFgraphic unMarshallGraphics( TWFblob blob ) throws TWFexception;

	protected abstract TWFblob marshallGraphics( TWFgraphic graphic ) throws TWFexception;

	/**
	 * Of the four procedure writes, modifyProcedure alone takes no TWFTprocVariable, and
	 * reviseProcedure alone returns a value, a TWFprocedureRef.
	 */
	protected abstract void createProcedure( TWFprocedure procedure, TWFicn icn, TWFTprocVariable variables ) throws TWFexception;

	protected abstract void modifyProcedure( TWFprocedure procedure, TWFicn icn ) throws TWFexception;

	protected abstract TWFprocedureRef reviseProcedure( TWFprocedure procedure, TWFicn icn, TWFTprocVariable variables ) throws TWFexception;

	protected abstract void modifyProcedureEx( TWFprocedure procedure, TWFicn icn, TWFTprocVariable variables ) throws TWFexception;

	protected abstract TWFTprocedure searchProcedure( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	protected abstract void createMap( TWFmap map ) throws TWFexception;

	protected abstract void addToMap( TWFmap map ) throws TWFexception;

	protected abstract TWFTmap searchMap( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;

	protected abstract void createLanguage( TWFlanguage language ) throws TWFexception;

	/**
	 * Unlike the other language operations, deletion identifies the language by name rather than
	 * by a TWFlanguage object, together with a short flag.
	 */
	protected abstract void deleteLanguage( TWFname name, short lastLangFlag ) throws TWFexception;

	protected abstract void modifyLanguage( TWFlanguage language ) throws TWFexception;

	protected abstract TWFTlanguage searchLanguage( short type, short option, TWFTselection ts, short maxCount ) throws TWFexception;
}
