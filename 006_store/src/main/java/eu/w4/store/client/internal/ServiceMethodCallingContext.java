package eu.w4.store.client.internal;

import java.io.Serializable;

/**
 * Everything the server needs to call a service method: sent by the client in a single request (see
 * {@link HttpSubProtocol#SINGLE_CALL}).
 * Public, since {@link HttpPostInvocationHandler} may be defined by another class loader.
 */
public class ServiceMethodCallingContext implements Serializable
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;
    
    /** Service name: interface name, followed by the proxy id if any */
    private final String _serviceName;
    
    /** Method name */
    private final String _methodName;
    
    /** Parameter types of the method */
    private final Class<?>[] _parameterTypes;
    
    /** Arguments of the call */
    private final Object[] _arguments;
    
    /**
     * Constructor
     */
    public ServiceMethodCallingContext(String serviceName, String methodName, Class<?>[] parameterTypes, Object[] arguments)
    {
        _serviceName = serviceName;
        _methodName = methodName;
        _parameterTypes = parameterTypes;
        _arguments = arguments;
    }

    public String getServiceName()
    {
        return _serviceName;
    }

    public String getMethodName()
    {
        return _methodName;
    }

    public Class<?>[] getParameterTypes()
    {
        return _parameterTypes;
    }

    public Object[] getArguments()
    {
        return _arguments;
    }
}
