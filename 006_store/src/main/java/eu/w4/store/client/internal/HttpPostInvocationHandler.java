package eu.w4.store.client.internal;

import eu.w4.common.exception.CheckedException;
import eu.w4.common.io.DefaultRemoteInputStream;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.common.io.RemoteInputStreamWrapper;
import eu.w4.common.util.Base64Coder;
import eu.w4.store.client.NetworkCommunicationException;
import eu.w4.store.client.UnexpectedResultTypeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Proxy {@link InvocationHandler} : this will produce the client side home definition
 * used to communicate with the server side
 */
class HttpPostInvocationHandler implements InvocationHandler
{
    // ****************************************************************
    // Constants
    // ****************************************************************
    
    /** Service name parameter */
    private static final String SERVICE_NAME_PARAMETER = "serviceName"; 
    
    /** Method name parameter */
    private static final String METHOD_NAME_PARAMETER = "methodName"; 
    
    /** Parameter types parameter */
    private static final String PARAMETER_TYPES_PARAMETER = "parameterTypes"; 
    
    /** Argument parameter */
    private static final String ARGUMENT_PARAMETER = "argument";
    
    /** Result parameter */
    private static final String RESULT_PARAMETER = "result";
    
    /** Return type OK */
    private static final int OK_RESULT = 0;
    
    /** Object return type */
    private static final int OBJECT_TYPE = 1;
    
    /** Remote InputStream return type */
    private static final int REMOTE_INPUT_STREAM_TYPE = 2;
    
    // ****************************************************************
    // Static fields
    // ****************************************************************
    
    /** Default InvocationHandler */
    private static InvocationHandler _defaultInvocationHandler;
    
    // ****************************************************************
    // Fields
    // ****************************************************************
    
    /** HTTP sub-protocol to use */
    private final HttpSubProtocol _protocol;
    
    /** Target URL */
    private final String _urlAsString;
    
    /** Reading buffer size */
    private final int _bufferSize;
    
    /** Proxy Id */
    private final String _proxyId;

    // ****************************************************************
    // Child class
    // ****************************************************************
    
    /**
     * Thread sending a parameter to the server
     */
    public static class ParameterSendingThread extends Thread
    {
        /** Target URL (without the proxy id) */
        private final String _urlAsString;
        
        /** Reading buffer size */
        private final int _bufferSize;
        
        /** Unique id identifying the current call */
        private final String _uniqueId;
        
        /** The id of the parameter we want to send */
        private final String _parameter;
        
        /** The parameter value we want to send */
        private final Object _value;
        
        /** Failure raised while sending the parameter */
        private volatile Throwable _failure;
        
        /**
         * Constructor 
         */
        public ParameterSendingThread(String urlAsString, int bufferSize, String uniqueId, String parameter, Object value)
        {
            _urlAsString = urlAsString;
            _bufferSize = bufferSize;
            _uniqueId = uniqueId;
            _parameter = parameter;
            _value= value;
        }

        /**
         * @return Failure raised while sending the parameter, or null (public, since this class
         *         may come from another class loader than the handler)
         */
        public Throwable getFailure()
        {
            return _failure;
        }

        /**
         * @see Thread#run()
         */
        public void run()
        {
            try
            {
                sendParameter(_uniqueId, _parameter, _value);
            }
            catch (Throwable throwable)
            {
                _failure = throwable;
                throw new RuntimeException(throwable.getMessage(), throwable);
            }
        }
        
