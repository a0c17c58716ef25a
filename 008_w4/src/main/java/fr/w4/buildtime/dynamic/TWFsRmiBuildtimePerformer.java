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
     * There is one native performer per remote object, and every remote call on this object goes
     * through it, so concurrent callers may use it at the same time. The constructor below has an
     * empty body, but its implicit super() runs the PortableRemoteObject constructor, which
     * exports this object. That export is where its RemoteException can come from.
     */
    private TWFnativeBuildtimePerformer nativePerformer = new TWFnativeBuildtimePerformer();

    // Dummy constructor
   public TWFsRmiBuildtimePerformer() throws RemoteException {
   }
    /**
     * Every method in this class forwards its arguments unchanged to the matching Impl method of
     * the native performer and adds no checks of its own. A TWFexception raised on the native side
     * reaches the caller as it is.
     */
    public void createServer(int userId, int designId, int modifierId, int designVersion, TWFserver server) 
                     throws TWFexception {
        nativePerformer.createServerImpl( userId,  designId,  modifierId,  designVersion, server) ;
    }
	public void modifyServer(int userId, int designId, int modifierId, int designVersion, TWFserver server) 
                     throws TWFexception {
        nativePerformer.modifyServerImpl( userId,  designId,  modifierId,  designVersion, server) ;
    }

	/**
	 * The search methods pass from, flag, selection and the size limit through untouched. Because
	 * the limit is a short, no value above 32767 can be requested.
	 */
	public TWFTserver searchServer(int userId, int designId, int modifierId, int designVersion, short from, short flag, TWFTselection selection,
                    short maxSize) throws TWFexception {
        return nativePerformer.searchServerImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     maxSize) ;
    }

    /**
     * Unlike modifyActor, creation takes the actor name as a separate argument next to the actor
     * itself.
     */
    public void createActor(int userId, int designId, int modifierId, int designVersion, TWFactor actor, TWFname actorName) 
                    throws TWFexception {
        nativePerformer.createActorImpl( userId,  designId,  modifierId,  designVersion, actor,  actorName) ;
    }
	
	public void modifyActor(int userId, int designId, int modifierId, int designVersion, TWFactor actor) 
                    throws TWFexception {
        nativePerformer.modifyActorImpl( userId,  designId,  modifierId,  designVersion, actor) ;
    }
	
	public TWFTactor searchActor(int userId, int designId, int modifierId, int designVersion, short from, short flag, TWFTselection selection,
								 short max) throws TWFexception {
        return nativePerformer.searchActorImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     max) ;
    }

	public void createRole(int userId, int designId, int modifierId, int designVersion, TWFrole role) 
                    throws TWFexception {
        nativePerformer.createRoleImpl( userId,  designId,  modifierId,  designVersion, role) ;
    }
	
	public void modifyRole(int userId, int designId, int modifierId, int designVersion, TWFrole role) 
	                throws TWFexception {
        nativePerformer.modifyRoleImpl( userId,  designId,  modifierId,  designVersion, role) ;
    }
	
	public TWFTrole searchRole(int userId, int designId, int modifierId, int designVersion, short from, short flag, TWFTselection selection,
							   short max) throws TWFexception {
        return nativePerformer.searchRoleImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     max) ;
    }
	
	public void createDomain(int userId, int designId, int modifierId, int designVersion, TWFdomain domain) 
                    throws TWFexception {
        nativePerformer.createDomainImpl( userId,  designId,  modifierId,  designVersion, domain) ;
    }
	
	public void modifyDomain(int userId, int designId, int modifierId, int designVersion, TWFdomain domain) 
                    throws TWFexception {
        nativePerformer.modifyDomainImpl( userId,  designId,  modifierId,  designVersion, domain) ;
    }
	
	public TWFTdomain searchDomain(int userId, int designId, int modifierId, int designVersion, short from, short flag, TWFTselection selection,
								   short max) throws TWFexception {
        return nativePerformer.searchDomainImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     max) ;
    }
	
	public void createBusinessType(int userId, int designId, int modifierId, int designVersion, TWFbusinessType businessType)
                      throws TWFexception {
        nativePerformer.createBusinessTypeImpl( userId,  designId,  modifierId,  designVersion, businessType) ;
    }
	
	public void modifyBusinessType(int userId, int designId, int modifierId, int designVersion, TWFbusinessType businessType)
                      throws TWFexception {
        nativePerformer.modifyBusinessTypeImpl( userId,  designId,  modifierId,  designVersion, businessType) ;
    }
	
	public TWFTbusinessType searchBusinessType(int userId, int designId, int modifierId, int designVersion, short from, short flag, 
							TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchBusinessTypeImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     max) ;
    }
	
	public void createProcAttribute(int userId, int designId, int modifierId, int designVersion, TWFprocAttribute procAttribute) 
                    throws TWFexception {
        nativePerformer.createProcAttributeImpl( userId,  designId,  modifierId,  designVersion, procAttribute) ;
    }
	
	public void modifyProcAttribute(int userId, int designId, int modifierId, int designVersion, TWFprocAttribute procAttribute) 
                    throws TWFexception {
        nativePerformer.modifyProcAttributeImpl( userId,  designId,  modifierId,  designVersion, procAttribute) ;
    }
	
	public TWFTprocAttribute searchProcAttribute(int userId, int designId, int modifierId, int designVersion, short from, short flag, 
						TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchProcAttributeImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     max) ;
    }
	
	public void createActivity(int userId, int designId, int modifierId, int designVersion, TWFactivity activity) 
                    throws TWFexception{
        nativePerformer.createActivityImpl( userId,  designId,  modifierId,  designVersion, activity) ;
    }
	
	public void modifyActivity(int userId, int designId, int modifierId, int designVersion, TWFactivity activity) 
                    throws TWFexception {
        nativePerformer.modifyActivityImpl( userId,  designId,  modifierId,  designVersion, activity) ;
    }
	
	public TWFTactivity searchActivity(int userId, int designId, int modifierId, int designVersion, short from, short flag, 
									   TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchActivityImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     max) ;
    }
	
	/**
	 * Nodes have only a search operation here. No create or modify for nodes is offered by this
	 * class.
	 */
	public TWFTnode searchNode(int userId, int designId, int modifierId, int designVersion, short from, short flag, TWFTselection selection,
							   short max) throws TWFexception {
        return nativePerformer.searchNodeImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     max) ;
    }
	/**
	 * unMarshallGraphics turns a TWFblob into a TWFgraphic and marshallGraphics does the reverse.
	 * Both leave the whole conversion to the native side.
	 */
	public TWFgraphic unMarshallGraphics(int userId, int designId, int modifierId, int designVersion, TWFblob blob) 
                     throws TWFexception {
        return nativePerformer.unMarshallGraphicsImpl( userId,  designId,  modifierId,  designVersion, blob) ;
    }

	public TWFblob marshallGraphics(int userId, int designId, int modifierId, int designVersion, TWFgraphic graphic) 
                throws TWFexception {
        return nativePerformer.marshallGraphicsImpl( userId,  designId,  modifierId,  designVersion, graphic) ;
    }

	/**
	 * createProcedure, reviseProcedure and modifyProcedureEx take procedure variables, while
	 * modifyProcedure does not.
	 */
	public void createProcedure(int userId, int designId, int modifierId, int designVersion, TWFprocedure procedure, 
                TWFicn icn, TWFTprocVariable procedureVariable) throws TWFexception {
        nativePerformer.createProcedureImpl( userId,  designId,  modifierId,  designVersion, procedure, 
                 icn,  procedureVariable) ;
    }

	public void modifyProcedure(int userId, int designId, int modifierId, int designVersion, TWFprocedure procedure, 
                    TWFicn icn) throws TWFexception {
        nativePerformer.modifyProcedureImpl( userId,  designId,  modifierId,  designVersion, procedure, 
                 icn) ;
    }

    /**
     * This is the only procedure operation that returns a value, the procedure reference handed
     * back by the native side.
     */
    public TWFprocedureRef reviseProcedure(int userId, int designId, int modifierId, int designVersion, TWFprocedure procedure, 
                                                        TWFicn icn, TWFTprocVariable procedureVariable) 
                    throws TWFexception {
        return nativePerformer.reviseProcedureImpl( userId,  designId,  modifierId,  designVersion, procedure, 
                     icn,  procedureVariable) ;
     }

	public void modifyProcedureEx(int userId, int designId, int modifierId, int designVersion, TWFprocedure procedure, TWFicn icn, 
                                TWFTprocVariable procedureVariable) throws TWFexception {
        nativePerformer.modifyProcedureExImpl( userId,  designId,  modifierId,  designVersion, procedure,  icn,  procedureVariable) ;
    }

	public TWFTprocedure searchProcedure(int userId, int designId, int modifierId, int designVersion, short from, short flag, 
								  TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchProcedureImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     max) ;
    }
	
	public void createMap(int userId, int designId, int modifierId, int designVersion, TWFmap map) 
                    throws TWFexception {
        nativePerformer.createMapImpl( userId,  designId,  modifierId,  designVersion, map) ;
    }
	
	/**
	 * addToMap takes exactly the same arguments as createMap. The difference between the two lies
	 * entirely in the native implementation.
	 */
	public void addToMap(int userId, int designId, int modifierId, int designVersion, TWFmap map) 
                    throws TWFexception {
        nativePerformer.addToMapImpl( userId,  designId,  modifierId,  designVersion, map) ;
    }
	
	public TWFTmap searchMap(int userId, int designId, int modifierId, int designVersion, short from, short flag, 
							 TWFTselection selection, short max) throws TWFexception {
        return nativePerformer.searchMapImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                     max) ;
    }
	
	public void createLanguage(int userId, int designId, int modifierId, int designVersion, TWFlanguage language) 
                throws TWFexception {
       nativePerformer.createLanguageImpl( userId,  designId,  modifierId,  designVersion, language) ;
    }

    /**
     * Languages are the only objects that can be deleted through this class. They are identified
     * by name, and option is passed through without being interpreted here.
     */
    public void deleteLanguage(int userId, int designId, int modifierId, int designVersion, TWFname name, short option) 
                throws TWFexception {
       nativePerformer.deleteLanguageImpl( userId,  designId,  modifierId,  designVersion, name,  option) ;
    }

    public void modifyLanguage(int userId, int designId, int modifierId, int designVersion, TWFlanguage language) 
                throws TWFexception {
       nativePerformer.modifyLanguageImpl( userId,  designId,  modifierId,  designVersion, language) ;
    }

    public TWFTlanguage searchLanguage(int userId, int designId, int modifierId, int designVersion, short from, short flag,
                                        TWFTselection selection, short max) throws TWFexception {
       return nativePerformer.searchLanguageImpl( userId,  designId,  modifierId,  designVersion,  from,  flag,  selection,
                      max) ;
    }

}
