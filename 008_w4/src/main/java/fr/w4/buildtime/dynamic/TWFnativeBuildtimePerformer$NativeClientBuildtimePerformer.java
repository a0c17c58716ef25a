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
 * Each call is forwarded to the matching native method of the owning TWFnativeBuildtimePerformer.
 * The ClientHandler is replaced by its handle, and every other argument passes through unchanged.
 */
class TWFnativeBuildtimePerformer$NativeClientBuildtimePerformer
		implements TWFnativeBuildtimePerformer$ClientBuildtimePerformer {
  
  /**
   * Every call goes through this field, which is set once at construction.
   */
  final private TWFnativeBuildtimePerformer owner;
    
  /**
   * This constructor is private, so instances are created only through the marker-typed
   * constructor below.
   */
  private TWFnativeBuildtimePerformer$NativeClientBuildtimePerformer(TWFnativeBuildtimePerformer owner) {
    this.owner = owner;
  }

	/**
	 * The int parameter named owner hides this field, so the performer must be reached as
	 * this.owner. Writing owner alone would refer to the int and not compile.
	 */
	public void createServerCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFserver server) throws TWFexception  {
	  this.owner.createServerImpl(client.getHandle(), tenantAddr, owner, flags, server);
	}
  
	public void modifyServerCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFserver server) throws TWFexception  {
    this.owner.modifyServerImpl(client.getHandle(), tenantAddr, owner, flags, server);
  }
  
	/**
	 * The search result comes straight from the native call, with no copy or check made here.
	 */
	public TWFTserver searchServerCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchServerImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	/**
	 * The password name is handed through as given; this class neither reads nor keeps it.
	 */
	public void createActorCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFactor actor, TWFname password) throws TWFexception {
	  this.owner.createActorImpl(client.getHandle(), tenantAddr, owner, flags, actor, password);
	}
  
	public void modifyActorCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFactor actor) throws TWFexception {
	  this.owner.modifyActorImpl(client.getHandle(), tenantAddr, owner, flags, actor);
	}
  
	public TWFTactor searchActorCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchActorImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	public void createRoleCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFrole role) throws TWFexception {
    this.owner.createRoleImpl(client.getHandle(), tenantAddr, owner, flags, role);
	}
  
	public void modifyRoleCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFrole role) throws TWFexception {
    this.owner.modifyRoleImpl(client.getHandle(), tenantAddr, owner, flags, role);
	}
  
	public TWFTrole searchRoleCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchRoleImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	public void createDomainCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFdomain domain) throws TWFexception {
	  this.owner.createDomainImpl(client.getHandle(), tenantAddr, owner, flags, domain);
	}
  
	public void modifyDomainCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFdomain domain) throws TWFexception {
	  this.owner.modifyDomainImpl(client.getHandle(), tenantAddr, owner, flags, domain);
	}
  
	public TWFTdomain searchDomainCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchDomainImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	public void createBusinessTypeCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFbusinessType businessType) throws TWFexception {
	  this.owner.createBusinessTypeImpl(client.getHandle(), tenantAddr, owner, flags, businessType);
	}
  
	public void modifyBusinessTypeCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFbusinessType businessType) throws TWFexception {
	  this.owner.modifyBusinessTypeImpl(client.getHandle(), tenantAddr, owner, flags, businessType);
	}
  
	public TWFTbusinessType searchBusinessTypeCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchBusinessTypeImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	public void createProcAttributeCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFprocAttribute procAttribute) throws TWFexception {
	  this.owner.createProcAttributeImpl(client.getHandle(), tenantAddr, owner, flags, procAttribute);
	}
  
	public void modifyProcAttributeCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFprocAttribute procAttribute) throws TWFexception {
	  this.owner.modifyProcAttributeImpl(client.getHandle(), tenantAddr, owner, flags, procAttribute);
	}
  
	public TWFTprocAttribute searchProcAttributeCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchProcAttributeImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	public void createActivityCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFactivity activity) throws TWFexception {
	  this.owner.createActivityImpl(client.getHandle(), tenantAddr, owner, flags, activity);
	}
  
	public void modifyActivityCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFactivity activity) throws TWFexception {
	  this.owner.modifyActivityImpl(client.getHandle(), tenantAddr, owner, flags, activity);
	}
  
	public TWFTactivity searchActivityCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchActivityImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	public TWFTnode searchNodeCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchNodeImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	public TWFgraphic unMarshallGraphicsCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFblob graphicsBlob) throws TWFexception {
	  // Graphics conversion passes 0 in place of the session handle and never reads client. A null
	  // handler is therefore accepted here, unlike every other method, which calls
	  // client.getHandle().
	  return this.owner.unMarshallGraphicsImpl(0, tenantAddr, owner, flags, graphicsBlob);
	}
  
	public TWFblob marshallGraphicsCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFgraphic graphics) throws TWFexception {
	  // As in unMarshallGraphicsCall, the handle is 0 and client is ignored.
	  return this.owner.marshallGraphicsImpl(0, tenantAddr, owner, flags, graphics);
	}
  
	public void createProcedureCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFprocedure procedure, TWFicn icon, TWFTprocVariable procVars) throws TWFexception {
	  this.owner.createProcedureImpl(client.getHandle(), tenantAddr, owner, flags, procedure, icon, procVars);
	}
  
	public void modifyProcedureCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFprocedure procedure, TWFicn icon) throws TWFexception {
	  this.owner.modifyProcedureImpl(client.getHandle(), tenantAddr, owner, flags, procedure, icon);
	}
  
	/**
	 * The native result is returned as is, so a null return reaches the caller unchanged.
	 */
	public TWFprocedureRef reviseProcedureCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFprocedure procedure, TWFicn icon, TWFTprocVariable procVars) throws TWFexception {
	  return this.owner.reviseProcedureImpl(client.getHandle(), tenantAddr, owner, flags, procedure, icon, procVars);
	}
  
	public void modifyProcedureExCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFprocedure procedure, TWFicn icon, TWFTprocVariable procVars) throws TWFexception {
	  this.owner.modifyProcedureExImpl(client.getHandle(), tenantAddr, owner, flags, procedure, icon, procVars);
	}
  
	public TWFTprocedure searchProcedureCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchProcedureImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	public void createMapCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFmap map) throws TWFexception {
	  this.owner.createMapImpl(client.getHandle(), tenantAddr, owner, flags, map);
	}
  
	public void addToMapCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFmap map) throws TWFexception {
	  this.owner.addToMapImpl(client.getHandle(), tenantAddr, owner, flags, map);
	}
  
	public TWFTmap searchMapCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception {
	  return this.owner.searchMapImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
	}
  
	public void createLanguageCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFlanguage twflanguage) throws TWFexception  {
	  this.owner.createLanguageImpl(client.getHandle(), tenantAddr, owner, flags, twflanguage);
  }

	public void deleteLanguageCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFname twfname, short w) throws TWFexception  {
	  // The short w is forwarded untouched, and deleteLanguageImpl decides what it means.
	  this.owner.deleteLanguageImpl(client.getHandle(), tenantAddr, owner, flags, twfname, w);
  }
  
	public void modifyLanguageCall(ClientHandler client, int tenantAddr, int owner, int flags, TWFlanguage twflanguage) throws TWFexception  {
	  this.owner.modifyLanguageImpl(client.getHandle(), tenantAddr, owner, flags, twflanguage);
  }
  
	public TWFTlanguage searchLanguageCall(ClientHandler client, int tenantAddr, int owner, int flags, short maxObjects, short searchFlags, TWFTselection selection, short fetchType) throws TWFexception  {
	  return this.owner.searchLanguageImpl(client.getHandle(), tenantAddr, owner, flags, maxObjects, searchFlags, selection, fetchType);
  }

  // Access constructor used by the enclosing performer.
  TWFnativeBuildtimePerformer$NativeClientBuildtimePerformer(TWFnativeBuildtimePerformer owner, TWFnativeBuildtimePerformer$1 marker) {
    // This delegates to the private constructor. The marker argument only selects this overload
    // and is never used.
    this(owner);
  }
	
}