        /**
         * Send a parameter of a current remote method call to the server
         * 
         * @param uniqueId Call unique id
         * @param parameter Parameter id
         * @param value Parameter value
         * 
         * @throws NetworkCommunicationException An error happened during connection with the server
         * @throws IOException An error happened during the communication with the server
         */
        private void sendParameter(String uniqueId, String parameter, Object value) throws NetworkCommunicationException, IOException
        {
            String urlPath = _urlAsString + "/" + uniqueId + "/" + parameter;
            HttpURLConnection httpConnection = connect(urlPath);
            
            OutputStream outputStream = httpConnection.getOutputStream();
            try
            {
                if(value instanceof RemoteInputStream) 
                {
                    // we send a RemoteInputStream
                    outputStream.write(REMOTE_INPUT_STREAM_TYPE);
                    RemoteInputStream remoteInputStream = (RemoteInputStream) value;
                    RemoteInputStreamWrapper remoteInputStreamWrapper = new RemoteInputStreamWrapper(remoteInputStream);
                    try
                    {
                        byte[] buffer = new byte[_bufferSize];
                        int readedBytes;
                        while((readedBytes = remoteInputStreamWrapper.read(buffer)) != -1)
                        {
                            outputStream.write(buffer, 0, readedBytes);
                        }
                    }
                    finally
                    {
                        remoteInputStreamWrapper.close();
                    }
                    outputStream.flush();
                }
                else
                {
                    // we send a standard object
                    outputStream.write(OBJECT_TYPE);
                    ObjectOutputStream oos = new ObjectOutputStream(outputStream);
                    try
                    {
                        oos.writeObject(value);
                    }
                    finally
                    {
                        oos.close();
                    }
                }
            }
            finally
            {
                outputStream.close();
            }
            
            int responseCode = httpConnection.getResponseCode();
            if(responseCode != 200)
            {
                throw new NetworkCommunicationException("Expecting response code 200, got [" + responseCode + "]");
            }            
        }
    }
    
    // ****************************************************************
    // Constructors
    // ****************************************************************

    /**
     * Constructor
     * 
     * @param url Base url to bind to
     */
    public HttpPostInvocationHandler(HttpSubProtocol protocol, String url, int bufferSize)
    {
        this(protocol, url, bufferSize, null);
    }
    
    /**
     * Constructor
     * 
     * @param url Base url to bind to
     */
    public HttpPostInvocationHandler(HttpSubProtocol protocol, String url, int bufferSize, String proxyId)
    {
        _protocol = protocol;
        _urlAsString	= url;
        _bufferSize		= bufferSize;
        _proxyId		= proxyId;
        if(_defaultInvocationHandler == null) 
        {
            _defaultInvocationHandler = this;
        }
    }

    // ****************************************************************
    // Internal methods
    // ****************************************************************
    
