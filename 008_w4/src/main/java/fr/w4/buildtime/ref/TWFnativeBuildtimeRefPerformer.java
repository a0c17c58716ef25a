/*
 * Sends a session's build-time reference operations either to native methods through JNI or to a
 * remote server as request/answer exchanges. Each caller-facing method reads the session context
 * that TWFsessionPool returns and locks the client handler found for its session handle. It then
 * copies the context's UTF-8 flag into m_utf8 and passes actor id, login id, priority and its own
 * arguments to the ClientBuildtimeRefPerformer chosen in the constructor. The JNI side swaps the
 * handler for its handle and calls the matching native method. The network side writes the
 * arguments in a fixed order, receives the answer and, where a value is returned, decodes one
 * object or boolean from it.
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
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.net.NetAnswer;
import fr.w4.net.NetConnection;
import fr.w4.net.NetRequest;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.client.ClientHandler;
import fr.w4.session.client.net.NetPerformer;

import java.io.IOException;
import java.io.Serializable;

/**
 * The caller-facing methods below are identical apart from the transport method they call and the
 * arguments they forward. A change to the locking or to the flag handling therefore has to be
 * repeated in every one of them.
 */
class TWFnativeBuildtimeRefPerformer extends TWFbuildtimeRefPerformer implements Serializable {
   /**
    * A fixed stream identifier keeps serialized instances of this class compatible across
    * recompilations that would otherwise change the computed identifier.
    */
   private static final long serialVersionUID = 1L;
   /**
    * Chosen once per instance and never reassigned, and every caller-facing method delegates to
    * it. Whether JNI or the network is used cannot change during this object's life, even if the
    * result of isJNIUsed changes later.
    */
   private final TWFnativeBuildtimeRefPerformer.ClientBuildtimeRefPerformer clientPerformer;

   /**
    * Protected, so only this package or a subclass can create instances. The transport is fixed
    * here, before any delegating method can run.
    */
   protected TWFnativeBuildtimeRefPerformer() {
      // Calls go through the JNI bridge when it is in use, otherwise over the network protocol.
      if(TWFnativeSession.isJNIUsed()) {
         // Created with this.new because the JNI transport calls the native methods of this very
         // instance through TWFnativeBuildtimeRefPerformer.this.
         this.clientPerformer = this.new NativeClientBuildtimeRefPerformer();
      } else {
         // Also an inner instance, because the network transport reads this outer object's m_utf8
         // when it opens streams. It gets its connection through getNetConnection, which it
         // inherits from NetPerformer.
         this.clientPerformer = this.new _NetClientBuildtimeRefPerformer();
      }

   }

