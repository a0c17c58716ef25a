/*
 * Runs one target of an Ant build file in-process, with Ant's messages on the console, and reports
 * success as a boolean. main runs the codegen target of build.xml from the working directory.
 * Convert builds the project, optionally passes source and destination directories as properties,
 * parses the file and executes the target.
 */
package eu.w4.ac.tools.genHibernate;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public class AntLancer {

	
	public static void main(String[] argv) throws Exception 
	{
		boolean test = false;
			 test = Convert("build.xml","codegen",null,null);
		
		if (!test)
			System.out.println("Error of Parsing  ...");	
		else 
			System.out.println("Build is Successfull ...");	
	}
	
	/**
	 * Returns true only when the target completes. A missing file, a parse or build failure, or
	 * any other exception gives false.
	 */
	public static boolean Convert(String filename,String target,String src,String dest) 
	{
		File buildFile = new File(filename);
		
		if (buildFile.exists())
		{
			try 
			{
				Project project = new Project();
				DefaultLogger listener = new DefaultLogger();
				// Ant's messages down to its information level, on the console
				listener.setOutputPrintStream(System.out);
				listener.setErrorPrintStream(System.err);
				listener.setMessageOutputLevel(Project.MSG_INFO);
				project.addBuildListener(listener);
				Throwable exception = null;
				try 
				{
					project.fireBuildStarted();
					project.init();
					// Ant takes no null property value: without a directory, its property stays unset.
					if (src != null) project.setInheritedProperty("src.dir",    src);
					if (dest != null) project.setInheritedProperty("dest.dir",   dest);
					
					ProjectHelper.configureProject(project, buildFile); 
					project.executeTarget(target);
				} 
				catch (BuildException e)
				{
					exception = e;
					e.printStackTrace();
					// This value never reaches the caller: the finally block sees the stored
					// exception and its return false takes its place.
					return true;
				}
				finally 
				{
					if (exception != null) 
					{
						project.fireBuildFinished(exception);
						return false;
					}
				}
				return true;	
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
}