    /**
     * Create a connection to the server
     * 
     * @param urlPath Full url path (with method calling context and all)
     * @return HTTP connection
     * @throws NetworkCommunicationException A connection with the server could not be established
     * @throws IOException An error occurred during communication with the server
     */
    private static HttpURLConnection connect(String urlPath) throws NetworkCommunicationException, IOException
    {
        URL url;
        URLConnection urlConnection;
        
        url = new URL(urlPath);
        
        try
        {
            urlConnection = url.openConnection();
        }
        catch (ConnectException exception)
        {
            throw new NetworkCommunicationException("Cannot connect to server", exception);
        }
        
        if (urlConnection instanceof HttpURLConnection)
        {
            HttpURLConnection httpConnection;
            httpConnection = (HttpURLConnection) urlConnection;
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);
            httpConnection.setUseCaches(false);
            return httpConnection;
        }
        else
        {
            throw new NetworkCommunicationException("Unexpected connection type : [" + urlConnection.getClass() + "]");
        }
    }
    
    // ****************************************************************
    // InvocationHandler implementation
    // ****************************************************************
    
    /**
     * @see InvocationHandler#invoke(Object, Method, Object[])
     */
    public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable
    {
        String serviceName = method.getDeclaringClass().getName();
        if(_proxyId != null)
        {
            serviceName += _proxyId;
        }
        
        String methodName = method.getName();
        Class<?>[] parameterTypes = method.getParameterTypes();
        
        if(HttpSubProtocol.MULTIPLE_CALLS.equals(_protocol))
        {
            // !!!! === Multiple Call sub-protocol                                  === !!!!
            // !!!! For each method call :                                          !!!!
            // !!!! 1. send N POST requests (one per parameter of the method)       !!!!
            // !!!! 2. Send a last request asking for the result                    !!!!
            
            // Unique id of the call
            String uniqueId = UUID.randomUUID().toString();
            
            // On step 1 we send N POST requests (one per parameter of the
            // method & one request for the (Service Name, Method Name, Parameter Type))
            
            Map<String, Object> urlCalls = new LinkedHashMap<String, Object>();
            urlCalls.put(SERVICE_NAME_PARAMETER, serviceName);
            urlCalls.put(METHOD_NAME_PARAMETER, methodName);
            urlCalls.put(PARAMETER_TYPES_PARAMETER, parameterTypes);
            if(arguments != null)
            {
                for(int index = 0; index < arguments.length; index++)
                {
                    Object argument = arguments[index];
                    urlCalls.put(ARGUMENT_PARAMETER + index, argument);
                }
            }
            
            // We can send the parameters in parallel
            List<ParameterSendingThread> threads = new ArrayList<ParameterSendingThread>();
            for (Map.Entry<String, Object> entry : urlCalls.entrySet())
            {
                // Retrieve parameter data
                String parameter = entry.getKey();
                Object value = entry.getValue();
                
                // Create the parameter sending thread
                ParameterSendingThread thread = new ParameterSendingThread(_urlAsString, _bufferSize, uniqueId, parameter, value);
                threads.add(thread);
                thread.start();
            }
            
            for (ParameterSendingThread thread : threads)
            {
                thread.join();
                if(thread.getFailure() != null)
                {
                    throw thread.getFailure();
                }
            }
            
            // On step 2 we send a last POST call asking for the result
            return awaitResult(uniqueId);
        }
        else
        {
            // === Single Call sub-protocol                                          ===
            // For each method call, send a single POST request containing all
            // parameters needed to make the call, then wait for the result
            
            URL url;
            URLConnection urlConnection;
            
            url = new URL(_urlAsString);
            
            try
            {
                urlConnection = url.openConnection();
            }
            catch (ConnectException exception)
            {
                throw new NetworkCommunicationException("Cannot connect to server", exception);
            }
            
            if (urlConnection instanceof HttpURLConnection)
            {
                HttpURLConnection httpConnection;
                httpConnection = (HttpURLConnection) urlConnection;
                httpConnection.setDoOutput(true);
                httpConnection.setUseCaches(false);
                
                // Create calling context
                ServiceMethodCallingContext callingContext = 
                    new ServiceMethodCallingContext(serviceName, methodName, parameterTypes, arguments);
                
                // Serialize this calling context to an array of bytes
                byte[] callingContextAsBytes = getObjectAsBytes(callingContext);
                
                // Send the calling context
                OutputStream outputStream = httpConnection.getOutputStream();
                OutputStreamWriter writer = new OutputStreamWriter(outputStream);
                try
                {
                    writer.write(Base64Coder.encode(callingContextAsBytes));
                    writer.flush();
                }
                finally
                {
                    writer.close();
                }
                
                // Check code response
                int responseCode = httpConnection.getResponseCode();
                if(responseCode != 200)
                {
                    throw new NetworkCommunicationException("Expecting response code 200, got [" + responseCode + "]");
                }
                
                // Retrieve result (base64encoded expected)
                byte[] buffer = new byte[_bufferSize];
                byte[] content = new byte[0];
                InputStream inputStream = httpConnection.getInputStream();
                try
                {
                    int readedBytes;
                    while((readedBytes = inputStream.read(buffer)) > -1)
                    {
                        byte[] tmp = content;
                        content = new byte[tmp.length + readedBytes];
                        System.arraycopy(tmp, 0, content, 0, tmp.length);
                        System.arraycopy(buffer, 0, content, tmp.length, readedBytes);
                    }
                }
                finally
                {
                    inputStream.close();
                }
                
                // Decode retrieved content as base64 array of bytes
                String base64String = new String(content);
                byte[] data = Base64Coder.decode(base64String);
                
                // Deserialize data back as an object
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
                Object callingResultAsObject;
                try
                {
                    callingResultAsObject = ois.readObject();
                }
                finally
                {
                    ois.close();
                }
                
                if(callingResultAsObject == null)
                {
                    throw new CheckedException("Calling result cannot be null");
                }
                
                if (!(callingResultAsObject instanceof ServiceMethodCallingResult))
                {
                    throw new CheckedException("Unexpected type for calling result, expecting [" 
                            + ServiceMethodCallingResult.class + "], got [" + callingResultAsObject.getClass() + "]");
                }
                
                // Extract calling result
                ServiceMethodCallingResult callingResult = (ServiceMethodCallingResult) callingResultAsObject;
                Exception exception = callingResult.getException();
                if(exception != null)
                {
                    throw exception;
                }
                Object result = callingResult.getResult();
                
                if(result != null && result instanceof ProxyReplacer) 
                {
                    // We have found a 'Proxy Replacer' type : we could not pass a proxy to
                    // the server, so we pass back a Proxy identifier, so that we can
                    // retrieve the object instance
                    // Note : we need to interact with the server every time we want to interact with the
                    // object, but it's the only way to create a method that would do what
                    // was requested by the caller
                    
                    ProxyReplacer proxyReplacer = (ProxyReplacer) result;
                    result = Proxy.newProxyInstance(getClass().getClassLoader(), proxyReplacer.getInterfaces(), getInvocationHandler(proxyReplacer.getId()));
                }
                else
                {
                    // Type checking
                    Class<?> returnType = method.getReturnType();
                    if(returnType == null)
                    {
                        if(result != null)
                        {
                            throw new UnexpectedResultTypeException("Expecting no return, got one");
                        }
                    }
                    else
                    {
                        // Check result if not null and check for valid cast (from result type to return type
                        if(result != null)
                        {
                            Class<?> resultType = result.getClass();
                            if (!MethodType.methodType(returnType).wrap().returnType().isAssignableFrom(resultType))
                            {
                                throw new UnexpectedResultTypeException("Unexpected type of return, got [" + resultType + "], expecting [" + returnType + "]");
                            }
                        }
                    }
                }
                
                return result;
            }
            else
            {
                throw new NetworkCommunicationException("Unexpected connection type : [" + urlConnection.getClass() + "]");
            }
        }
    }
    
    // ****************************************************************
    // Private method
    // ****************************************************************
    
    /**
     * Try to connect to the server and wait for the result of the remote call
     * 
     * @param uniqueId Call unique id
     * @return Result of the call
     * @throws Throwable An error happened during the connection with the server/processing on the
     *            server side
     */
    private Object awaitResult(String uniqueId) throws Throwable
    {
        String urlPath = _urlAsString + "/" + uniqueId + "/" + RESULT_PARAMETER;
        HttpURLConnection httpConnection = connect(urlPath);
        
        httpConnection.getOutputStream().close();
        
        int responseCode = httpConnection.getResponseCode();
        if(responseCode != 200)
        {
            throw new NetworkCommunicationException("Expecting response code 200, got [" + responseCode + "]");
        }
        
        InputStream inputStream = httpConnection.getInputStream();
        
        int retCode = inputStream.read();
        
        if(retCode == OK_RESULT)
        {
            int type = inputStream.read();
            Object result;
            
            if(type == REMOTE_INPUT_STREAM_TYPE)
            {
                // InputStream to pass back
                result = new DefaultRemoteInputStream(inputStream);
            }
            else if(type == OBJECT_TYPE)
            {
                ObjectInputStream ois = new ObjectInputStream(inputStream);
                try
                {
                    result = ois.readObject();
                }
                finally
                {
                    ois.close();
                }
            }
            else
            {
                inputStream.close();
                throw new Exception("Unexpected object type [" + type + "]");
            }
            
            if(result instanceof ProxyReplacer)
            {
                ProxyReplacer proxyReplacer = (ProxyReplacer) result;
                return Proxy.newProxyInstance(getClass().getClassLoader(), proxyReplacer.getInterfaces(), getInvocationHandler(proxyReplacer.getId()));
            }
            
            return result;
        }
        else
        {
            ObjectInputStream ios = new ObjectInputStream(inputStream);
            Throwable throwable;
            try
            {
                throwable = (Throwable) ios.readObject();
            }
            finally
            {
                ios.close();
            }
            throw throwable;
        }
    }
    
    /**
     * Serialize an object to an array of bytes that can then be sent to the server
     * 
     * @param object Object to serialize
     * @return Array of bytes
     */
    private byte[] getObjectAsBytes(Object object) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        try
        {
            oos.writeObject(object);
        }
        finally
        {
            oos.close();
        }
        return baos.toByteArray();
    }
    
    /**
     * Retrieve the correct {@link InvocationHandler} to use
     */
    private InvocationHandler getInvocationHandler(String id)
    {
        if(id == null || "".equals(id))
        {
            return new HttpPostInvocationHandler(_protocol, _urlAsString, _bufferSize);
        }
        else
        {
            return new HttpPostInvocationHandler(_protocol, _urlAsString, _bufferSize, id);
        }
    }
}
