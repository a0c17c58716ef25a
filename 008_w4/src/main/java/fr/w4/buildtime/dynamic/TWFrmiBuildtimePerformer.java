/*
 * Forwards buildtime definition requests to a remote performer reached over RMI-IIOP. The
 * constructor resolves a stub through a CosNaming JNDI lookup and keeps it in a static field, so
 * all instances loaded by the same class loader share it. Each create, modify, search, delete and
 * graphics method then repeats one pattern. It fetches the current session context from
 * TWFsessionPool and copies its UTF-8 flag into the inherited m_utf8. It passes the session
 * handle, actor id, login id and priority ahead of the caller's arguments, and turns a
 * RemoteException into a TWFexception. Nothing but the constructor assigns the stub, so a
 * successful construction must come before any of these calls.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFgraphic;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Package-private performer whose methods add no logic beyond the shared session-and-wrap pattern;
 * results come back exactly as the remote side returns them. The stub is static, and static fields
 * are never serialized, so it is not part of this object's serialized form.
 */
class TWFrmiBuildtimePerformer extends TWFbuildtimePerformer implements Serializable {

    /**
     * Stub shared by every instance. It stays null until a constructor call whose lookup and
     * narrowing both succeed, and this class never resets it afterwards.
     */
    private static TWFiRmiBuildtimePerformer remotePerformer = null;

