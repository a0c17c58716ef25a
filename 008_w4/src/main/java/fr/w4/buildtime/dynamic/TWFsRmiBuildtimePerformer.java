/*
 * Server-side remote object for buildtime operations on servers, actors, roles, domains, business
 * types, procedure attributes, activities, nodes, graphics, procedures, maps and languages. Every
 * public method forwards its arguments unchanged, in the same order, to the matching method with
 * an Impl suffix on one TWFnativeBuildtimePerformer, and returns that call's result. A
 * TWFexception thrown there reaches the remote caller unchanged. The only state is that single
 * delegate, which every call on this object shares. The no-argument constructor of
 * PortableRemoteObject exports the object when it is built, so construction can throw
 * RemoteException. No call order is enforced here.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFgraphic;
import fr.w4.buildtime.ref.TWFprocedureRef;

import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

/**
 * The RmiServer of the buildtime objects provides buildtime operations,
 * definition as well as manipulation of the following objects :
 * server, actor, role, domain, business type, procedure attribute, activity,
 * node, graphics, procedure, map and language.
 *
 */
public class TWFsRmiBuildtimePerformer extends PortableRemoteObject 
	implements TWFiRmiBuildtimePerformer {

    /**
     * Created once per server object and never replaced, so concurrent remote calls all go through
     * this same instance. Any thread safety or per-session isolation must come from it, since the
     * session handle is only passed through.
     */
    private TWFnativeBuildtimePerformer nativePerformer = new TWFnativeBuildtimePerformer();

    // Dummy constructor
   public TWFsRmiBuildtimePerformer() throws RemoteException {
   }
    /**
     * The same four leading ints (sessionHandle, actorId, loginId, priority) open every method in
     * this class. They are never checked or changed here, so their validity is judged only by the
     * native Impl call.
     */
    public void createServer(int sessionHandle, int actorId, int loginId, int priority, TWFserver server) 
                     throws TWFexception {
        nativePerformer.createServerImpl( sessionHandle,  actorId,  loginId,  priority, server) ;
    }
	public void modifyServer(int sessionHandle, int actorId, int loginId, int priority, TWFserver server) 
                     throws TWFexception {
        nativePerformer.modifyServerImpl( sessionHandle,  actorId,  loginId,  priority, server) ;
    }

	/**
	 * The search methods share one shape: from, flag, a TWFTselection and a short size limit go
	 * straight to the Impl call. Its TWFT result, null or not, is returned without change. This
	 * one names the limit maxSize, the others call it max; only the position matters when
	 * forwarding.
	 */
	public TWFTserver searchServer(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, TWFTselection selection,
                    short maxSize) throws TWFexception {
        return nativePerformer.searchServerImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     maxSize) ;
    }

    /**
     * Unlike the other create methods, this one also takes a separate TWFname, passed next to the
     * actor object rather than read from it here.
     */
    public void createActor(int sessionHandle, int actorId, int loginId, int priority, TWFactor actor, TWFname actorName) 
                    throws TWFexception {
        nativePerformer.createActorImpl( sessionHandle,  actorId,  loginId,  priority, actor,  actorName) ;
    }
	
	public void modifyActor(int sessionHandle, int actorId, int loginId, int priority, TWFactor actor) 
                    throws TWFexception {
        nativePerformer.modifyActorImpl( sessionHandle,  actorId,  loginId,  priority, actor) ;
    }
	
	public TWFTactor searchActor(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, TWFTselection selection,
								 short max) throws TWFexception {
        return nativePerformer.searchActorImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     max) ;
    }

	/**
	 * The role is handed over as received, with its description, suspension delay, upper role
	 * reference and hourly rate. No field is checked or defaulted before the native call.
	 */
	public void createRole(int sessionHandle, int actorId, int loginId, int priority, TWFrole role) 
                    throws TWFexception {
        nativePerformer.createRoleImpl( sessionHandle,  actorId,  loginId,  priority, role) ;
    }
	
	public void modifyRole(int sessionHandle, int actorId, int loginId, int priority, TWFrole role) 
	                throws TWFexception {
        nativePerformer.modifyRoleImpl( sessionHandle,  actorId,  loginId,  priority, role) ;
    }
	
	/**
	 * Returns the TWFTrole built by searchRoleImpl. Paging and filtering depend entirely on from,
	 * flag, selection and max as that method reads them.
	 */
	public TWFTrole searchRole(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, TWFTselection selection,
							   short max) throws TWFexception {
        return nativePerformer.searchRoleImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     max) ;
    }
	
	public void createDomain(int sessionHandle, int actorId, int loginId, int priority, TWFdomain domain) 
                    throws TWFexception {
        nativePerformer.createDomainImpl( sessionHandle,  actorId,  loginId,  priority, domain) ;
    }
	
	public void modifyDomain(int sessionHandle, int actorId, int loginId, int priority, TWFdomain domain) 
                    throws TWFexception {
        nativePerformer.modifyDomainImpl( sessionHandle,  actorId,  loginId,  priority, domain) ;
    }
	
	public TWFTdomain searchDomain(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, TWFTselection selection,
								   short max) throws TWFexception {
        return nativePerformer.searchDomainImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     max) ;
    }
	
	public void createBusinessType(int sessionHandle, int actorId, int loginId, int priority, TWFbusinessType businessType)
                      throws TWFexception {
        nativePerformer.createBusinessTypeImpl( sessionHandle,  actorId,  loginId,  priority, businessType) ;
    }
	
	public void modifyBusinessType(int sessionHandle, int actorId, int loginId, int priority, TWFbusinessType businessType)
                      throws TWFexception {
        nativePerformer.modifyBusinessTypeImpl( sessionHandle,  actorId,  loginId,  priority, businessType) ;
    }
	
	public TWFTbusinessType searchBusinessType(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, 
							TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchBusinessTypeImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     max) ;
    }
	
	public void createProcAttribute(int sessionHandle, int actorId, int loginId, int priority, TWFprocAttribute procAttribute) 
                    throws TWFexception {
        nativePerformer.createProcAttributeImpl( sessionHandle,  actorId,  loginId,  priority, procAttribute) ;
    }
	
	public void modifyProcAttribute(int sessionHandle, int actorId, int loginId, int priority, TWFprocAttribute procAttribute) 
                    throws TWFexception {
        nativePerformer.modifyProcAttributeImpl( sessionHandle,  actorId,  loginId,  priority, procAttribute) ;
    }
	
	public TWFTprocAttribute searchProcAttribute(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, 
						TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchProcAttributeImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     max) ;
    }
	
	public void createActivity(int sessionHandle, int actorId, int loginId, int priority, TWFactivity activity) 
                    throws TWFexception{
        nativePerformer.createActivityImpl( sessionHandle,  actorId,  loginId,  priority, activity) ;
    }
	
	public void modifyActivity(int sessionHandle, int actorId, int loginId, int priority, TWFactivity activity) 
                    throws TWFexception {
        nativePerformer.modifyActivityImpl( sessionHandle,  actorId,  loginId,  priority, activity) ;
    }
	
	public TWFTactivity searchActivity(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, 
									   TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchActivityImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     max) ;
    }
	
	/**
	 * Nodes can only be searched through this class: no create or modify method for them exists
	 * here.
	 */
	public TWFTnode searchNode(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, TWFTselection selection,
							   short max) throws TWFexception {
        return nativePerformer.searchNodeImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     max) ;
    }
	/**
	 * This method and marshallGraphics form a pair. This one takes a TWFblob and returns a
	 * TWFgraphic, and marshallGraphics does the opposite. Both only forward to their Impl methods.
	 */
	public TWFgraphic unMarshallGraphics(int sessionHandle, int actorId, int loginId, int priority, TWFblob blob) 
                     throws TWFexception {
        return nativePerformer.unMarshallGraphicsImpl( sessionHandle,  actorId,  loginId,  priority, blob) ;
    }

	public TWFblob marshallGraphics(int sessionHandle, int actorId, int loginId, int priority, TWFgraphic graphic) 
                throws TWFexception {
        return nativePerformer.marshallGraphicsImpl( sessionHandle,  actorId,  loginId,  priority, graphic) ;
    }

	/**
	 * Besides the procedure, a TWFicn and a TWFTprocVariable are forwarded as separate arguments,
	 * in that order.
	 */
	public void createProcedure(int sessionHandle, int actorId, int loginId, int priority, TWFprocedure procedure, 
                TWFicn icn, TWFTprocVariable procedureVariable) throws TWFexception {
        nativePerformer.createProcedureImpl( sessionHandle,  actorId,  loginId,  priority, procedure, 
                 icn,  procedureVariable) ;
    }

	/**
	 * This overload carries no TWFTprocVariable. To pass procedure variables along with a
	 * modification, use modifyProcedureEx.
	 */
	public void modifyProcedure(int sessionHandle, int actorId, int loginId, int priority, TWFprocedure procedure, 
                    TWFicn icn) throws TWFexception {
        nativePerformer.modifyProcedureImpl( sessionHandle,  actorId,  loginId,  priority, procedure, 
                 icn) ;
    }

    /**
     * The only procedure operation here that returns a value: the TWFprocedureRef produced by
     * reviseProcedureImpl.
     */
    public TWFprocedureRef reviseProcedure(int sessionHandle, int actorId, int loginId, int priority, TWFprocedure procedure, 
                                                        TWFicn icn, TWFTprocVariable procedureVariable) 
                    throws TWFexception {
        return nativePerformer.reviseProcedureImpl( sessionHandle,  actorId,  loginId,  priority, procedure, 
                     icn,  procedureVariable) ;
     }

	/**
	 * Same as modifyProcedure but with the TWFTprocVariable as well, forwarded to a separate Impl
	 * method rather than to modifyProcedureImpl.
	 */
	public void modifyProcedureEx(int sessionHandle, int actorId, int loginId, int priority, TWFprocedure procedure, TWFicn icn, 
                                TWFTprocVariable procedureVariable) throws TWFexception {
        nativePerformer.modifyProcedureExImpl( sessionHandle,  actorId,  loginId,  priority, procedure,  icn,  procedureVariable) ;
    }

	public TWFTprocedure searchProcedure(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, 
								  TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchProcedureImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     max) ;
    }
	
	public void createMap(int sessionHandle, int actorId, int loginId, int priority, TWFmap map) 
                    throws TWFexception {
        nativePerformer.createMapImpl( sessionHandle,  actorId,  loginId,  priority, map) ;
    }
	
	/**
	 * Has the same signature as createMap but forwards to addToMapImpl instead. Which one is
	 * called decides the native operation, since the arguments are identical.
	 */
	public void addToMap(int sessionHandle, int actorId, int loginId, int priority, TWFmap map) 
                    throws TWFexception {
        nativePerformer.addToMapImpl( sessionHandle,  actorId,  loginId,  priority, map) ;
    }
	
	public TWFTmap searchMap(int sessionHandle, int actorId, int loginId, int priority, short from, short flag, 
							 TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchMapImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                     max) ;
    }
	
	public void createLanguage(int sessionHandle, int actorId, int loginId, int priority, TWFlanguage language) 
                throws TWFexception {
       nativePerformer.createLanguageImpl( sessionHandle,  actorId,  loginId,  priority, language) ;
    }

    /**
     * The only delete operation in this class. It identifies the language by TWFname, not by a
     * TWFlanguage object, and forwards the short option untouched.
     */
    public void deleteLanguage(int sessionHandle, int actorId, int loginId, int priority, TWFname name, short option) 
                throws TWFexception {
       nativePerformer.deleteLanguageImpl( sessionHandle,  actorId,  loginId,  priority, name,  option) ;
    }

    public void modifyLanguage(int sessionHandle, int actorId, int loginId, int priority, TWFlanguage language) 
                throws TWFexception {
       nativePerformer.modifyLanguageImpl( sessionHandle,  actorId,  loginId,  priority, language) ;
    }

    /**
     * Last of the search methods. Like the others, it returns the native result unchanged and lets
     * any TWFexception propagate.
     */
    public TWFTlanguage searchLanguage(int sessionHandle, int actorId, int loginId, int priority, short from, short flag,
                                        TWFTselection selection, short max) throws TWFexception {
       return nativePerformer.searchLanguageImpl( sessionHandle,  actorId,  loginId,  priority,  from,  flag,  selection,
                      max) ;
    }

}
