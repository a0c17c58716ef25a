package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFrequest;
import fr.w4.utils.log.TWFlog;

import java.rmi.RemoteException;
import java.util.LinkedList;

/**
 * Pool of connections opened once to one server and instance (servlet init parameters
 * pool.size, pool.serverName, pool.instanceName, and pool.rmiServer/pool.rmiPort for RMI).
 * While the pool is enabled, a session's openConnection takes a free pooled connection (and
 * waits for one when all are taken) instead of opening one, and closeConnection gives it back
 * instead of closing it. The connection taken is attached to the calling thread in
 * TWFsessionPool until it is freed.
 */
public class TWFconnectionPool
{
    public static boolean POOL_ENABLED = false;

    private static final Object lock = new Object();
    private static final LinkedList free = new LinkedList();
    private static final LinkedList all = new LinkedList();
    private static String poolServerName;
    private static String poolInstanceName;

    /**
     * Open size native connections to the given server and instance, then enable the pool.
     */
    public static void init(int size, String serverName, String instanceName) throws TWFexception
    {
        synchronized (lock) {
            poolServerName = serverName;
            poolInstanceName = instanceName;
            for (int i = 0; i < size; i++) {
                TWFnativeSession session = new TWFnativeSession(serverName, instanceName);
                session.openInternalConnection();
                add(session);
            }
            POOL_ENABLED = true;
        }
    }

    /**
     * Open size connections through the RMI gateway rmiServer:rmiPort to the given server and
     * instance, then enable the pool.
     */
    public static void init(int size, String serverName, String instanceName, String rmiServer, int rmiPort)
        throws TWFexception
    {
        synchronized (lock) {
            poolServerName = serverName;
            poolInstanceName = instanceName;
            try {
                for (int i = 0; i < size; i++) {
                    TWFrmiSession session = new TWFrmiSession(rmiServer, rmiPort, serverName, instanceName);
                    session.openInternalConnection();
                    add(session);
                }
            } catch (RemoteException e) {
                throw new TWFexception((Throwable) e);
            }
            POOL_ENABLED = true;
        }
    }

    private static void add(TWFsession session)
    {
        all.add(session);
        free.add(session);
        if (TWFlog.getTraceMode())
            TWFlog.trace("Connection pool: connection " + session.getSessionHandle() + " opened");
    }

    /**
     * Disable the pool and close all its connections.
     */
    public static void stop() throws TWFexception
    {
        synchronized (lock) {
            POOL_ENABLED = false;
            try {
                while (!all.isEmpty()) {
                    TWFsession session = (TWFsession) all.removeFirst();
                    if (session instanceof TWFrmiSession)
                        ((TWFrmiSession) session).closeInternalConnection(session.getSessionHandle());
                    else
                        ((TWFnativeSession) session).closeInternalConnection(session.getSessionHandle());
                }
            } catch (RemoteException e) {
                throw new TWFexception((Throwable) e);
            } finally {
                free.clear();
                lock.notifyAll();
            }
        }
    }

    /**
     * Take a free connection, waiting for one to be freed if all are in use, and attach it to the
     * calling thread.
     */
    public static TWFsessionContext getConnection() throws TWFexception
    {
        TWFsession session;
        synchronized (lock) {
            while (free.isEmpty()) {
                if (!POOL_ENABLED)
                    throw new TWFexception("The connection pool is stopped");
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    throw new TWFexception((Throwable) e);
                }
            }
            session = (TWFsession) free.removeFirst();
        }
        TWFsessionPool.addSessionContext(session);
        return session;
    }

    /**
     * Give back the pooled connection the session took in openConnection, and detach it from the
     * calling thread.
     */
    public static void freeConnection(TWFsession session)
    {
        TWFsessionPool.removeSessionContext();
        synchronized (lock) {
            for (int i = 0; i < all.size(); i++) {
                TWFsession pooled = (TWFsession) all.get(i);
                if (pooled.sessionData == session.sessionData && !free.contains(pooled)) {
                    free.add(pooled);
                    lock.notifyAll();
                    return;
                }
            }
        }
    }

    /**
     * With the pool enabled, session data read from a request always targets the pool's server
     * and instance, whatever the request names.
     */
    public static void checkPool(TWFsessionData sessionData, TWFrequest request)
    {
        if (POOL_ENABLED) {
            sessionData.serverName = poolServerName;
            sessionData.instanceName = poolInstanceName;
        }
    }

    /**
     * With the pool enabled, make the session target the pool's server and instance, and take a
     * pooled connection for it if it holds none.
     */
    public static void checkPool(TWFsession session, TWFrequest request) throws TWFexception
    {
        if (POOL_ENABLED) {
            checkPool(session.sessionData, request);
            if (session.getSessionHandle() == 0)
                session.openConnection();
        }
    }
}
