/*
 * Stand-in (not the real store server): HTTP endpoint of the stand-in store server, on the JDK's
 * com.sun.net.httpserver. It answers the calls of the store client's HttpPostInvocationHandler in both
 * sub-protocols:
 * - SINGLE_CALL: one POST to the service URL, body Base64(serialized ServiceMethodCallingContext), answered
 *   with Base64(serialized ServiceMethodCallingResult);
 * - MULTIPLE_CALLS: one POST per part to <service URL>/<call id>/<part> (serviceName, methodName,
 *   parameterTypes, argument<i>; body: type byte 1 then a serialized object, or 2 then raw stream bytes), then
 *   a POST to <service URL>/<call id>/result, answered with byte 0, a type byte and the result, or another
 *   byte and a serialized Throwable.
 * A service is named by its interface name, followed by the proxy id of the object when it was handed out
 * as a ProxyReplacer (results that cannot be serialized, such as the services, and dynamic proxies, such as the
 * solution service).
 */
package eu.w4.store.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import eu.w4.common.io.DefaultRemoteInputStream;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.common.io.RemoteInputStreamWrapper;
import eu.w4.common.util.Base64Coder;
import eu.w4.store.client.internal.ProxyReplacer;
import eu.w4.store.client.internal.ServiceMethodCallingContext;
import eu.w4.store.client.internal.ServiceMethodCallingResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInHttpHandler implements HttpHandler
{
	/** Path of a MULTIPLE_CALLS part: .../<call id>/<part> */
	private static final Pattern CALL_PART_PATH = Pattern.compile(".*/([0-9a-fA-F-]{36})/([A-Za-z0-9]+)");

	private static final String SERVICE_NAME_PARAMETER = "serviceName";

	private static final String METHOD_NAME_PARAMETER = "methodName";

	private static final String PARAMETER_TYPES_PARAMETER = "parameterTypes";

	private static final String ARGUMENT_PARAMETER = "argument";

	private static final String RESULT_PARAMETER = "result";

	private static final int OK_RESULT = 0;

	private static final int ERROR_RESULT = 1;

	private static final int OBJECT_TYPE = 1;

	private static final int REMOTE_INPUT_STREAM_TYPE = 2;

	/** How long the result request waits for the parts of its call */
	private static final long PARTS_TIMEOUT = 60000;

	/** Service name (interface name) to service */
	private final Map<String, Object> _services;

	/** Proxy id to object handed out as a ProxyReplacer */
	private final Map<String, Object> _objects = new HashMap<String, Object>();

	/** Object handed out as a ProxyReplacer to its proxy id */
	private final Map<Object, String> _objectIds = new IdentityHashMap<Object, String>();

	/** Call id to the parts received so far */
	private final Map<String, Map<String, Object>> _calls = new HashMap<String, Map<String, Object>>();

	public StandInHttpHandler(Map<String, Object> services)
	{
		_services = services;
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			Matcher matcher = CALL_PART_PATH.matcher(exchange.getRequestURI().getPath());
			if (!matcher.matches())
			{
				handleSingleCall(exchange);
			}
			else if (RESULT_PARAMETER.equals(matcher.group(2)))
			{
				handleResult(exchange, matcher.group(1));
			}
			else
			{
				handlePart(exchange, matcher.group(1), matcher.group(2));
			}
		}
		catch (Exception exception)
		{
			exchange.sendResponseHeaders(500, -1);
		}
		finally
		{
			exchange.close();
		}
	}

	private void handleSingleCall(HttpExchange exchange) throws Exception
	{
		byte[] body = exchange.getRequestBody().readAllBytes();
		ServiceMethodCallingContext context = (ServiceMethodCallingContext) new ObjectInputStream(new ByteArrayInputStream(Base64Coder.decode(new String(body, "US-ASCII")))).readObject();
		ServiceMethodCallingResult result;
		try
		{
			result = new ServiceMethodCallingResult(invoke(context.getServiceName(), context.getMethodName(), context.getParameterTypes(), context.getArguments()), null);
		}
		catch (Exception exception)
		{
			result = new ServiceMethodCallingResult(null, exception);
		}
		ByteArrayOutputStream serialized = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(serialized);
		objectOutputStream.writeObject(result);
		objectOutputStream.close();
		byte[] reply = new String(Base64Coder.encode(serialized.toByteArray())).getBytes("US-ASCII");
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
	}

	private void handlePart(HttpExchange exchange, String callId, String part) throws Exception
	{
		InputStream inputStream = exchange.getRequestBody();
		Object value;
		if (inputStream.read() == REMOTE_INPUT_STREAM_TYPE)
		{
			value = new DefaultRemoteInputStream(new ByteArrayInputStream(inputStream.readAllBytes()));
		}
		else
		{
			value = new ObjectInputStream(inputStream).readObject();
		}
		synchronized (_calls)
		{
			Map<String, Object> parts = _calls.get(callId);
			if (parts == null)
			{
				parts = new HashMap<String, Object>();
				_calls.put(callId, parts);
			}
			parts.put(part, value);
			_calls.notifyAll();
		}
		exchange.sendResponseHeaders(200, -1);
	}

	private void handleResult(HttpExchange exchange, String callId) throws Exception
	{
		exchange.getRequestBody().readAllBytes();
		Object result;
		int resultCode;
		try
		{
			Map<String, Object> parts = awaitParts(callId);
			Class<?>[] parameterTypes = (Class<?>[]) parts.get(PARAMETER_TYPES_PARAMETER);
			Object[] arguments = new Object[parameterTypes.length];
			for (int index = 0; index < arguments.length; index++)
			{
				arguments[index] = parts.get(ARGUMENT_PARAMETER + index);
			}
			result = invoke((String) parts.get(SERVICE_NAME_PARAMETER), (String) parts.get(METHOD_NAME_PARAMETER), parameterTypes, arguments);
			resultCode = OK_RESULT;
		}
		catch (Exception exception)
		{
			result = exception;
			resultCode = ERROR_RESULT;
		}
		exchange.sendResponseHeaders(200, 0);
		OutputStream outputStream = exchange.getResponseBody();
		outputStream.write(resultCode);
		if (resultCode == OK_RESULT && result instanceof RemoteInputStream)
		{
			outputStream.write(REMOTE_INPUT_STREAM_TYPE);
			new RemoteInputStreamWrapper((RemoteInputStream) result).transferTo(outputStream);
		}
		else
		{
			if (resultCode == OK_RESULT)
			{
				outputStream.write(OBJECT_TYPE);
			}
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
			objectOutputStream.writeObject(result);
			objectOutputStream.flush();
		}
	}

	/**
	 * Waits until the service name, method name, parameter types and every argument of the call are there.
	 */
	private Map<String, Object> awaitParts(String callId) throws Exception
	{
		long deadline = System.currentTimeMillis() + PARTS_TIMEOUT;
		synchronized (_calls)
		{
			while (true)
			{
				Map<String, Object> parts = _calls.get(callId);
				if (parts != null && parts.containsKey(SERVICE_NAME_PARAMETER) && parts.containsKey(METHOD_NAME_PARAMETER)
						&& parts.containsKey(PARAMETER_TYPES_PARAMETER)
						&& parts.size() == 3 + ((Class<?>[]) parts.get(PARAMETER_TYPES_PARAMETER)).length)
				{
					_calls.remove(callId);
					return parts;
				}
				long timeout = deadline - System.currentTimeMillis();
				if (timeout <= 0)
				{
					_calls.remove(callId);
					throw new IOException("Parts of call [" + callId + "] did not all arrive");
				}
				_calls.wait(timeout);
			}
		}
	}

	/**
	 * Calls the method on the named service; a result that cannot be serialized or is a dynamic proxy is handed out
	 * as a ProxyReplacer.
	 */
	private Object invoke(String serviceName, String methodName, Class<?>[] parameterTypes, Object[] arguments) throws Exception
	{
		Object service;
		synchronized (_objects)
		{
			int idIndex = serviceName.indexOf('#');
			service = idIndex < 0 ? _services.get(serviceName) : _objects.get(serviceName.substring(idIndex));
		}
		if (service == null)
		{
			throw new NoSuchObjectException("No service [" + serviceName + "]");
		}
		Method method = service.getClass().getMethod(methodName, parameterTypes);
		Object result;
		try
		{
			result = method.invoke(service, arguments);
		}
		catch (InvocationTargetException exception)
		{
			if (exception.getCause() instanceof Exception)
			{
				throw (Exception) exception.getCause();
			}
			throw exception;
		}
		if (result == null || result instanceof Serializable && !Proxy.isProxyClass(result.getClass()))
		{
			return result;
		}
		ProxyReplacer proxyReplacer = new ProxyReplacer();
		proxyReplacer.setInterfaces(result.getClass().getInterfaces());
		synchronized (_objects)
		{
			String id = _objectIds.get(result);
			if (id == null)
			{
				id = "#" + (_objects.size() + 1);
				_objects.put(id, result);
				_objectIds.put(result, id);
			}
			proxyReplacer.setId(id);
		}
		return proxyReplacer;
	}
}
