package fr.w4.session;

import fr.w4.utils.log.TWFlog;

import java.util.Hashtable;

/**
 * Thread-based pool of session contexts.
 * 
 * 
 * TWFsessionContext objects are stored with their thread as key.
 */
public class TWFsessionPool
{
    /**
     * Keyed by the Thread object itself, so a context is visible only to the thread that added it.
     * Entries are removed only by removeSessionContext called on that same thread.
     */
    private static Hashtable contexts = new Hashtable();
    
    /**
     * Always throws, so the class cannot be instantiated even by reflection; all access goes
     * through the static methods.
     */
    private TWFsessionPool()
    {
        throw new java.lang.UnsupportedOperationException("The TWFsessionPool " + 
            "class is intended for static methods only");
    }

    /**     
     * Gets the session context associated to the current thread.
     * 
     * @return The session context associated to the current thread.
     * @throws TWFnoSessionOpenException if the pool does not contain a session 
     * context associated to the current thread.
     */
    public static TWFsessionContext getSessionContext() 
        throws TWFnoSessionOpenException  
    {
        Thread t=currentThread();
        TWFsessionContext session = (TWFsessionContext)contexts.get(t);
        if (session == null)
        {
            throw new TWFnoSessionOpenException(
                "There is no session attached to the current thread (thread id "
                + t + ")");
        }
        // The session data is read and formatted only when trace mode is on.
        if (TWFlog.getTraceMode())
        {
            TWFsessionData sd=session.getSessionData();
            TWFlog.trace("Current thread session data: "+sd);     
            TWFlog.trace("  sessionHandle: "+sd.sessionHandle);     
            TWFlog.trace("  actorId: "+sd.actorId);     
            TWFlog.trace("  loginId: "+sd.loginId);     
            // priority carries two values: the remainder modulo 100 is the priority and 100 or
            // more marks the session as trusted. For example, 105 traces as priority 5, trusted
            // true, and 5 as priority 5, trusted false.
            TWFlog.trace("  priority: "+(sd.priority%100));     
            TWFlog.trace("  trusted: "+(sd.priority>=100)); 
        }
        return session;
    }    
    
    
    
    /**
     * Adds a session context into the pool with the current thread as key.
     * 
     * @param context The session context to add. 
     * @throws TWFsessionAlreadyOpenException if the pool already contains a 
     * session context associated to the current thread.
     */
    public static void addSessionContext(TWFsessionContext context) 
        throws TWFsessionAlreadyOpenException
    {
        Thread t=currentThread();
        // An existing entry means the current thread already has a context.
        if (contexts.containsKey(t))
        {
            // error : a session is currently opened  
            throw new TWFsessionAlreadyOpenException(
                "The pool already contains a session attached to the " 
                + "current thread (thread id " + t + ")");
        }
        contexts.put(t, context);
    }    
    
    
    /**     
     * Removes the session context associated to the current thread from the 
     * pool. No error is raised if there is no session context associated to the
     * current thread.
     */
    public static void removeSessionContext()
    {
        // Does nothing when the current thread has no entry, and never touches other threads'
        // entries.
        contexts.remove(currentThread());
    }      
    
    
    
    /**
     * Every lookup, insert and removal goes through here, so all three use the same key.
     */
    private static Thread currentThread()
    {
        return Thread.currentThread();
    }    
    
}
