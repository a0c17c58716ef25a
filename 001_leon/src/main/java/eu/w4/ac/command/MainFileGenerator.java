package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.tools.generator.LyGenerator;
import eu.w4.ac.util.StudioUtils;

import java.io.InputStream;

import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * Class based on the <code>LyGenerator</code> generation mechanism. This class
 * effectively generates the main class of a standard application.
 */
public class MainFileGenerator extends LyGenerator
{
	/**
	 * Constructor
	 * @param destination
	 *            Destination package
	 * @param className
	 *            Name of generated class
	 * @param packageName
	 *            Destination package
	 * @param copyright
	 *            Copyright notice
	 * @param leonClassName
	 *            Name of Leon class of class
	 * @param comments
	 *            Should the generation include comments ?
	 * @param classLoader
	 *            Class loader to use
	 */
	public MainFileGenerator(String destination, String className, String packageName, 
	    String copyright, String applicationId, String leonClassName, boolean comments,
	    boolean full, ClassLoader classLoader)
	{
		super(destination, className, packageName, copyright, applicationId, leonClassName, comments, full, classLoader);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void getInterfaces(Class<?> interfaceInfo, boolean competence)
	{
		LyEnvironment environment = new LyEnvironment(
				"eu.w4.ac.tools.generator", 
				null,
				false);

		// Java program file to seek
		String interfaceName = interfaceInfo.getName();
		// The same template file is used whatever interface is passed.
		String javaSourceFile = "eu/w4/ac/command/MainFile.java";
		javaSourceFile = environment.getString().expand(javaSourceFile);

		// See if a corresponding java source file exists for this interface
		InputStream javaSourceStream = environment.getResourceAsStream(javaSourceFile, _classLoader);
		// Without the template on the class loader no main class can be generated, so generation
		// stops here.
		if (javaSourceStream == null)
		{
			throw new IllegalArgumentException("Leonardi : Can't find java source "
					+ "file \'"
					+ javaSourceFile
					+ "\' corresponding to interface "
					+ interfaceName);
		}
		
		// Store interface
		_interfaces.add(interfaceInfo);

		// Store java source stream
		_sourceStreams.put(interfaceInfo, javaSourceStream);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	 protected void writeMethods(Class<?> interfaceInfo)
	{
		// Retrieve the application ID
		LyObjectId currentApplicationId = SessionBehavior.getCurrentApplication();
		LyObject currentApplication = currentApplicationId.getLogicalObject();
		// The ini name is the application file prefix plus ".ini", e.g. "sales" gives "sales.ini".
		String iniFile = StudioUtils.getApplicationFileprefix(currentApplication)
		                 + ".ini";
		String applicationId = (String) currentApplication.getValue("application_id");
		
		// Retrieve source stream
		InputStream javaSourceStream = _sourceStreams.get(interfaceInfo);
		
		// Read lines until we reach the { char
		String line = null;
		// Skips the template header up to the class's opening brace, which must start a line.
		while ((line = LyString.getLine(javaSourceStream)) != null
				&& !line.startsWith("{"))
		{}
		
		// Read lines until we reach a } char
		while ((line = LyString.getLine(javaSourceStream)) != null
				&& !line.startsWith("}"))
		{
		  // Body lines are copied until one starts with "}", the class's closing brace; indented
		  // braces inside the body do not end the copy. Placeholders are replaced line by line, so
		  // each must sit on one template line.
		  if (line.indexOf("$APPLICATION_ID$") >= 0)
		  {
		    line = LyString.replace(line, "$APPLICATION_ID$", applicationId);
		  }
		  
		  // Replaces the application ini file
      if (line.indexOf("$APPLICATION_INI$") >= 0)
      {
        line = LyString.replace(line, "$APPLICATION_INI$", iniFile);
      }
			// Only the body is emitted; the template's package, imports and class header are
			// dropped.
			println(line);
		}
	}
}
