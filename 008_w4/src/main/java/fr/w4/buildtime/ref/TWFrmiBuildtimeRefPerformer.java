/*
 * Gives the buildtime reference API a client that runs every operation on a remote performer
 * object reached over RMI-IIOP. The constructor finds that object through a CORBA naming service
 * and keeps it in a static field, so it must succeed once before any operation can run. Each
 * operation then follows the same path: it reads the caller's session context from the pool,
 * copies that session's UTF-8 flag into the inherited m_utf8 field, and forwards the call with the
 * session handle, actor id, login id and priority placed before its own arguments. A
 * RemoteException from the transport is rethrown as a TWFexception that keeps only the message
 * text.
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
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Implements the inherited operations by delegation only, with no local caching or validation. A
 * changed or new operation must pass the same four session values first, in the same order.
 */
class TWFrmiBuildtimeRefPerformer extends TWFbuildtimeRefPerformer implements Serializable {
   /**
    * Static, so every instance in the class loader shares one stub, and it is not part of an
    * instance's serialized form. It stays null until a constructor lookup succeeds, and methods
    * dereference it without a null check.
    */
   private static TWFiRmiBuildtimeRefPerformer rmiPerformer = null;

  /**
   * Host and port are used only by the constructor that finds the field null. Later instances
   * built with another host or port still talk to the first server found. If the lookup fails, the
   * field stays null, so the next construction tries again.
   */
  protected TWFrmiBuildtimeRefPerformer(String host, int port) {
     // the remote performer is looked up once through CORBA naming and shared by all instances
     if(rmiPerformer == null) {
         try {
            // Builds a private environment for this one InitialContext, so JNDI settings from
            // system properties do not choose the provider here.
            Properties env = new Properties();
            // Names the CosNaming context factory by class name, so that class must be loadable at
            // run time or the InitialContext constructor fails with a NamingException.
            env.put(Context.INITIAL_CONTEXT_FACTORY,"org.glassfish.jndi.cosnaming.CNCtxFactory");
            env.put(Context.PROVIDER_URL,"iiop://"+host+":"+port);
            // Creating the context may already contact the naming service, so an unreachable host
            // can fail here rather than at the lookup.
            Context initialContext = new InitialContext(env);
            // The binding name is fixed, so the server must register the object under exactly this
            // string. The result is a CORBA reference and cannot be cast to the interface until
            // narrowed.
            Object ref = initialContext.lookup("TWFrmiBuildtimeRefPerformer");
	        // The narrowing throws ClassCastException if the bound object does not implement
	        // TWFiRmiBuildtimeRefPerformer.
	        rmiPerformer = (TWFiRmiBuildtimeRefPerformer)PortableRemoteObject.narrow(ref, TWFiRmiBuildtimeRefPerformer.class);
	    }catch (NamingException ne) {
	        // Turns the checked NamingException into an unchecked one, so callers of the
	        // constructor need no throws clause. Only the message text is kept, and the object is
	        // never created.
	        throw new RuntimeException("Naming Exception raised\n" + ne.getMessage());
	}
    }
  }
    /**
     * Asks the server to delete the named server. The cascading flag is forwarded unchanged, so
     * its allowed values and their effect are decided remotely.
     */
    protected void deleteServer(TWFname servName,
				short cascading)
	throws TWFexception {

	    // Taken on each call rather than stored, so one performer instance serves whichever
	    // session the pool reports at that moment.
	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    // Written before the remote call, so the flag reflects this session even when the call
	    // fails. Code in the base class that reads m_utf8 sees the value of the most recent call
	    // on this instance.
	    m_utf8 = ctx.isUtf8();
        try {
	        // The four session values always come first and in this order, matching the remote
	        // signature. Exceptions other than RemoteException leave the method unchanged.
	        rmiPerformer.deleteServer(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),servName,cascading);
        }catch (RemoteException re){
		        // Only the message text survives, not the exception. For example, a
		        // RemoteException whose message is "connection refused" becomes a TWFexception
		        // with the message "remote exception : connection refused".
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
    }

