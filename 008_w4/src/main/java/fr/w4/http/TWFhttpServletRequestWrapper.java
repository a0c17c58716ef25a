package fr.w4.http;

import fr.w4.utils.log.TWFlog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Overrides default HTTPServletRequest 'getParameter', 'getParameterNames',
 * 'getParameterMap' and 'getParameterValues' functions to allow set new parameter values
 * and also give way to overwrite headers values.
 */
public class TWFhttpServletRequestWrapper extends HttpServletRequestWrapper {

	/** Original request */
	private HttpServletRequest originalRequest = null;
	
	/** If we manages our own parameters */
	private boolean managesParameters;

	/** Headers that needs to overwriten */
	private Hashtable headerOverrides;
	
	/** Parameter list */
	private Hashtable parameterList;
	
	/**
	 * Constructor on original request
	 * @param request HttpServletRequest - Request to wrap
	 */
	public TWFhttpServletRequestWrapper(HttpServletRequest request) {
		this(request, true);
	}
	
	/**
	 * Constructor on original request
	 * @param request HttpServletRequest - Request to wrap
	 * @param localParams boolean - If we wants our own parameters or not
	 */
	public TWFhttpServletRequestWrapper(HttpServletRequest request, boolean localParams) {
		super(request);
		originalRequest = request;
		
		managesParameters = localParams;
		headerOverrides   = new Hashtable();
		parameterList     = new Hashtable();
		String parameterName;
		// Parameter list
		Enumeration paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			parameterName = (String)paramNames.nextElement();
			parameterList.put(parameterName, request.getParameterValues(parameterName));
		}
	}
	
	/**
	 * Overrides any existing header values 
	 * @see javax.servlet.http.HttpServletRequestWrapper#getHeader(java.lang.String)
     * @param name
     *            a <code>String</code> specifying the name of the
     *            header
     * @return		a <code>String</code> containing the value of the
     *            requested header, or <code>null</code> if the request does not have a header of that name
	 */
	public String getHeader(String name) {
		String value = null;

		ArrayList overrideValues = (ArrayList)headerOverrides.get(name.toLowerCase(Locale.ENGLISH));

		if (overrideValues != null) {
			value = (String)overrideValues.get(0);
		}
		
		if (overrideValues == null) {
			return super.getHeader(name);
		} else {
			return value;
		}
	}

	/**
	 * Sets header value
	 * ovveriding any existing ones; a null value hides them
	 * @param name String - Header name value
	 * @param value String - Header vale
	 */
	public void setHeader(String name, String value) {
		ArrayList overrideValues = new ArrayList();
		overrideValues.add(value);
		headerOverrides.put(name.toLowerCase(Locale.ENGLISH), overrideValues);
		
	}
		
    /**
     * Checks if a header exists. Headers set programmatically
     * overrides any ones sent by client...
     *
     * @param      name        the name of the header name
     * @return                true if the named header exists; false otherwise
     */
	public boolean containsHeader(String name) {
		return ((headerOverrides.containsKey(name.toLowerCase(Locale.ENGLISH))) || (super.getHeader(name) != null));
	}
	
	/**
	 * Gets parameters, if managed locally, else original ones are returned.
	 * @see javax.servlet.http.HttpServletRequestWrapper#getParameter(java.lang.String)
	 * @param name java.lang.String - Name of the parameter
	 * @return java.lang.String - Parameter
	 */
	public String getParameter(String name) {
		if (managesParameters) {
			String[] v = (String[]) parameterList.get(name);
			if (v == null) {
				return null;
			} else {
				return v[0];
			}
		} else {
			return super.getParameter(name);
		}
	}
	
	/**
	 * Gets parameter map or list, if managed locally, else original ones are returned.
	 * @see javax.servlet.http.HttpServletRequestWrapper#getParameterMap()
	 * @return Map - Request values 
	 */
	public Map getParameterMap() {
		if (managesParameters) {
			return parameterList;
		} else {
			return super.getParameterMap();
		}
	}
	
	/**
	 * Gets parameter name list, if managed locally, else original ones are returned.
	 * @see javax.servlet.http.HttpServletRequestWrapper#getParameterNames()
	 * @return Enumeration - Request values 
	 */
	public Enumeration getParameterNames() {
		if (managesParameters) {
			return parameterList.keys();
		} else {
			return super.getParameterNames();
		}
	}
	
	/**
	 * Get parameter value list, if managed locally, else original ones are returned.
	 * @see javax.servlet.http.HttpServletRequestWrapper#getParameterValues(java.lang.String)
     * @param name the name of the parameter whose value is required
	 * @return String[] - Values
	 */
	public String[] getParameterValues(String name) {
		if (managesParameters) {
			return (String[]) parameterList.get(name);
		} else {
			return super.getParameterValues(name);
		}
	}

	/**
	 * Deletes specified parameter if managed locally.
     * @param name the name of the parameter whose value is required
     * @exception NullPointerException Parameter name is null
	 */
	public void removeParameter(String name) throws NullPointerException {
		if (managesParameters) {
			parameterList.remove(name);
		} else {
			throw new IllegalStateException("request does not manage request parameters locally");
		}
	}
	
	/**
	 * Deletes specified parameter if managed locally.
	 * Doesn't consider differences of case.
     * @param name the name of the parameter whose value is required
     * @exception NullPointerException Parameter name is null
	 */
	public void removeParameterIgnoreCase(String name) throws NullPointerException {
		if (managesParameters) {
			Enumeration allKeys = parameterList.keys();
			while (allKeys.hasMoreElements()) {
				String key = (String)allKeys.nextElement();
				if (name.equalsIgnoreCase(key)) {
					TWFlog.trace("Removing key '" + key + "' from parameter list.");
					this.removeParameter(key);
				}
			}
			// We try at last to delete any remaining parameters.
			this.removeParameter(name);
		} else {
			throw new IllegalStateException("request does not manage request parameters locally");
		}
	}
	
	/**
	 * Sets a parameter's single value if managed locally.
	 * @param name java.lang.String - Parameter name
	 * @param value java.lang.String - Value
	 */
	public void setParameter(String name, String value) {
		if (managesParameters) {
			setParameterValues(name, new String[] { value });
		} else {
			throw new IllegalStateException("request does not manage request parameters locally");
		}
	}

	/**
	 * Sets array of string value to a parameter if managed locally.
	 * @param name java.lang.String - Parameter name
	 * @param values java.lang.String[] - Values
	 */
	public void setParameterValues(String name, String[] values) {
		if (managesParameters) {
			parameterList.put(name, values);
		} else {
			throw new IllegalStateException("request does not manage request parameters locally");
		}
	}
	
	/**
	 * Removes any parameter values if managed locally.
	 */
	public void clearAllParameters() {
		if (managesParameters) {
			parameterList.clear();
		} else {
			throw new IllegalStateException("request does not manage request parameters locally");
		}
	}
	
	/**
	 * Gets parameter list if managed locally.
	 * @return Hashtable - Parameter list
	 */
	public Hashtable getParameterList() {
		if (managesParameters) {
			return parameterList;
		} else {
			throw new IllegalStateException("request does not manage request parameters locally");
		}
	}
	
	/**
	 * Sets parameter list if managed locally.
	 * @param p Hashtable - Parameter list
	 */
	public void setParameterList(Hashtable p) {
		if (managesParameters) {
			parameterList = p;
		} else {
			throw new IllegalStateException("request does not manage request parameters locally");
		}
	}
	
}