    /**
     * The host and port matter only while the stub is still null. Once one instance has resolved
     * it, later constructions with a different server name or port reuse that first stub and
     * ignore their own arguments.
     */
    protected TWFrmiBuildtimePerformer(String theServerName, int thePort) {

        // The lookup runs only while no stub is held. After a failed attempt the field is still
        // null, so the next construction starts the whole lookup again from scratch.
        if (TWFrmiBuildtimePerformer.remotePerformer == null) {
            try {
                // JNDI environment that selects the CosNaming context factory, so the name is
                // resolved through a CORBA naming service rather than an RMI registry.
                java.util.Properties props = new Properties();
                props.put("java.naming.factory.initial",
                        "org.glassfish.jndi.cosnaming.CNCtxFactory");
                props.put("java.naming.provider.url", "iiop://"
                    + theServerName + ":" + thePort);
                // The context is created per lookup and is not kept; only the narrowed stub
                // outlives the constructor.
                javax.naming.Context ctx = new javax.naming.InitialContext(props);
                // The name looked up is the fixed string TWFrmiBuildtimePerformer, so the server
                // side must have bound its object under exactly that name in the naming service.
                Object O = ctx.lookup("TWFrmiBuildtimePerformer");
                // Narrowed through PortableRemoteObject. If the bound object does not implement
                // TWFiRmiBuildtimePerformer, ClassCastException escapes the constructor and the
                // stub stays null, so the next construction tries the lookup again.
                TWFrmiBuildtimePerformer.remotePerformer =
                    (TWFiRmiBuildtimePerformer) javax.rmi.PortableRemoteObject.narrow(
                        O, TWFiRmiBuildtimePerformer.class);
            } catch (javax.naming.NamingException f) {
                // NamingException is checked and the constructor declares none, so it is rethrown
                // as an unchecked RuntimeException with its message placed after a line break. The
                // original exception is not attached as the cause.
                throw new RuntimeException("Naming Exception raised\n"+ f.getMessage());
            }
        }
    }    protected void createServer(TWFserver fserver) throws TWFexception {
        // The session context is read fresh on every call. The handle and identity sent therefore
        // reflect whatever session TWFsessionPool reports at call time, not one captured at
        // construction.
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        // m_utf8 is updated before the remote call, so it changes even when that call then fails;
        // every method in this class sets it the same way.
        m_utf8 = context.isUtf8();

        try {
            // Argument order is session handle, actor id, login id, priority, then the payload,
            // matching the remote interface. The server object is sent as it is and nothing is
            // returned.
            TWFrmiBuildtimePerformer.remotePerformer.createServer(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                fserver);
        } catch(RemoteException fault) {
            // Only RemoteException is translated. The new TWFexception carries just the text, and
            // RemoteException's message includes a nested exception's description when one is set.
            // Runtime exceptions from the stub pass through unchanged.
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Takes the same identity prefix as createServer, with the changed server object as its only
     * payload.
     */
    protected void modifyServer(TWFserver fserver) throws TWFexception {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyServer(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                fserver);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * The four search arguments are forwarded unchanged, in the order criteria, limit, selections,
     * maximum reference number; any meaning given to them is applied remotely.
     */
    protected TWFTserver searchServer(
        short theCriteria,
        short theLimit,
        TWFTselection selections,
        short theMaxRefNumber) throws TWFexception {

        // Declared outside the try so it can be returned after it. The catch always throws, so the
        // variable is definitely assigned whenever the return is reached.
        TWFTserver theServerTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theServerTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchServer(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                selections,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        // Returns the remote table as received, with no check here for null or empty results.
        return theServerTable;
    }

    /**
     * Unlike modifyActor, creation also sends a TWFname next to the actor object, as a second
     * payload argument.
     */
    protected void createActor(TWFactor theActeur, TWFname theNom) throws TWFexception {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.createActor(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theActeur,
                theNom);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Sends only the actor object; no name is passed when an actor is modified.
     */
    protected void modifyActor(TWFactor theActeur) throws TWFexception {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyActor(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theActeur);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Actor search with the same four pass-through arguments and return handling as searchServer.
     */
    protected TWFTactor searchActor(
        short theCriteria,
        short theLimit,
        TWFTselection theUses,
        short theMaxRefNumber) throws TWFexception {

        // Assigned only inside the try, for the same definite-assignment reason as in
        // searchServer.
        TWFTactor theActorTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theActorTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchActor(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                theUses,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theActorTable;
    }

    /**
     * Role creation forwards the role object after the four session values.
     */
    protected void createRole(TWFrole theRole) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.createRole(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theRole);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }    protected void modifyRole(TWFrole theRole) throws TWFexception {

        // Modification counterpart of createRole, sending the same single role argument.
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyRole(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theRole);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Returns the role table produced by the remote searchRole call, unchanged.
     */
    protected TWFTrole searchRole(
        short theCriteria,
        short theLimit,
        TWFTselection theUses,
        short theMaxRefNumber) throws TWFexception {

        TWFTrole theRoleTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theRoleTable = TWFrmiBuildtimePerformer.remotePerformer.searchRole(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                theUses,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theRoleTable;
    }

    /**
     * Domain creation with the usual identity prefix and the domain as its only payload.
     */
    protected void createDomain(TWFdomain theDomain) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.createDomain(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theDomain);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Domain modification. Only a RemoteException is rewrapped; anything else the stub throws
     * reaches the caller as it is.
     */
    protected void modifyDomain(TWFdomain theDomain) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyDomain(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theDomain);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Domain search using the shared criteria, limit, selection and reference-count arguments.
     */
    protected TWFTdomain searchDomain(
        short theCriteria,
        short theLimit,
        TWFTselection theUses,
        short theMaxRefNumber) throws TWFexception {

        TWFTdomain theDomainTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theDomainTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchDomain(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                theUses,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theDomainTable;
    }    protected void createBusinessType(TWFbusinessType theBusinessType) throws TWFexception {
        // Business types follow the same create, modify and search trio as servers, roles and
        // domains.
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.createBusinessType(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theBusinessType);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Sends the changed business type, with the identity prefix read from the current session.
     */
    protected void modifyBusinessType(TWFbusinessType theBusinessType) throws TWFexception {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyBusinessType(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theBusinessType);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Business-type search; the result table is passed back without inspection.
     */
    protected TWFTbusinessType searchBusinessType(
        short theCriteria,
        short theLimit,
        TWFTselection theUses,
        short theMaxRefNumber) throws TWFexception {

        TWFTbusinessType theBusinessTypeTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theBusinessTypeTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchBusinessType(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                theUses,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theBusinessTypeTable;
    }

    /**
     * Process attributes use the same trio; creation sends the attribute object only.
     */
    protected void createProcAttribute(TWFprocAttribute theProcAttribute) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.createProcAttribute(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theProcAttribute);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Modification of a process attribute, mirroring createProcAttribute's single argument.
     */
    protected void modifyProcAttribute(TWFprocAttribute theProcAttribute) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyProcAttribute(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theProcAttribute);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Process-attribute search forwarding the four search arguments unchanged.
     */
    protected TWFTprocAttribute searchProcAttribute(
        short theCriteria,
        short theLimit,
        TWFTselection theUses,
        short theMaxRefNumber) throws TWFexception {

        TWFTprocAttribute theProcAttributeTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theProcAttributeTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchProcAttribute(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                theUses,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theProcAttributeTable;
    }

    /**
     * Activity creation with the activity object as the only payload.
     */
    protected void createActivity(TWFactivity theActivity) throws TWFexception {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.createActivity(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theActivity);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Activity modification, same argument shape as createActivity.
     */
    protected void modifyActivity(TWFactivity theActivity) throws TWFexception {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyActivity(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theActivity);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Activity search; the selection parameter is forwarded as the third search argument, like
     * theUses in the other searches.
     */
    protected TWFTactivity searchActivity(
        short theCriteria,
        short theLimit,
        TWFTselection selections,
        short theMaxRefNumber) throws TWFexception {

        TWFTactivity theActivityTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theActivityTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchActivity(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                selections,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theActivityTable;
    }    protected TWFTnode searchNode(
        short theCriteria,
        short theLimit,
        TWFTselection theUses,
        short theMaxRefNumber) throws TWFexception {

        // Nodes have only a search method in this class; no create or modify call for nodes
        // appears here.
        TWFTnode theNodeTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theNodeTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchNode(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                theUses,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theNodeTable;
    }

    /**
     * Decoding of graphics is delegated to the server: a blob goes out and a TWFgraphic comes
     * back. Even this conversion therefore needs the remote stub and a current session context.
     */
    protected TWFgraphic unMarshallGraphics(TWFblob theInputGraphics) throws TWFexception {
        TWFgraphic theOutputGraphics;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theOutputGraphics =
                TWFrmiBuildtimePerformer.remotePerformer.unMarshallGraphics(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theInputGraphics);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theOutputGraphics;
    }

    /**
     * Inverse of unMarshallGraphics, turning a TWFgraphic into a blob on the remote side and
     * returning that blob unchanged.
     */
    protected TWFblob marshallGraphics(TWFgraphic theInputGraphics) throws TWFexception {
        TWFblob theOutputGraphics;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theOutputGraphics =
                TWFrmiBuildtimePerformer.remotePerformer.marshallGraphics(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theInputGraphics);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theOutputGraphics;
    }

    /**
     * The only create call with three payload values: the procedure, its TWFicn and the embedded
     * variable table, sent in that order.
     */
    protected void createProcedure(
        TWFprocedure theProcedure,
        TWFicn theIcn,
        TWFTprocVariable theEmbeddedVariables) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.createProcedure(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theProcedure,
                theIcn,
                theEmbeddedVariables);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Sends the procedure and TWFicn but no embedded variables; modifyProcedureEx is the variant
     * that also carries them.
     */
    protected void modifyProcedure(TWFprocedure theProcedure, TWFicn theIcn) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyProcedure(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theProcedure,
                theIcn);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }    protected TWFprocedureRef reviseProcedure(
        TWFprocedure theProcedure,
        TWFicn theIcn,
        TWFTprocVariable theEmbeddedVariables) throws TWFexception {

        // Same arguments as createProcedure, but the remote call returns a TWFprocedureRef, which
        // is handed back unchanged.
        TWFprocedureRef theReference;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theReference =
                TWFrmiBuildtimePerformer.remotePerformer.reviseProcedure(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theProcedure,
                theIcn,
                theEmbeddedVariables);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theReference;
    }

    /**
     * Three-payload modification; apart from the embedded variables it matches modifyProcedure.
     */
    protected void modifyProcedureEx(
        TWFprocedure theProcedure,
        TWFicn theIcn,
        TWFTprocVariable theEmbeddedVariables) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyProcedureEx(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theProcedure,
                theIcn,
                theEmbeddedVariables);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Procedure search with the shared four-argument pattern.
     */
    protected TWFTprocedure searchProcedure(
        short theCriteria,
        short theLimit,
        TWFTselection theUses,
        short theMaxRefNumber) throws TWFexception {

        TWFTprocedure theProcedureTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theProcedureTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchProcedure(
                    context.getSessionHandle(),
                    context.getActorId(),
                    context.getLoginId(),
                    context.getPriority(),
                    theCriteria,
                    theLimit,
                    theUses,
                    theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theProcedureTable;
    }

    /**
     * Creates a map from the given TWFmap, with the identity prefix in front.
     */
    protected void createMap(TWFmap theMap) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.createMap(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theMap);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Sends a TWFmap to the remote addToMap call, taking the same single argument type as
     * createMap.
     */
    protected void addToMap(TWFmap theMap) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.addToMap(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theMap);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Map search; the returned TWFTmap is passed straight through.
     */
    protected TWFTmap searchMap(
        short theCriteria,
        short theLimit,
        TWFTselection theUses,
        short theMaxRefNumber) throws TWFexception {

        TWFTmap theMapTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theMapTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchMap(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                theUses,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        return theMapTable;
    }

    /**
     * Language creation forwarding the TWFlanguage object.
     */
    protected void createLanguage(TWFlanguage theLanguage) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.createLanguage(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theLanguage);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }    protected void deleteLanguage(TWFname theShortname, short theUses) throws TWFexception {

        // The only deletion in this class. The language is identified by its short name plus a
        // short value, both passed through unchanged.
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.deleteLanguage(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theShortname,
                theUses);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Language modification with the same single argument as createLanguage.
     */
    protected void modifyLanguage(TWFlanguage theLanguage) throws TWFexception {

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            TWFrmiBuildtimePerformer.remotePerformer.modifyLanguage(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theLanguage);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }
    }

    /**
     * Language search using the same criteria, limit, selection and reference-count arguments as
     * every other search here.
     */
    protected TWFTlanguage searchLanguage(
        short theCriteria,
        short theLimit,
        TWFTselection theUses,
        short theMaxRefNumber) throws TWFexception {

        TWFTlanguage theLanguageTable;

        TWFsessionContext context = TWFsessionPool.getSessionContext();
        m_utf8 = context.isUtf8();

        try {
            theLanguageTable =
                TWFrmiBuildtimePerformer.remotePerformer.searchLanguage(
                context.getSessionHandle(),
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                theCriteria,
                theLimit,
                theUses,
                theMaxRefNumber);
        } catch(RemoteException fault) {
            throw new TWFexception("remote exception : " + fault.getMessage());
        }

        // Reached only when the remote search returned normally, since the catch always throws.
        return theLanguageTable;
    }
}