   /**
    * Shows the steps shared by all caller-facing methods: take the context, resolve its handler,
    * lock it, set the encoding flag, delegate. Example: under JNI, deleteServer(name, mode) ends
    * as deleteServerImpl(handle, actorId, loginId, priority, name, mode). Over the network it
    * becomes one request whose payload is name, then mode.
    */
   protected void deleteServer(TWFname serverName, short mode) throws TWFexception {
      // Read once, and the actor id, login id, priority and UTF-8 flag used below are all taken
      // from this same object. The values that travel together with one call therefore come from
      // one context.
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      // The handler found for the session handle is both the lock and the transport's entry point.
      // It yields a NetConnection on the network path and an int handle on the JNI path.
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      // Locking the handler makes calls that resolve to the same handler object run one after
      // another through this class. Two requests therefore cannot write to or read from its
      // connection at the same time.
      synchronized(clientHandler) {
         // m_utf8 is a field of this performer; the network path reads it when it opens the
         // request and answer streams. It is assigned inside the lock and before delegating.
         // Moved after the call, this request would be encoded with whatever value the previous
         // call left.
         m_utf8 = sc.isUtf8();
         // Arguments go down in the order handler, actor id, login id, priority, then the
         // operation's own values. The method returns normally when the transport does and
         // otherwise lets its exception propagate. Leaving the block releases the lock either way.
         this.clientPerformer.deleteServerCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), serverName, mode);
      }
   }

   /**
    * Bound through JNI. The refId slot receives clientHandler.getHandle(), not a value from the
    * session context. Renaming this method, the class or its package changes the native symbol the
    * JVM looks for.
    */
   protected native void deleteServerImpl(int refId, int actorId, int loginId, int priority, TWFname serverName, short mode) throws TWFexception;

   /**
    * Returns whatever the transport decodes or the native method returns. The return happens
    * inside the synchronized block, so the handler stays locked until the whole answer has been
    * read.
    */
   protected TWFserver getServer(TWFname serverName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getServerCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), serverName);
      }
   }

   /**
    * The native method's result is returned to the caller without any conversion on the Java side.
    */
   protected native TWFserver getServerImpl(int refId, int actorId, int loginId, int priority, TWFname serverName) throws TWFexception;

   /**
    * Same shape as getServer, but the key is an address. Over the network this uses a different
    * request and writes serverAddress as its only payload item.
    */
   protected TWFserver getServerFromAddress(TWFname serverAddress) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getServerFromAddressCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), serverAddress);
      }
   }

   protected native TWFserver getServerFromAddressImpl(int refId, int actorId, int loginId, int priority, TWFname serverAddress) throws TWFexception;

   /**
    * Same flow as deleteServer. The short mode is not checked here, so any value reaches the
    * transport as given.
    */
   protected void deleteActor(TWFname actorName, short mode) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteActorCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, mode);
      }
   }

   protected native void deleteActorImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, short mode) throws TWFexception;

   /**
    * Both passwords are TWFname values passed through unchanged. Over the network they are written
    * one after the other, after actorName and before mode.
    */
   protected void changePassword(TWFname actorName, TWFname oldPwd, TWFname newPwd, short mode) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.changePasswordCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, oldPwd, newPwd, mode);
      }
   }

   /**
    * Old and new password sit in adjacent slots of the same type. Swapping them at a call site
    * would still compile, so the declared order has to be kept by every caller.
    */
   protected native void changePasswordImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname oldPwd, TWFname newPwd, short mode) throws TWFexception;

   /**
    * Domain-scoped form of assignRoleToActor. The domain name is the last argument here and is
    * also written last on the network path.
    */
   protected void assignRoleToActorOnDomain(TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.assignRoleToActorOnDomainCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, roleName, domainName);
      }
   }

   protected native void assignRoleToActorOnDomainImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception;

   /**
    * Form without a domain: there is no domain argument at all, and over the network it uses a
    * request distinct from the domain-scoped one.
    */
   protected void assignRoleToActor(TWFname actorName, TWFname roleName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.assignRoleToActorCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, roleName);
      }
   }

   protected native void assignRoleToActorImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception;

   /**
    * Takes an array of names. The array reference is passed on as is, and the network path writes
    * it with one writeArray call rather than element by element.
    */
   protected void assignTroleToActor(TWFname actorName, TWFname[] troleNames) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.assignTroleToActorCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, troleNames);
      }
   }

   /**
    * The array reaches native code as a Java array reference; no copy is made on the Java side
    * before the call.
    */
   protected native void assignTroleToActorImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames) throws TWFexception;

   /**
    * Array plus domain. Over the network the payload is actorName, then the array, then
    * domainName, in that order.
    */
   protected void assignTroleToActorOnDomain(TWFname actorName, TWFname[] troleNames, TWFname domainName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.assignTroleToActorOnDomainCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, troleNames, domainName);
      }
   }

   protected native void assignTroleToActorOnDomainImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames, TWFname domainName) throws TWFexception;

   /**
    * Here the array is the first operation argument and the single role name follows, the reverse
    * of the Trole methods. The network payload keeps that same order.
    */
   protected void assignRoleToTactor(TWFname[] tactorNames, TWFname roleName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.assignRoleToTactorCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), tactorNames, roleName);
      }
   }

   protected native void assignRoleToTactorImpl(int refId, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName) throws TWFexception;

   /**
    * Adds a domain after the role, so the payload order is array, role, domain.
    */
   protected void assignRoleToTactorOnDomain(TWFname[] tactorNames, TWFname roleName, TWFname domainName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.assignRoleToTactorOnDomainCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), tactorNames, roleName, domainName);
      }
   }

   protected native void assignRoleToTactorOnDomainImpl(int refId, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName, TWFname domainName) throws TWFexception;

   /**
    * Removal counterpart of assignRoleToActor, taking the same two names in the same order.
    */
   protected void deleteRoleOfActor(TWFname actorName, TWFname roleName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteRoleOfActorCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, roleName);
      }
   }

   protected native void deleteRoleOfActorImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception;

   /**
    * Removal counterpart of assignRoleToActorOnDomain. Arguments and payload order match it
    * exactly; only the request sent differs.
    */
   protected void deleteRoleOfActorOnDomain(TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteRoleOfActorOnDomainCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, roleName, domainName);
      }
   }

   protected native void deleteRoleOfActorOnDomainImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception;

   /**
    * Removal counterpart of assignTroleToActor; the name array is passed on unchanged.
    */
   protected void deleteTroleOfActor(TWFname actorName, TWFname[] troleNames) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteTroleOfActorCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, troleNames);
      }
   }

   protected native void deleteTroleOfActorImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames) throws TWFexception;

   /**
    * Removal counterpart of assignTroleToActorOnDomain, with payload order actorName, array,
    * domainName.
    */
   protected void deleteTroleOfActorOnDomain(TWFname actorName, TWFname[] troleNames, TWFname domainName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteTroleOfActorOnDomainCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, troleNames, domainName);
      }
   }

   protected native void deleteTroleOfActorOnDomainImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames, TWFname domainName) throws TWFexception;

   /**
    * Removal counterpart of assignRoleToTactor; the name array again comes before the role name.
    */
   protected void deleteRoleOfTactor(TWFname[] tactorNames, TWFname roleName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteRoleOfTactorCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), tactorNames, roleName);
      }
   }

   protected native void deleteRoleOfTactorImpl(int refId, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName) throws TWFexception;

   /**
    * Removal counterpart of assignRoleToTactorOnDomain, with payload order array, role, domain.
    */
   protected void deleteRoleOfTactorOnDomain(TWFname[] tactorNames, TWFname roleName, TWFname domainName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteRoleOfTactorOnDomainCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), tactorNames, roleName, domainName);
      }
   }

   protected native void deleteRoleOfTactorOnDomainImpl(int refId, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName, TWFname domainName) throws TWFexception;

   /**
    * The duration is a TWFduration object. Over the network it is written with writeObject under
    * its own class rather than as a number.
    */
   protected void setActorSuspDelay(TWFname actorName, TWFduration duration) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.setActorSuspDelayCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, duration);
      }
   }

   protected native void setActorSuspDelayImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFduration duration) throws TWFexception;

   /**
    * Returns the actor record decoded from the answer or built by native code. The value is
    * returned from inside the lock.
    */
   protected TWFactor getActor(TWFname actorName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getActorCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName);
      }
   }

   protected native TWFactor getActorImpl(int refId, int actorId, int loginId, int priority, TWFname actorName) throws TWFexception;

   /**
    * Returns nothing, and the network path decodes no data from the answer. The check can only end
    * in a normal return or an exception.
    */
   protected void checkRoleOfActor(TWFname actorName, TWFname roleName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.checkRoleOfActorCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, roleName);
      }
   }

   protected native void checkRoleOfActorImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception;

   /**
    * The only caller-facing method that returns a primitive. Its boolean argument comes last: the
    * JNI side receives it in the last position, and the network side writes it after the three
    * names.
    */
   protected boolean hasRole(TWFname actorName, TWFname roleName, TWFname domainName, boolean distribute) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.hasRoleCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName, roleName, domainName, distribute);
      }
   }

   /**
    * Returns a Java boolean from native code. The boolean parameter sits in the last slot, after
    * domainName.
    */
   protected native boolean hasRoleImpl(int refId, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName, boolean distribute) throws TWFexception;

   /**
    * Takes only an actor name and returns a TWFTname, which the network side decodes as one
    * object.
    */
   protected TWFTname listProcForNewCase(TWFname actorName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.listProcForNewCaseCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), actorName);
      }
   }

   protected native TWFTname listProcForNewCaseImpl(int refId, int actorId, int loginId, int priority, TWFname actorName) throws TWFexception;

   /**
    * Same shape as deleteServer and deleteActor: one name, then a short mode.
    */
   protected void deleteRole(TWFname roleName, short mode) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteRoleCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), roleName, mode);
      }
   }

   protected native void deleteRoleImpl(int refId, int actorId, int loginId, int priority, TWFname roleName, short mode) throws TWFexception;

   /**
    * Role counterpart of setActorSuspDelay; the payload is the role name, then the duration
    * object.
    */
   protected void setRoleSuspDelay(TWFname roleName, TWFduration duration) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.setRoleSuspDelayCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), roleName, duration);
      }
   }

   protected native void setRoleSuspDelayImpl(int refId, int actorId, int loginId, int priority, TWFname roleName, TWFduration duration) throws TWFexception;

   /**
    * Looks up a role by name and returns the TWFrole from the transport.
    */
   protected TWFrole getRole(TWFname roleName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getRoleCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), roleName);
      }
   }

   protected native TWFrole getRoleImpl(int refId, int actorId, int loginId, int priority, TWFname roleName) throws TWFexception;

   /**
    * One name and a short mode, like deleteRole and deleteServer.
    */
   protected void deleteDomain(TWFname domainName, short mode) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteDomainCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), domainName, mode);
      }
   }

   protected native void deleteDomainImpl(int refId, int actorId, int loginId, int priority, TWFname domainName, short mode) throws TWFexception;

   /**
    * Returns the TWFdomain that the transport produces for the given name.
    */
   protected TWFdomain getDomain(TWFname domainName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getDomainCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), domainName);
      }
   }

   protected native TWFdomain getDomainImpl(int refId, int actorId, int loginId, int priority, TWFname domainName) throws TWFexception;

   /**
    * Takes no mode, unlike deleteDomain and deleteRole; only the name is sent.
    */
   protected void deleteBusinessType(TWFname businessTypeName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteBusinessTypeCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), businessTypeName);
      }
   }

   protected native void deleteBusinessTypeImpl(int refId, int actorId, int loginId, int priority, TWFname businessTypeName) throws TWFexception;

   /**
    * Returns the TWFbusinessType that the transport produces for the given name.
    */
   protected TWFbusinessType getBusinessType(TWFname businessTypeName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getBusinessTypeCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), businessTypeName);
      }
   }

   protected native TWFbusinessType getBusinessTypeImpl(int refId, int actorId, int loginId, int priority, TWFname businessTypeName) throws TWFexception;

   /**
    * Keyed by a TWFprocAttrId object instead of a name. The network path writes it with
    * writeObject under TWFprocAttrId.class.
    */
   protected void deleteProcAttribute(TWFprocAttrId procAttributeId) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteProcAttributeCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), procAttributeId);
      }
   }

   protected native void deleteProcAttributeImpl(int refId, int actorId, int loginId, int priority, TWFprocAttrId procAttributeId) throws TWFexception;

   /**
    * Uses the same key type as deleteProcAttribute and returns a TWFprocAttribute.
    */
   protected TWFprocAttribute getProcAttribute(TWFprocAttrId procAttributeId) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getProcAttributeCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), procAttributeId);
      }
   }

   protected native TWFprocAttribute getProcAttributeImpl(int refId, int actorId, int loginId, int priority, TWFprocAttrId procAttributeId) throws TWFexception;

   /**
    * Name plus short mode, the same shape as the other deletes that take a mode.
    */
   protected void deleteActivity(TWFname activityName, short mode) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteActivityCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), activityName, mode);
      }
   }

   protected native void deleteActivityImpl(int refId, int actorId, int loginId, int priority, TWFname activityName, short mode) throws TWFexception;

   /**
    * Returns the TWFactivity that the transport produces for the given name.
    */
   protected TWFactivity getActivity(TWFname activityName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getActivityCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), activityName);
      }
   }

   protected native TWFactivity getActivityImpl(int refId, int actorId, int loginId, int priority, TWFname activityName) throws TWFexception;

   /**
    * Takes the same key as getActivity, but the result is a TWFTactivityVariable fetched by a
    * separate request.
    */
   protected TWFTactivityVariable getActVariables(TWFname activityName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getActVariablesCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), activityName);
      }
   }

   protected native TWFTactivityVariable getActVariablesImpl(int refId, int actorId, int loginId, int priority, TWFname activityName) throws TWFexception;

   /**
    * Keyed by a plain int rather than a name. The id is forwarded as is, and the network path
    * writes it with writeInt.
    */
   protected TWFnode getNode(int nodeId) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getNodeCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), nodeId);
      }
   }

   /**
    * nodeId reaches native code as a plain int with no conversion or range check on the Java side.
    */
   protected native TWFnode getNodeImpl(int refId, int actorId, int loginId, int priority, int nodeId) throws TWFexception;

   /**
    * Keyed by an int like getNode, and returns a TWFicn.
    */
   protected TWFicn getIcn(int icnId) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getIcnCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), icnId);
      }
   }

   protected native TWFicn getIcnImpl(int refId, int actorId, int loginId, int priority, int icnId) throws TWFexception;

   /**
    * Procedure name plus short mode, the same shape as deleteActivity.
    */
   protected void deleteProcedure(TWFname procedureName, short mode) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteProcedureCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), procedureName, mode);
      }
   }

   protected native void deleteProcedureImpl(int refId, int actorId, int loginId, int priority, TWFname procedureName, short mode) throws TWFexception;

   /**
    * Shares deleteProcedure's argument shape, name then short mode. Only the request sent tells
    * the two apart on the network path.
    */
   protected void modifyProcStatus(TWFname procedureName, short mode) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.modifyProcStatusCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), procedureName, mode);
      }
   }

   protected native void modifyProcStatusImpl(int refId, int actorId, int loginId, int priority, TWFname procedureName, short mode) throws TWFexception;

   /**
    * Returns the TWFprocedure that the transport produces for the given name.
    */
   protected TWFprocedure getProcedure(TWFname procedureName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getProcedureCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), procedureName);
      }
   }

   protected native TWFprocedure getProcedureImpl(int refId, int actorId, int loginId, int priority, TWFname procedureName) throws TWFexception;

   /**
    * Returns a TWFTprocVariable, which the network side reads as a single object from the answer.
    */
   protected TWFTprocVariable getProcVariables(TWFname procedureName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getProcVariablesCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), procedureName);
      }
   }

   protected native TWFTprocVariable getProcVariablesImpl(int refId, int actorId, int loginId, int priority, TWFname procedureName) throws TWFexception;

   /**
    * Map deletion takes only the map name and no mode.
    */
   protected void deleteMap(TWFname mapName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteMapCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), mapName);
      }
   }

   protected native void deleteMapImpl(int refId, int actorId, int loginId, int priority, TWFname mapName) throws TWFexception;

   /**
    * The entry object is written whole after the map name; none of its contents are inspected
    * here.
    */
   protected void addMapEntry(TWFname mapName, TWFmapEntry mapEntry) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.addMapEntryCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), mapName, mapEntry);
      }
   }

   protected native void addMapEntryImpl(int refId, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception;

   /**
    * Same arguments and payload as addMapEntry, with only the request differing. Swapping the two
    * at a call site would not be caught by the compiler.
    */
   protected void deleteMapEntry(TWFname mapName, TWFmapEntry mapEntry) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.deleteMapEntryCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), mapName, mapEntry);
      }
   }

   protected native void deleteMapEntryImpl(int refId, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception;

   /**
    * Third method with the map-name-and-entry shape; its payload is identical to addMapEntry and
    * deleteMapEntry.
    */
   protected void modifyMapEntry(TWFname mapName, TWFmapEntry mapEntry) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         this.clientPerformer.modifyMapEntryCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), mapName, mapEntry);
      }
   }

   protected native void modifyMapEntryImpl(int refId, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception;

   /**
    * Takes a map name, a procedure name and a short mode. Over the network they are written in
    * that order and one TWFmap is read back.
    */
   protected TWFmap getMap(TWFname mapName, TWFname procedureName, short mode) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getMapCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), mapName, procedureName, mode);
      }
   }

   /**
    * Three operation arguments follow the four common ints, with the short last, as in the Java
    * method.
    */
   protected native TWFmap getMapImpl(int refId, int actorId, int loginId, int priority, TWFname mapName, TWFname procedureName, short mode) throws TWFexception;

   /**
    * Returns a TWFTmapEntry keyed by a single name; no map name is passed.
    */
   protected TWFTmapEntry getMapEntry(TWFname mapEntryName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getMapEntryCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), mapEntryName);
      }
   }

   protected native TWFTmapEntry getMapEntryImpl(int refId, int actorId, int loginId, int priority, TWFname mapEntryName) throws TWFexception;

   /**
    * Returns the TWFlanguage that the transport produces for the given name.
    */
   protected TWFlanguage getLanguage(TWFname languageName) throws TWFexception {
      TWFsessionContext sc = TWFsessionPool.getSessionContext();
      ClientHandler clientHandler = TWFnativeSession.getClientHandler(sc.getSessionHandle());
      synchronized(clientHandler) {
         m_utf8 = sc.isUtf8();
         return this.clientPerformer.getLanguageCall(clientHandler, sc.getActorId(), sc.getLoginId(), sc.getPriority(), languageName);
      }
   }

   protected native TWFlanguage getLanguageImpl(int refId, int actorId, int loginId, int priority, TWFname languageName) throws TWFexception;

   /**
    * Network transport. Each method gets the handler's NetConnection, reads its protocol version
    * once and sends a request carrying actor id, login id and priority. It then writes the
    * operation's arguments to the request's data stream, closes it and receives the answer.
    * Value-returning methods read exactly one item from the answer stream. No two methods here
    * pass the same integer pair to sendRequest.
    */
   private class _NetClientBuildtimeRefPerformer extends NetPerformer implements TWFnativeBuildtimeRefPerformer.ClientBuildtimeRefPerformer {
      /**
       * Example of the write-only pattern: the payload is the server name as a TWFname object
       * followed by mode as a short, and nothing is read from the answer.
       */
      public void deleteServerCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serverName, short mode) throws TWFexception {
         // Obtained through NetPerformer from the handler the caller has locked, so this
         // connection is used by one call at a time through this class.
         NetConnection netConnection = this.getNetConnection(clientHandler);
         // Read before the request is sent and reused for both the request stream and the answer
         // stream, so the two are coded against the same version.
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            // The integer pair must stay paired with the payload layout written below. Actor id,
            // login id and priority are passed to sendRequest itself rather than written into the
            // payload.
            NetRequest request = netConnection.sendRequest(2, 52, true, actorId, loginId, priority);
            // m_utf8 was set by the caller inside the same lock, so this stream is coded with the
            // current session's setting.
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               // The order of these writes is the layout the receiver decodes. Reordering or
               // dropping a write shifts every later field.
               dos.writeObject(true, TWFname.class, serverName);
               dos.writeShort(mode);
            } finally {
               // Closed in finally, so the stream is released even when a write throws.
               // receiveAnswer is reached only after all writes succeeded and the stream was
               // closed.
               dos.close();
            }

            // The answer is received but not read. The method's outcome depends only on whether
            // this step or an earlier one throws.
            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            // Any IOException from sending, writing or receiving is converted by the connection
            // before it is thrown, so no IOException leaves this method.
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Read-after-write pattern: the name is sent, then one TWFserver is read from an answer
       * stream opened with the same version and flag.
       */
      public TWFserver getServerCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serverName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 132, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, serverName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            // The answer stream uses the same protocol version and UTF-8 flag as the request
            // stream did.
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               // Reads exactly one object of the expected class; the cast matches the class passed
               // to readObject.
               return (TWFserver)dis.readObject(true, TWFserver.class);
            } finally {
               // The return value is computed before finally runs, so the stream is closed after
               // the object is read, and also when reading throws.
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Like getServerCall, but the address is the single payload item and the request pair
       * differs.
       */
      public TWFserver getServerFromAddressCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serverAddress) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 133, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, serverAddress);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFserver)dis.readObject(true, TWFserver.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Same payload layout as deleteServerCall, a name then a short mode, under a different
       * request pair.
       */
      public void deleteActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, short mode) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 12, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeShort(mode);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Payload is actorName, oldPwd, newPwd, then mode. The two password names are adjacent
       * objects of one class, so their order must match the receiver exactly.
       */
      public void changePasswordCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname oldPwd, TWFname newPwd, short mode) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 14, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeObject(true, TWFname.class, oldPwd);
               dos.writeObject(true, TWFname.class, newPwd);
               dos.writeShort(mode);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Three names written in argument order: actor, role, domain.
       */
      public void assignRoleToActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 34, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeObject(true, TWFname.class, roleName);
               dos.writeObject(true, TWFname.class, domainName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Two names, actor then role; this request carries no domain field.
       */
      public void assignRoleToActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 17, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeObject(true, TWFname.class, roleName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * The actor name comes first, then the whole array in one writeArray call. How the array's
       * length and elements are encoded is left to TWFdataOutputStream.
       */
      public void assignTroleToActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 19, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeArray(troleNames);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the actor name, then the array, then the domain name.
       */
      public void assignTroleToActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames, TWFname domainName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 36, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeArray(troleNames);
               dos.writeObject(true, TWFname.class, domainName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Array first, then the role name, the opposite order from assignTroleToActorCall.
       */
      public void assignRoleToTactorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 20, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeArray(tactorNames);
               dos.writeObject(true, TWFname.class, roleName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the array, then the role name, then the domain name.
       */
      public void assignRoleToTactorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName, TWFname domainName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 37, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeArray(tactorNames);
               dos.writeObject(true, TWFname.class, roleName);
               dos.writeObject(true, TWFname.class, domainName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Two names, actor then role, as in assignRoleToActorCall but under another request pair.
       */
      public void deleteRoleOfActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 18, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeObject(true, TWFname.class, roleName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Actor, role and domain in that order, matching assignRoleToActorOnDomainCall's layout.
       */
      public void deleteRoleOfActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 35, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeObject(true, TWFname.class, roleName);
               dos.writeObject(true, TWFname.class, domainName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the actor name, then the array.
       */
      public void deleteTroleOfActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 24, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeArray(troleNames);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the actor name, then the array, then the domain name.
       */
      public void deleteTroleOfActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames, TWFname domainName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 39, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeArray(troleNames);
               dos.writeObject(true, TWFname.class, domainName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the array, then the role name.
       */
      public void deleteRoleOfTactorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 25, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeArray(tactorNames);
               dos.writeObject(true, TWFname.class, roleName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the array, then the role name, then the domain name.
       */
      public void deleteRoleOfTactorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName, TWFname domainName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 38, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeArray(tactorNames);
               dos.writeObject(true, TWFname.class, roleName);
               dos.writeObject(true, TWFname.class, domainName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * The duration is written as an object under TWFduration.class, after the actor name.
       */
      public void setActorSuspDelayCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFduration duration) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 26, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeObject(true, TWFduration.class, duration);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Sends the actor name and reads back one TWFactor.
       */
      public TWFactor getActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 11, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFactor)dis.readObject(true, TWFactor.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the actor and role names. The answer is received but nothing is decoded from it,
       * unlike hasRoleCall, which reads a boolean.
       */
      public void checkRoleOfActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 13, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeObject(true, TWFname.class, roleName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes three names and the boolean, then reads exactly one boolean. Example: hasRole(a, r,
       * d, true) sends a, r, d, true and returns whatever boolean the answer holds.
       */
      public boolean hasRoleCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName, boolean distribute) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 14, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
               dos.writeObject(true, TWFname.class, roleName);
               dos.writeObject(true, TWFname.class, domainName);
               // The boolean goes last; a receiver reading the three names first depends on this
               // position.
               dos.writeBoolean(distribute);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            // Held in a local so the stream can be closed in finally before the value is returned.
            boolean roleGranted;
            try {
               roleGranted = dis.readBoolean();
            } finally {
               dis.close();
            }

            return roleGranted;
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Sends one name and decodes a TWFTname as a single object.
       */
      public TWFTname listProcForNewCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 43, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, actorName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFTname)dis.readObject(true, TWFTname.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the role name, then the short mode.
       */
      public void deleteRoleCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname roleName, short mode) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 22, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, roleName);
               dos.writeShort(mode);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the role name, then the duration object.
       */
      public void setRoleSuspDelayCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname roleName, TWFduration duration) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 27, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, roleName);
               dos.writeObject(true, TWFduration.class, duration);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Sends one name and decodes a TWFrole.
       */
      public TWFrole getRoleCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname roleName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 21, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, roleName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFrole)dis.readObject(true, TWFrole.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the domain name, then the short mode.
       */
      public void deleteDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname domainName, short mode) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 54, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, domainName);
               dos.writeShort(mode);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Sends one name and decodes a TWFdomain.
       */
      public TWFdomain getDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname domainName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 25, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, domainName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFdomain)dis.readObject(true, TWFdomain.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Single-name payload with no mode; nothing is read back.
       */
      public void deleteBusinessTypeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname businessTypeName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 30, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, businessTypeName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Sends one name and decodes a TWFbusinessType.
       */
      public TWFbusinessType getBusinessTypeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname businessTypeName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 23, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, businessTypeName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFbusinessType)dis.readObject(true, TWFbusinessType.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * The id object is written under TWFprocAttrId.class, not as a name.
       */
      public void deleteProcAttributeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFprocAttrId procAttributeId) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 58, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFprocAttrId.class, procAttributeId);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Same id payload as deleteProcAttributeCall; the answer is decoded as a TWFprocAttribute.
       */
      public TWFprocAttribute getProcAttributeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFprocAttrId procAttributeId) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 160, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFprocAttrId.class, procAttributeId);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFprocAttribute)dis.readObject(true, TWFprocAttribute.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the activity name, then the short mode.
       */
      public void deleteActivityCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname activityName, short mode) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 32, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, activityName);
               dos.writeShort(mode);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Sends one name and decodes a TWFactivity.
       */
      public TWFactivity getActivityCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname activityName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 151, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, activityName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFactivity)dis.readObject(true, TWFactivity.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Same payload as getActivityCall but a different request pair, and the answer holds a
       * TWFTactivityVariable.
       */
      public TWFTactivityVariable getActVariablesCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname activityName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 162, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, activityName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFTactivityVariable)dis.readObject(true, TWFTactivityVariable.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * The only payload item is the int id.
       */
      public TWFnode getNodeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, int nodeId) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 111, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               // Written with writeInt, which takes the same leading true argument as writeObject;
               // the answer then carries one TWFnode.
               dos.writeInt(true, nodeId);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFnode)dis.readObject(true, TWFnode.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Int id payload; the answer is decoded as one TWFicn.
       */
      public TWFicn getIcnCall(ClientHandler clientHandler, int actorId, int loginId, int priority, int icnId) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 121, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeInt(true, icnId);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFicn)dis.readObject(true, TWFicn.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the procedure name, then the short mode.
       */
      public void deleteProcedureCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName, short mode) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 42, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, procedureName);
               dos.writeShort(mode);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Same payload as deleteProcedureCall; only the request pair differs.
       */
      public void modifyProcStatusCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName, short mode) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(2, 45, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, procedureName);
               dos.writeShort(mode);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Sends one name and decodes a TWFprocedure.
       */
      public TWFprocedure getProcedureCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 41, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, procedureName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFprocedure)dis.readObject(true, TWFprocedure.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Same payload as getProcedureCall, but a different request pair, and a TWFTprocVariable is
       * read back.
       */
      public TWFTprocVariable getProcVariablesCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 161, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, procedureName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFTprocVariable)dis.readObject(true, TWFTprocVariable.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Shares its leading request integer with the three map-entry calls below; the payload is
       * the map name alone.
       */
      public void deleteMapCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(6, 12, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, mapName);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Writes the map name, then the entry object whole.
       */
      public void addMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(6, 14, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, mapName);
               dos.writeObject(true, TWFmapEntry.class, mapEntry);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Same payload as addMapEntryCall; only the request pair differs.
       */
      public void deleteMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(6, 15, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, mapName);
               dos.writeObject(true, TWFmapEntry.class, mapEntry);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Third call with this payload; only the request pair sets it apart from the add and delete
       * calls.
       */
      public void modifyMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(6, 16, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, mapName);
               dos.writeObject(true, TWFmapEntry.class, mapEntry);
            } finally {
               dos.close();
            }

            netConnection.receiveAnswer(request);
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Two names and a short mode are written in argument order, then one TWFmap is read back.
       */
      public TWFmap getMapCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName, TWFname procedureName, short mode) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 171, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, mapName);
               dos.writeObject(true, TWFname.class, procedureName);
               dos.writeShort(mode);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFmap)dis.readObject(true, TWFmap.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Sends one name and decodes a TWFTmapEntry.
       */
      public TWFTmapEntry getMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapEntryName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 172, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, mapEntryName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFTmapEntry)dis.readObject(true, TWFTmapEntry.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }

      /**
       * Sends one name and decodes a TWFlanguage.
       */
      public TWFlanguage getLanguageCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname languageName) throws TWFexception {
         NetConnection netConnection = this.getNetConnection(clientHandler);
         int sourceProtocolVersion = netConnection.getProtocolVersion();

         try {
            NetRequest request = netConnection.sendRequest(4, 176, true, actorId, loginId, priority);
            TWFdataOutputStream dos = request.getDataOutputStream(sourceProtocolVersion, m_utf8);

            try {
               dos.writeObject(true, TWFname.class, languageName);
            } finally {
               dos.close();
            }

            NetAnswer answerRequest = netConnection.receiveAnswer(request);
            TWFdataInputStream dis = answerRequest.getDataInputStream(sourceProtocolVersion, m_utf8);

            try {
               return (TWFlanguage)dis.readObject(true, TWFlanguage.class);
            } finally {
               dis.close();
            }
         } catch (IOException e) {
            throw netConnection.toNetException(e);
         }
      }
   }

   /**
    * Contract shared by the two transports. Each method takes the locked ClientHandler first, then
    * actor id, login id and priority from the session context. The operation's own arguments
    * follow, in the order the caller-facing method received them. The interface is private, so
    * only the two inner classes here implement it.
    */
   private interface ClientBuildtimeRefPerformer {
      void deleteServerCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serverName, short mode) throws TWFexception;

      TWFserver getServerCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serverName) throws TWFexception;

      TWFserver getServerFromAddressCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serverAddress) throws TWFexception;

      void deleteActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, short mode) throws TWFexception;

      void changePasswordCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname oldPwd, TWFname newPwd, short mode) throws TWFexception;

      void assignRoleToActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception;

      void assignRoleToActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception;

      void assignTroleToActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames) throws TWFexception;

      void assignTroleToActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames, TWFname domainName) throws TWFexception;

      void assignRoleToTactorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName) throws TWFexception;

      void assignRoleToTactorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName, TWFname domainName) throws TWFexception;

      void deleteRoleOfActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception;

      void deleteRoleOfActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception;

      void deleteTroleOfActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames) throws TWFexception;

      void deleteTroleOfActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] troleNames, TWFname domainName) throws TWFexception;

      void deleteRoleOfTactorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName) throws TWFexception;

      void deleteRoleOfTactorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] tactorNames, TWFname roleName, TWFname domainName) throws TWFexception;

      void setActorSuspDelayCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFduration duration) throws TWFexception;

      TWFactor getActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName) throws TWFexception;

      void checkRoleOfActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception;

      /**
       * The trailing boolean is passed through unchanged by both implementations.
       */
      boolean hasRoleCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName, boolean distribute) throws TWFexception;

      TWFTname listProcForNewCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName) throws TWFexception;

      void deleteRoleCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname roleName, short mode) throws TWFexception;

      void setRoleSuspDelayCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname roleName, TWFduration duration) throws TWFexception;

      TWFrole getRoleCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname roleName) throws TWFexception;

      void deleteDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname domainName, short mode) throws TWFexception;

      TWFdomain getDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname domainName) throws TWFexception;

      void deleteBusinessTypeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname businessTypeName) throws TWFexception;

      TWFbusinessType getBusinessTypeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname businessTypeName) throws TWFexception;

      void deleteProcAttributeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFprocAttrId procAttributeId) throws TWFexception;

      TWFprocAttribute getProcAttributeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFprocAttrId procAttributeId) throws TWFexception;

      void deleteActivityCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname activityName, short mode) throws TWFexception;

      TWFactivity getActivityCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname activityName) throws TWFexception;

      TWFTactivityVariable getActVariablesCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname activityName) throws TWFexception;

      TWFnode getNodeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, int nodeId) throws TWFexception;

      TWFicn getIcnCall(ClientHandler clientHandler, int actorId, int loginId, int priority, int icnId) throws TWFexception;

      void deleteProcedureCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName, short mode) throws TWFexception;

      void modifyProcStatusCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName, short mode) throws TWFexception;

      TWFprocedure getProcedureCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName) throws TWFexception;

      TWFTprocVariable getProcVariablesCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName) throws TWFexception;

      void deleteMapCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName) throws TWFexception;

      void addMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception;

      void deleteMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception;

      void modifyMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName, TWFmapEntry mapEntry) throws TWFexception;

      TWFmap getMapCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapName, TWFname procedureName, short mode) throws TWFexception;

      TWFTmapEntry getMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname mapEntryName) throws TWFexception;

      TWFlanguage getLanguageCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname languageName) throws TWFexception;
   }

   /**
    * JNI transport. Each method replaces the handler with clientHandler.getHandle() and forwards
    * everything else unchanged and in the same position. Several parameter names here differ from
    * the interface (noSuspend, expPwd, checkDomainHierarchy, serviceName, packId, selectionMode,
    * sourceIcn). Only position counts when forwarding, so these names do not change which value
    * reaches the native method.
    */
   private class NativeClientBuildtimeRefPerformer implements TWFnativeBuildtimeRefPerformer.ClientBuildtimeRefPerformer {
      /**
       * Example: deleteServer(name, 1) under JNI arrives here with the locked handler and calls
       * deleteServerImpl(handle, actorId, loginId, priority, name, 1). No lock is taken here,
       * because the caller already holds it.
       */
      public void deleteServerCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serverName, short noSuspend) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteServerImpl(clientHandler.getHandle(), actorId, loginId, priority, serverName, noSuspend);
      }

      public TWFserver getServerCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serverName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getServerImpl(clientHandler.getHandle(), actorId, loginId, priority, serverName);
      }

      /**
       * serverName here holds the address passed to getServerFromAddress, and it goes into the
       * serverAddress slot of the native method.
       */
      public TWFserver getServerFromAddressCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serverName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getServerFromAddressImpl(clientHandler.getHandle(), actorId, loginId, priority, serverName);
      }

      public void deleteActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, short noSuspend) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteActorImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, noSuspend);
      }

      public void changePasswordCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname oldPwd, TWFname newPwd, short expPwd) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.changePasswordImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, oldPwd, newPwd, expPwd);
      }

      public void assignRoleToActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.assignRoleToActorOnDomainImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleName, domainName);
      }

      public void assignRoleToActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.assignRoleToActorImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleName);
      }

      /**
       * roleNames carries the troleNames array from assignTroleToActor, and the array reference
       * itself is passed on.
       */
      public void assignTroleToActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] roleNames) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.assignTroleToActorImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleNames);
      }

      public void assignTroleToActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] roleNames, TWFname domainName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.assignTroleToActorOnDomainImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleNames, domainName);
      }

      /**
       * actorNames carries the tactorNames array; no copy is made before the native call.
       */
      public void assignRoleToTactorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] actorNames, TWFname roleName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.assignRoleToTactorImpl(clientHandler.getHandle(), actorId, loginId, priority, actorNames, roleName);
      }

      public void assignRoleToTactorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] actorNames, TWFname roleName, TWFname domainName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.assignRoleToTactorOnDomainImpl(clientHandler.getHandle(), actorId, loginId, priority, actorNames, roleName, domainName);
      }

      public void deleteRoleOfActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteRoleOfActorImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleName);
      }

      public void deleteRoleOfActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteRoleOfActorOnDomainImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleName, domainName);
      }

      public void deleteTroleOfActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] roleNames) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteTroleOfActorImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleNames);
      }

      public void deleteTroleOfActorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname[] roleNames, TWFname domainName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteTroleOfActorOnDomainImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleNames, domainName);
      }

      public void deleteRoleOfTactorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] actorNames, TWFname roleName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteRoleOfTactorImpl(clientHandler.getHandle(), actorId, loginId, priority, actorNames, roleName);
      }

      public void deleteRoleOfTactorOnDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname[] actorNames, TWFname roleName, TWFname domainName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteRoleOfTactorOnDomainImpl(clientHandler.getHandle(), actorId, loginId, priority, actorNames, roleName, domainName);
      }

      public void setActorSuspDelayCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFduration suspDelay) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.setActorSuspDelayImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, suspDelay);
      }

      /**
       * The native method's return value is handed back unchanged, with no check or conversion
       * here.
       */
      public TWFactor getActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getActorImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName);
      }

      public void checkRoleOfActorCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.checkRoleOfActorImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleName);
      }

      public boolean hasRoleCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName, TWFname roleName, TWFname domainName, boolean checkDomainHierarchy) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.hasRoleImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName, roleName, domainName, checkDomainHierarchy);
      }

      public TWFTname listProcForNewCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname actorName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.listProcForNewCaseImpl(clientHandler.getHandle(), actorId, loginId, priority, actorName);
      }

      public void deleteRoleCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname roleName, short noSuspend) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteRoleImpl(clientHandler.getHandle(), actorId, loginId, priority, roleName, noSuspend);
      }

      public void setRoleSuspDelayCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname roleName, TWFduration suspDelay) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.setRoleSuspDelayImpl(clientHandler.getHandle(), actorId, loginId, priority, roleName, suspDelay);
      }

      public TWFrole getRoleCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname roleName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getRoleImpl(clientHandler.getHandle(), actorId, loginId, priority, roleName);
      }

      public void deleteDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname domainName, short noSuspend) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteDomainImpl(clientHandler.getHandle(), actorId, loginId, priority, domainName, noSuspend);
      }

      public TWFdomain getDomainCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname domainName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getDomainImpl(clientHandler.getHandle(), actorId, loginId, priority, domainName);
      }

      public void deleteBusinessTypeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname businessTypeName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteBusinessTypeImpl(clientHandler.getHandle(), actorId, loginId, priority, businessTypeName);
      }

      public TWFbusinessType getBusinessTypeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname businessTypeName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getBusinessTypeImpl(clientHandler.getHandle(), actorId, loginId, priority, businessTypeName);
      }

      public void deleteProcAttributeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFprocAttrId procAttributeId) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteProcAttributeImpl(clientHandler.getHandle(), actorId, loginId, priority, procAttributeId);
      }

      public TWFprocAttribute getProcAttributeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFprocAttrId procAttributeId) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getProcAttributeImpl(clientHandler.getHandle(), actorId, loginId, priority, procAttributeId);
      }

      public void deleteActivityCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname activityName, short mode) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteActivityImpl(clientHandler.getHandle(), actorId, loginId, priority, activityName, mode);
      }

      public TWFactivity getActivityCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname activityName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getActivityImpl(clientHandler.getHandle(), actorId, loginId, priority, activityName);
      }

      public TWFTactivityVariable getActVariablesCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname activityName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getActVariablesImpl(clientHandler.getHandle(), actorId, loginId, priority, activityName);
      }

      /**
       * The int id is forwarded without any range check.
       */
      public TWFnode getNodeCall(ClientHandler clientHandler, int actorId, int loginId, int priority, int nodeId) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getNodeImpl(clientHandler.getHandle(), actorId, loginId, priority, nodeId);
      }

      public TWFicn getIcnCall(ClientHandler clientHandler, int actorId, int loginId, int priority, int sourceIcn) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getIcnImpl(clientHandler.getHandle(), actorId, loginId, priority, sourceIcn);
      }

      public void deleteProcedureCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName, short mode) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteProcedureImpl(clientHandler.getHandle(), actorId, loginId, priority, procedureName, mode);
      }

      public void modifyProcStatusCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName, short mode) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.modifyProcStatusImpl(clientHandler.getHandle(), actorId, loginId, priority, procedureName, mode);
      }

      public TWFprocedure getProcedureCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getProcedureImpl(clientHandler.getHandle(), actorId, loginId, priority, procedureName);
      }

      public TWFTprocVariable getProcVariablesCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname procedureName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getProcVariablesImpl(clientHandler.getHandle(), actorId, loginId, priority, procedureName);
      }

      public void deleteMapCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serviceName) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteMapImpl(clientHandler.getHandle(), actorId, loginId, priority, serviceName);
      }

      public void addMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serviceName, TWFmapEntry mapEntry) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.addMapEntryImpl(clientHandler.getHandle(), actorId, loginId, priority, serviceName, mapEntry);
      }

      public void deleteMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serviceName, TWFmapEntry mapEntry) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.deleteMapEntryImpl(clientHandler.getHandle(), actorId, loginId, priority, serviceName, mapEntry);
      }

      public void modifyMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serviceName, TWFmapEntry mapEntry) throws TWFexception {
         TWFnativeBuildtimeRefPerformer.this.modifyMapEntryImpl(clientHandler.getHandle(), actorId, loginId, priority, serviceName, mapEntry);
      }

      public TWFmap getMapCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serviceName, TWFname packId, short selectionMode) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getMapImpl(clientHandler.getHandle(), actorId, loginId, priority, serviceName, packId, selectionMode);
      }

      public TWFTmapEntry getMapEntryCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname serviceName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getMapEntryImpl(clientHandler.getHandle(), actorId, loginId, priority, serviceName);
      }

      /**
       * Like the other forwarding methods, calls the outer instance, whose native methods are
       * bound to this class.
       */
      public TWFlanguage getLanguageCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname languageName) throws TWFexception {
         return TWFnativeBuildtimeRefPerformer.this.getLanguageImpl(clientHandler.getHandle(), actorId, loginId, priority, languageName);
      }
   }
}
