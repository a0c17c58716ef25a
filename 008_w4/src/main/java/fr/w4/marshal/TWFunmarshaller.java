/*
 * Turns a flat set of request parameters into a numbered series of reflective API calls and
 * collects their results in a TWFresponse. exec reads INV1, INV2 and so on, then a lone INV. For
 * each it sets request.keyPrefix to INVn. and passes the value to unmarshall. unmarshall handles
 * LOGIN, LOGOUT, CHECKLOGIN and UNMARSHALL itself; for any other name it takes a TWFapiDescriptor,
 * builds or reuses a target, builds the arguments with buildArguments and invokes the method.
 * Objects are built recursively by buildObjectOfType, which dispatches to builders for
 * collections, variables, selections, sorts, names and data, and otherwise fills public setters
 * from parameters named after them. All builders share request.keyPrefix: each appends the path of
 * the part it builds before reading values and restores it afterwards. Any value of the form
 * @INVn.path is replaced by a field of the nth stored result.
 */
package fr.w4.marshal;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTdata;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFcriterion;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.buildtime.basic.TWFselection;
import fr.w4.buildtime.basic.TWFsort;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.session.TWFconnectionPool;
import fr.w4.session.TWFsession;
import fr.w4.utils.TWFinspector;
import fr.w4.utils.crypto.TWFbase64;
import fr.w4.utils.log.TWFlog;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class TWFunmarshaller {
	/**
	 * Matched exactly against argument names in buildArguments. buildVariables uses it in upper
	 * case with a trailing dot, TCSVARIABLE., and tests it before the plain variable prefix.
	 */
	protected static final String CASE_SENSITIVE_TVARIABLE = "TCSVARIABLE";
	/**
	 * Matched exactly, as Tvariable, against argument names, while buildVariables uppercases it,
	 * so request keys must start with TVARIABLE. to be read as variables.
	 */
	protected static final String TVARIABLE = "Tvariable";
	/**
	 * Read by unmarshall at call time: when true, LOGIN ignores the request credentials and logs
	 * in as trustedSsoUser through doTrustedLogin.
	 */
	private boolean trustedSso = false;
	/**
	 * Takes effect only together with trustedSso: it lets CHECKLOGIN and the invocation retry loop
	 * log in again instead of failing with error 613 or 614.
	 */
	private boolean sessionNeverExpires = false;
	/**
	 * Actor name used by the trusted LOGIN branch; it has no effect while trustedSso is false.
	 */
	private String trustedSsoUser = null;

    /**
     * request parameters being unmarshalled
     */
    private TWFrequest request;
    /**
     * results of the invocations, referenced by @INV
     */
    private TWFresponse response;
    private TWFinspector inspector;
    /**
     * Target of LOGIN, LOGOUT, CHECKLOGIN and trusted re-logins; the two-argument constructor
     * refuses a session whose handle is 0.
     */
    private TWFsession session;
    /**
     * Decides whether a date string is split into numbers (buildTokenDate) or used as a parameter
     * prefix (buildFormalDate). The dateToken request parameter replaces the default dot.
     */
    private String dateSeparator = ".";

    /**
     * Parameter type lists passed to getMethod when buildNameOrRef looks up setStr(String) and
     * setId(int).
     */
    private static Class[] stringParamTypes = { String.class };
    private static Class[] intParamTypes = { (Integer.TYPE) };

    /**
     * These are static, so the Method found on the first class given to buildNameOrRef is shared
     * by every unmarshaller. It is reused for every later class passed there.
     */
    private static java.lang.reflect.Method setStrMethod = null; // cached for
                                                                 // efficiency
                                                                 // reason
    private static java.lang.reflect.Method setIdMethod = null; // cached for
                                                                // efficiency
                                                                // reason

    public TWFunmarshaller() {
        // Leaves request and session null, so setRequest must be called before exec, which reads
        // the request at once; setSession is needed for login calls.
        response = new TWFresponse();
        inspector = new TWFinspector();
    }

    public TWFunmarshaller(TWFsession sess, TWFrequest req) throws TWFexception, InvocationTargetException, IllegalAccessException {
        session = sess;
        request = req;
        response = new TWFresponse();
        inspector = new TWFinspector();

        // A null request is accepted here and keeps the default separator.
        if (request != null) {
            dateSeparator = request.getParameter("dateToken");
            if (dateSeparator == null)
                dateSeparator = ".";
        }

        // A null session passes this check; only an existing session with handle 0 is refused.
        if ((session != null) && (session.getSessionHandle() == 0))
            throw new TWFexception("Connection to W4 Server not open.");
    }

    /**
     * Configures SSO. Must be called before calling exec().
     */
    public void configureTrustedSSO(boolean trustedSso, String trustedSsoUser) {
    	// Both values are read at call time by unmarshall, so changing them between exec runs
    	// takes effect on the next run.
    	this.trustedSso = trustedSso;
    	this.trustedSsoUser = trustedSsoUser;
    }

    /**
     * When combined with trusted SSO, an expired session (error 613 or 614)
     * leads to a new trusted login instead of an error.
     */
    public void setSessionNeverExpires(boolean sessionNeverExpires) {
    	this.sessionNeverExpires = sessionNeverExpires;
    }

    public void setSession(TWFsession sess) {
        session = sess;
    }

    public void setRequest(TWFrequest req) {
        request = req;
    }

    public void clear() {
        request = null;
        session = null;
        response = new TWFresponse();
    }

    // get methods
    public TWFsession getSession() {
        return session;
    }

    public TWFrequest getRequest() {
        return request;
    }
    // end - get methods

    private Object buildSort(Class sortObj) throws TWFexception, InstantiationException,
            InvocationTargetException, IllegalAccessException, NoSuchMethodException,
            NoSuchFieldException {

        // Builds a sort only when the by parameter names a static TWFcriterion field of the
        // sort-by class that matches sortObj. Without by, or when sortObj is unrelated to both
        // full sort classes, it returns null. The mode parameter names a static TWFsortMode field
        // and defaults to WF_NOSORT. The sort gets the criterion name through setBy and the mode's
        // critValue through setMode.
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("buildSort");
            TWFlog.trace("request.keyPrefix = " + request.keyPrefix);
        }

        TWFsort sort = null;
        TWFcriterion taskSortBy = null;
        String fsb = null, fsm = null;
        if ((fsb = getParameterValue("by")) != null) {
            if (TWFlog.getTraceMode())
                TWFlog.trace("\t by = " + fsb);
            // isAssignableFrom is called on sortObj, so sortObj may be a full sort class or any
            // supertype of one. The task classes are tested first and win when sortObj is a
            // supertype of both. Each class is loaded on first use and kept in its static field by
            // the null-or-load ternary.
            if (sortObj.isAssignableFrom(fullTaskSortClass == null ? (fullTaskSortClass = loadClass("fr.w4.search.TWFfullTaskSort")) : fullTaskSortClass))
                taskSortBy = (TWFcriterion) inspector.getStaticFieldValue(taskSortByClass == null ? (taskSortByClass = loadClass("fr.w4.search.TWFtaskSortBy")) : taskSortByClass, fsb);
            else if (sortObj.isAssignableFrom(fullWorkcaseSortClass == null ? (fullWorkcaseSortClass = loadClass("fr.w4.search.TWFfullWorkcaseSort")) : fullWorkcaseSortClass))
                taskSortBy = (TWFcriterion) inspector.getStaticFieldValue(workcaseSortByClass == null? (workcaseSortByClass = loadClass("fr.w4.search.TWFworkcaseSortBy")) : workcaseSortByClass , fsb);
        }

        TWFsortMode fmode = null;
        if ((fsm = getParameterValue("mode")) != null) {
            if (TWFlog.getTraceMode())
                TWFlog.trace("\t mode = " + fsm);
            // The mode text is looked up as a static field name, so mode=WF_NOSORT selects
            // TWFsortMode.WF_NOSORT.
            fmode = (TWFsortMode) inspector.getStaticFieldValue(sortModeClass == null ? (sortModeClass = loadClass("fr.w4.buildtime.basic.TWFsortMode")) : sortModeClass, fsm);
        }
        else {
            if (TWFlog.getTraceMode())
                TWFlog.trace("\t mode = WF_NOSORT");
            fmode = TWFsortMode.WF_NOSORT;
        }

        // The instance is created only once a criterion was found, so a request with a mode but no
        // by yields no sort.
        if (taskSortBy != null) {
            sort = (TWFsort) sortObj.newInstance();
            sort.setBy(taskSortBy.getCritName());
            sort.setMode(fmode.getCritValue());
        }

        if (TWFlog.getTraceMode())
            TWFlog.trace("buildSort end");

        return sort;
    }

    private Object buildFieldName(Class fieldClass) throws TWFexception,
            InstantiationException, InvocationTargetException, IllegalAccessException,
            NoSuchMethodException, NoSuchFieldException {

        // Returns the static field of fieldClass named by the str parameter, or null when str is
        // absent. For example, str=X yields the value of fieldClass.X as found, and no instance is
        // created.
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("buildFieldName");
            TWFlog.trace("request.keyPrefix = " + request.keyPrefix);
        }

        Object taskFieldName = null, taskFieldNameFieldValue = null;

        // get the field name
        String fs = null;
        if ((fs = getParameterValue("str")) != null) {
            if (TWFlog.getTraceMode())
                TWFlog.trace("\t str = " + fs);
            taskFieldNameFieldValue = inspector.getStaticFieldValue(fieldClass, fs);
            taskFieldName = taskFieldNameFieldValue;
        }

        if (TWFlog.getTraceMode())
            TWFlog.trace("buildFieldName end");

        return taskFieldName;
    }

    private Object buildNameOrRef(Class nameClass) throws TWFexception, InstantiationException,
            InvocationTargetException, IllegalAccessException, NoSuchMethodException {

        // Creates a name object when str or id is present and returns null otherwise; that null is
        // what ends element loops in buildCollection. str goes through setStr. id is parsed as an
        // int and goes through setId; a non-numeric id throws NumberFormatException. When both are
        // present, both setters are called on the same instance.
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("buildNameOrRef");
            TWFlog.trace("request.keyPrefix = " + request.keyPrefix);
        }

        Object name = null, nameOnly = null;
        String strValue = null, idValue = null;

        strValue = getParameterValue("str");
        idValue = getParameterValue("id");

        if ((strValue != null) || (idValue != null)) {
            if (TWFlog.getTraceMode()) {
                TWFlog.trace("\t str = " + strValue);
                TWFlog.trace("\t id = " + idValue);
            }

            nameOnly = nameClass.newInstance();
            // The one-slot argument array is reused for both setter calls; each invoke completes
            // before the slot is overwritten.
            Object[] args = new Object[1];
            if (strValue != null) {
                if (setStrMethod == null)
                    setStrMethod = (nameClass.getMethod("setStr", stringParamTypes));
                args[0] = strValue;
                setStrMethod.invoke(nameOnly, args);
            }

            if (idValue != null) {
                if (setIdMethod == null)
                    setIdMethod = (nameClass.getMethod("setId", intParamTypes));
                args[0] = convertToObject('i', idValue);
                setIdMethod.invoke(nameOnly, args);
            }

            name = nameOnly;
        }

        return name;
    }

    /**
     * Get the value of the parameter whose name is 'name', resolving @INV
     * references.
     * 
     * @param name
     *            : name of parameter.
     * @return value of the parameter. If the parameter is not found, returns
     *         null.
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private String removeFirstValueOfParam(String name) throws InvocationTargetException, IllegalAccessException {
        // Delegates to resolveParameter with the flag true, exactly as getParameterValue does;
        // only the trace line differs.
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("removeFirstValueOfParam");
        }

        return resolveParameter(name, true);
    }

    /**
     * Get the value of the parameter whose name is 'name', resolving @INV
     * references.
     * 
     * @param name
     *            : name of parameter.
     * @return value of the parameter. If the parameter is not found, returns
     *         null.
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private String getParameterValue(String name) throws InvocationTargetException, IllegalAccessException {
        // Every builder lookup goes through here, so any value the builders read may be an @INV
        // reference.
        return resolveParameter(name, true);
    }

    /**
     * Returns the value of a request parameter as a String, or null if the
     * parameter does not exist.
     * 
     * @param name
     *            : a String containing the name of the parameter.
     * @param toShow
     *            : flag passed on to the request.
     * @return a String representing the single value of the parameter
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private String resolveParameter(String name, boolean toShow) throws InvocationTargetException, IllegalAccessException {
        // Reads one value through the request, whose lookups the builders steer through keyPrefix,
        // then replaces an @INV reference in it with the referenced field.
        String value = null;
        value = request.getParameter(name, toShow);
        value = resolveInvocationValue(value, name);
        return value;
    }

    /**
     * Returns all the values of a request parameter, each one resolved
     * against earlier invocation results.
     * 
     * @param name
     *            : a String containing the name of the parameter.
     * @param toShow
     *            : flag passed on to the request.
     * @return the values of the parameter
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private String[] resolveParameterValues(String name, boolean toShow) throws InvocationTargetException, IllegalAccessException {
        // The array returned by the request is overwritten element by element with the resolved
        // values; a null array is returned unchanged.
        String[] value = request.getParameterValues(name, toShow);
        for (int i = 0; value != null && i < value.length; i++)
            value[i] = resolveInvocationValue(value[i], name);
        return value;
    }

    /**
     * Resolve the actual value of an object passed with the INV
     * tag.<BR/>
     * For instance @INV1.document.name resolves to the "document.name" field
     * of the first invocation result.
     * 
     * @param value
     * @param name
     * @return the resolved value
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private String resolveInvocationValue(String value, String name) throws InvocationTargetException, IllegalAccessException {
        // Example: INV2 holding @INV1.setName names a call on the first result. Without the
        // short-name rule below, that value would itself be resolved as a field path of that
        // result.
        if (value == null)
            return value;

        // short invocation name (eg: INV1 instead of INV1.document.name) -> value unchanged
        if (name.startsWith("INV") && name.indexOf('.') == -1)
            return value;

        // The prefix test ignores case, so @inv2.x is also treated as a reference.
        if (!(value.toUpperCase().startsWith("@INV")))
            return value;
        int index = 0;

        // Worked example: @INV2.document.name gives invNum 2, the text between @INV and the first
        // dot. The path document.name is then read on result index 1. A reference without a dot,
        // such as @INV2, is returned as written. Non-numeric text before the dot throws
        // NumberFormatException.
        if ((index = value.indexOf('.')) > -1) {
            int invNum = Integer.parseInt(value.substring(4, index));
            value = value.substring(index + 1, value.length());

            Object lastRes = response.resultAt(invNum - 1);

            // get the innermost GET if several objects are chained
            try {
                // The field value is converted with toString. A null anywhere on the path surfaces
                // as a NullPointerException, which is logged and turned into a null value, so the
                // caller sees the parameter as missing.
                value = inspector.getObjectFieldValue(lastRes, value).toString();
            }
            catch (NullPointerException ex) {
                TWFlog.log("field '" + value + "' is null");
                TWFlog.log(ex);
                value = null;
            }
        }
        return value;
    }

    /**
     * Extract the data type from the request parameter
     * 
     * @return the data type
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private short getDataType2() throws IllegalAccessException, InvocationTargetException {
        // The TYPE parameter is parsed as a short, e.g. TYPE=3 gives 3. A missing TYPE gives 0,
        // which buildData2 treats as no type; a non-numeric TYPE throws NumberFormatException.
        if (TWFlog.getTraceMode())
            TWFlog.trace("getDataType():");

        short dataType = 0; // default value: no data type
        String type = null;

        if ((type = getParameterValue("TYPE")) == null) {
            dataType = 0;
        }
        else { // use type value directly
            dataType = Short.parseShort(type);
        }
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("getDataType():");
            TWFlog.trace("  dataType=" + dataType);
            TWFlog.trace("getDataType(): OK");
        }
        return dataType;
    }

    /**
     * @return the found object, or null if nothing found
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private Object buildData2() throws IllegalAccessException, InvocationTargetException, TWFexception {
        // Value parameters are tried in a fixed order: STRING, INTEGER, the DATE forms, DOCUMENT
        // or DOCID, then BLOB. The first one present decides the data. When none is present, the
        // TYPE code selects an empty default or null.
        Object data = null;
        String value = null;
        String dateValue = null;
        if (TWFlog.getTraceMode())
            TWFlog.trace("buildData():");

        // get the data type
        short dataType = getDataType2();
        // get the data value
        if ((value = getParameterValue("STRING")) != null)
            data = new TWFdata(value, dataType);

        else if ((value = getParameterValue("INTEGER")) != null)
            data = new TWFdata(Integer.parseInt(value), dataType);

        else if ((dateValue = resolveParameter("DATE", false)) != null ||
                 (value = resolveParameter("DATE.YEAR", false)) != null ||
                 (value = resolveParameter("DATE.MONTH", false)) != null ||
                 (value = resolveParameter("DATE.DAY", false)) != null ||
                 (value = resolveParameter("DATE.HOUR", false)) != null ||
                 (value = resolveParameter("DATE.MINUTE", false)) != null ||
                 (value = resolveParameter("DATE.SECOND", false)) != null) {
            // Either form enters this branch: a DATE value, or any of the six DATE.part
            // parameters. The || chain stops at the first one found.
            TWFdate date = null;
            // A DATE value loses everything from its last dot: 1.2.3.4.5.6 becomes 1.2.3.4.5,
            // which buildTokenDate reads with a last field of 0. A value without a dot is passed
            // whole, and with the default separator buildDate then treats it as a parameter
            // prefix. Without a DATE value, the parts are read under the DATE prefix.
            if (dateValue != null)
                date = buildDate(dateValue.lastIndexOf('.') == -1 ? dateValue : dateValue.substring(0, dateValue.lastIndexOf('.')));
            else
                date = buildDate("DATE");
            data = new TWFdata(date, dataType);
        }

        else if ((value = getParameterValue("DOCUMENT")) != null ||
                 (value = getParameterValue("DOCID")) != null) {

            // Both DOCUMENT and DOCID hold a number that becomes the document id; a non-numeric
            // value throws NumberFormatException.
            data = new TWFdata(new TWFdocId(Integer.parseInt(value)), dataType);
        }

        else if ((value = getParameterValue("BLOB")) != null) {
            // The value is base64 text; a value that decodes to no bytes gives a TWFblob built
            // with its no-argument constructor.
            byte[] blobValue = TWFbase64.decode(value);
            TWFblob blob = null;
            if (blobValue.length > 0) {
                blob = new TWFblob(blobValue.length, blobValue);
                data = new TWFdata(blob, dataType);
            }
            else {
                // build an empty TWFblob
                blob = new TWFblob();
                data = new TWFdata(blob, dataType);
            }
        }

        else {
            // no data passed in the current request.
            switch (dataType) {
                // Labels 3, 1, 2 and 4 carry the string, integer, date and document comments and
                // match the codes buildSelection passes to TWFselection. 259 shares the
                // empty-string default.
                case 3: // string
                case 259:
                    value = "";
                    data = new TWFdata(value, dataType);
                    break;

                case 1: // integer
                    value = "0";
                    // Unlike the string and blob defaults, the integer, date and document defaults
                    // are built without passing dataType to TWFdata.
                    data = new TWFdata(Integer.parseInt(value));
                    break;

                case 262: // blob
                    data = new TWFdata(new TWFblob(), (short) 262);
                    break;

                case 2: // date
                    data = new TWFdata(new TWFdate());
                    break;

                // A missing TYPE with no value parameter returns null, which callers read as
                // nothing found.
                case 0: // no data type passed
                    data = null;
                    break;

                case 4: // document: an empty DocId
                    data = new TWFdata(new TWFdocId(0));
                    break;

                // Any other code with no value parameter is rejected with a TWFexception naming
                // the code.
                default:
                    throw new TWFexception("Unsupported data type: " + dataType);
            }
        }
        return data;
    }

    /**
     * @return the found date, or an empty TWFdate if nothing found
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private TWFdate buildDate(String datePrefix) throws IllegalAccessException, InvocationTargetException {
        TWFdate tmpDate = null;

        if (TWFlog.getTraceMode())
            TWFlog.trace("buildDate");

        // The choice depends on whether the text contains dateSeparator. With the default dot,
        // 1.2.3 is split into numbers. DATE, which has no dot, is taken as the prefix of
        // DATE.YEAR, DATE.MONTH and the other parts. Both paths build a date, so the result is
        // never null.
        tmpDate = new TWFdate();

        if ((datePrefix.indexOf(dateSeparator)) != -1)
            tmpDate = buildTokenDate(datePrefix);
        else
            tmpDate = buildFormalDate(datePrefix);

        if (TWFlog.getTraceMode())
            TWFlog.trace("buildDate end");
        return tmpDate;
    }

    private TWFdate buildTokenDate(String datePrefix) {
        // Tokens fill year, month, day, hour, minute and second in that order, and missing
        // trailing fields stay 0: 1.2.3 gives 1, 2, 3, 0, 0, 0. A seventh token overruns the
        // six-slot array and throws ArrayIndexOutOfBoundsException, and a non-numeric token throws
        // NumberFormatException. Text made only of separators has no tokens and yields new
        // TWFdate().
        if (TWFlog.getTraceMode())
            TWFlog.trace("buildTokenDate");

        int i = 0;
        TWFdate tmpDate = new TWFdate();

        StringTokenizer strtok = new StringTokenizer(datePrefix, dateSeparator, false);
        int[] dateFields = { 0, 0, 0, 0, 0, 0 };

        if (strtok.countTokens() > 0) {
            while (strtok.hasMoreElements()) {
                dateFields[i] = Integer.parseInt((String) strtok.nextElement());
                i++;
            }
            tmpDate = new TWFdate(dateFields[0], dateFields[1], dateFields[2], dateFields[3], dateFields[4], dateFields[5]);
        }
        if (TWFlog.getTraceMode())
            TWFlog.trace("buildTokenDate end");
        return tmpDate;
    }

    /**
     * Build a Date from request parameters.
     * 
     * @param datePrefix
     *            value's prefix for date's parameters
     * @return TWFdate
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private TWFdate buildFormalDate(String datePrefix) throws IllegalAccessException, InvocationTargetException {
        // Each part is read from datePrefix plus a fixed suffix: prefix DATE reads DATE.YEAR
        // through DATE.SECOND. Missing parts become 0, so a request with only DATE.YEAR=7 gives 7,
        // 0, 0, 0, 0, 0. Values go through getParameterValue, so a part may be an @INV reference.
        // A non-numeric part throws NumberFormatException.
        String intString;
        int yr, mo, dy, hr, min, sc;

        if (TWFlog.getTraceMode()) {
            TWFlog.trace("buildFormalDate");
            TWFlog.trace("request.keyPrefix = " + request.keyPrefix.toString());
            TWFlog.trace("datePrefix = " + datePrefix);
        }

        if ((intString = getParameterValue(datePrefix + ".YEAR")) != null)
            yr = Integer.parseInt(intString);
        else
            yr = 0;
        if ((intString = getParameterValue(datePrefix + ".MONTH")) != null)
            mo = Integer.parseInt(intString);
        else
            mo = 0;
        if ((intString = getParameterValue(datePrefix + ".DAY")) != null)
            dy = Integer.parseInt(intString);
        else
            dy = 0;
        if ((intString = getParameterValue(datePrefix + ".HOUR")) != null)
            hr = Integer.parseInt(intString);
        else
            hr = 0;
        if ((intString = getParameterValue(datePrefix + ".MINUTE")) != null)
            min = Integer.parseInt(intString);
        else
            min = 0;
        if ((intString = getParameterValue(datePrefix + ".SECOND")) != null)
            sc = Integer.parseInt(intString);
        else
            sc = 0;

        TWFdate tmpDate = new TWFdate(yr, mo, dy, hr, min, sc);

        if (TWFlog.getTraceMode()) {
            TWFlog.trace("\tvalue '" + tmpDate + "'");
            TWFlog.trace("buildFormalDate end");
        }

        return tmpDate;
    }

    /**
     * Returns the found object, or null if nothing found. This object can be a
     * simple data object or complex object made of other simple or complex
     * objects.
     * 
     * @param objClass
     *            object's class to invoke
     * @return Object
     * @throws TWFexception
     * @throws NoSuchFieldException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     */
    private Object buildObject(Class objClass) throws TWFexception, NoSuchFieldException,
            InstantiationException, ClassNotFoundException, InvocationTargetException,
            IllegalAccessException, NoSuchMethodException {
        // Passing null makes populateObjectFields fetch the public methods of objClass itself.
        return buildObjectOfType(objClass, (java.lang.reflect.Method[]) null);
    }

    /**
     * Returns the found object, or null if nothing found. Values are looked up
     * under the current request key prefix.
     * 
     * @param objClass
     * @param objClassSetMethods
     *            methods of objClass, or null to look them up
     * @return the built object
     * @throws TWFexception
     * @throws NoSuchFieldException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     */
    private Object buildObjectOfType(Class objClass, java.lang.reflect.Method[] objClassSetMethods) throws TWFexception, NoSuchFieldException,
            InstantiationException, ClassNotFoundException, InvocationTargetException,
            IllegalAccessException, NoSuchMethodException {
        // The tests below run in order and the first match wins. A class name containing TWFT
        // means a collection. For field names and sorts, the direct superclass must not be Object,
        // and the class must be a full task or workcase class or a supertype of one. Names are
        // recognized when the class, or its non-Object superclass, can receive a TWFname. The
        // runtime factory comes from its static newInstance, then TWFdata; anything else is filled
        // setter by setter.
        Object tmpObj = null;

        // dispatch on the kind of class: collections, field names, sorts,
        // names, runtime factory and data are built specifically, anything
        // else is filled through its setters
        if (objClass.getName().indexOf("TWFT") > -1)
            tmpObj = buildCollection(objClass);
        else if (!objClass.getSuperclass().isAssignableFrom(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
                && (objClass.isAssignableFrom(fullTaskFieldNameClass == null? (fullTaskFieldNameClass = loadClass("fr.w4.search.TWFfullTaskFieldName")) : fullTaskFieldNameClass) 
                        || objClass.isAssignableFrom(fullWorkcaseFieldNameClass == null ? (fullWorkcaseFieldNameClass = loadClass("fr.w4.search.TWFfullWorkcaseFieldName")) : fullWorkcaseFieldNameClass)))
            tmpObj = buildFieldName(objClass);
        else if (!objClass.getSuperclass().isAssignableFrom(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
                && ((objClass.isAssignableFrom(fullTaskSortClass == null ? (fullTaskSortClass = loadClass("fr.w4.search.TWFfullTaskSort")) : fullTaskSortClass)) 
                        || (objClass.isAssignableFrom(fullWorkcaseSortClass == null? (fullWorkcaseSortClass = loadClass("fr.w4.search.TWFfullWorkcaseSort")) : fullWorkcaseSortClass))))
            tmpObj = buildSort(objClass);
        else if (!objClass.getSuperclass().isAssignableFrom(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
                && (objClass.getSuperclass().isAssignableFrom(nameClass == null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)) || (objClass.isAssignableFrom(nameClass == null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)))
            tmpObj = buildNameOrRef(objClass);

        // TWFruntimeFactory instances come from its static newInstance()
        else if (objClass.isAssignableFrom(runtimeFactoryClass == null ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory")) : runtimeFactoryClass))
            tmpObj = ((TWFruntimeFactory) objClass.getMethod("newInstance", (Class[]) null).invoke(null, (Object[]) null));
        else if (objClass.isAssignableFrom(dataClass == null ? (dataClass = loadClass("fr.w4.buildtime.basic.TWFdata")) : dataClass)) {
            // Data is read from the STRING, INTEGER and other value keys under the current prefix
            // rather than through setters.
            tmpObj = buildData2();
        }
        else {
            // tmpObj is still null here, so an instance is created only when a value for at least
            // one setter is found; otherwise null is returned.
            tmpObj = populateObjectFields(tmpObj, objClass, objClassSetMethods);
        }
        return tmpObj;
    }

    private Object populateObjectFields(Object tmpObj, Class objClass, java.lang.reflect.Method[] objClassSetMethods) throws TWFexception, NoSuchFieldException,
            InstantiationException, ClassNotFoundException, InvocationTargetException,
            IllegalAccessException, NoSuchMethodException {
        // Fills an object through its public setters: a setter setX reads parameter X under the
        // current prefix. String, primitive and byte[] setters are used only when X is present.
        // Setters of any other type are built recursively under the prefix X. whatever the request
        // holds. A new object is created on the first value found, so an object without values
        // comes back as null. An object passed in is updated in place.
        String fVal = null;
        String attribute = null;
        Object[] args = new Object[1];
        Class[] parameterTypes = null;
        boolean paramIsString = false, paramIsPrimitive = false, paramIsByte = false;
        boolean isObjInstanceCreated = false;
        // A non-null tmpObj comes from unmarshall's @INV path; marking it as created makes the
        // setters work on that existing object instead of a new one.
        if ((tmpObj != null))
            isObjInstanceCreated = true;

        if (objClassSetMethods == null) {
            // With no class given, the class of the passed object is used, so public setters of
            // its runtime class are included.
            if ((objClass == null) && (tmpObj != null))
                objClass = tmpObj.getClass();

            // getMethods returns public methods, inherited ones included, in no particular order,
            // so the setters run in no fixed order.
            objClassSetMethods = objClass.getMethods();
        }

        for (int i = 0; i < objClassSetMethods.length; i++) {
            // Only setters are used. For setWorkcaseFolderId, the attribute looked up is
            // WorkcaseFolderId, with the case of the method name.
            if (!objClassSetMethods[i].getName().startsWith("set"))
                continue;

            // Setting the value for the attribute if found in the request
            // the attribute name
            attribute = objClassSetMethods[i].getName().substring(3, objClassSetMethods[i].getName().length());

            if (TWFlog.getTraceMode())
                TWFlog.trace("\tlooking for its attribute '" + attribute + "'");

            // the attribute is of which class
            parameterTypes = objClassSetMethods[i].getParameterTypes();
            // The String test is made from the parameter type's side, so a setter taking Object or
            // another supertype of String is treated as a String setter.
            paramIsString = parameterTypes[0].isAssignableFrom(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
            paramIsPrimitive = parameterTypes[0].isPrimitive();
            // The byte[] class is loaded by its binary name [B; such setters receive
            // base64-decoded bytes.
            paramIsByte = parameterTypes[0].isAssignableFrom((byteArrayClass == null) ? (byteArrayClass = loadClass("[B")) : byteArrayClass);

            // A setter is used when its value is present, or, for a complex type, even without
            // one. A complex attribute is spread over nested parameters, such as Name.str, rather
            // than held by one parameter named Name.
            if ((fVal = getParameterValue(attribute)) != null
                    || ((!paramIsString && !paramIsPrimitive && !paramIsByte))) {

                if (TWFlog.getTraceMode())
                    TWFlog.trace("\tfound value '" + fVal + "' (instance of " + parameterTypes[0].getName() + ")");

                // xsd:string
                if (paramIsString) {
                    // Each branch creates the instance only at its first value. Until then no
                    // object exists, which is how an absent object is reported as null.
                    if (isObjInstanceCreated == false) {
                        tmpObj = createInstance(objClass);
                        isObjInstanceCreated = true;
                    }
                    // set the string value
                    args[0] = fVal;
                    objClassSetMethods[i].invoke(tmpObj, args);
                }
                // primitive
                else if (paramIsPrimitive) {
                    // fVal cannot be null in this branch, because a primitive setter is reached
                    // only when its parameter is present. convertToObject is keyed by
                    // primitiveCode, e.g. int gives 'i'.
                    if (isObjInstanceCreated == false) {
                        tmpObj = createInstance(objClass);
                        isObjInstanceCreated = true;
                    }
                    // set the primitive value
                    args[0] = convertToObject(primitiveCode(parameterTypes[0]), fVal);
                    objClassSetMethods[i].invoke(tmpObj, args);
                }
                // attachments
                else if (paramIsByte) {
                    if (isObjInstanceCreated == false) {
                        tmpObj = createInstance(objClass);
                        isObjInstanceCreated = true;
                    }

                    String endData;
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("\tdecoding string");
                    if (fVal != null) {
                        endData = fVal;
                        args[0] = TWFbase64.decode(endData);

                        // set the decoded value
                        objClassSetMethods[i].invoke(tmpObj, args);
                    }
                }
                // collection of primitive or complex object
                else {
                    // The prefix is saved, then extended with the attribute, e.g. INV1.DOIT.Name.,
                    // so the nested setters read INV1.DOIT.Name.str and so on. It is rebuilt from
                    // the saved text afterwards; otherwise the next setters of this object would
                    // be looked up under the child's path.
                    String savePrefix = request.keyPrefix.toString();
                    request.keyPrefix.append(attribute).append('.');
                    args[0] = buildObject(parameterTypes[0]);
                    // A nested object that found nothing comes back null; its setter is then
                    // skipped, and it does not cause the outer object to be created.
                    if (args[0] != null) {
                        if (isObjInstanceCreated == false) {
                            tmpObj = createInstance(objClass);
                            isObjInstanceCreated = true;
                        }
                        objClassSetMethods[i].invoke(tmpObj, args);
                    }
                    // A new buffer replaces the field, so code must reread request.keyPrefix after
                    // this point instead of keeping the old buffer.
                    request.keyPrefix = new StringBuffer(savePrefix);
                }
            } // end if
        }

        if (TWFlog.getTraceMode())
            TWFlog.trace("updateObjectFields end");

        return tmpObj;
    }

    /**
     * Get an array of objects based on its component type.
     * 
     * @param arrayClass
     *            array's class
     * @param parameter
     *            name of the parameter holding the values
     * @return arrayObj array of objects
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private Object[] buildObjectArray(Class arrayClass, String parameter) throws InvocationTargetException, IllegalAccessException {
        // Temporary container for the array
        Object[] arrayObj = null;

        // Two layouts are read. A primitive component type takes all values of the parameter
        // itself. An object component type takes one value list per declared setter, parameter.X
        // for setX, and the jth value of every list goes to the jth element. The first setter with
        // values fixes the length, and longer lists are cut to it. Elements are created at their
        // first non-empty value. With no values at all, the result is null.
        if (TWFlog.getTraceMode())
            TWFlog.trace("\tRetreiving all '" + parameter + "' (" + arrayClass.getName() + ")");

        // Retreiving the class name of the elements
        Class attribute = arrayClass.getComponentType();
        String[] attr;

        // 2 cases...
        if (attribute.isPrimitive()) {
            // These values come straight from the request, so @INV references are not resolved
            // here. convertToObjectArray drops empty entries: 1, empty, 3 becomes 1, 3.
            attr = request.getParameterValues(parameter);
            if (attr != null)
                arrayObj = convertToObjectArray(primitiveCode(attribute), attr);
        }
        else {
            // getDeclaredMethods lists only methods declared by the component class itself, so
            // inherited setters are excluded; non-public ones are included.
            Method[] objSetMethods = attribute.getDeclaredMethods();
            int setMethodCount = 0;
            String str = null;
            String[] parameters = new String[objSetMethods.length];

            // Finding how many setX methods the Object Class has
            for (int i = 0; i < objSetMethods.length; i++) {
                str = objSetMethods[i].getName();
                if (!str.startsWith("set"))
                    continue;
                // Setters are packed at the front of the same array, with their parameter names at
                // the same index in parameters; setName on parameter actors gives actors.Name.
                // Index i then addresses both arrays together.
                objSetMethods[setMethodCount] = objSetMethods[i];
                parameters[setMethodCount] = parameter + "." + str.substring(3, str.length());
                setMethodCount++;
            }

            // Getting all the values for the array
            for (int i = 0; i < setMethodCount; i++) {
                attr = request.getParameterValues(parameters[i]);
                if (attr == null)
                    continue;
                // Example: actors.Name holding a, b and actors.Id holding 1, empty give two
                // elements. If the Name list is met first, the first element has Name a and Id 1,
                // and the second has Name b only.
                if (arrayObj == null)
                    arrayObj = (Object[]) Array.newInstance(attribute, attr.length);

                // Filling the value for the Objects of the array
                Class[] param = objSetMethods[i].getParameterTypes();
                for (int j = 0; j < arrayObj.length && j < attr.length; j++) {
                    if (attr[j] != null && !attr[j].equals("")) {
                        try {
                            if (arrayObj[j] == null)
                                arrayObj[j] = attribute.newInstance();
                        }
                        catch (Exception ex) {
                            TWFlog.log("An exception occurred during the instanciation of the class " + attribute.getName());
                            TWFlog.log(ex);
                        }

                        Object[] obj = null;
                        // String setters get the text itself and primitive setters a converted
                        // value; for other parameter types obj stays null.
                        if (param[0].isAssignableFrom(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass))
                            obj = new Object[] { attr[j] };
                        else if (param[0].isPrimitive()) {
                            Object orig = convertToObject(primitiveCode(param[0]),attr[j]);
                            obj = new Object[] { orig };
                        }

                        if (TWFlog.getTraceMode())
                            TWFlog.trace("\t" + parameters[i] + "[" + j + "] = '" + attr[j] + "' (instance of " + param[0].getName() + ")");
                        objSetMethods[i].invoke(arrayObj[j], obj);
                    }
                    else {
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("\t" + parameters[i] + "[" + j + "] = null");
                    }
                } // end for
            } // end for
        } // end if.. else
        return arrayObj;
    }

    /**
     * Each parameter is parsed in order to rebuild the elements of the
     * collection.
     * 
     * @param collectionClass
     *            attribute's class
     * @return the collection, or null if no element was found
     * @throws TWFexception
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     */
    private Object buildCollection(Class collectionClass) throws TWFexception, NoSuchFieldException,
            ClassNotFoundException, NoSuchMethodException, InstantiationException,
            InvocationTargetException, IllegalAccessException {

        // Three kinds of collection are handled: raw variables through buildVariables, selection
        // lists through buildTselection, and any other TWFT class as a list of its element class,
        // filled through add.
        if (TWFlog.getTraceMode())
            TWFlog.trace("\tRebuilding collection object");

        Object collectionObject = null;
        Object[] args = new Object[1];
        Class attributeClass = null;
        java.lang.reflect.Method[] objClassSetMethods = null;
        Method addCollectionMethod;
        int counter = 1;

        // Is the Collection a TWFTrawVariable ?
        if (collectionClass.isAssignableFrom(trawVariableClass == null ? (trawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : trawVariableClass)) {
            collectionObject = buildVariables(true);
        }
        else if (collectionClass.getSuperclass().isAssignableFrom(tselectionClass == null ? (tselectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")) : tselectionClass)) {
            // This test is on the superclass of collectionClass, so a class whose superclass is
            // TWFTselection, or a supertype of it, is built here.
            collectionObject = buildTselection(collectionClass);
        }
        else {
            // Retreiving the objects type built in the collection
            String cls = collectionClass.getName();
            int idx = cls.indexOf("TWFT");
            // Example: x.TWFTfoo gives the text up to idx+3, x.TWF, and the text from idx+4, foo.
            // The element class is therefore x.TWFfoo, and lastAttribute is foo.
            attributeClass = Class.forName(cls.substring(0, idx + 3) + cls.substring(idx + 4, cls.length()));
            String lastAttribute = cls.substring(idx + 4, cls.length());

            if (TWFlog.getTraceMode())
                TWFlog.trace("\tCollection made of '" + attributeClass.getName() + "'");

            // Retreiving the add method of the Collection, and its parameter
            // type
            addCollectionMethod = collectionClass.getMethod("add", new Class[] { attributeClass });

            // XML requests number the elements, other requests prefix them
            // with the element type name
            String keyPrefix;
            // XML requests number their elements from 1, as prefix1. and prefix2.; other requests
            // read every element under the same prefix made of the element type name, e.g.
            // prefixfoo.
            boolean getBuildCollection = request instanceof TWFxmlRequest;

            // The loop ends at the first element whose build returns null, so numbering must be
            // contiguous: with elements 1, 2 and 4, only the first two are read.
            while (true) {
                keyPrefix = request.keyPrefix.toString();

                if (getBuildCollection)
                    request.keyPrefix.append(counter).append('.');
                else
                    request.keyPrefix.append(lastAttribute).append('.');

                // The element setter list is fetched once and shared by all elements of the loop.
                if (objClassSetMethods == null)
                    objClassSetMethods = attributeClass.getMethods();

                args[0] = buildObjectOfType(attributeClass, objClassSetMethods);

                // The prefix is restored before the null test, so both the break and the next
                // element start from the collection's own prefix.
                request.keyPrefix = new StringBuffer(keyPrefix);
                if (args[0] == null)
                    break;

                // The collection is created at the first element, so no elements means a null
                // result rather than an empty collection.
                if (collectionObject == null)
                    collectionObject = collectionClass.newInstance();

                addCollectionMethod.invoke(collectionObject, args);

                counter++;
            }
            // trimToSize is found by reflection, so the collection class needs a public
            // no-argument trimToSize; it is called only on a non-null collection.
            if (collectionObject != null)
                collectionClass.getMethod("trimToSize", (Class[]) null).invoke(collectionObject, (Object[]) null);
        }
        return collectionObject;
    } // end method

    private Object buildVariables(boolean isTrawVariable) throws TWFexception,
            ClassNotFoundException, NoSuchMethodException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException {
        // Scans every request key for variables. Three-token keys TVARIABLE.name.TYPE give a list
        // for STRING, INTEGER, DATE or DOCUMENT, or a single date for a date part such as DAY;
        // other types are skipped. Four-token date parts, such as TVARIABLE.name.2.DAY, put a date
        // at an index. Keys of any other length become a variable named by the whole key.
        TWFTrawVariable raws = new TWFTrawVariable();
        // request.keys enumerates all parameter names in the request's own order, which decides
        // the order of the setRaw calls.
        Enumeration keys = request.keys();
        String keyPrefix = request.keyPrefix.toString();
        String keywords = "";
        StringBuffer prepend = new StringBuffer("");
        String inKey = "";
        // Counts every key seen, skipped ones included; it matters only when isTrawVariable is
        // true.
        int counter = 0;

        if (TWFlog.getTraceMode()) {
            TWFlog.trace("looking for variables");
            TWFlog.trace("request.keyPrefix = " + request.keyPrefix.toString());
        }

        while (keys.hasMoreElements()) {
            counter++;
            inKey = (String) keys.nextElement();

            // A key under the current prefix is reduced to its remainder: prefix INV1.X. turns
            // INV1.X.TVARIABLE.a.STRING into TVARIABLE.a.STRING. Keys outside the prefix are kept
            // whole.
            if ((request.keyPrefix.length() > 0) && (inKey.startsWith(request.keyPrefix.toString())))
                inKey = inKey.substring(request.keyPrefix.length(), inKey.length());

            // Keys that yield no value when read with the flag false are skipped.
            if (request.getParameter(inKey, false) == null)
                continue;

            if (TWFlog.getTraceMode())
                TWFlog.trace("element = " + inKey);

            // TCSVARIABLE. is tested first and every other key is tested against TVARIABLE., both
            // in upper case. A key written as Tvariable.a.STRING is therefore skipped.
            if (inKey.startsWith(CASE_SENSITIVE_TVARIABLE.toUpperCase() + "."))
                keywords = CASE_SENSITIVE_TVARIABLE.toUpperCase() + ".";
            else
                keywords = TVARIABLE.toUpperCase() + ".";

            if (inKey.startsWith(keywords) == false)
                continue;

            if (TWFlog.getTraceMode())
                TWFlog.trace("found variable '" + inKey + "'");

            // For a TWFTrawVariable built as a collection, the prefix becomes the saved prefix, a
            // dot and the key's position, e.g. INV1.X.3 for the third key. Calls from
            // buildArguments pass false and leave the prefix alone.
            if (isTrawVariable) {
                request.keyPrefix = prepend;
                request.keyPrefix = new StringBuffer(keyPrefix);
                request.keyPrefix.append('.').append(counter);
            }

            if (TWFlog.getTraceMode())
                TWFlog.trace("request.keyPrefix = " + request.keyPrefix);

            // All values of the key are read, and each is resolved against earlier results.
            String[] tmpKeys = resolveParameterValues(inKey, false);

            String value1 = null, value2 = null, value3 = null;
            // check if there is a type or if the value is a date
            StringTokenizer tokeniz = new StringTokenizer(inKey, ".", false);
            int nbToken = tokeniz.countTokens();
            if (TWFlog.getTraceMode())
                TWFlog.trace("nbToken = " + nbToken);

            // Three tokens are keyword, variable name and type: TVARIABLE.amount.INTEGER gives
            // value1 amount and value3 INTEGER.
            if (nbToken == 3) {
                if (tmpKeys == null) {
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("no value found.");
                    continue;
                } // no previous treatment : if nothing found
                else {
                    String smallInKey = null;
                    smallInKey = inKey.substring((inKey.indexOf('.') + 1), inKey.length());
                    while (tokeniz.hasMoreElements())
                        value3 = (String) tokeniz.nextElement();
                    value1 = smallInKey.substring(0, smallInKey.indexOf('.'));
                    if (TWFlog.getTraceMode()) {
                        TWFlog.trace("nb values = " + tmpKeys.length);
                        TWFlog.trace("varName = '" + value1 + "' -'" + value3 + "'");
                    }

                    // a single value referencing an invocation is resolved again
                    if (tmpKeys.length == 1 && tmpKeys[0] != null && tmpKeys[0].length() > 0 && tmpKeys[0].charAt(0) == '@') {
                        // The rebuilt key, keywords + value1 + . + value3, equals inKey itself,
                        // e.g. TVARIABLE.amount.INTEGER.
                        tmpKeys[0] = resolveParameter(keywords + value1 + "." + value3, false);
                    }

                    // Type names are compared case-sensitively; a type outside the cases below
                    // sets no variable.
                    if (value3.equals("STRING")) // TWFTTdata
                    {
                        if (TWFlog.getTraceMode()) {
                            for (int i = 0; i < tmpKeys.length; i++)
                                TWFlog.trace("\tvalue = '" + tmpKeys[i] + "'");
                            TWFlog.trace("new rawVariable '" + value1 + "'");
                        }
                        TWFTdata travail = new TWFTdata(tmpKeys);
                        raws.setRaw(value1, travail);
                    }
                    else if (value3.equals("INTEGER")) {
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("\ttype 'integer'");
                        int[] tmpInt = new int[tmpKeys.length];
                        for (int i = 0; i < tmpKeys.length; i++) {
                            // Each value is parsed as an int, so one non-numeric value throws
                            // NumberFormatException for the whole variable.
                            tmpInt[i] = Integer.parseInt(tmpKeys[i]);
                            if (TWFlog.getTraceMode())
                                TWFlog.trace("\tvalue '" + tmpInt[i] + "'");
                        }
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("new rawVariable '" + value1 + "'");
                        raws.setRaw(value1, new TWFTdata(tmpInt));
                    }
                    else if (value3.equals("DATE")) {
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("\ttype 'date'");
                        TWFdate[] tmpDates = new TWFdate[tmpKeys.length];
                        for (int i = 0; i < tmpKeys.length; i++) {
                            // Each value goes through buildDate. A value containing the separator
                            // is split into numbers; any other value names a prefix whose .YEAR
                            // and other parts are read.
                            tmpDates[i] = buildDate(tmpKeys[i]);
                            if (tmpDates[i] == null) {
                                tmpDates[i] = new TWFdate(0, 0, 0, 0, 0, 0);
                            }
                            if (TWFlog.getTraceMode())
                                TWFlog.trace("\tvalue '" + tmpDates[i] + "'");
                        }
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("new rawVariable '" + value1 + "'");
                        TWFTdata valDate = new TWFTdata(tmpDates);
                        raws.setRaw(value1, valDate);
                    }

                    // old date format: the variable holds a date part (DAY,
                    // MONTH, ...) and the date is rebuilt from all the parts
                    // sharing the same prefix
                    else if (value3.equals("DAY") || value3.equals("MONTH") ||
                             value3.equals("YEAR") || value3.equals("HOUR") ||
                             value3.equals("MINUTE") || value3.equals("SECOND")) {
                        String tmp = null;
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("\ttype 'date' (old format)");

                        tmp = new String(keywords + smallInKey);
                        // Example: TVARIABLE.due.DAY gives the prefix TVARIABLE.due, from which
                        // all six parts are read. Each part key present rebuilds the same date and
                        // overwrites the variable with it.
                        TWFdate d = buildFormalDate(tmp.substring(0, tmp.lastIndexOf('.')));

                        if (TWFlog.getTraceMode())
                            TWFlog.trace("new rawVariable '" + value1 + "'");
                        raws.setRaw(value1, new TWFdata(d));
                    }
                    else if (value3.equals("DOCUMENT")) {
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("\ttype 'document'");
                        TWFdocId[] tmpKeysDoc = new TWFdocId[tmpKeys.length];
                        for (int i = 0; i < tmpKeys.length; i++) {
                            tmpKeysDoc[i] = new TWFdocId(Integer.parseInt(tmpKeys[i]));
                            if (TWFlog.getTraceMode())
                                TWFlog.trace("\tvalue '" + tmpKeysDoc[i].getValue() + "'");
                        }
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("new rawVariable '" + value1 + "'");
                        TWFTdata valDocId = new TWFTdata(tmpKeysDoc);
                        raws.setRaw(value1, valDocId);
                    }
                    // Every three-token key ends here, whether or not its type matched.
                    continue;
                }
            }
            else if ((nbToken == 4) && ((inKey.indexOf(".DAY") != -1) || (inKey.indexOf(".MONTH") != -1) || (inKey.indexOf(".YEAR") != -1) || (inKey.indexOf(".HOUR") != -1) || (inKey.indexOf(".MINUTE") != -1) || (inKey.indexOf(".SECOND") != -1))) {
                if (TWFlog.getTraceMode())
                    TWFlog.trace("date found (4 tokens)");
                // Example: TVARIABLE.due.2.DAY gives variable due, index text 2 (element 1) and
                // prefix TVARIABLE.due.2 for the six parts. An index text of DATE in any case, or
                // any other non-numeric text, appends the date instead.
                int numEl = -1;
                int pos = inKey.lastIndexOf('.');
                int cpt = 0;
                value1 = null;
                String tmpDate[] = new String[4];
                while (tokeniz.hasMoreElements()) {
                    tmpDate[cpt] = (String) tokeniz.nextElement();
                    cpt++;
                }
                value1 = tmpDate[1];
                // The date joins the values already stored under this variable name, so indexed
                // dates of one variable accumulate in one list.
                TWFTdata tmpValues = raws.getValues(value1);
                value2 = tmpDate[2];
                inKey = inKey.substring(0, pos);

                if (!value2.toUpperCase().equals("DATE")) {
                    try {
                        numEl = Integer.parseInt(value2) - 1;

                        if (TWFlog.getTraceMode())
                            TWFlog.trace("adding date at index [" + numEl + "]");
                    }
                    catch (NumberFormatException ex) {
                        numEl = -1;
                    }
                }

                // skip the date when it is already set at that index
                if (!((numEl != -1) && (numEl < tmpValues.nbItems()) && (tmpValues.dataAt(numEl) != null))) {
                    TWFdate d = null;
                    d = buildFormalDate(inKey);

                    if (numEl == -1) { // no index given
                        TWFdata dat = new TWFdata(d);
                        tmpValues.add(dat);
                    }
                    else {
                        TWFdata dat = new TWFdata(d);
                        tmpValues.add(dat, numEl);
                    }

                    raws.setRaw(value1, tmpValues);
                }
                continue;
            } // END IF DATE 4 TOKENS

            // not a date
            if (TWFlog.getTraceMode())
                TWFlog.trace("new rawVariable '" + inKey + "'");
            // A remaining key, such as the two-token TVARIABLE.flag, becomes a variable named by
            // the whole key, with its values read unresolved.
            raws.setRaw(inKey, new TWFTdata(request.getParameterValues(inKey, false)));
        }

        prepend = new StringBuffer("");
        request.keyPrefix = prepend;
        // The prefix is reset to its value at entry, undoing the per-key prefixes set for
        // TWFTrawVariable.
        request.keyPrefix = new StringBuffer(keyPrefix);
        return raws;
    }

    /**
     * Process a SelectionValues. For each parameter starting with
     * "WF_CRIT", we call buildSelection
     * 
     * @param selectionClass
     *            SelectionValues class
     * @return the selection, or null if no criterion was found.
     * @throws NoSuchFieldException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     */
    protected TWFTselection buildTselection(Class selectionClass) throws NoSuchFieldException, InvocationTargetException, IllegalAccessException, InstantiationException, ClassNotFoundException {
        // Collects every WF_CRIT key under the current prefix into one selection list of the given
        // class. The list is created at the first such key, so a request without any yields null.
        TWFTselection selection = null;
        Enumeration enum1 = request.keys();
        String inKey = null;

        if (TWFlog.getTraceMode()) {
            TWFlog.trace("buildTSelection");
            TWFlog.trace("request.keyPrefix = " + request.keyPrefix.toString());
        }

        String parsedName = selectionClass.getName();
        // Example: a class named x.TWFTabcSelection gives crit abc and the criterion class
        // fr.w4.search.TWFabcCrit, whose static fields name the criteria; the list class's own
        // package plays no part.
        String crit = parsedName.substring(parsedName.indexOf("TWFT") + 4, parsedName.indexOf("Selection"));
        Class criterionClass = Class.forName("fr.w4.search." + "TWF" + crit + "Crit");

        while (enum1.hasMoreElements()) {
            inKey = (String) enum1.nextElement();

            if (inKey == null)
                continue;

            // Keys under the current prefix are reduced to their remainder before the WF_CRIT
            // test, as in buildVariables.
            if ((request.keyPrefix.length() > 0) && (inKey.startsWith(request.keyPrefix.toString())))
                inKey = inKey.substring(request.keyPrefix.length(), inKey.length());

            if (inKey.startsWith("WF_CRIT") == false)
                continue;

            // The SelectionValues Object will contain all the fields for each
            // selection
            if (selection == null)
                selection = (TWFTselection) selectionClass.newInstance();

            // Plain criteria repeat buildSelection while the key still resolves. Each pass reads
            // the key with the flag true, and the loop test reads it with false, so the number of
            // passes depends on how the request treats that flag.
            if (inKey.indexOf("WF_CRIT_VARIABLE_NAME") == -1) {
                do {
                    TWFselection tmpSelection = buildSelection(inKey, criterionClass);
                    if (tmpSelection != null)
                        selection.addSelection(tmpSelection);
                }
                while ((resolveParameter(inKey, false) != null));
            }

            else {
                // For a WF_CRIT_VARIABLE_NAME key, the selection value is a variable name. The
                // parameter holding its value is located, renamed to the WF_CRIT_VARIABLE_VALUE
                // form and turned into a second selection. Both are added only when that second
                // selection is built.
                TWFselection tmpSelection;
                do {
                    // the selection value is the variable name; its value is
                    // held by another parameter
                    tmpSelection = buildSelection(inKey, criterionClass);
                    if (tmpSelection != null) {
                        String name = null;
                        String meaning = null;

                        if (TWFlog.getTraceMode())
                            TWFlog.trace("getting the variable name");
                        name = (String) tmpSelection.getValue();
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("variable name = " + name);

                        if (name != null) {

                            if (TWFlog.getTraceMode())
                                TWFlog.trace("getting the associated value");
                            meaning = request.getVarValueParameterNameStartingWithVarName(name);

                            if (TWFlog.getTraceMode())
                                TWFlog.trace("parameter name = " + meaning);

                            if (meaning != null) {
                                // Example: for variable amount and a returned name
                                // AMOUNT.WF_EQUAL.INTEGER, the search for a dot starts at 7. It
                                // finds the dot at 15, so criterion is AMOUNT.WF_EQUAL.
                                String criterion = meaning.substring(meaning.indexOf(name.toUpperCase()), meaning.indexOf(".", (meaning.indexOf(name.toUpperCase())) + 1 + name.length()));
                                String newKey = null;
                                do {
                                    if (TWFlog.getTraceMode())
                                        TWFlog.trace("parameter name = " + meaning);

                                    name = name.toUpperCase();

                                    String str = meaning.substring(0, meaning.indexOf(name));
                                    str += "WF_CRIT_VARIABLE_VALUE";
                                    String str2 = meaning.substring(meaning.indexOf(name) + name.length(), meaning.length());
                                    // Continuing the example, str is WF_CRIT_VARIABLE_VALUE and
                                    // str2 is .WF_EQUAL.INTEGER, so the parameter is renamed
                                    // WF_CRIT_VARIABLE_VALUE.WF_EQUAL.INTEGER. The loop then
                                    // renames each further parameter found for the criterion.
                                    newKey = str + str2;
                                    request.renameParameter(meaning, newKey);
                                    meaning = request.getVarValueParameterNameStartingWithVarName(criterion);
                                }
                                while (meaning != null);

                                if (TWFlog.getTraceMode())
                                    TWFlog.trace("newName = " + newKey);

                                // The new key is cut to start at WF_CRIT_VARIABLE_VALUE, so
                                // buildSelection takes that name as its criterion token.
                                TWFselection tmpSelection1 = buildSelection(newKey.substring(newKey.indexOf("WF_CRIT_VARIABLE_VALUE"), newKey.length()), criterionClass);

                                if (tmpSelection1 != null) {
                                    // The name and value selections are added as a pair, the name
                                    // first.
                                    selection.addSelection(tmpSelection);
                                    selection.addSelection(tmpSelection1);
                                }

                            }
                        }
                        else
                            tmpSelection = null;
                    }
                }
                while (tmpSelection != null);
            }
        }

        if (TWFlog.getTraceMode())
            TWFlog.trace("buildTSelection end");

        return selection;
    }

    /**
     * Build an object selection
     * 
     * @param inKey
     *            name of the parameter
     * @param criterionClass
     *            crit corresponding to the selectionValue
     * @return Selection
     * @throws NoSuchFieldException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     */
    private TWFselection buildSelection(String inKey, Class criterionClass) throws NoSuchFieldException, InvocationTargetException, IllegalAccessException, InstantiationException, ClassNotFoundException {

        // A key has the form criterion[.operator][.type], e.g. WF_CRIT_A.WF_EQUAL.integer. The
        // first token not starting with INV names a static field of criterionClass, and later WF_
        // tokens name TWFoperator fields, the last one winning. The first other token, uppercased,
        // is the type; missing parts default to WF_EQUAL and STRING. The value is then read from
        // the key itself.
        if (TWFlog.getTraceMode())
            TWFlog.trace("buildSelection : " + inKey);

        TWFselection selection = null;
        TWFcriterion crit = null;
        TWFoperator op = null;

        // the key has the form criterion[.operator][.type]
        int nbTokens = 0;
        String type = "";

        StringTokenizer tokens = new StringTokenizer(inKey, ".", false);

        // countTokens is 0 only for an empty key or one made only of dots; the whole key is then
        // used as the criterion field name.
        if ((nbTokens = tokens.countTokens()) == 0) {
            // if the key contains only the name of the criterion
            if (TWFlog.getTraceMode()) {
                TWFlog.trace("\tcriterion found = '" + crit + "'");
                TWFlog.trace("\tusing default operator 'WF_EQUAL'");
                TWFlog.trace("\tusing default type 'String'");
            }

            crit = (TWFcriterion) inspector.getStaticFieldValue(criterionClass, inKey);

            op = TWFoperator.WF_EQUAL;
            type = "STRING";

        }
        else {
            // invocation references are skipped and not counted
            int tokenNo = 0;
            while (tokens.hasMoreElements()) {
                String strTok = (String) tokens.nextElement();

                // INV tokens are skipped before tokenNo is counted, so the criterion is the first
                // token that does not start with INV.
                if (strTok.startsWith("INV"))
                    continue;

                switch (tokenNo) {
                    case 0:
                        crit = (TWFcriterion) inspector.getStaticFieldValue(criterionClass, strTok);
                        if (TWFlog.getTraceMode())
                            TWFlog.trace("\tcriterion found = '" + crit.getCritName() + "'");
                        break;

                    default:
                        if (strTok.startsWith("WF_")) // it is an operator
                        {
                            // get the current operator
                            op = (TWFoperator) inspector.getStaticFieldValue(operatorClass == null ? (operatorClass = loadClass("fr.w4.buildtime.basic.TWFoperator")) : operatorClass, strTok);
                            if (TWFlog.getTraceMode())
                                TWFlog.trace("\toperator found = '" + strTok + "'");
                        }
                        else {
                            if (strTok != null && strTok.equals("") == false) {
                                // Only the first type token is kept; later non-operator tokens are
                                // ignored.
                                if (type == null || type.equals("")) {
                                    // it is the type of the value
                                    type = strTok.toUpperCase();
                                }
                            }
                            else {
                                if (TWFlog.getTraceMode())
                                    TWFlog.trace("WARNING : Malformed expression. Tselecion follows this format : criterion[.operator][.type]=value");

                            }

                        }
                        break;

                } // end switch(tokenNo)

                tokenNo++;
            } // end while

            if (type.equals(""))
                type = "STRING"; // default type if nothing has been found.

            if (TWFlog.getTraceMode())
                TWFlog.trace("\ttype found = '" + type + "'");

            if (op == null) {
                op = TWFoperator.WF_EQUAL;
                if (TWFlog.getTraceMode())
                    TWFlog.trace("\top found = 'WF_EQUAL'");
            }

        } // end else


        // Get the actual value of the field
        // depending on the initial value of the string, this field is:
        // - directly the value
        // - indirectly the value (eg @INV1.document.id)
        Object data = resolveParameter(inKey.toString(), true);
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("\tvalue found = '" + data + "'");
        }

        // get the Selection object
        String ucType = type.toUpperCase();

        // Type codes: STRING 3, INTEGER 1, DATE 2, ID 5 and DOCID 4. An unknown type returns null,
        // which ends the repeat loops in buildTselection.
        if (ucType.equals("STRING")) {
            selection = new TWFselection(crit, op, (short) 3, (String) data);
            if (TWFlog.getTraceMode())
                TWFlog.trace("\tstring selection added");
        }
        else if (ucType.equals("INTEGER")) {
            // new Integer throws NumberFormatException for a non-numeric value, and also for a
            // missing one, since the value is then null; ID and DOCID below behave the same.
            Integer tmpInt = new Integer((String) data);
            selection = new TWFselection(crit, op, (short) 1, tmpInt);
            if (TWFlog.getTraceMode())
                TWFlog.trace("\tinteger selection added");
        }
        else if (ucType.equals("DATE")) {
            // A missing date returns null, which also ends the caller's repeat loop for this key.
            if (data == null) // no value found
                return null;

            TWFdate tmpValue;

            // A value containing the separator is split into numbers. Otherwise the value is
            // prepended to the key's values in the request, and the parts are read through
            // buildFormalDate under criterionName.operatorName.date.
            if (((String) (data)).indexOf(dateSeparator) != -1)
                tmpValue = buildDate((String) data);
            else {
                request.prependValueToParameter(inKey, (String) data);
                tmpValue = buildFormalDate(crit.getCritName() + "." + op.getName() + ".date");
            }

            selection = new TWFselection(crit, op, (short) 2, tmpValue);
            if (TWFlog.getTraceMode())
                TWFlog.trace("\tdate selection added");
        }
        else if (ucType.equals("ID")) {
            Integer tmpValue = new Integer((String) data);
            selection = new TWFselection(crit, op, (short) 5, tmpValue);
            if (TWFlog.getTraceMode())
                TWFlog.trace("\tid selection added");
        }
        else if (ucType.equals("DOCID")) {
            Integer tmpValue = new Integer((String) data);
            selection = new TWFselection(crit, op, (short) 4, tmpValue);
            if (TWFlog.getTraceMode())
                TWFlog.trace("\tdocument selection added");
        }

        if (TWFlog.getTraceMode())
            TWFlog.trace("buildSelection end");

        return selection;
    }

    private Object createInstance(Class objClass) {
        // TWFworkcase and TWFtask come from the runtime factory. They are matched by exact class,
        // so subclasses use their no-argument constructor like every other class. Any failure is
        // logged and null is returned instead of an exception.
        Object object = null;
        try {
            if (TWFlog.getTraceMode())
                TWFlog.trace("\tcreating an instance of " + objClass.getName());

            if (objClass.equals((workcaseClass == null)? (workcaseClass = loadClass("fr.w4.runtime.dynamic.TWFworkcase")) : workcaseClass))
                object = TWFruntimeFactory.newInstance().createWorkcase();
            else if (objClass.equals((taskClass == null) ? (taskClass = loadClass("fr.w4.runtime.dynamic.TWFtask")) : taskClass))
                object = TWFruntimeFactory.newInstance().createTask();
            else{
                object = objClass.newInstance();

            }
        }
        catch (Exception ex) {
            TWFlog.log("An exception occurred during the instanciation of the class " + objClass.getName());
            TWFlog.log(ex);
        }

        return object;
    }

    /**
     * Convert a string array to an object array, skipping null or empty
     * strings.
     * 
     * @param typeCode
     *            : data type to get.
     * @param attr
     *            : parameter what we get.
     * @return object array.
     */
    private Object[] convertToObjectArray(char typeCode, String[] attr) {
        // Example: int values 1, empty, 3 give 1 and 3. Null and empty entries are skipped, the
        // kept entries are packed from index 0, and arraycopy cuts the result to their count.
        Object[] tmpAttr = new Object[attr.length];

        if (TWFlog.getTraceMode())
            TWFlog.trace("(converting string " + attr + " to object array)");

        int paramNo = 0;
        for (int i = 0; i < attr.length; i++) {
            if (attr[i] == null || attr[i].equals(""))
                continue;

            tmpAttr[paramNo++] = convertToObject(typeCode, attr[i]);
        }

        Object[] res = new Object[paramNo];
        System.arraycopy(tmpAttr, 0, res, 0, paramNo);

        return res;
    }

    /**
     * Convert a string parameter to a object parameter.
     * 
     * @param typeCode
     *            : data type to get.
     * @param attr
     *            : parameter what we get.
     * @return object.
     */
    private Object convertToObject(char typeCode, String attr) {
        Object tmpAttr = null;

        // A missing value becomes "0": zero for numbers, '0' for char, and false for boolean,
        // since only true in any case gives true.
        if (attr == null)
            attr = "0"; // prepare to be set to 0

        if (TWFlog.getTraceMode())
            TWFlog.trace("(converting string " + attr + " to object)");

        // The codes follow primitiveCode: l long, i int, b boolean, s short, f float, y byte, d
        // double, c char; any other code leaves null. An empty string makes the numeric
        // constructors throw NumberFormatException and charAt(0) throw
        // StringIndexOutOfBoundsException.
        switch (typeCode) {
            case 'l':
                tmpAttr = new Long(attr);
                break;
            case 'i':
                tmpAttr = new Integer(attr);
                break;
            case 'b':
                tmpAttr = new Boolean(attr);
                break;
            case 's':
                tmpAttr = new Short(attr);
                break;
            case 'f':
                tmpAttr = new Float(attr);
                break;
            case 'y':
                tmpAttr = new Byte(attr);
                break;
            case 'd':
                tmpAttr = new Double(attr);
                break;
            case 'c':
                tmpAttr = new Character(attr.charAt(0));
                break;
        }
        return tmpAttr;
    }

    private static char primitiveCode(Class type) {
        // Uses the first letter of the primitive type's name, so int gives i and double gives d.
        // byte maps to y because b already stands for boolean.
        return type == Byte.TYPE ? 'y' : type.getName().charAt(0);
    }

    private static Object toPrimitiveArray(Class componentType, Object[] values) {
        // Array.set unwraps each boxed value into the primitive array, e.g. Integer 5 into an
        // int[]; a null element makes it throw IllegalArgumentException. buildArguments needs this
        // because buildObjectArray returns Object[], which a method taking int[] cannot accept.
        Object array = Array.newInstance(componentType, values.length);
        for (int i = 0; i < values.length; i++)
            Array.set(array, i, values[i]);
        return array;
    }

    private String stripFirstSegment(String invocation) {
        // Example: @INV1.setName gives SETNAME and INV.login gives LOGIN. Without a dot, indexOf
        // gives -1 and the whole text is uppercased.
        return invocation.substring(invocation.indexOf('.') + 1, invocation.length()).toUpperCase();
    }

    /**
     * Is the essential unmarshaller : invoker of the TWF Engine. Calls the
     * main TWF method according to the method set.
     * 
     * @param methodToInvokeName
     *            : name of the method to call.
     * @param key
     *            : value of the invocation parameter.
     * @return the result of the method call, or the target object when the
     *         call returned nothing.
     * @throws TWFexception
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     */
    private Object unmarshall(String methodToInvokeName, String key) throws TWFexception,
            ClassNotFoundException, NoSuchMethodException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException {

        // temporary result of the unmarshaller
        Object invResult = null;

        // target on which we will invoke the method.
        Object unmarshallObj = null;
        // LOGIN, LOGOUT and CHECKLOGIN talk to the session directly, and UNMARSHALL only builds an
        // object. Any other name goes through its descriptor: the target is built or taken from an
        // earlier result, the prefix is switched to the method's arguments, the arguments are
        // built, and the method is invoked by reflection. SEARCH and UPLOAD methods get no target
        // and are invoked with a null target.
        java.lang.reflect.Method unmarshallerMethod;
        Object[] invParams = null;
        boolean login = false;
        boolean logout = false;
        boolean checklogin = false;
        boolean hackInvProcess = false;
        if (TWFlog.getTraceMode())
            TWFlog.trace("unmarshall :" + key);

        // Saved so that the INVn. prefix seen at entry can be put back after a regular invocation.
        StringBuffer keyPrefixToRestore = new StringBuffer(request.keyPrefix.toString());
        // Example: key Obj.doIt gives OBJ, the uppercased part before the first dot, and key
        // @INV2.doIt gives @INV2.
        String parsedKeyPrefix = key.substring(0, key.indexOf('.')).toUpperCase();

        if (TWFlog.getTraceMode())
            TWFlog.trace("method to invoke " + methodToInvokeName);

        // special invocation : login, logout, checklogin : there is only fixed
        // parameters. No need for multiple complex process.
        if ((login = methodToInvokeName.equals("LOGIN")) ||
            (logout = methodToInvokeName.equals("LOGOUT")) ||
            (checklogin = methodToInvokeName.equals("CHECKLOGIN"))) {
            String actorName, actorAb;

            // Credentials are read while the prefix is INVn. The name comes from login.actorName
            // or else login.actorName.str, and the id from login.actorName.id, defaulting to 0.
            if (login) {
                // trusted SSO: log in as the configured user without password
                if (trustedSso) {
                	// With trusted SSO the request credentials are ignored: the pool is checked
                	// with this session and request, and the configured user logs in through
                	// doTrustedLogin.
                	TWFconnectionPool.checkPool(session, request);
                	return doTrustedLogin(new TWFname(trustedSsoUser));
                }

                actorName = getParameterValue("login.actorName");
                actorAb = getParameterValue("login.actorName.id");
                int actorId = 0;
                if (actorName == null)
                    actorName = getParameterValue("login.actorName.str");
                if (actorAb != null)
                    actorId = Integer.parseInt(actorAb);
                return session.login(new TWFname(actorId, actorName), getParameterValue("login.password"));
            }

            else if (logout) {
                // handle the special case where the constructor can be called
                // with or without parameter.
                actorName = getParameterValue("logout.actorName");
                if (actorName == null)
                    actorName = getParameterValue("logout.actorName.str");

                int actorId = 0;
                if ((actorAb = getParameterValue("logout.actorName.id")) != null)
                    actorId = Integer.parseInt(actorAb);

                // if there is no parameters for logout, logout without actor
                // name and actor id
                if (actorId == 0 && actorName == null) {
                    // The session logs out without an actor only when neither an id nor a name was
                    // given.
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("calling session.logout()");
                    session.logout();
                }
                else {
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("calling session.logout(actorId, actorName)");
                    session.logout(new TWFname(actorId, actorName));
                }
                return null;
            }
            else if (checklogin) {
            	if (TWFlog.getTraceMode())
            		TWFlog.trace("checkLogin: SSO="+trustedSso);
            	// A lost login is recovered only when both trustedSso and sessionNeverExpires are
            	// set, by logging in again as the session's current actor id. Otherwise it is
            	// reported as error 613.
            	if (session.checkLogin() == false) {
            		if (trustedSso && sessionNeverExpires) {
            			TWFconnectionPool.checkPool(session, request);
	            		doTrustedLogin(new TWFname(session.getActorId()));
	            	}
            		else
            			throw new TWFexception ("Error 613 or 614 has occurred", 613);
                }
                return null;
            }
        }
        else if (methodToInvokeName.equals("UNMARSHALL")) {
            hackInvProcess = true;
            // Unmarshalls an object directly, e.g.:
            // <UNMARSHALL.CLASS>fr.w4.runtime.dynamic.TWFworkcase</UNMARSHALL.CLASS>
            // <UNMARSHALL.workcase.workcaseFolderId>4</UNMARSHALL.workcase.workcaseFolderId>
            // the values are looked up under the invocation prefix.
            String objName = request.getParameter(methodToInvokeName + ".CLASS");
            if (TWFlog.getTraceMode()) {
                TWFlog.trace("keyPrefix=[" + request.keyPrefix + "]");
                TWFlog.trace("methodToInvokeName=[" + methodToInvokeName + "]");
                TWFlog.trace("obj.class=[" + objName + "]");
            }
            // Only class names with the prefix tested here may be built this way; others raise
            // ClassNotFoundException before Class.forName is reached.
            if (!objName.startsWith("fr.w4."))
                throw new ClassNotFoundException("Class " + objName + " cannot be unmarshalled.");
            Class objClass = Class.forName(objName);
            // The object's fields are read under INVn.UNMARSHALL., as in the example above. The
            // prefix is not restored in this branch; exec resets it after the call.
            request.keyPrefix.append(parsedKeyPrefix).append('.');
            return buildObject(objClass);
        }

        // regular invocation
        else {
            // Retreive the method and the method's object
            TWFapiDescriptor descriptor = TWFapiDescriptor.getDescriptor(methodToInvokeName);

            // A name without a descriptor stops the run with NoSuchMethodException.
            if (descriptor == null)
                throw new NoSuchMethodException("Method " + methodToInvokeName + " not found.");


            boolean isSearchMethod = false, isUploadMethod = false;
            // The && stops after a true SEARCH test, so isUploadMethod is evaluated only for other
            // names. Both kinds skip target building.
            if (!(isSearchMethod = methodToInvokeName.toUpperCase().startsWith("SEARCH")) && !(isUploadMethod = methodToInvokeName.toUpperCase().startsWith("UPLOAD"))) {

                // The target is built under INVn.PART., e.g. INV1.OBJ. for key Obj.doIt.
                request.keyPrefix.append(parsedKeyPrefix).append('.');

                if (key.toUpperCase().startsWith("@INV")) {
                    // Example: key @INV2.doIt gives invNum 2, so the target is result index 1. Its
                    // setters are then refreshed from parameters under INVn.@INV2.
                    int invNum = Integer.parseInt(key.substring(4, key.indexOf('.')));

                    unmarshallObj = response.resultAt(invNum - 1);

                    if (TWFlog.getTraceMode())
                        TWFlog.trace("unmarshallObj.class = " + (unmarshallObj == null ? null : unmarshallObj.getClass().getName()));

                    if (unmarshallObj != null) {
                        // update the earlier result with the request values
                        unmarshallObj = populateObjectFields(unmarshallObj, null, null);
                    }
                }
                else {
                    unmarshallObj = buildObject(descriptor.objClass);
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("unmarshallObj.class = " + (unmarshallObj == null ? null : unmarshallObj.getClass().getName()));
                }
                // Everything after the first dot is dropped, e.g. INV1.OBJ. goes back to INV1.,
                // ready for the method segment.
                request.keyPrefix = request.keyPrefix.replace(request.keyPrefix.toString().indexOf('.') + 1, request.keyPrefix.length(), "");
            }

            if (hackInvProcess == false) {
                // the method name may be abbreviated
                String tmpAbbrs;
                // An NAME.ab parameter replaces the method name in the argument prefix. With
                // DOIT.ab=d, the arguments are read under INV1.D. instead of INV1.DOIT.; the
                // abbreviation is uppercased.
                tmpAbbrs = getParameterValue(methodToInvokeName + ".ab");
                String ab;
                if (tmpAbbrs == null)
                    request.keyPrefix.append(methodToInvokeName).append('.');
                else {
                    ab = tmpAbbrs.toUpperCase();
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("method abbreviation =[" + ab + "]");
                    request.keyPrefix.append(ab).append('.');
                }

                if (TWFlog.getTraceMode())
                    TWFlog.trace("method request.keyPrefix=" + request.keyPrefix.toString());

                // build the argument for the method
                invParams = buildArguments(descriptor);

                // found the method to call
                if (TWFlog.getTraceMode())
                    TWFlog.trace("get the method " + descriptor.methodName);

                // Search and upload methods are looked up on the descriptor's class, others on the
                // runtime class of the target.
                if (isSearchMethod || isUploadMethod)
                    unmarshallerMethod = descriptor.objClass.getMethod(descriptor.methodName, descriptor.argsClass);
                else
                    unmarshallerMethod = unmarshallObj.getClass().getMethod(descriptor.methodName, descriptor.argsClass);

                // handle timeout
                if (TWFlog.getTraceMode())
                    TWFlog.trace("invoke the method " + descriptor.methodName);

                boolean sessionHasTimedOut = false;
                boolean sessionTimeoutHandled = false;
                
                // The call runs at most twice. A 613 or 614 TWFexception from the target, with
                // trustedSso and sessionNeverExpires set, triggers a pool check, a trusted login
                // as the current actor and a retry. sessionTimeoutHandled stops a second timeout
                // from being retried, and every other failure is rethrown.
                do {
                	if (sessionHasTimedOut)
                		sessionHasTimedOut = false;
                	try {                		
                    	invResult = unmarshallerMethod.invoke(unmarshallObj, invParams);
                	}
                	catch (InvocationTargetException ex) {
                		boolean rethrow = true;
                		if (!sessionTimeoutHandled && this.trustedSso && this.sessionNeverExpires) {
                			Throwable thr = ex.getTargetException();
	                		if (thr instanceof TWFexception) {
	                			int code = ((TWFexception) thr).getErrorCode();
	                			if (code == 613 || code == 614) {
	                				rethrow = false;
	                				if (TWFlog.getTraceMode())
	                	                TWFlog.trace("Trusted SSO enabled: exception 613 or 614 catched");
	                				// timeout check is enabled! Login again.
	            					TWFconnectionPool.checkPool(session, request);
	            					doTrustedLogin(new TWFname(session.getActorId()));
	            					// marks exception so it's handled exactly once
	            					sessionTimeoutHandled = true;
	            					// retry
	            					sessionHasTimedOut = true;
	                			}
	                		}
                		}
	                	// rethrow exception unless relogin successful
                		if (rethrow)
                			throw ex;
                	}
                }
                while (sessionHasTimedOut);

                // Puts back the INVn. prefix seen at entry; on an exception this step is skipped,
                // and exec clears the prefix only for TWFexception.
                request.keyPrefix = new StringBuffer(keyPrefixToRestore.toString());
            }
        } // end of else

        // A call returning null, such as a void method, yields the target instead, so later @INV
        // references reach the object the method worked on.
        return invResult != null ? invResult : unmarshallObj;
    }

    /**
     * Prepare the arguments to call the method 'methodToInvokeName'. For each
     * argument of the method, we get its value from the request parameters and
     * then we fill each value of the args array with the arguments objects.
     * 
     * @param methodToInvoke
     *            : method to call.
     * @return array of arguments for the method to invoke.
     * @throws TWFexception
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     */
    private Object[] buildArguments(TWFapiDescriptor methodToInvoke) throws TWFexception,
            ClassNotFoundException, NoSuchMethodException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException {

        // A descriptor without argument names means a call with no arguments, which Method.invoke
        // accepts as null.
        if (methodToInvoke.argsName == null)
            return null;

        // Names and Class of the arguments wanted by the method
        String[] argsName = methodToInvoke.argsName;
        Class[] argsClass = methodToInvoke.argsClass;

        // New array containing the value for the arguments
        Object[] args = new Object[argsName.length];

        // temporary working data
        int i = 0;
        String tmpStr = "", argToHandOverToMethod = "";
        // The type tests come before the name tests, so an argument named sortBy or Tvariable
        // whose type is primitive, String or an array is read by its type.
        while (i < argsName.length) {
            if (TWFlog.getTraceMode())
                TWFlog.trace("looking for the parameter '" + argsName[i] + "'");

            // A missing primitive argument becomes 0, or false for boolean, through
            // convertToObject.
            if (argsClass[i].isPrimitive() == true) { // parameter has
                // primitive type
                tmpStr = getParameterValue(argsName[i]);
                if (TWFlog.getTraceMode())
                    TWFlog.trace("\tinput parameter " + argsName[i] + " = " + tmpStr);
                args[i] = convertToObject(primitiveCode(argsClass[i]), tmpStr);
                i++;
            }
            else if (argsClass[i].isAssignableFrom(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) { // parameter has
                // String type
                tmpStr = getParameterValue(argsName[i]);
                if (TWFlog.getTraceMode())
                    TWFlog.trace("\tinput parameter " + argsName[i] + " = " + tmpStr);
                args[i] = tmpStr;
                i++;
            }
            else if (argsClass[i].isArray()) { // parameter has array type

                if (TWFlog.getTraceMode())
                    TWFlog.trace("isArray " + argsClass[i].getName());
                // byte[] arguments, whose class name is [B, are taken whole from the request's
                // stream parameter of that name rather than from text values.
                if ((argsClass[i].getName().indexOf("byte") != -1) || (argsClass[i].getName().indexOf("[B") != -1)) {
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("getStreamParameter");
                    args[i] = request.getStreamParameter(argsName[i]);
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("size = " + ((byte[]) args[i]).length);
                }
                else {
                    // Other arrays are assembled from repeated values. A primitive component type
                    // needs toPrimitiveArray, since buildObjectArray yields Object[].
                    args[i] = buildObjectArray(argsClass[i], argsName[i]);
                    if (args[i] != null && argsClass[i].getComponentType().isPrimitive())
                        args[i] = toPrimitiveArray(argsClass[i].getComponentType(), (Object[]) args[i]);
                }
                i++;

            } // argument of type array
            else if (argsName[i].equals(TVARIABLE)) {
                // Called with false, so keys keep the method prefix instead of getting per-key
                // prefixes.
                args[i] = buildVariables(false);
                i++;
            } // argument of type TWFTrawVariable = tcsVariables
            else if (argsName[i].equals(CASE_SENSITIVE_TVARIABLE)) {
                args[i] = buildVariables(false);
                i++;
            } // special criterion name
            else if (argsName[i].equals("selectionValues")) {
                args[i] = buildTselection(argsClass[i]);
                i++;
            } // selectionValues
            else if (argsName[i].equals("sortBy")) {
                argToHandOverToMethod = getParameterValue(argsName[i]);

                if (argToHandOverToMethod != null) {
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("\tvalue found = '" + argToHandOverToMethod + "'");
                    // The value names a static field of the argument class, e.g. sortBy=WF_NOSORT
                    // selects that field. Without a value, the WF_NOSORT field of the same class
                    // is used.
                    args[i] = inspector.getStaticFieldValue(argsClass[i], argToHandOverToMethod);
                }

                else { // no value found

                    if (TWFlog.getTraceMode())
                        TWFlog.trace("\tvalue not found, using 'WF_NOSORT'");
                    args[i] = inspector.getStaticFieldValue(argsClass[i], "WF_NOSORT");
                }

                i++;
            } // sortBy
            else if (argsName[i].equals("sortMode")) {
                argToHandOverToMethod = getParameterValue(argsName[i]);

                if (argToHandOverToMethod != null) {
                    if (TWFlog.getTraceMode())
                        TWFlog.trace("\tvalue found = '" + argToHandOverToMethod + "'");
                    args[i] = inspector.getStaticFieldValue(argsClass[i], argToHandOverToMethod);
                }
                else { // no value found

                    if (TWFlog.getTraceMode())
                        TWFlog.trace("\tvalue not found, using 'WF_NOSORT'");
                    // Without a value, sortMode falls back to the TWFsortMode constant itself, not
                    // to a field looked up on the argument class.
                    args[i] = TWFsortMode.WF_NOSORT;
                }
                i++;

            } // sortMode
            else { // no specific case
                // build the object under the argument's name as prefix
                String keyPrefixToRestore = request.keyPrefix.toString();
                // Other arguments are built under their uppercased name: argument workcase under
                // INV1.DOIT. reads INV1.DOIT.WORKCASE. The prefix is restored afterwards, so the
                // next argument starts from the method prefix.
                request.keyPrefix.append(argsName[i].toUpperCase()).append(".");
                args[i] = buildObject(argsClass[i]);

                request.keyPrefix = new StringBuffer(keyPrefixToRestore);
                i++;
            }
        }

        return args;
    }

    /**
     * Launch the engine TWF with the request parameters.
     * 
     * Be careful: the logon methods must have "login", "logout", or
     * "checklogin" as the name of the expected method.
     * 
     * @exception TWFexception
     *                when a TWF error occurs, eg: you are not logon or you must
     *                re-logon or you don't have correct access rights.
     */
    public final TWFresponse exec() throws TWFexception, ClassNotFoundException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException {

        // Invocations are numbered from 1 and read until the first missing number, so with INV1,
        // INV2 and INV4 only the first two run.
        int i = 1; // param counter.
        String key = null;
        Object invResult = null;
        try { // try to make sure we restore key prefix to ""
            TWFlog.trace("exec start");

            // The name INVn has no dot, so resolveInvocationValue returns the value as written
            // even when it starts with @INV.
            while ((key = getParameterValue("INV" + i)) != null) {
                String methodToInvokeName;
                // Each invocation starts from the prefix INVn., replacing whatever the previous
                // one left.
                request.keyPrefix.replace(0, request.keyPrefix.length(), "INV");
                request.keyPrefix.append(i).append(".");
                methodToInvokeName = stripFirstSegment(key);

                invResult = unmarshall(methodToInvokeName, key);
                // Results are stored in call order, so @INVn in a later parameter refers to the
                // result of invocation n.
                response.addResult(methodToInvokeName, invResult);

                if (invResult != null && TWFlog.getTraceMode()) {
                    TWFlog.trace("invResult.class = " + invResult.getClass().getName());
                }

                request.keyPrefix.replace(0, request.keyPrefix.length(), "");
                i++; // increment counter invocation.
            }

            // A lone INV parameter runs after the numbered ones. A value not starting with @ has
            // the part before its first dot replaced by INV, so Obj.login becomes INV.login and
            // the method is LOGIN.
            if ((key = getParameterValue("INV")) != null) { // special case

                if (key.charAt(0) != '@') {
                    int dotIndex = key.indexOf('.');
                    key = "INV" + key.substring(dotIndex, key.length());
                }
                String methodToInvokeName;
                methodToInvokeName = stripFirstSegment(key);

                invResult = unmarshall(methodToInvokeName, key);
                response.addResult(methodToInvokeName, invResult);

                if (invResult != null && TWFlog.getTraceMode()) {
                    TWFlog.trace("invResult.class = " + invResult.getClass().getName());
                }
            }
        }
        catch (TWFexception twfEx) {
            // Only a TWFexception clears the prefix before being rethrown; other exceptions leave
            // it as it was at the failure.
            request.setKeyPrefix("");
            throw twfEx;
        }

        // specific stylesheet
        String tmp = getParameterValue("TEMPLATE");
        // TEMPLATE takes precedence: ACTIVITY is copied into handleParameters only when TEMPLATE
        // is absent. Each is stored as a one-element array.
        if (tmp == null) {
            tmp = getParameterValue("ACTIVITY");

            if (tmp != null)
                request.handleParameters.put("ACTIVITY", new String[] { tmp });
        }
        else
            request.handleParameters.put("TEMPLATE", new String[] { tmp });

        // An empty response is returned as null, so callers get null when no invocation ran.
        TWFlog.trace("exec end");

        // Returns NULL if there no data to sent back.
        return ((response != null) && (response.nbItems() > 0)) ? response : null;
    }

    /**
     * Performs a trusted SSO authentication
     * @param login name of the actor to log in
     * @return the logged in actor
     * @throws TWFexception
     */
    private TWFactor doTrustedLogin(TWFname login) throws TWFexception {
		// Logs in with an empty password at priority 101. The saved priority is restored in
		// finally, whether the login succeeds or throws.
		int savePriority = session.getPriority();
		if (TWFlog.getTraceMode())
			TWFlog.trace("doTrustedLogin: actor = "+login.getStr()+" / id = "+login.getId());

        try {
        	int level = 101;
        	session.setPriority(level);
        	return session.login(login, "");
        } 
        catch (TWFexception ex) {
        	throw ex;
        } 
        finally {
            session.setPriority(savePriority);
        }
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the lookups
     * can sit inline inside the conditions that fill the class caches.
     */
    static Class loadClass (String name) {
    	try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
    }
    
    /**
     * Class caches, each null until the first condition that needs it loads it through loadClass;
     * they are static, so all instances share them.
     */
    static Class stringClass, fullTaskSortClass, taskSortByClass,
	fullWorkcaseSortClass, workcaseSortByClass, sortModeClass,
    objectClass, fullTaskFieldNameClass, fullWorkcaseFieldNameClass,
	nameClass, runtimeFactoryClass, dataClass, byteArrayClass,
	trawVariableClass, tselectionClass, operatorClass,
	workcaseClass, taskClass;
}
