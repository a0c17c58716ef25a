package fr.w4.session;

import fr.w4.TWFexception;

/**
 * <p>A transactional session is a W4 session which can partake in a transaction.
 * This involves the ability to commit, rollback and set the autocommit mode.
 * 
 *        
 */
public abstract class TWFtransactionalSession extends TWFsession 
{
    
    /**
     * Creates this session as an external activation request through the 
     * attached W4 server capabilities. {@link TWFsessionPool}
     * 
     * @throws TWFsessionAlreadyOpenException  a session is already attached to
     * the current thread.
     */
    public TWFtransactionalSession() throws TWFsessionAlreadyOpenException
    {
    }
    
    /**
     * Creates this session from an existing session context in order to 
     * perform a delegated execution between two different threads. 
     * 
     * @param   sessionContext session context previously returned by a call to
     * {@link TWFsession#getSessionContext()}
     * 
     * @throws  TWFsessionAlreadyOpenException a session is already attached to
     * the current thread.
     */
    public TWFtransactionalSession(TWFsessionContext sessionContext) 
        throws TWFsessionAlreadyOpenException
    {
        // The context comes from another thread's session. The throws clause covers the case where
        // the current thread already has a session attached.
        super(sessionContext);
    }
    
    /**
     * Creates this session from the attached W4 server capabilities 
     * using the specified login name.
     * A login name (and optionally a password) is required to connect to a W4 
     * server in a normal way and to use this session object according to one 
     * w4 account's actor rights.
     *
     * @param loginName A name used to access several W4 objects available at 
     * that time (actors, processes, ...). This name needs to be stored into the
     * current W4 server.
     * @throws TWFsessionAlreadyOpenException a session is already attached to 
     * the current thread.
     */
    public TWFtransactionalSession(String loginName) 
        throws TWFsessionAlreadyOpenException
    {
        // A null password means the login is made with the name alone.
        super(loginName, null);
    }
    
    
    /**
     * Creates this session from the attached W4 server capabilities using the 
     * specified login name and password.
     * A login name (and optionally a password) is required to connect to a W4 
     * server in a normal way and to use this session object according to one 
     * w4 account's actor rights.
     *
     * @param loginName A name used to access several W4 objects available at 
     * that time (actors, processes, ...). This name needs to be stored into 
     * the current W4 server.
     * @param password The password used by a particular {@link TWFactor} to 
     * access its attached {@link TWFtaskCase} objects.
     * @throws TWFsessionAlreadyOpenException a session is already attached to 
     * this thread. 
     */
    public TWFtransactionalSession(String loginName, String password) 
        throws TWFsessionAlreadyOpenException
    {
        // Both values are passed on unchanged. The throws clause covers a session already attached
        // to the current thread.
        super(loginName, password);
    }
    
    
    /**
     * Sets the autocommit mode for this session.
     * 
     * @param isAutoCommit
     *      true - the commits of any later statements are automatic
     *      false - the application must commit manually
     * 
     * @throws TWFtransactionException an exception due to an error occured 
     * during a transaction. 
     * @throws TWFexception an unexpected exception. 
     */
    public abstract void wfSetAutoCommit(boolean isAutoCommit) 
        throws TWFtransactionException, TWFexception;
    
    
    
    
    /**
     * Tests if the autocommit is on or off for this session
     *
     * @return
     *      true - the commits of any later statements are automatic
     *      false - the application must commit manually
     * 
     * @throws TWFexception an unexpected exception.
     */
    public abstract boolean wfIsAutoCommit()
        throws TWFexception;    
    


    /**
     * An attempt to make changes made by this session permanent. 
     * 
     * @throws TWFtransactionException an exception due to an error occured 
     * during a transaction. 
     * @throws TWFexception an unexpected exception.
     * @see #wfSetAutoCommit
     */
    public abstract void wfCommit()
        throws TWFtransactionException, TWFexception;    




    /**
     * Gets back to the state of the current session at the beginning of the 
     * current transaction. If this session is in a "autocommitted" state, nothing is done. 
     *
     * @throws TWFtransactionException an exception due to an error occured 
     * during a transaction. 
     * @throws TWFexception an unexpected exception. 
     * @see #wfSetAutoCommit
     */
    public abstract void wfRollback()
        throws TWFtransactionException, TWFexception;    


}
