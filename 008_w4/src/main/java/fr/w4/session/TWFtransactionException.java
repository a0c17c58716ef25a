package fr.w4.session;

import fr.w4.TWFexception;

/**
 * An exception due to an error occured during a session transaction
 * 
 */
public class TWFtransactionException  extends TWFexception 
{
    /**
     * Constructor
     * 
     * @param errMsg The error message string of the occured exception. 
     * @param errId The error identifier for this exception. 
     */     
    public TWFtransactionException(String errMsg, int errId) 
    {
        // Message and identifier are passed on unchanged. This type only lets callers catch
        // transaction failures apart from other TWFexception errors.
        super(errMsg, errId);
    }    
}
