/*
 * Routes build-time operations on servers, actors, roles, domains, business types, procedure
 * attributes, activities, nodes, procedures, maps and languages to one of two back ends, which is
 * fixed when the object is built. Each protected operation except the two graphics conversions
 * reads the current TWFsessionContext, locks the ClientHandler for its session handle, copies the
 * context's UTF-8 flag into m_utf8 and passes actor, login and priority to clientPerformer. When
 * JNI is in use, NativeClientBuildtimePerformer forwards to this class's native Impl methods with
 * the handler's integer handle. Otherwise _NetClientBuildtimePerformer writes the arguments to a
 * NetRequest, reads the answer and, for creations, copies the returned identifier into the
 * caller's object.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFgraphic;
import fr.w4.buildtime.basic.TWFprocAttrId;
import fr.w4.buildtime.ref.TWFactivityRef;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFbusinessTypeRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.buildtime.ref.TWFserverRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataManager;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFgraphicInputStream;
import fr.w4.io.TWFgraphicOutputStream;
import fr.w4.net.NetConnection;
import fr.w4.net.NetRequest;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.client.ClientHandler;
import fr.w4.session.client.net.NetPerformer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Every protected operation here is a thin wrapper over clientPerformer. Adding a new operation
 * therefore touches five places: the protected wrapper, its native Impl declaration, the
 * ClientBuildtimePerformer method, the network implementation and the native implementation. The
 * wrappers take no arguments for identity; actor, login, priority and the UTF-8 flag always come
 * from the session context, so callers cannot send a request on behalf of another identity through
 * these methods.
 */
class TWFnativeBuildtimePerformer extends TWFbuildtimePerformer implements Serializable
{
    /**
     * The back end is chosen once, from what TWFnativeSession.isJNIUsed() reports at construction.
     * Because clientPerformer is final, a later change in that report does not affect an instance
     * that already exists. The native performer receives this instance so it can call its native
     * methods. The network performer is an inner class and reaches the instance's m_utf8
     * implicitly.
     */
    protected TWFnativeBuildtimePerformer()
    {
        // Comparing with true is the same as testing the boolean itself; either branch leaves
        // clientPerformer assigned exactly once, as a final field requires.
        if (TWFnativeSession.isJNIUsed() == true)
            this.clientPerformer =
                new NativeClientBuildtimePerformer(this);
        else
            this.clientPerformer =
                new _NetClientBuildtimePerformer();
    }

