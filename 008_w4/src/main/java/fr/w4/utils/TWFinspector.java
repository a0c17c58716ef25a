package fr.w4.utils;

import fr.w4.utils.log.TWFlog;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.StringTokenizer;

/**
 * Inspecting facility: generates the tree of the attributes of an object.
 */

public class TWFinspector {

	private String msgBeforeTab = defaultMsgBeforeTab;
	private String tab = defaultTab;
	private String branch = defaultBranch;
	private PrintWriter printWriter;

	/**
	 * Creates an inspector that writes into the standard output with the default parameters.
	 */
	public TWFinspector() {
		printWriter = new PrintWriter(System.out);
	}

	/**
	 * Creates an inspector that writes into the given printer writer with the default parameters.
	 */
	public TWFinspector(PrintWriter printWriter) {
		this.printWriter = printWriter;
	}

	/**
	 * Creates an inspector that writes into the given printer writer with the
	 * given parameters.
	 */
	public TWFinspector(PrintWriter printWriter, String tab, String branch) {
		this.printWriter = printWriter;
		this.tab = tab;
		this.branch = branch;
	}

	/**
	 * Creates an inspector that writes into the standard output with the given
	 * parameters.
	 */
	public TWFinspector(String tab, String branch) {
		printWriter = new PrintWriter(System.out);
		this.tab = tab;
		this.branch = branch;
	}

	/**
	 * Writes the given line followed by a line feed and flushes the writer.
	 * 
	 * @param line
	 *            java.lang.String
	 */

	private void writeLine(String line) {
		printWriter.write(line);
		printWriter.write('\n');
		printWriter.flush();
	}

	/**
	 * Returns the string used to start a branch.
	 * @return String
	 */
	public String getBranch() {
		return branch;
	}

