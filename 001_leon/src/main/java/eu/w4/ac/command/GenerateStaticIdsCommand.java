package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.tools.info2java.LyJavaWriter;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * This class implements the behavior used in order to generate the static
 * identifiers of the current application.
 */
public class GenerateStaticIdsCommand extends LyUserInputBehavior implements
				Command {
	/**
	 * Appended to application_id to form both the package and the directory, for example
	 * "app.sales" gives package "app.sales.src" and directory app/sales/src under the base
	 * directory.
	 */
	protected static String SOURCES_DIR_NAME = "src";

	/**
	 * Execute the behavior.
	 */
	public boolean executeAction(LySession session, LyController order,
					LyAction action, LyClassInfo info, LyObjectList objects,
					boolean show) {
		// Store the current application
		LyObject currentAppli =
				SessionBehavior.getCurrentApplication().getLogicalObject();

		// get the application id
		String appId = (String) currentAppli.getValue("application_id");
		// get the java package, prefixed with the application id
		String defaultPackage =
				((String) currentAppli.getValue("application_id")) + '.'
								+ SOURCES_DIR_NAME;

		// Get the directory directory
		String dir = defaultPackage.replace('.', File.separatorChar);

		// Get the application base directory
		String applidir =
						(String) currentAppli.getValue("application_base_directory");

		// Build the sources directory name
		String filesDirName = applidir + File.separator + dir;

		// Get the copyright
		String copyright =
						session.getEnvironment().getEnv("LY_DEFAULT_COPYRIGHT");
		// Create the writer
		LyJavaWriter gener =
						new LyJavaWriter(appId, filesDirName, defaultPackage,
										copyright);
		// Get the application
		LyApplication application = LyApplication.getApplication(appId);

		// Write the static attributes file
		String result = gener.writeStaticAttributes(application, defaultPackage);

		// create a new Java_cls System Object keeping track of the created
		// object
		Java_cls javaClass = new Java_cls();
		// set the java class identifier
		javaClass.setValue("java_id", defaultPackage + "." + result);
		// create the object
		javaClass.create();

		// A Java_cls record is created on every run, with java_id set to the package plus the
		// class name returned by the writer.
		String message =
				order.getEnvironment().getMessage("MSG_STATICIDS_GENERATED");

		// Display message to the user
		order.showWarning(message);
		// Always returns true; the writer result is not checked.
		return true;
	}

}