    /**
     * This is the shape every non-graphics wrapper repeats. It fetches the context and the
     * handler, then holds the handler's monitor for the whole call, so two threads using the same
     * session handler cannot interleave their requests and answers. A TWFexception thrown by the
     * performer is not caught here and reaches the caller directly. The lock is released on both
     * normal return and exception.
     */
    protected void createServer(TWFserver server) throws TWFexception
    {
        // The context supplies everything the call needs besides the caller's own arguments: the
        // session handle used for the handler lookup, the actor id, the login id, the priority and
        // the UTF-8 flag.
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        // If the lookup yields null, the synchronized statement below throws NullPointerException
        // before m_utf8 is touched or any request is built.
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        // The handler object itself is the lock. Other code that synchronizes on the same handler
        // is therefore serialized with these build-time calls too.
        synchronized(sessionHandler) {
            // m_utf8 is written inside the lock because the network performer reads it while it
            // opens both the request and the answer streams. Relative to other calls on the same
            // handler, the flag cannot change between those two reads.
            m_utf8 = sessionContext.isUtf8();
            // On the network path the server passed in is changed in place: its id is overwritten
            // with the one in the answer. The server must therefore be an object the caller is
            // willing to have mutated.
            clientPerformer.createServerCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), server);
        }
    }

    /**
     * This is reached only through NativeClientBuildtimePerformer, which passes the handler's
     * integer handle as sessionHandle. A TWFexception it throws propagates through the native
     * performer and the wrapper unchanged.
     */
    protected native void createServerImpl(int sessionHandle, int actor, int login, int priority, TWFserver server)
        throws TWFexception;

    /**
     * The lock and context handling are the same as in createServer. The server object is sent as
     * it stands. On the network path nothing from the answer is copied back, so the caller's
     * object is not altered by this call.
     */
    protected void modifyServer(TWFserver server) throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyServerCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), server);
        }
    }

    /**
     * It takes the same leading four integers as every other Impl method; only the server argument
     * differs from createServerImpl, and it returns nothing.
     */
    protected native void modifyServerImpl(int sessionHandle, int actor, int login, int priority, TWFserver server)
        throws TWFexception;

    /**
     * The four search parameters are forwarded unchanged and in order. Because the return happens
     * inside the synchronized block, the lock is held until the result table has been read. Since
     * maxCount is a short, the largest limit that can be requested is 32767.
     */
    protected TWFTserver searchServer(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            // On the network path type, option, ts and maxCount are written in exactly this order.
            // Reordering the parameters here or in the performer would change the bytes sent.
            return clientPerformer.searchServerCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * Whatever this returns, null included, goes back to the caller of searchServer untouched,
     * because neither the native performer nor the wrapper inspects it.
     */
    protected native TWFTserver searchServerImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * Both the actor and ownerName are forwarded unchanged. On the network path the actor is
     * written first and ownerName second. After success the actor's id is replaced by the id of
     * the TWFactorRef in the answer, so the same actor object can be passed straight to
     * modifyActor afterwards.
     */
    protected void createActor(TWFactor actor, TWFname ownerName)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            // The owner name travels alongside the actor, but only the actor is updated
            // afterwards; ownerName is never written to.
            clientPerformer.createActorCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), actor, ownerName);
        }
    }

    /**
     * The parameter names twfactor and twfname differ from the wrapper's names, but the position
     * is what matters: the actor is fifth and the name sixth, as both performers pass them.
     */
    protected native void createActorImpl(int sessionHandle, int actor, int login, int priority, TWFactor twfactor, TWFname twfname)
        throws TWFexception;

    /**
     * This takes no owner name, unlike createActor. Whatever owner relation the actor already has
     * is only what the TWFactor object itself carries when it is serialized.
     */
    protected void modifyActor(TWFactor actor)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyActorCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), actor);
        }
    }

    /**
     * It mirrors modifyActorCall on the network path, which sends the actor and ignores the answer
     * body.
     */
    protected native void modifyActorImpl(int sessionHandle, int actor, int login, int priority, TWFactor twfactor)
        throws TWFexception;

    /**
     * The result type is TWFTactor. On the network path one short is read and dropped before the
     * table, so only the table reaches the caller.
     */
    protected TWFTactor searchActor(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchActorCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * It is declared with the same eight parameters as every other search Impl, so the native
     * performer forwards searches with identical code apart from the method name.
     */
    protected native TWFTactor searchActorImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * On the network path the role gets its id from the TWFroleRef in the answer. That makes the
     * same role object usable with modifyRole without looking it up again.
     */
    protected void createRole(TWFrole role)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.createRoleCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), role);
        }
    }

    /**
     * It is reached through createRoleCall on the native performer with the handler's handle.
     */
    protected native void createRoleImpl(int sessionHandle, int actor, int login, int priority, TWFrole twfrole)
        throws TWFexception;

    /**
     * The role is sent whole. Any field the caller changed or left untouched is transmitted as it
     * currently holds, since there is no partial update here.
     */
    protected void modifyRole(TWFrole role)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyRoleCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), role);
        }
    }

    /**
     * It returns nothing; the native performer adds nothing around it.
     */
    protected native void modifyRoleImpl(int sessionHandle, int actor, int login, int priority, TWFrole twfrole)
        throws TWFexception;

    /**
     * The lock is held until the table is returned. A long search on one session therefore delays
     * every other build-time call on the same handler.
     */
    protected TWFTrole searchRole(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchRoleCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * The native search for roles, taking the same selection and limit the wrapper received.
     */
    protected native TWFTrole searchRoleImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * This follows the createServer pattern. On the network path the domain's id is set from the
     * TWFdomainRef returned by the server.
     */
    protected void createDomain(TWFdomain domain) throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.createDomainCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), domain);
        }
    }

    /**
     * It is reached only through NativeClientBuildtimePerformer.createDomainCall.
     */
    protected native void createDomainImpl(int sessionHandle, int actor, int login, int priority, TWFdomain twfdomain)
        throws TWFexception;

    /**
     * On the network path this sends the whole domain and reads no data back. The caller's object
     * is left exactly as passed.
     */
    protected void modifyDomain(TWFdomain domain)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyDomainCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), domain);
        }
    }

    /**
     * The native counterpart of modifyDomainCall.
     */
    protected native void modifyDomainImpl(int sessionHandle, int actor, int login, int priority, TWFdomain twfdomain)
        throws TWFexception;

    /**
     * Nothing is filtered or trimmed on the Java side. The number of entries returned is whatever
     * the back end produces for the given maxCount.
     */
    protected TWFTdomain searchDomain(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchDomainCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * The native search for domains, called with the handler's integer handle.
     */
    protected native TWFTdomain searchDomainImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * On the network path the business type's id is overwritten with the one in the
     * TWFbusinessTypeRef answer.
     */
    protected void createBusinessType(TWFbusinessType businessType)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.createBusinessTypeCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), businessType);
        }
    }

    /**
     * This mirrors createBusinessTypeCall for the JNI back end.
     */
    protected native void createBusinessTypeImpl(int sessionHandle, int actor, int login, int priority, TWFbusinessType twfbusinesstype)
        throws TWFexception;

    /**
     * The whole business type is sent; the network answer body is not read.
     */
    protected void modifyBusinessType(TWFbusinessType businessType)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyBusinessTypeCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), businessType);
        }
    }

    /**
     * The native counterpart of modifyBusinessTypeCall.
     */
    protected native void modifyBusinessTypeImpl(int sessionHandle, int actor, int login, int priority, TWFbusinessType twfbusinesstype)
        throws TWFexception;

    /**
     * Of the search calls, this and searchProcAttribute read no leading short on the network path.
     * The answer is expected to start directly with the table.
     */
    protected TWFTbusinessType searchBusinessType(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchBusinessTypeCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * The native search for business types; its return value is passed through unchanged.
     */
    protected native TWFTbusinessType searchBusinessTypeImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;


    /**
     * On the network path this stores the whole TWFprocAttrId read from the answer through
     * setProcAttrId, rather than copying a single id with setId as the other creations do.
     */
    protected void createProcAttribute(TWFprocAttribute procAttribute)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.createProcAttributeCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), procAttribute);
        }
    }

    /**
     * It is reached only from createProcAttributeCall on the native performer.
     */
    protected native void createProcAttributeImpl(int sessionHandle, int actor, int login, int priority, TWFprocAttribute twfprocattribute)
        throws TWFexception;

    /**
     * The procedure attribute is sent as it stands and no data is copied back. Its identity must
     * therefore already be set, for example by an earlier createProcAttribute.
     */
    protected void modifyProcAttribute(TWFprocAttribute procAttribute)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyProcAttributeCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), procAttribute);
        }
    }

    /**
     * The native counterpart of modifyProcAttributeCall.
     */
    protected native void modifyProcAttributeImpl(int sessionHandle, int actor, int login, int priority, TWFprocAttribute twfprocattribute)
        throws TWFexception;

    /**
     * Like searchBusinessType, this reads the table directly on the network path without first
     * consuming a short.
     */
    protected TWFTprocAttribute searchProcAttribute(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchProcAttributeCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * The native search for procedure attributes.
     */
    protected native TWFTprocAttribute searchProcAttributeImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * On the network path the activity's id is set from the TWFactivityRef returned.
     */
    protected void createActivity(TWFactivity activity) throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.createActivityCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), activity);
        }
    }

    /**
     * It is reached through createActivityCall on the native performer.
     */
    protected native void createActivityImpl(int sessionHandle, int actor, int login, int priority, TWFactivity twfactivity)
        throws TWFexception;

    /**
     * The activity is sent whole, and on the network path the answer body is ignored.
     */
    protected void modifyActivity(TWFactivity activity)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyActivityCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), activity);
        }
    }

    /**
     * The native counterpart of modifyActivityCall.
     */
    protected native void modifyActivityImpl(int sessionHandle, int actor, int login, int priority, TWFactivity twfactivity)
        throws TWFexception;

    /**
     * Activity search uses its own request pair on the network path. The answer has a short before
     * the table, which is read and dropped.
     */
    protected TWFTactivity searchActivity(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchActivityCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * The native search for activities.
     */
    protected native TWFTactivity searchActivityImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * This is the only node operation in the class. There is no create or modify for nodes, so
     * search is the whole of what is offered for them.
     */
    protected TWFTnode searchNode(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchNodeCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * The native search for nodes, passed the same selection and limit.
     */
    protected native TWFTnode searchNodeImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * Unlike the other wrappers, this neither looks up a session context nor takes a lock, and it
     * leaves m_utf8 unchanged. It passes a null handler and zeros for actor, login and priority,
     * so it can run without any session.
     */
    protected TWFgraphic unMarshallGraphics(TWFblob blob)
        throws TWFexception
    {
        // The network performer decodes the blob in memory and ignores these arguments. The native
        // performer ignores the null handler and passes 0 as the handle.
        return clientPerformer.unMarshallGraphicsCall(null, 0, 0, 0, blob);
    }

    /**
     * It receives 0 as sessionHandle from the native performer, together with the zero actor,
     * login and priority supplied by the wrapper.
     */
    protected native TWFgraphic unMarshallGraphicsImpl(int sessionHandle, int actor, int login, int priority, TWFblob blob)
        throws TWFexception;

    /**
     * This is the inverse of unMarshallGraphics and likewise runs without a session, a lock or an
     * m_utf8 update.
     */
    protected TWFblob marshallGraphics(TWFgraphic graphic) throws TWFexception
    {
        // On the network path the result is built from an in-memory byte array; no connection is
        // opened.
        return clientPerformer.marshallGraphicsCall(null, 0, 0, 0, graphic);
    }

    /**
     * Like unMarshallGraphicsImpl, it receives 0 as the handle and the zeros passed by the
     * wrapper.
     */
    protected native TWFblob marshallGraphicsImpl(int sessionHandle, int actor, int login, int priority, TWFgraphic graphic)
        throws TWFexception;

    /**
     * Three arguments are forwarded: the procedure, its icn and the variable table. On the network
     * path they are written in that order, and only the procedure is updated afterwards, with the
     * id from the answer.
     */
    protected void createProcedure(TWFprocedure procedure, TWFicn icn, TWFTprocVariable variables)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.createProcedureCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), procedure, icn, variables);
        }
    }

    /**
     * The third parameter is named ts here and variables in the wrapper. It is the same
     * TWFTprocVariable, in the same position.
     */
    protected native void createProcedureImpl(int sessionHandle, int actor, int login, int priority, TWFprocedure twfprocedure, TWFicn twficn, TWFTprocVariable ts)
        throws TWFexception;

    /**
     * This differs from modifyProcedureEx only in sending no variable table. Variables cannot be
     * changed through this method.
     */
    protected void modifyProcedure(TWFprocedure procedure, TWFicn icn)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyProcedureCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), procedure, icn);
        }
    }

    /**
     * The native counterpart of modifyProcedureCall, with two object arguments.
     */
    protected native void modifyProcedureImpl(int sessionHandle, int actor, int login, int priority, TWFprocedure twfprocedure, TWFicn twficn)
        throws TWFexception;

    /**
     * This is the only non-search wrapper that returns a value. The TWFprocedureRef comes back to
     * the caller, and on the network path the procedure passed in is not given that id.
     */
    protected TWFprocedureRef reviseProcedure(TWFprocedure procedure, TWFicn icn, TWFTprocVariable variables)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.reviseProcedureCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), procedure, icn, variables);
        }
    }

    /**
     * Its return value is handed back through the native performer and the wrapper without change.
     */
    protected native TWFprocedureRef reviseProcedureImpl(int sessionHandle, int actor, int login, int priority, TWFprocedure twfprocedure, TWFicn twficn, TWFTprocVariable ts)
        throws TWFexception;

    /**
     * It carries the same three arguments as createProcedure, but on the network path it reads no
     * data back and does not touch the procedure's id.
     */
    protected void modifyProcedureEx(TWFprocedure procedure, TWFicn icn, TWFTprocVariable variables)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyProcedureExCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), procedure, icn, variables);
        }
    }

    /**
     * The native counterpart of modifyProcedureExCall.
     */
    protected native void modifyProcedureExImpl(int sessionHandle, int actor, int login, int priority, TWFprocedure twfprocedure, TWFicn twficn, TWFTprocVariable twftprocvariable)
        throws TWFexception;

    /**
     * The procedure search reads a short and then a TWFTprocedure on the network path.
     */
    protected TWFTprocedure searchProcedure(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchProcedureCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * The native search for procedures.
     */
    protected native TWFTprocedure searchProcedureImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * On the network path the answer is read as a TWFname, and its id is copied into the map.
     */
    protected void createMap(TWFmap map)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.createMapCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), map);
        }
    }

    /**
     * It is reached through createMapCall on the native performer.
     */
    protected native void createMapImpl(int sessionHandle, int actor, int login, int priority, TWFmap twfmap)
        throws TWFexception;

    /**
     * This sends the map in the same way as createMap but under a different request pair. It reads
     * nothing back, so the map's id is left as it was.
     */
    protected void addToMap(TWFmap map)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.addToMapCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), map);
        }
    }

    /**
     * The native counterpart of addToMapCall.
     */
    protected native void addToMapImpl(int sessionHandle, int actor, int login, int priority, TWFmap twfmap)
        throws TWFexception;

    /**
     * The map search reads a short before the table on the network path.
     */
    protected TWFTmap searchMap(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchMapCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * The native search for maps.
     */
    protected native TWFTmap searchMapImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * Like createMap, the network answer is a TWFname whose id is copied into the language object.
     */
    protected void createLanguage(TWFlanguage language)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.createLanguageCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), language);
        }
    }

    /**
     * It is reached through createLanguageCall on the native performer.
     */
    protected native void createLanguageImpl(int sessionHandle, int actor, int login, int priority, TWFlanguage language)
        throws TWFexception;

    /**
     * The language is identified by name rather than by a TWFlanguage object. lastLangFlag is
     * passed on as a short without being checked on the Java side.
     */
    protected void deleteLanguage(TWFname name, short lastLangFlag)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.deleteLanguageCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), name, lastLangFlag);
        }
    }

    /**
     * It receives the name and flag exactly as the wrapper received them.
     */
    protected native void deleteLanguageImpl(int sessionHandle, int actor, int login, int priority, TWFname twfname, short lastLangFlag)
        throws TWFexception;

    /**
     * The whole language is sent, and on the network path no data is read back.
     */
    protected void modifyLanguage(TWFlanguage language)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            clientPerformer.modifyLanguageCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), language);
        }
    }

    /**
     * The native counterpart of modifyLanguageCall.
     */
    protected native void modifyLanguageImpl(int sessionHandle, int actor, int login, int priority, TWFlanguage language)
        throws TWFexception;

    /**
     * The language search reads a short before the table on the network path.
     */
    protected TWFTlanguage searchLanguage(short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception
    {
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientHandler sessionHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
        synchronized(sessionHandler) {
            m_utf8 = sessionContext.isUtf8();
            return clientPerformer.searchLanguageCall(sessionHandler, sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), type, option, ts, maxCount);
        }
    }

    /**
     * The native search for languages.
     */
    protected native TWFTlanguage searchLanguageImpl(int sessionHandle, int actor, int login, int priority, short type, short option, TWFTselection ts, short maxCount)
        throws TWFexception;

    /**
     * This is final and set only in the constructor, so every call made on one instance goes to
     * the same back end.
     */
    private final ClientBuildtimePerformer clientPerformer;

    /**
     * This is an inner class rather than a static one, so its methods can read the enclosing
     * instance's m_utf8. getNetConnection comes from NetPerformer. Every method that talks to the
     * server runs in the same order: get the connection, read the protocol version, send the
     * request header with actor, login and priority, write and close the body, receive the answer,
     * read and close it, and turn any IOException into the connection's net exception.
     */
    private class _NetClientBuildtimePerformer extends NetPerformer
        implements ClientBuildtimePerformer
    {
        /**
         * The body is one TWFserver, and the answer is one TWFserverRef. Whatever id the server
         * object held before, it holds ref.getId() after a normal return. If writing, receiving or
         * reading throws IOException, the id is left unchanged.
         */
        public void createServerCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFserver server)
            throws TWFexception
        {
            // The connection is obtained before the try block. A TWFexception thrown by
            // getNetConnection therefore propagates as is and is not converted by toNetException.
            NetConnection connection = getNetConnection(sessionHandler);
            // The version is read once and used for both the output stream and the answer stream,
            // so the request and its answer are encoded for the same protocol version.
            int pVersion = connection.getProtocolVersion();
            try
            {
                // The two leading integers select the request. createServerCall and
                // modifyServerCall differ only in the second one, so a method copied to add an
                // operation must have both values set for that operation.
                NetRequest _request = connection.sendRequest(2, 51, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                // The finally block closes the body stream even when writeObject throws. On the
                // normal path the close happens before receiveAnswer, and the answer must not be
                // read until this block has finished.
                try {
                    os.writeObject(true, TWFserver.class,  server);
                } finally {
                    os.close();
                }
                // The answer is opened with the same version and UTF-8 flag as the request, so a
                // change to m_utf8 between the two would decode text differently.
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFserverRef ref;
                try {
                    ref = (TWFserverRef)is.readObject(true, TWFserverRef.class);
                } finally {
                    is.close();
                }
                // The id is copied only after the answer stream has been closed. An exception
                // while reading leaves the server object untouched.
                server.setId(ref.getId());
            } catch(IOException e) {
                // Only IOException is converted. A TWFexception from the stream or connection
                // methods passes through without being wrapped.
                throw connection.toNetException(e);
            }
        }

        /**
         * This writes the same body as createServerCall under a different request pair. The answer
         * is received, but its contents are not read.
         */
        public void modifyServerCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFserver server)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 53, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFserver.class,  server);
                } finally {
                    os.close();
                }
                // The value returned by receiveAnswer is discarded; this call only waits for the
                // answer, and nothing is copied into the server object.
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body layout is short type, short option, the selection object, then short maxCount.
         * The answer is a short followed by the table. For example, type 1, option 0 and maxCount
         * 50 are written as three shorts surrounding the selection, in that order.
         */
        public TWFTserver searchServerCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                // Searches on the network path use 4 as their first request value, while most
                // create and modify calls use 2 and the map and language ones use 6. Only the
                // second value tells the search requests apart.
                NetRequest _request = connection.sendRequest(4, 131, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    // The write order must match the order the answer side of this request
                    // expects; swapping type and option would still compile but send different
                    // values.
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    // This short comes before the table; it is read only to move the stream
                    // forward and is then dropped, so the caller never sees its value.
                    is.readShort();
                    return (TWFTserver)is.readObject(true, TWFTserver.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is the actor followed by ownerName, each written as an object. On a normal
         * return the actor's id is replaced by the id in the returned TWFactorRef.
         */
        public void createActorCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFactor actorRef, TWFname ownerName)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 11, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFactor.class,  actorRef);
                    // ownerName is serialized as a TWFname object, in the same way as every other
                    // object argument.
                    os.writeObject(true, TWFname.class,  ownerName);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFactorRef ref;
                try {
                    ref = (TWFactorRef)is.readObject(true, TWFactorRef.class);
                } finally {
                    is.close();
                }
                // Only the id is taken from the TWFactorRef. Any other data it holds is discarded.
                actorRef.setId(ref.getId());
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * This sends the actor alone and reads nothing from the answer. That differs from
         * createActorCall, which also sends an owner name and copies an id back.
         */
        public void modifyActorCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFactor actorRef)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 13, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFactor.class,  actorRef);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The layout is the same as every other search on the network path; it reads a leading
         * short, then the TWFTactor table.
         */
        public TWFTactor searchActorCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 12, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    is.readShort();
                    return (TWFTactor)is.readObject(true, TWFTactor.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is one TWFrole. On a normal return its id is set from the TWFroleRef in the
         * answer.
         */
        public void createRoleCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFrole roleRef)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 21, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFrole.class,  roleRef);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFroleRef ref;
                try {
                    ref = (TWFroleRef)is.readObject(true, TWFroleRef.class);
                } finally {
                    is.close();
                }
                // The role's id changes only after the answer has been fully read and its stream
                // closed.
                roleRef.setId(ref.getId());
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * This sends the role and ignores the answer body.
         */
        public void modifyRoleCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFrole roleRef)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 23, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFrole.class,  roleRef);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The role search reads a leading short, then the TWFTrole table.
         */
        public TWFTrole searchRoleCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 22, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    is.readShort();
                    return (TWFTrole)is.readObject(true, TWFTrole.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is one TWFdomain. On a normal return its id is set from the TWFdomainRef
         * answer.
         */
        public void createDomainCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFdomain domain)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 40, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFdomain.class,  domain);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFdomainRef ref;
                try {
                    ref = (TWFdomainRef)is.readObject(true, TWFdomainRef.class);
                } finally {
                    is.close();
                }
                // Only the id is copied from the reference; the rest of the reference is not used.
                domain.setId(ref.getId());
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * This sends the domain and ignores the answer body. Its request pair is the one given
         * here, not a value next to that of createDomainCall.
         */
        public void modifyDomainCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFdomain domain)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 55, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFdomain.class,  domain);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The domain search reads a leading short, then the TWFTdomain table.
         */
        public TWFTdomain searchDomainCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 26, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    is.readShort();
                    return (TWFTdomain)is.readObject(true, TWFTdomain.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is one TWFbusinessType. On a normal return its id is set from the
         * TWFbusinessTypeRef answer.
         */
        public void createBusinessTypeCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFbusinessType businessType)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 28, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFbusinessType.class,  businessType);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFbusinessTypeRef ref;
                try {
                    ref = (TWFbusinessTypeRef)is.readObject(true, TWFbusinessTypeRef.class);
                } finally {
                    is.close();
                }
                businessType.setId(ref.getId());
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * This sends the business type and ignores the answer body.
         */
        public void modifyBusinessTypeCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFbusinessType businessType)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 29, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFbusinessType.class,  businessType);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The request body is the same as in the other searches. The answer handling is not:
         * nothing is consumed before the table.
         */
        public TWFTbusinessType searchBusinessTypeCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 24, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    // The table is read straight away. An answer that began with a short would be
                    // misread here, so this read must stay matched to the layout of this request's
                    // answer.
                    return (TWFTbusinessType)is.readObject(true, TWFTbusinessType.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is one TWFprocAttribute. The answer is a TWFprocAttrId, which is stored whole
         * rather than reduced to a single id.
         */
        public void createProcAttributeCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFprocAttribute procAttributeRef)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 56, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFprocAttribute.class,  procAttributeRef);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFprocAttrId ref;
                try {
                    // The cast follows the class passed to readObject. Changing one without the
                    // other would fail at run time with ClassCastException.
                    ref = (TWFprocAttrId)is.readObject(true, TWFprocAttrId.class);
                } finally {
                    is.close();
                }
                // The attribute keeps a reference to the object just read, not a copy made here.
                procAttributeRef.setProcAttrId(ref);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * This sends the procedure attribute and ignores the answer body.
         */
        public void modifyProcAttributeCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFprocAttribute procAttributeRef)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 57, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFprocAttribute.class,  procAttributeRef);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * Like searchBusinessTypeCall, this reads the table without a leading short.
         */
        public TWFTprocAttribute searchProcAttributeCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 159, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    // The TWFTprocAttribute is read at once as the first item of the answer.
                    return (TWFTprocAttribute)is.readObject(true, TWFTprocAttribute.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is one TWFactivity. On a normal return its id is set from the TWFactivityRef
         * answer.
         */
        public void createActivityCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFactivity activity)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 31, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFactivity.class,  activity);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFactivityRef ref;
                try {
                    ref = (TWFactivityRef)is.readObject(true, TWFactivityRef.class);
                } finally {
                    is.close();
                }
                activity.setId(ref.getId());
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * This sends the activity and ignores the answer body.
         */
        public void modifyActivityCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFactivity activity)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 33, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFactivity.class,  activity);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The activity search reads a leading short, then the TWFTactivity table.
         */
        public TWFTactivity searchActivityCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 152, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    is.readShort();
                    return (TWFTactivity)is.readObject(true, TWFTactivity.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The node search reads a leading short, then the TWFTnode table. Nodes have no create or
         * modify call in this performer.
         */
        public TWFTnode searchNodeCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 112, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    is.readShort();
                    return (TWFTnode)is.readObject(true, TWFTnode.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * This method does not use the network at all; the handler, actor, login and priority
         * arguments are ignored, which is why the wrapper can pass null and zeros. The blob's
         * bytes are wrapped in a ByteArrayInputStream and read as one TWFgraphic through
         * TWFgraphicInputStream, using the shared data manager.
         */
        public TWFgraphic unMarshallGraphicsCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFblob blob)
            throws TWFexception
        {
            TWFdataInputStream is;
            try
            {
                is = new TWFgraphicInputStream(TWFdataManager.getDataManager(), new ByteArrayInputStream(blob.getData()));
                try {
                    // The graphic streams are given false where the network streams are given
                    // true, so a blob made by marshallGraphicsCall is read with the same setting
                    // that wrote it.
                    return (TWFgraphic)is.readObject(false, TWFgraphic.class);
                } finally {
                    is.close();
                }
            }
            catch(IOException e) {
                // With a byte array as the source, an IOException here comes from the graphic
                // decoding itself. It is wrapped in a TWFexception with the fixed message and code
                // shown, keeping the cause.
                throw new TWFexception("Cannot call local method", 13, e);
            }
        }

        /**
         * This is the in-memory inverse of unMarshallGraphicsCall. The graphic is written through
         * TWFgraphicOutputStream into a byte array, which becomes the blob. The session arguments
         * are ignored.
         */
        public TWFblob marshallGraphicsCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFgraphic graphic)
            throws TWFexception
        {
            TWFdataOutputStream os;
            try
            {
                // The buffer grows as needed, so there is no size limit on the graphic beyond
                // available memory and array size.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                os = new TWFgraphicOutputStream(TWFdataManager.getDataManager(), baos);
                try {
                    // false matches the read in unMarshallGraphicsCall, so the two stay symmetric.
                    os.writeObject(false, TWFgraphic.class,  graphic);
                } finally {
                    os.close();
                }
                // The array is taken after os has been closed, so anything the stream writes when
                // it closes is included.
                byte b[] = baos.toByteArray();
                // The blob length is the array length. For example, a graphic that serializes to
                // 240 bytes yields TWFblob(240, b).
                return new TWFblob(b.length, b);
            }
            catch(IOException e) {
                // This uses the same wrapping as unMarshallGraphicsCall, so both conversions fail
                // with the same message and code.
                throw new TWFexception("Cannot call local method", 13, e);
            }
        }

        /**
         * The body is the procedure, then the icn, then the variable table. On a normal return
         * only the procedure's id is updated, from the TWFprocedureRef answer, and icn and
         * variables are left as passed.
         */
        public void createProcedureCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFprocedure procedureRef, TWFicn icn, TWFTprocVariable variables)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 41, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFprocedure.class,  procedureRef);
                    os.writeObject(true, TWFicn.class,  icn);
                    // The variable table is written last. The answer side of this request expects
                    // three objects in this order.
                    os.writeObject(true, TWFTprocVariable.class,  variables);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFprocedureRef ref;
                try {
                    ref = (TWFprocedureRef)is.readObject(true, TWFprocedureRef.class);
                } finally {
                    is.close();
                }
                // The id comes from the reference's getId, as it does for servers, actors, roles,
                // domains, business types and activities.
                procedureRef.setId(ref.getId());
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is the procedure and the icn, with no variable table. The answer body is
         * ignored.
         */
        public void modifyProcedureCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFprocedure procedureRef, TWFicn icnRef)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 43, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFprocedure.class,  procedureRef);
                    os.writeObject(true, TWFicn.class,  icnRef);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is the same three objects as in createProcedureCall. Here, though, the
         * TWFprocedureRef answer is returned instead of being written into procedureRef, so the
         * caller must use the returned reference to reach what the answer names.
         */
        public TWFprocedureRef reviseProcedureCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFprocedure procedureRef, TWFicn icnRef, TWFTprocVariable variables)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 44, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFprocedure.class,  procedureRef);
                    os.writeObject(true, TWFicn.class,  icnRef);
                    os.writeObject(true, TWFTprocVariable.class,  variables);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    // The reference is returned from inside the try, and the finally block closes
                    // the answer stream before control leaves the method.
                    return (TWFprocedureRef)is.readObject(true, TWFprocedureRef.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body has the same three objects as reviseProcedureCall, under a different request
         * pair. Nothing is read from the answer and nothing is returned.
         */
        public void modifyProcedureExCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFprocedure procedureRef, TWFicn icnRef, TWFTprocVariable variables)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(2, 46, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFprocedure.class,  procedureRef);
                    os.writeObject(true, TWFicn.class,  icnRef);
                    os.writeObject(true, TWFTprocVariable.class,  variables);
                } finally {
                    os.close();
                }
                // The answer is awaited but not read. The procedure keeps whatever id it had.
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The procedure search reads a leading short, then the TWFTprocedure table.
         */
        public TWFTprocedure searchProcedureCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 42, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    is.readShort();
                    return (TWFTprocedure)is.readObject(true, TWFTprocedure.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is one TWFmap. The answer is read as a TWFname, not as a dedicated reference
         * type, and its id becomes the map's id.
         */
        public void createMapCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFmap map)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(6, 11, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFmap.class,  map);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFname ref;
                try {
                    // A TWFname is read here because that is the answer type this request uses;
                    // createLanguageCall does the same.
                    ref = (TWFname)is.readObject(true, TWFname.class);
                } finally {
                    is.close();
                }
                // As with the other creations, the map is updated only after the answer stream has
                // been closed.
                map.setId(ref.getId());
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * This writes the same single TWFmap body as createMapCall under another request pair, and
         * it reads nothing back, so the map's id is not updated.
         */
        public void addToMapCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFmap map)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(6, 13, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFmap.class,  map);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The map search reads a leading short, then the TWFTmap table.
         */
        public TWFTmap searchMapCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 173, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    is.readShort();
                    return (TWFTmap)is.readObject(true, TWFTmap.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is one TWFlanguage. The answer is a TWFname whose id is copied into the
         * language.
         */
        public void createLanguageCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFlanguage language)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(6, 31, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFlanguage.class,  language);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                TWFname ref;
                try {
                    ref = (TWFname)is.readObject(true, TWFname.class);
                } finally {
                    is.close();
                }
                // The language's id is taken from the name object in the answer.
                language.setId(ref.getId());
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The body is the language name as an object, followed by lastLangFlag as a short. The
         * answer body is ignored.
         */
        public void deleteLanguageCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFname name, short lastLangFlag)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(6, 32, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFname.class,  name);
                    // The flag is written after the name. The two writes must stay in this order
                    // to match the request's layout.
                    os.writeShort(lastLangFlag);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * This sends the language and ignores the answer body.
         */
        public void modifyLanguageCall(ClientHandler sessionHandler, int actor, int login, int priority, TWFlanguage language)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(6, 33, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeObject(true, TWFlanguage.class,  language);
                } finally {
                    os.close();
                }
                connection.receiveAnswer(_request);
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }

        /**
         * The language search reads a leading short, then the TWFTlanguage table.
         */
        public TWFTlanguage searchLanguageCall(ClientHandler sessionHandler, int actor, int login, int priority, short type, short option,
            TWFTselection ts, short maxCount)
            throws TWFexception
        {
            NetConnection connection = getNetConnection(sessionHandler);
            int pVersion = connection.getProtocolVersion();
            try
            {
                NetRequest _request = connection.sendRequest(4, 177, true, actor, login, priority);
                TWFdataOutputStream os = _request.getDataOutputStream(pVersion, m_utf8);
                try {
                    os.writeShort(type);
                    os.writeShort(option);
                    os.writeObject(true, TWFTselection.class,  ts);
                    os.writeShort(maxCount);
                } finally {
                    os.close();
                }
                TWFdataInputStream is = connection.receiveAnswer(_request).getDataInputStream(pVersion, m_utf8);
                try {
                    is.readShort();
                    return (TWFTlanguage)is.readObject(true, TWFTlanguage.class);
                } finally {
                    is.close();
                }
            } catch(IOException e) {
                throw connection.toNetException(e);
            }
        }
    }

    /**
     * This is the private contract both back ends implement, with one method per protected
     * operation. Each method takes the handler and the actor, login and priority values first,
     * then the operation's own arguments in the order the wrapper received them.
     */
    private interface ClientBuildtimePerformer {
    	/**
    	 * Both implementations must update the server's identity on success if callers rely on it.
    	 * The network implementation does this by calling setId.
    	 */
    	public abstract void createServerCall(ClientHandler handler, int actor, int login, int priority, TWFserver server)throws TWFexception;

    	public abstract void modifyServerCall(ClientHandler handler, int actor, int login, int priority, TWFserver server)throws TWFexception;

    	/**
    	 * All search calls share one shape: two shorts, a selection and a final short. Each returns
    	 * the T-prefixed type for its object kind.
    	 */
    	public abstract TWFTserver searchServerCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	/**
    	 * The second argument is the owner name passed by createActor. The native implementation
    	 * calls its parameter password but forwards it in the same position.
    	 */
    	public abstract void createActorCall(ClientHandler handler, int actor, int login, int priority, TWFactor twfactor, TWFname twfname)throws TWFexception;

    	public abstract void modifyActorCall(ClientHandler handler, int actor, int login, int priority, TWFactor twfactor)throws TWFexception;

    	public abstract TWFTactor searchActorCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	public abstract void createRoleCall(ClientHandler handler, int actor, int login, int priority, TWFrole twfrole)throws TWFexception;

    	public abstract void modifyRoleCall(ClientHandler handler, int actor, int login, int priority, TWFrole twfrole)throws TWFexception;

    	public abstract TWFTrole searchRoleCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	public abstract void createDomainCall(ClientHandler handler, int actor, int login, int priority, TWFdomain twfdomain)throws TWFexception;

    	public abstract void modifyDomainCall(ClientHandler handler, int actor, int login, int priority, TWFdomain twfdomain)throws TWFexception;

    	public abstract TWFTdomain searchDomainCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	public abstract void createBusinessTypeCall(ClientHandler handler, int actor, int login, int priority, TWFbusinessType twfbusinesstype)throws TWFexception;

    	public abstract void modifyBusinessTypeCall(ClientHandler handler, int actor, int login, int priority, TWFbusinessType twfbusinesstype)throws TWFexception;

    	public abstract TWFTbusinessType searchBusinessTypeCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	public abstract void createProcAttributeCall(ClientHandler handler, int actor, int login, int priority, TWFprocAttribute twfprocattribute)throws TWFexception;

    	public abstract void modifyProcAttributeCall(ClientHandler handler, int actor, int login, int priority, TWFprocAttribute twfprocattribute)throws TWFexception;

    	public abstract TWFTprocAttribute searchProcAttributeCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	public abstract void createActivityCall(ClientHandler handler, int actor, int login, int priority, TWFactivity twfactivity)throws TWFexception;

    	public abstract void modifyActivityCall(ClientHandler handler, int actor, int login, int priority, TWFactivity twfactivity)throws TWFexception;

    	public abstract TWFTactivity searchActivityCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	public abstract TWFTnode searchNodeCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	/**
    	 * The handler may be null here, because the wrapper passes null. Implementations must not
    	 * dereference it.
    	 */
    	public abstract TWFgraphic unMarshallGraphicsCall(ClientHandler handler, int actor, int login, int priority, TWFblob twfblob)throws TWFexception;

    	public abstract TWFblob marshallGraphicsCall(ClientHandler handler, int actor, int login, int priority, TWFgraphic twfgraphic)throws TWFexception;

    	/**
    	 * The argument order is procedure, icn, variables, and both implementations keep it.
    	 */
    	public abstract void createProcedureCall(ClientHandler handler, int actor, int login, int priority, TWFprocedure twfprocedure, TWFicn twficn, TWFTprocVariable twftprocvariable)throws TWFexception;

    	public abstract void modifyProcedureCall(ClientHandler handler, int actor, int login, int priority, TWFprocedure twfprocedure, TWFicn twficn)throws TWFexception;

    	/**
    	 * This is the only non-search method that returns a value: the procedure reference
    	 * produced by the revision.
    	 */
    	public abstract TWFprocedureRef reviseProcedureCall(ClientHandler handler, int actor, int login, int priority, TWFprocedure twfprocedure, TWFicn twficn, TWFTprocVariable twftprocvariable)throws TWFexception;

    	public abstract void modifyProcedureExCall(ClientHandler handler, int actor, int login, int priority, TWFprocedure twfprocedure, TWFicn twficn, TWFTprocVariable twftprocvariable)throws TWFexception;

    	public abstract TWFTprocedure searchProcedureCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	public abstract void createMapCall(ClientHandler handler, int actor, int login, int priority, TWFmap twfmap)throws TWFexception;

    	public abstract void addToMapCall(ClientHandler handler, int actor, int login, int priority, TWFmap twfmap)throws TWFexception;

    	public abstract TWFTmap searchMapCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;

    	public abstract void createLanguageCall(ClientHandler handler, int actor, int login, int priority, TWFlanguage twflanguage)throws TWFexception;

    	/**
    	 * The flag is a short so that it can be written with writeShort on the network path and
    	 * passed to the native method unchanged.
    	 */
    	public abstract void deleteLanguageCall(ClientHandler handler, int actor, int login, int priority, TWFname twfname, short lastLangFlag)throws TWFexception;

    	public abstract void modifyLanguageCall(ClientHandler handler, int actor, int login, int priority, TWFlanguage twflanguage)throws TWFexception;

    	public abstract TWFTlanguage searchLanguageCall(ClientHandler handler, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount)throws TWFexception;
    }

    /**
     * This is a static nested class holding an explicit owner, so it calls the native methods of
     * the TWFnativeBuildtimePerformer that created it. Each method replaces the ClientHandler with
     * its integer handle and passes everything else through unchanged, with no conversion or
     * locking of its own.
     */
    private static class NativeClientBuildtimePerformer
    		implements ClientBuildtimePerformer {
  
      /**
       * The owner is set once in the constructor. Every native call goes to this instance.
       */
      final private TWFnativeBuildtimePerformer owner;
    
      /**
       * The constructor is private, so only code inside TWFnativeBuildtimePerformer, namely its
       * constructor, can create one.
       */
      private NativeClientBuildtimePerformer(TWFnativeBuildtimePerformer owner) {
        this.owner = owner;
      }

    	/**
    	 * client.getHandle() is called on each invocation. The handle is read at the time of the
    	 * call, under the lock the wrapper already holds.
    	 */
    	public void createServerCall(ClientHandler client, int actor, int login, int priority, TWFserver server) throws TWFexception  {
    	  this.owner.createServerImpl(client.getHandle(), actor, login, priority, server);
    	}
  
    	public void modifyServerCall(ClientHandler client, int actor, int login, int priority, TWFserver server) throws TWFexception  {
        this.owner.modifyServerImpl(client.getHandle(), actor, login, priority, server);
      }
  
    	public TWFTserver searchServerCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchServerImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	/**
    	 * The parameter named password is the ownerName that createActor passed in, and it is
    	 * forwarded as the sixth argument of createActorImpl.
    	 */
    	public void createActorCall(ClientHandler client, int actor, int login, int priority, TWFactor actorRef, TWFname password) throws TWFexception {
    	  this.owner.createActorImpl(client.getHandle(), actor, login, priority, actorRef, password);
    	}
  
    	public void modifyActorCall(ClientHandler client, int actor, int login, int priority, TWFactor actorRef) throws TWFexception {
    	  this.owner.modifyActorImpl(client.getHandle(), actor, login, priority, actorRef);
    	}
  
    	public TWFTactor searchActorCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchActorImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	public void createRoleCall(ClientHandler client, int actor, int login, int priority, TWFrole role) throws TWFexception {
        this.owner.createRoleImpl(client.getHandle(), actor, login, priority, role);
    	}
  
    	public void modifyRoleCall(ClientHandler client, int actor, int login, int priority, TWFrole role) throws TWFexception {
        this.owner.modifyRoleImpl(client.getHandle(), actor, login, priority, role);
    	}
  
    	public TWFTrole searchRoleCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchRoleImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	public void createDomainCall(ClientHandler client, int actor, int login, int priority, TWFdomain domain) throws TWFexception {
    	  this.owner.createDomainImpl(client.getHandle(), actor, login, priority, domain);
    	}
  
    	public void modifyDomainCall(ClientHandler client, int actor, int login, int priority, TWFdomain domain) throws TWFexception {
    	  this.owner.modifyDomainImpl(client.getHandle(), actor, login, priority, domain);
    	}
  
    	public TWFTdomain searchDomainCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchDomainImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	public void createBusinessTypeCall(ClientHandler client, int actor, int login, int priority, TWFbusinessType businessType) throws TWFexception {
    	  this.owner.createBusinessTypeImpl(client.getHandle(), actor, login, priority, businessType);
    	}
  
    	public void modifyBusinessTypeCall(ClientHandler client, int actor, int login, int priority, TWFbusinessType businessType) throws TWFexception {
    	  this.owner.modifyBusinessTypeImpl(client.getHandle(), actor, login, priority, businessType);
    	}
  
    	public TWFTbusinessType searchBusinessTypeCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchBusinessTypeImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	public void createProcAttributeCall(ClientHandler client, int actor, int login, int priority, TWFprocAttribute procAttribute) throws TWFexception {
    	  this.owner.createProcAttributeImpl(client.getHandle(), actor, login, priority, procAttribute);
    	}
  
    	public void modifyProcAttributeCall(ClientHandler client, int actor, int login, int priority, TWFprocAttribute procAttribute) throws TWFexception {
    	  this.owner.modifyProcAttributeImpl(client.getHandle(), actor, login, priority, procAttribute);
    	}
  
    	public TWFTprocAttribute searchProcAttributeCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchProcAttributeImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	public void createActivityCall(ClientHandler client, int actor, int login, int priority, TWFactivity activity) throws TWFexception {
    	  this.owner.createActivityImpl(client.getHandle(), actor, login, priority, activity);
    	}
  
    	public void modifyActivityCall(ClientHandler client, int actor, int login, int priority, TWFactivity activity) throws TWFexception {
    	  this.owner.modifyActivityImpl(client.getHandle(), actor, login, priority, activity);
    	}
  
    	public TWFTactivity searchActivityCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchActivityImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	public TWFTnode searchNodeCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchNodeImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	/**
    	 * This passes 0 instead of client.getHandle(), because the wrapper hands it a null client;
    	 * calling getHandle() on it would throw NullPointerException.
    	 */
    	public TWFgraphic unMarshallGraphicsCall(ClientHandler client, int actor, int login, int priority, TWFblob graphicsBlob) throws TWFexception {
    	  return this.owner.unMarshallGraphicsImpl(0, actor, login, priority, graphicsBlob);
    	}
  
    	/**
    	 * As in unMarshallGraphicsCall, the handle is fixed at 0 and the client is never touched.
    	 */
    	public TWFblob marshallGraphicsCall(ClientHandler client, int actor, int login, int priority, TWFgraphic graphics) throws TWFexception {
    	  return this.owner.marshallGraphicsImpl(0, actor, login, priority, graphics);
    	}
  
    	public void createProcedureCall(ClientHandler client, int actor, int login, int priority, TWFprocedure procedure, TWFicn icon, TWFTprocVariable procVars) throws TWFexception {
    	  this.owner.createProcedureImpl(client.getHandle(), actor, login, priority, procedure, icon, procVars);
    	}
  
    	public void modifyProcedureCall(ClientHandler client, int actor, int login, int priority, TWFprocedure procedure, TWFicn icon) throws TWFexception {
    	  this.owner.modifyProcedureImpl(client.getHandle(), actor, login, priority, procedure, icon);
    	}
  
    	/**
    	 * The revised reference returned by the native method is passed straight back.
    	 */
    	public TWFprocedureRef reviseProcedureCall(ClientHandler client, int actor, int login, int priority, TWFprocedure procedure, TWFicn icon, TWFTprocVariable procVars) throws TWFexception {
    	  return this.owner.reviseProcedureImpl(client.getHandle(), actor, login, priority, procedure, icon, procVars);
    	}
  
    	public void modifyProcedureExCall(ClientHandler client, int actor, int login, int priority, TWFprocedure procedure, TWFicn icon, TWFTprocVariable procVars) throws TWFexception {
    	  this.owner.modifyProcedureExImpl(client.getHandle(), actor, login, priority, procedure, icon, procVars);
    	}
  
    	public TWFTprocedure searchProcedureCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchProcedureImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	public void createMapCall(ClientHandler client, int actor, int login, int priority, TWFmap map) throws TWFexception {
    	  this.owner.createMapImpl(client.getHandle(), actor, login, priority, map);
    	}
  
    	public void addToMapCall(ClientHandler client, int actor, int login, int priority, TWFmap map) throws TWFexception {
    	  this.owner.addToMapImpl(client.getHandle(), actor, login, priority, map);
    	}
  
    	public TWFTmap searchMapCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception {
    	  return this.owner.searchMapImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
    	}
  
    	public void createLanguageCall(ClientHandler client, int actor, int login, int priority, TWFlanguage twflanguage) throws TWFexception  {
    	  this.owner.createLanguageImpl(client.getHandle(), actor, login, priority, twflanguage);
      }

    	/**
    	 * This matches deleteLanguageCall on the network path, which sends the name and then the
    	 * flag as a short.
    	 */
    	public void deleteLanguageCall(ClientHandler client, int actor, int login, int priority, TWFname twfname, short lastLangFlag) throws TWFexception  {
    	  // The flag is forwarded untouched, and deleteLanguageImpl decides what it means.
    	  this.owner.deleteLanguageImpl(client.getHandle(), actor, login, priority, twfname, lastLangFlag);
      }
  
    	public void modifyLanguageCall(ClientHandler client, int actor, int login, int priority, TWFlanguage twflanguage) throws TWFexception  {
    	  this.owner.modifyLanguageImpl(client.getHandle(), actor, login, priority, twflanguage);
      }
  
    	public TWFTlanguage searchLanguageCall(ClientHandler client, int actor, int login, int priority, short type, short option, TWFTselection selection, short maxCount) throws TWFexception  {
    	  return this.owner.searchLanguageImpl(client.getHandle(), actor, login, priority, type, option, selection, maxCount);
      }

	
    }
}
