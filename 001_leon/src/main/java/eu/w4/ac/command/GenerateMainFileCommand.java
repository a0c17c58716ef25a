/*
 * Generates the application's main class through the superclass's generation flow, using a
 * MainFileGenerator, and compiles the written source right away. Whenever the generated file
 * changes, its name is passed to the Ant build as the main class.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.tools.generator.LyGenerator;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LySession;
import leon.data.LyObject;
import leon.info.LyAction;

public class GenerateMainFileCommand extends GenerateBehaviorCommand {

	@Override
	public LyGenerator generatorFactory(String filesDirName, String className,
			String packageClass, String copyright, String appliId,
			String leonClass, boolean comments, boolean full, ClassLoader classLoader) {

		// All the superclass's generation settings are passed through unchanged; only the
		// generator type differs.
		return new MainFileGenerator(filesDirName, className, packageClass,
				copyright, appliId, leonClass, comments, full, classLoader);

	}

	/**
	 * The main class written is compiled in the application's folder, as its Java classes are: the run that starts it
	 * (Run > Swing, the application's base folder on its class path) finds it there.
	 */
	@Override
	public LyObject generateNewFile(LySession session, LyObject object, LyAction action, String className,
			String packageName, String copyright) {
		LyObject mainFile = super.generateNewFile(session, object, action, className, packageName, copyright);
		// If the superclass returns null or no behavior file is found for the name, nothing is
		// compiled and the result is returned as is.
		File source = mainFile == null ? null : StudioUtils.getBehaviorFile(mainFile.getName());
		if (source != null)
			StudioUtils.compile(session.getEnvironment(), new String[] { source.getPath() }, LibrariesUtils.getClassPath(session));
		return mainFile;
	}

	@Override
	public void updateAfterChange(LySession session, LyObject changedObject, LyObject javaFile) {

		super.updateAfterChange(session, changedObject, javaFile);

		SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
		AntBuildUtil util = sessionBehavior.getAntUtil(session);

		String file = javaFile.getName();
		// The superclass update runs first; the build's main class changes only when the Java file
		// has a name.
		if (file != null) {
			util.updateMainClass(file);
		}
	}
}
