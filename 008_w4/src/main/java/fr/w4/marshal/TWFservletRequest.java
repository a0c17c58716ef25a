/*
 * Turns a servlet request into the inherited parameter table, keyed by upper-cased names with
 * String arrays as values. Request parameters go in first, keeping only their non-empty values;
 * then request attributes that are a String or String array go in, replacing any parameter with
 * the same upper-cased name. The constructor that takes a request builds the table first and then,
 * in crypt mode, adds the fields decoded from the "arg" parameter through addParameter. Those
 * fields are appended after any values already stored under the same key. The no-argument
 * constructor only creates an empty table.
 */
package fr.w4.marshal;

import fr.w4.utils.crypto.TWFcrypto;
import fr.w4.utils.crypto.TWFcryptoConfig;
import fr.w4.utils.log.TWFlog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;

/**
 * This class extends <em>TWFrequest</em> and represents a request from the Web.
 * The data is posted from an HTML page or a request has been
 * directly made (by a Java applet for instance).
 */
public class TWFservletRequest extends TWFrequest
{
	/**
	 * The servlet request that is analyzed
	 */
    private ServletRequest servletRequest;
    
    /**
	 * Creates a TWFservletRequest and an empty table to hold
	 * the parameters.
	 */
    public TWFservletRequest()
    {
        // servletRequest stays null here, and buildParameterTableFromData reads it, so this table
        // is filled only through the inherited add and set methods.
        handleParameters = new Hashtable(50, 0.75F);
    }
    
    /**
	 * Creates a TWFservletRequest from a ServletRequest and
	 * saves all the parameters in the table. 
	 */
    public TWFservletRequest(ServletRequest request)
    {
        servletRequest = request;
        // The order matters: buildParameterTable replaces handleParameters with a new table, so
        // any decrypted fields added before it would be lost.
        buildParameterTable();
        addDecryptedParameters();
    }
    
    /**
	 * Builds the table holding the parameters of the request.
	 */
    protected final void buildParameterTable()
    {
        TWFlog.trace("buildParameterTable");
        String method = null;
        // A new table on each call drops every earlier entry, including decrypted fields.
        handleParameters = new Hashtable(50, 0.75F);
        buildParameterTableFromData();
        TWFlog.trace("buildParameterTable end");
    }
    
    /**
	 * Adds the clear form fields to the parameter table.
	 */
    private void addDecryptedParameters()
    {
        TWFlog.trace("decryptCtx");
        // When crypt mode is off, nothing is decrypted, and any "arg" value remains only as the
        // plain ARG entry from the table build.
        if (TWFcryptoConfig.getCryptMode())
        {
            String encryptedCtx = servletRequest.getParameter("arg");
            if (encryptedCtx != null)
            {
                TWFcrypto crypto = TWFcrypto.newInstance();
                String decryptedCtx = crypto.decrypt(encryptedCtx);
                // The decrypted text is split on '&' into key=value pairs; StringTokenizer skips
                // empty tokens, so "a=1&&b=2" yields two pairs.
                StringTokenizer st = new StringTokenizer(decryptedCtx, "&");
                String param = null;
                String key = null;
                String value = null;
                int equalsPos = 0;
                while (st.hasMoreElements())
                {
                    param = (String) st.nextElement();
                    // Each pair is cut at its first '=', so "a=b=c" gives key "a" and value "b=c".
                    // A token without '=' gives -1, and substring(0, -1) throws
                    // StringIndexOutOfBoundsException.
                    equalsPos = param.indexOf('=');
                    key = param.substring(0, equalsPos);
                    value = param.substring(equalsPos + 1, param.length());
                    // addParameter upper-cases the key without adding the key prefix and appends
                    // the value to any values already stored under that key.
                    addParameter(key, value);
                }
            }
        }
        TWFlog.trace("decryptCtx end");
    }
    
