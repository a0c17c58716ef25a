/*
 * Runs an Ant target in-process after deriving its properties (source, class, jar, war, WSDL and
 * Tomcat webapp paths) from the application name, base directory, product home and the
 * environment's TOMCAT_DIR. Convert sets these properties before the build file is parsed. It then
 * attaches a logger writing to a log file, executes the target and reports success as a boolean.
 */
package eu.w4.ac.tools.genWS;

import java.io.File;
import java.io.PrintStream;

import leon.misc.LyEnvironment;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public class AntLancer {

	
	public static void main(String[] argv) throws Exception 
	{
		boolean test = false;
		
		
		if (!test)
			System.out.println("Error of Parsing  ...");	
		else 
			System.out.println("Build is Successfull ...");	
	}
	
	/**
	 * Returns true only when the target completes. A missing build file is logged through env. Any
	 * parse, build, log-file or other exception gives false.
	 */
	public static boolean Convert(String filename,String target,String appli,String basedir,File logfile,String leonHome,String output, LyEnvironment env) 
	{
		File buildFile = new File(filename);
		
		if (buildFile.exists())
		{
			try 
			{
				Project project = new Project();
				BuildListener listener = new DefaultLogger();
				project.addBuildListener(listener);
				Throwable exception = null;
				PrintStream ps = null;
				try 
				{
					project.fireBuildStarted();
					project.init();
					
					String tomcatHome = env.getEnv("TOMCAT_DIR"); 
					if (tomcatHome != null)
						tomcatHome = env.getString().expand(tomcatHome.trim()); 

					// These are set as inherited (user) properties before configureProject, so the
					// build file's own property definitions cannot override them and subprojects
					// receive them. appli must not be null, or toLowerCase throws and the outer
					// catch returns false.
					project.setInheritedProperty("nomappli",   appli); 
					project.setInheritedProperty("nomapplimin", appli.toLowerCase()); 
					project.setInheritedProperty("basedir",   basedir); 
					project.setInheritedProperty("src",   basedir);
					project.setInheritedProperty("leonardi.basedir",  leonHome +"/leonv2.2");
					project.setInheritedProperty("studio.basedir",    leonHome +"/Studio");
					project.setInheritedProperty("lib",   				"./install/lib");
					project.setInheritedProperty("target",   basedir+"/target");
					project.setInheritedProperty("dirclasse",   "target/classes");
					project.setInheritedProperty("output",   output);
					project.setInheritedProperty("srcWriter", "./src/eu/w4/ac/tools/info2java");
					project.setInheritedProperty("servercls", "**/webservices/server/**");
					project.setInheritedProperty("webapp",    basedir+"/webapp");
					project.setInheritedProperty("wsdl.dir",  basedir+"/webapp/WEB-INF/wsdl");
					project.setInheritedProperty("generated.server", basedir+"/main/generated/server");
					project.setInheritedProperty("build",   basedir+"/target/classes");
					project.setInheritedProperty("tomcat.home", tomcatHome + "/webapps");
					project.setInheritedProperty("nomclasse",  appli+".src.Web_serv");
					project.setInheritedProperty("jar_file",   basedir+"/target/leon"+appli+".jar");
					project.setInheritedProperty("target.war", basedir+"/target/leon"+appli+".war");
					project.setInheritedProperty("webxml",   basedir+"/webapp/WEB-INF/web.xml");
					project.setInheritedProperty("files2include",   basedir);
					project.setInheritedProperty("applipackage",   appli+".src");
					project.setInheritedProperty("javadocdir",   basedir+"/javadoc");
					project.setInheritedProperty("applidossier",   "src/"+appli+"/src");
					project.setInheritedProperty("javaNameWriter", "eu.w4.ac.tools.info2java.LyJavaWSWriter");
					project.setInheritedProperty("wspojo",   tomcatHome +"/webapps/WS_pojo_" + appli);
					
					ProjectHelper.configureProject(project, buildFile); 
					
					 
					// This logger is added after configureProject, so parse messages do not reach
					// logfile. If logfile cannot be opened, the PrintStream constructor throws and
					// the outer catch returns false.
					DefaultLogger log = new DefaultLogger();
					ps    = new PrintStream(logfile);
					log.setErrorPrintStream(ps);
					log.setOutputPrintStream(ps);
					log.setMessageOutputLevel(Project.MSG_INFO);
					project.addBuildListener(log);
					
					project.executeTarget(target);
				} 
				catch (BuildException e)
				{
				    exception = e;
					e.printStackTrace();
					// The finally block replaces this with false, because exception is set.
					return true;
				}
				finally 
				{
					
					// The log stream is closed on both paths; on failure this happens after the
					// build-finished event.
					if (exception != null) 
					{
						project.fireBuildFinished(exception);
						if (ps != null)
							ps.close();
						return false;
					}
					if (ps != null)
						ps.close();
				}
				
				return true;	
				
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			
		}
		else env.logErr("Build ant "+filename+" does not exist");
		return false;
	}
}
