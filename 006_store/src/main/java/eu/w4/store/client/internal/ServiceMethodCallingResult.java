package eu.w4.store.client.internal;

import java.io.Serializable;

/**
 * Outcome of a service method call, sent back by the server: the result, or the exception thrown.
 * Public, since {@link HttpPostInvocationHandler} may be defined by another class loader.
 */
public class ServiceMethodCallingResult implements Serializable
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;
    
    /** Result of the call */
    private final Object _result;
    
    /** Exception thrown by the call */
    private final Exception _exception;
    
    /**
     * Constructor
     */
    public ServiceMethodCallingResult(Object result, Exception exception)
    {
        _result = result;
        _exception = exception;
    }

    public Object getResult()
    {
        return _result;
    }

    public Exception getException()
    {
        return _exception;
    }
}