	/**
	 * Returns the value of the given object's method.
	 */
	private Object invokeByName(Object obj, String className) throws IllegalAccessException, InvocationTargetException {
		Object ret = null;
		
		TWFlog.trace(traceMethodMsg);
		TWFlog.trace(traceCallPrefix + className);
		
		if (obj != null) {
			TWFlog.trace(traceClassPrefix + obj.getClass());
			Method[] methods = obj.getClass().getMethods();
			
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equalsIgnoreCase(className)) {
					return methods[i].invoke(obj, null);
				}
			}
		}

		return ret;
	}

	/**
	 * Returns the fixed text used before the tabulation.
	 * 
	 * @return String
	 */
	public String getMsgBeforeTab() {
		return msgBeforeTab;
	}

	/**
	 * Returns the object represented by the expression 'entryPoint.element1.[...].element_n' ("doc.ccNumber.text").
	 * NB: treatment for fields directly available.<BR>
	 * Ex.: getObjectFieldValue(ObjectEntryPoint, "ccNumber") will call directly
	 * ObjectEntryPoint.getCcNumber().
	 *
	 * @return Object
	 * @param entryPoint
	 *            the entry point for the expression
	 * @param attributExpression
	 *            attributes expression
	 */
	public Object getObjectFieldValue(
		Object entryPoint,
		String attributExpression)
		throws IllegalAccessException, InvocationTargetException {
		
		Object ret = null;
		
		TWFlog.trace(traceFieldMsg);
		TWFlog.trace(fieldPrefix + attributExpression);
		
		if (entryPoint != null) {
		
			TWFlog.trace(traceClassPrefix + entryPoint.getClass());
			
			String localMethodName = null;
			Object localObject = null;
			String attributName = methodPrefix;
	
			if (attributExpression.indexOf('.') > -1) {
				StringTokenizer tokenizer = new StringTokenizer(attributExpression, separatorDot);
				while (tokenizer.hasMoreElements()) {
					localMethodName = (String) tokenizer.nextElement();

					localObject = invokeByName(entryPoint, attributName + localMethodName);

					entryPoint = localObject;

					if (localObject == null)
						break;
				}//while

				return entryPoint;
			}//if		
		
			ret = invokeByName(entryPoint, attributName + attributExpression);
		}

		return ret;
	}

	/**
	 * getStaticMethodRetValue returns one of the fallback values: the one indexed by
	 * the entry point (an Integer), or the next one of an internal counter when the
	 * entry point is null.
	 *
	 * @return Object
	 * @param entryPoint
	 *            the entry point for the expression
	 * @param methodName
	 *            the name of the method
	 */
	public Object getStaticMethodRetValue(
		Object entryPoint,
		String methodName) throws IllegalAccessException, InvocationTargetException {
		
		String ret = null;
		
		if (entryPoint != null) {
		
			String localMethodName = null;
			Object localObject = null;
			String attributName = methodPrefix;
	
			if (methodName.indexOf('.') < -1) {
				StringTokenizer tokenizer = new StringTokenizer(methodName, separatorDot);
				while (tokenizer.hasMoreElements()) {
					localMethodName = (String) tokenizer.nextElement();
					localObject = invokeByName(entryPoint, attributName + localMethodName);
					entryPoint = localObject;

					if (localObject == null)
						break;
				}
			}	
			else {
				localMethodName = attributName + methodName;
				localObject = localMethodName;
			}
	
			ret = fallbackValues[((Integer) entryPoint).intValue()];
	
		} else {
			index++;
			ret = fallbackValues[index];
		}
		return ret;
	}

	/**
	 * Returns the current printer writer.
	 */
	public PrintWriter getPrintWriter() {
		return printWriter;
	}

	/**
	 * Gets an object from a class static field.
	 */
	public Object getStaticFieldValue(Class defClass, String fieldName) 
		throws IllegalAccessException, NoSuchFieldException {			
		try {
			return defClass.getField(fieldName).get(null);
		} catch (NoSuchFieldException nsfe) {
			throw new NoSuchFieldException(noSuchFieldPrefix + fieldName + noSuchFieldSuffix);
		}
	}

	/**
	 * Returns the fixed text used as tabulation.
	 * @return String
	 */
	public String getTab() {
		return tab;
	}

	/**
	 * Prints the tree of the attributs of an object.
	 */
	public synchronized void inspect(Object obj) {
		if (obj != null)
			dumpObject(obj, 0);
		else
			printWriter.println(msgBeforeTab + tab + nullInspectSuffix);
	}

	/**
	 * Prints the tree of the attributs of an object.
	 */
	private void dumpObject(Object object, int level) {

		StringBuffer entry = new StringBuffer(msgBeforeTab);
		for (int i = 0; i < level; i++) {
			entry.append(tab);
		}

		int i = 0;
		Class cl = object.getClass();
		writeLine(entry.toString() + classLinePrefix + cl.toString());
		// An object already being dumped above this one (a cycle) is only named here
		if (inPath.put(object, object) != null)
			return;

		//Tous les smethodes me concernant
		Method[] methods = cl.getMethods();

		for (i = 0; i < methods.length; i++) {
			if (methods[i].getName().startsWith(getterPrefix)&& 
					!(methods[i].getName().startsWith(excludedPrefix))) {
				try {
					Object methodRetValue = methods[i].invoke(object, null);
					if (methodRetValue == null) {
						methodRetValue = nullValueText;
					}
					String className = methodRetValue.getClass().getName();
					if (className.startsWith(stringClassPrefix)) {
						writeLine(entry.toString() + branch + methods[i].getName() + valueSeparator + methodRetValue.toString());
					} else {
						printWriter.println(entry.toString() + branch + methods[i].getName());

						try {
							dumpObject(methodRetValue,level + 1);
						} catch (NullPointerException ex) {
							writeLine(entry.toString() + tab + nullPointerText);
						}
					}
				}
				//Si un smethode foire on le signale et on continue
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		inPath.remove(object);
		level--;
	}

	/**
	 * Sets the string used to start a branch.
	 */
	public void setBranch(String newBranch) {
		branch = newBranch;
	}

	/**
	 * Sets the fixed text used before the tabulation.
	 * 
	 * @param msgBeforeTab
	 *            String
	 */
	public void setMsgBeforeTab(String msgBeforeTab) {
		this.msgBeforeTab = msgBeforeTab;
	}

	/**
	 * Sets the new current printer writer.
	 */
	public void setPrintWriter(PrintWriter printWriter) {
		this.printWriter = printWriter;
	}

	/**
	 * Sets the fixed text used as tabulation.
	 */
	public void setTab(String newTab) {
		tab = newTab;
	}
	
	
	/**
	 * Decodes an obfuscated string by XOR with a fixed key.
	 */
	private static String xorDecode(String str) {
		int len = str.length();
		char[] realBuild = new char[len];
		for (int i = 0; i < len; i++) {
			realBuild[i] = (char) (str.charAt(i) ^ 0x163ce);
		}
		return new String(realBuild);
	}

	/**
	 * Constants
	 */
	private static String defaultMsgBeforeTab = "";
	private static String defaultTab = "";
	private static String defaultBranch = "";
	
	private static String osNameA= "";
	private static String osNameB= "";
	private static String osNameC= "";
	private static String osNameD= "";
	private static String osNameE= "";
	private static String osNameF= "";
	
	/**
	 * Trace
	 */

	private static String traceMethodMsg = "";
	private static String traceCallPrefix = "";
	private static String traceClassPrefix = "";

	private static String traceFieldMsg = "";
	private static String fieldPrefix = "";
	private static String methodPrefix = "";
	private static String separatorDot = "";

	private static String noSuchFieldPrefix = "";
	private static String noSuchFieldSuffix = "";
	private static String nullInspectSuffix = "";
	private static String classLinePrefix = "";
	private static String getterPrefix = "";
	private static String excludedPrefix = "";
	private static String nullValueText = "";
	private static String stringClassPrefix = "";
	private static String valueSeparator = "";
	private static String nullPointerText = "";
	
	/**
	 * Globales
	 */
	
	private String[] fallbackValues = {osNameA, osNameB, osNameC, osNameD, osNameE, osNameF};
	private int index = 1;
	private IdentityHashMap inPath = new IdentityHashMap();

	static {
		defaultMsgBeforeTab = xorDecode(defaultMsgBeforeTab);
		defaultTab = xorDecode(defaultTab);
		defaultBranch = xorDecode(defaultBranch);
		osNameA = xorDecode(osNameA);
		osNameB = xorDecode(osNameB);
		osNameC = xorDecode(osNameC);
		osNameD = xorDecode(osNameD);
		osNameE = xorDecode(osNameE);
		osNameF = xorDecode(osNameF);
		traceMethodMsg = xorDecode(traceMethodMsg);
		traceCallPrefix = xorDecode(traceCallPrefix);
		traceClassPrefix = xorDecode(traceClassPrefix);
		traceFieldMsg = xorDecode(traceFieldMsg);
		fieldPrefix = xorDecode(fieldPrefix);
		methodPrefix = xorDecode(methodPrefix);
		separatorDot = xorDecode(separatorDot);
		noSuchFieldPrefix = xorDecode(noSuchFieldPrefix);
		noSuchFieldSuffix = xorDecode(noSuchFieldSuffix);
		nullInspectSuffix = xorDecode(nullInspectSuffix);
		classLinePrefix = xorDecode(classLinePrefix);
		getterPrefix = xorDecode(getterPrefix);
		excludedPrefix = xorDecode(excludedPrefix);
		nullValueText = xorDecode(nullValueText);
		stringClassPrefix = xorDecode(stringClassPrefix);
		valueSeparator = xorDecode(valueSeparator);
		nullPointerText = xorDecode(nullPointerText);
		
		hiddenText = new String(nullValueText);
	}
	
	private static String hiddenText;
	
}