    /**
	 * Builds the parameter table from data associated with the request
	 * parameters.
	 */
    private void buildParameterTableFromData()
    {
        TWFlog.trace("buildParameterTableFromData");
        String paramName = null;
        String[] paramValues = null;
        String value = null;
        int attributesNumber = 0;
        int nbValues = 0;
        int j;
        Enumeration parameters = servletRequest.getParameterNames();
        Vector valuesVector = new Vector(20);
        String[] tabValues;
        while (parameters.hasMoreElements())
        {
            paramName = (String) parameters.nextElement();
            paramValues = servletRequest.getParameterValues(paramName);
            nbValues = paramValues.length;
            if (TWFlog.getTraceMode())
            {
                TWFlog.trace(new StringBuffer().append("http param =[").append(
                    paramName).append("]").toString());
                TWFlog.trace(new StringBuffer().append("nb values =[").append(
                    nbValues).append("]").toString());
            }
            // Parameters whose first value is null are skipped entirely.
            if (paramValues != null  && nbValues > 0 && paramValues[0] != null )
            {
                // With several values, nulls and empty strings are dropped: {"x", "", "y"} is
                // stored as {"x", "y"}. If every value is empty, the key is not stored at all.
                if (nbValues > 1)
                {
                    // The same vector is reused for every parameter, so it must be cleared before
                    // each one.
                    valuesVector.clear();
                    for (j = 0; j < nbValues; j++)
                    {
                        if (paramValues[j] != null && !paramValues[j].equals(""))
                        {
                            if (TWFlog.getTraceMode())
                                TWFlog.trace(new StringBuffer().append("value[").append(
                                    j).append("] =[").append(paramValues[j]).append("]").
                                    toString());
                            valuesVector.addElement(paramValues[j]);
                        }
                    }
                    attributesNumber = valuesVector.size();
                    if (TWFlog.getTraceMode())
                        TWFlog.trace(new StringBuffer().append("values vector size=[").append(
                            attributesNumber).append("]").toString());
                    if (attributesNumber > 0)
                    {
                        //put the values into an array
                        tabValues = new String[attributesNumber];
                        // tabValues is sized exactly to the vector, so toArray fills it and
                        // returns it instead of allocating another array.
                        handleParameters.put(
                            paramName.toUpperCase(), (String[]) valuesVector.
                                toArray(tabValues));
                    }
                }
                else
                {
                    // A single empty value leaves the parameter out of the table, so getParameter
                    // later returns null for it, as for an absent key.
                    if (!paramValues[0].equals(""))
                    {
                        if (TWFlog.getTraceMode())
                            TWFlog.trace(new StringBuffer().append("value =[").append(
                                paramValues[0]).append("]").toString());
                        handleParameters.put(
                                paramName.toUpperCase(), servletRequest.getParameterValues(paramName));
                    }
                }
            }
        }
        // In crypt mode, the bypass parameter is not taken from the request
        if(TWFcryptoConfig.getCryptMode())
        	handleParameters.remove("BYPASS");
        
        //retrieves the request attributes
        Enumeration attributesEnum = servletRequest.getAttributeNames();
        String[] valuesArray = null;
        //for each attribute, puts the attribute name and its values
        // in the table.
        while (attributesEnum.hasMoreElements())
        {
            paramName = (String) attributesEnum.nextElement();
            Object objectArray = servletRequest.getAttribute(paramName);
            valuesArray = null;
            // Only String and String[] attributes are kept, and a String is wrapped in a
            // one-element array; attributes of any other type are ignored.
            if (objectArray instanceof String)
            {
                valuesArray = new String[1];
                valuesArray[0] = (String) objectArray;
            }
            else if (objectArray instanceof String[])
            {
                valuesArray = (String[]) objectArray;
            }
            if (valuesArray != null)
            {
                if (TWFlog.getTraceMode())
                {
                    TWFlog.trace(new StringBuffer().append("'").append(
                        paramName).append("'").append(" attribute found, ").
                        append("nbValues: ").append(valuesArray.length).toString());
                    for (int i = 0; i < valuesArray.length; i++)
                    {
                        TWFlog.trace(new StringBuffer().append("  ").append(
                            paramName).append("[").append(i).append("]: ").
                            append(valuesArray[i]).toString());
                    }
                }
                // put overwrites a request parameter with the same upper-cased name, so attributes
                // take precedence. Unlike parameters, empty-string attribute values are kept.
                handleParameters.put(
                    paramName.toUpperCase(), valuesArray);
            }
        }
        TWFlog.trace("buildParameterTableFromData end");
    }
}