  /**
   * Returns the server object built by the remote side. Nothing is kept locally, so each call is a
   * new round trip and may return a different object.
   */
  protected TWFserver getServer(TWFname servName) throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {
	        return rmiPerformer.getServer(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),servName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Looks up a server by its address, passed as a TWFname. The address form is not checked here,
   * so a malformed value is rejected, if at all, by the remote side.
   */
  protected TWFserver getServerFromAddress(TWFname servIPAddr)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {
	        return rmiPerformer.getServerFromAddress(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),servIPAddr);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Deletes the named actor. The short count is forwarded as is, and the method returns nothing,
   * so success means only that no exception came back.
   */
  protected void deleteActor(TWFname actorName,
			       short count)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {
	        rmiPerformer.deleteActor(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,count);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Changes an actor's password by sending the old and new values in one remote call. No local
   * comparison is made, for example equal old and new values are still sent, and a wrong old value
   * can only surface as an exception.
   */
  protected void changePassword(TWFname actorName,
				TWFname oldPasswd,
				TWFname newPasswd,
				short count)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {
	        rmiPerformer.changePassword(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,oldPasswd,newPasswd,count);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Grants a role to an actor within one domain. This is the domain form of assignRoleToActor, and
   * both go through a single remote call.
   */
  protected void assignRoleToActorOnDomain(TWFname actorName,
					   TWFname roleName,
					   TWFname domName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {
	        rmiPerformer.assignRoleToActorOnDomain(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleName,domName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }


  /**
   * Grants one role to one actor without naming a domain, so the scope used is whatever the remote
   * side applies by default.
   */
  protected void assignRoleToActor(TWFname actorName,
				   TWFname roleName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {
	        rmiPerformer.assignRoleToActor(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleName);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Sends the whole array of role names in one call, so the cost is one round trip however many
   * roles there are. An empty array is forwarded too, and what it does is decided remotely.
   */
  protected void assignTroleToActor(TWFname actorName,
				    TWFname[] roleNames)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        rmiPerformer.assignTroleToActor(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleNames);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Same as assignTroleToActor, with a domain that applies to every role in the array in the
   * single remote call.
   */
  protected void assignTroleToActorOnDomain(TWFname actorName,
					    TWFname[] roleNames,
					    TWFname domName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        rmiPerformer.assignTroleToActorOnDomain(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleNames,domName);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Gives one role to many actors in a single round trip. Whether a failure for one actor affects
   * the others is decided remotely, not in this loop-free wrapper.
   */
  protected void assignRoleToTactor(TWFname[] actorNames,
				    TWFname roleName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        rmiPerformer.assignRoleToTactor(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorNames,roleName);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Combines the actor array with one domain. All three arguments travel in one call, with no
   * local check that the array is non-empty.
   */
  protected void assignRoleToTactorOnDomain(TWFname[] actorNames,
					    TWFname roleName, 
					    TWFname domName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        rmiPerformer.assignRoleToTactorOnDomain(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorNames,roleName,domName);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }



  /**
   * Removes one role from one actor without naming a domain. It mirrors assignRoleToActor and uses
   * the same four session values.
   */
  protected void deleteRoleOfActor(TWFname actorName,
                                   TWFname roleName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        rmiPerformer.deleteRoleOfActor(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleName);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Removes the role only within the given domain, so the domain must be passed just as it was
   * when the role was assigned on that domain.
   */
  protected void deleteRoleOfActorOnDomain(TWFname actorName,
					   TWFname roleName, 
					   TWFname domName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
	    try {
	      rmiPerformer.deleteRoleOfActorOnDomain(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleName,domName);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Removes several roles from one actor in one remote call. The array is passed through whole, so
   * duplicates are not removed here.
   */
  protected void deleteTroleOfActor(TWFname actorName,
				    TWFname[] roleNames)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
	    try {
	      rmiPerformer.deleteTroleOfActor(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleNames);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Domain form of deleteTroleOfActor. The domain applies to every name in the array, and an empty
   * array still costs a round trip.
   */
  protected void deleteTroleOfActorOnDomain(
              TWFname actorName,
              TWFname[] roleNames, 
              TWFname domName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
	    try {
	        rmiPerformer.deleteTroleOfActorOnDomain(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleNames,domName);
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Removes one role from every actor in the array through a single remote call. The method
   * returns only after the server answers or the transport fails.
   */
  protected void deleteRoleOfTactor(TWFname[] actorNames,
				    TWFname roleName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {				    
	        rmiPerformer.deleteRoleOfTactor(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorNames,roleName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Domain form of deleteRoleOfTactor. All the actor names share one role and one domain in the
   * call.
   */
  protected void deleteRoleOfTactorOnDomain(TWFname[] actorNames,
					    TWFname roleName, 
					    TWFname domName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {
	        rmiPerformer.deleteRoleOfTactorOnDomain(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorNames,roleName,domName); 
	    }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Sets an actor's suspension delay. The TWFduration is sent as given, so any range or unit rules
   * are enforced remotely.
   */
  protected void setActorSuspDelay(TWFname actorName,
				      TWFduration suspDelay)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.setActorSuspDelay(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,suspDelay);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Returns the actor object built by the server. The caller's own identity travels in the session
   * values, separate from the actorName being looked up.
   */
  protected TWFactor getActor(TWFname actorName) throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        return rmiPerformer.getActor(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Has no return value, so the check can report its outcome only by throwing. A normal return
   * therefore means the remote side raised nothing.
   */
  protected void checkRoleOfActor(TWFname actorName,
                                  TWFname roleName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {			
	        rmiPerformer.checkRoleOfActor(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * The boolean comes straight from the server. A transport failure gives a TWFexception, not
   * false, so callers must tell the two apart. onlyPrimary and domName are forwarded without
   * interpretation.
   */
  protected boolean hasRole(TWFname actorName,
			    TWFname roleName,
			    TWFname domName,
			    boolean onlyPrimary)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        return rmiPerformer.hasRole(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName,roleName,domName,onlyPrimary);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Returns the list of procedures that the remote side computes for the given actor. The result
   * type is a name table, and nothing is filtered or sorted locally.
   */
  protected TWFTname listProcForNewCase(TWFname actorName) throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        return rmiPerformer.listProcForNewCase(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actorName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Deletes a role. deleteMode is a short passed through untouched, so the set of valid modes
   * lives with the server.
   */
  protected void deleteRole(TWFname roleName,
                            short deleteMode)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {				    
	        rmiPerformer.deleteRole(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),roleName,deleteMode);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Role counterpart of setActorSuspDelay, with the same pass-through of the duration value.
   */
  protected void setRoleSuspDelay(TWFname roleName,
				      TWFduration suspDelay)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {
	        rmiPerformer.setRoleSuspDelay(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),roleName,suspDelay);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Fetches the role description from the server on every call, with no local copy reused.
   */
  protected TWFrole getRole(TWFname roleName) throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        return rmiPerformer.getRole(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),roleName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Deletes a domain using the forwarded deleteMode. Any effect on roles assigned on that domain
   * is handled remotely.
   */
  protected void deleteDomain(
		      TWFname domName,
		      short deleteMode)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.deleteDomain(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),domName,deleteMode);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Returns the domain object from the server, and the caller receives whatever object the remote
   * call returns.
   */
  protected TWFdomain getDomain(TWFname domName) throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        return rmiPerformer.getDomain(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),domName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Deletes a business type by name with no mode argument, unlike the role and domain deletions.
   */
  protected void deleteBusinessType(
		      TWFname bizName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.deleteBusinessType(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),bizName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Returns the business type object built remotely for the given name.
   */
  protected TWFbusinessType getBusinessType(
              TWFname bizName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        return rmiPerformer.getBusinessType(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),bizName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Procedure attributes are addressed by a TWFprocAttrId rather than a TWFname, and that
   * identifier is forwarded unchanged.
   */
  protected void deleteProcAttribute(
		      TWFprocAttrId procAttrId)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.deleteProcAttribute(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),procAttrId);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Reads a procedure attribute using the same identifier type as deleteProcAttribute, so an id
   * that works for one works for the other.
   */
  protected TWFprocAttribute getProcAttribute(
              TWFprocAttrId procAttrId)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        return rmiPerformer.getProcAttribute(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),procAttrId);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Deletes an activity. delMode is forwarded as a short, and its values are defined by the remote
   * side.
   */
  protected void deleteActivity(
		      TWFname actiName,
		      short delMode)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.deleteActivity(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actiName,delMode);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Returns the activity object for the name, fetched fresh on each call.
   */
  protected TWFactivity getActivity(
              TWFname actiName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        return rmiPerformer.getActivity(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actiName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Returns the activity's variables as one table in a single round trip rather than one call per
   * variable.
   */
  protected TWFTactivityVariable getActVariables(
              TWFname actiName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        return rmiPerformer.getActVariables(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),actiName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Nodes are addressed by an int id. Zero or negative ids are sent as they are, because no range
   * check happens locally.
   */
  protected TWFnode getNode(
              int nodeId)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        return rmiPerformer.getNode(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),nodeId);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Same int-id pattern as getNode. The id is passed through unchecked, and the result comes from
   * the remote call.
   */
  protected TWFicn getIcn(
              int icnId)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        return rmiPerformer.getIcn(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),icnId);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Deletes a procedure. delMode follows the same pass-through rule as the other delete modes.
   */
  protected void deleteProcedure(
		      TWFname procName,
		      short delMode)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.deleteProcedure(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),procName,delMode);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Changes a procedure's status to the given short. No transition check is made here, so an
   * invalid status can only fail remotely.
   */
  protected void modifyProcStatus(
		      TWFname procName,
		      short status)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.modifyProcStatus(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),procName,status);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Returns the procedure object by name from the server.
   */
  protected TWFprocedure getProcedure(
              TWFname procName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        return rmiPerformer.getProcedure(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),procName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Procedure counterpart of getActVariables, returning the whole variable table in one call.
   */
  protected TWFTprocVariable getProcVariables(
              TWFname procName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        return rmiPerformer.getProcVariables(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),procName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Deletes a whole map by name. Single entries are handled by addMapEntry, deleteMapEntry and
   * modifyMapEntry.
   */
  protected void deleteMap(
		      TWFname mapName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.deleteMap(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),mapName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Adds one entry to the named map. Duplicate handling is not decided here, because the entry is
   * sent as given.
   */
  protected void addMapEntry(
		      TWFname mapName,
		      TWFmapEntry mapEntry)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.addMapEntry(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),mapName,mapEntry);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Removes one entry. The full TWFmapEntry is sent, so how the server matches the entry depends
   * on that object's contents.
   */
  protected void deleteMapEntry(
		      TWFname mapName,
		      TWFmapEntry mapEntry)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.deleteMapEntry(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),mapName,mapEntry);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Updates one entry using the same (map name, entry) argument pair as add and delete, so the
   * three differ only in the remote operation called.
   */
  protected void modifyMapEntry(
		      TWFname mapName,
		      TWFmapEntry mapEntry)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        rmiPerformer.modifyMapEntry(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),mapName,mapEntry);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Reads a map within a map group. readEntries is a short switch forwarded unchanged, so whether
   * entries come back with the map is decided remotely.
   */
  protected TWFmap getMap(
              TWFname mapName,
              TWFname mapGroupName,
              short readEntries)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	
	        return rmiPerformer.getMap(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),mapName,mapGroupName,readEntries);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Returns the entries of the named map as a single table from one remote call, with no group
   * argument, unlike getMap.
   */
  protected TWFTmapEntry getMapEntry(
              TWFname mapName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        return rmiPerformer.getMapEntry(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),mapName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

  /**
   * Returns the language object for the name. Like every other operation here, it needs the shared
   * stub set up by a successful constructor.
   */
  protected TWFlanguage getLanguage(
              TWFname langName)
      throws TWFexception {

	    TWFsessionContext ctx = TWFsessionPool.getSessionContext();
	    m_utf8 = ctx.isUtf8();
        try {	    
	        return rmiPerformer.getLanguage(ctx.getSessionHandle(),ctx.getActorId(),ctx.getLoginId(),ctx.getPriority(),langName);
        }catch (RemoteException re){
		        throw new TWFexception("remote exception : "+re.getMessage());
    	}
  }

}
