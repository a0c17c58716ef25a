package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.tools.generator.LyGenerator;
import eu.w4.ac.util.AntBuildUtil;

import leon.app.LySession;
import leon.data.LyObject;

/**
 * Generates the application's main class through MainFileGenerator.
 */
public class GenerateMainFileCommand extends GenerateBehaviorCommand {

	@Override
	public LyGenerator generatorFactory(String filesDirName, String className,
			String packageClass, String copyright, String appliId,
			String leonClass, boolean comments, boolean full, ClassLoader classLoader) {

		return new MainFileGenerator(filesDirName, className, packageClass,
				copyright, appliId, leonClass, comments, full, classLoader);

	}

	@Override
	public void updateAfterChange(LySession session, LyObject changedObject, LyObject javaFile) {

		// After the superclass update, the file name is recorded as the main class in the Ant
		// build. This is skipped when the name is null.
		super.updateAfterChange(session, changedObject, javaFile);

		SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
		AntBuildUtil util = sessionBehavior.getAntUtil(session);

		String file = javaFile.getName();
		if (file != null) {
			util.updateMainClass(file);
		}
	}
}
