package eu.w4.ac.tools.info2java;

import java.io.File;
import java.io.PrintWriter;

import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;

/**
 * Writes the wrapper of each class as LyJavaWriter does, and with it the web service class
 * Web_serv of the application (the class the web service build publishes): for each class
 * written, the service gives the ids of the class's objects and the field values of one object
 * as text. The service runs the application from its web service ini file
 * (webservice_&lt;prefix&gt;.ini) in one leon session.
 * <p>
 * writeWS opens Web_serv.java, each writeClass adds the methods of its class and writeWSend
 * closes the class.
 */
public class LyJavaWSWriter extends LyJavaWriter
{
	/** Name of the web service class */
	public static final String WS_CLASS_NAME = "Web_serv";

	protected LyEnvironment _environment;

	/** Writer of Web_serv.java, open between writeWS and writeWSend */
	protected PrintWriter _ws;

	public LyJavaWSWriter(String applicationId, String destination, String javaPackage, String copyright,
			LyEnvironment environment)
	{
		super(applicationId, destination, javaPackage, copyright);
		_environment = environment;
	}

	/**
	 * Opens Web_serv.java in the destination and writes the head of the class: its package, its
	 * imports and the session it runs the application in.
	 */
	public void writeWS(String applicationId, String javaPackage)
	{
		File file = new File(_destination, WS_CLASS_NAME + ".java");
		try
		{
			_ws = new PrintWriter(file, "UTF-8");
		}
		catch (Exception e)
		{
			_environment.writeException(e);
			return;
		}
		String prefix = _appId.toLowerCase();
		if (_copyright != null)
			_ws.println("// " + _copyright);
		_ws.println("package " + javaPackage + ";");
		_ws.println();
		_ws.println("import leon.app.LyApplication;");
		_ws.println("import leon.app.LySession;");
		_ws.println("import leon.data.LyClassWorkSpace;");
		_ws.println("import leon.data.LyObject;");
		_ws.println("import leon.data.LyObjectId;");
		_ws.println("import leon.info.LyClassInfo;");
		_ws.println();
		_ws.println("/**");
		_ws.println(" * Web service of the application \"" + applicationId + "\".");
		_ws.println(" */");
		_ws.println("public class " + WS_CLASS_NAME);
		_ws.println("{");
		_ws.println("	protected static LySession _session;");
		_ws.println();
		_ws.println("	/**");
		_ws.println("	 * The session of the service, made on the first call from webservice_" + prefix + ".ini.");
		_ws.println("	 */");
		_ws.println("	protected static synchronized LySession getSession()");
		_ws.println("	{");
		_ws.println("		if (_session == null)");
		_ws.println("		{");
		_ws.println("			LyApplication application = LyApplication.getApplication(\"" + applicationId + "\");");
		_ws.println("			if (application == null)");
		_ws.println("				application = new LyApplication(\"" + applicationId + "\", \"webservice_" + prefix + ".ini\", null);");
		_ws.println("			_session = new LySession(application, null, null, false);");
		_ws.println("		}");
		_ws.println("		return _session;");
		_ws.println("	}");
	}

	/**
	 * Writes the wrapper of classInfo, then the service methods of the class.
	 */
	@Override
	public String writeClass(LyClassInfo classInfo, String javaName, String staticAttributesClassName)
	{
		String className = super.writeClass(classInfo, javaName, staticAttributesClassName);
		if (className != null && _ws != null)
			writeWSMethods(classInfo, className);
		return className;
	}

	protected void writeWSMethods(LyClassInfo classInfo, String className)
	{
		String classId = classInfo.getId();
		_ws.println();
		_ws.println("	/**");
		_ws.println("	 * Ids of the \"" + classId + "\" objects.");
		_ws.println("	 */");
		_ws.println("	public String[] get" + className + "Ids()");
		_ws.println("	{");
		_ws.println("		LySession session = getSession();");
		_ws.println("		LyClassInfo classInfo = session.getApplication().getClassInfo(\"" + classId + "\");");
		_ws.println("		LyClassWorkSpace list = new LyClassWorkSpace(session, classInfo, false);");
		_ws.println("		String[] ids = new String[list.getSize()];");
		_ws.println("		for (int i = 0; i < ids.length; i++)");
		_ws.println("			ids[i] = list.getObject(i).getObjectId().toString();");
		_ws.println("		return ids;");
		_ws.println("	}");
		_ws.println();
		_ws.println("	/**");
		_ws.println("	 * Field values, as text and in the order of the class's fields, of the \"" + classId + "\"");
		_ws.println("	 * object id, or null when there is no such object.");
		_ws.println("	 */");
		_ws.println("	public String[] get" + className + "(String id)");
		_ws.println("	{");
		_ws.println("		LySession session = getSession();");
		_ws.println("		LyClassInfo classInfo = session.getApplication().getClassInfo(\"" + classId + "\");");
		_ws.println("		LyObject object = new LyObjectId(classInfo, id).getLogicalObject();");
		_ws.println("		if (object == null)");
		_ws.println("			return null;");
		_ws.println("		String[] values = new String[classInfo.getFieldInfoCount()];");
		_ws.println("		for (int i = 0; i < values.length; i++)");
		_ws.println("			values[i] = classInfo.getFieldInfo(i).toString(object.getValue(classInfo.getFieldInfo(i)));");
		_ws.println("		return values;");
		_ws.println("	}");
	}

	/**
	 * Closes the web service class and its file.
	 */
	public void writeWSend()
	{
		if (_ws == null)
			return;
		_ws.println("}");
		_ws.close();
		_ws = null;
	}
}
