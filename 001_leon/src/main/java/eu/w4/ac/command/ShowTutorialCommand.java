package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyViewManager;

/**
 * To show tutorial
 * 
 * 
 */
public class ShowTutorialCommand implements Command {

	/**
	 * Resolve the Leonardi directory (plugin location in Eclipse mode)
	 * 
	 * @param env
	 */
	public static String getLeonDir(LyEnvironment env) {
		// In Eclipse mode the directory is the "eu.w4.ac" plugin location. Otherwise it comes from
		// LY_LEON_DIR.
		boolean eclipse = env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE");
		String leonDir;
		if (eclipse) {
			leonDir = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
		} else {
			leonDir = env.getEnv("LY_LEON_DIR");
		}

		return leonDir;
	}

	/**
	 * @see Command#executeAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList, boolean)
	 */
	public boolean executeAction(LySession session, LyController controller, LyAction action, LyClassInfo actionClassInfo, LyObjectList objectList,
			boolean dialog) {
		// Calcul du repertoire Leonardi
		String leonDir;
		leonDir = getLeonDir(session.getEnvironment());

		// On supprime le "/" a la fin s'il est present.
		if (leonDir.endsWith("/") || leonDir.endsWith("\\")) {
			// One trailing separator is removed so the join below adds exactly one, for example
			// "C:/leon/" becomes "C:/leon".
			leonDir = leonDir.substring(0, leonDir.length() - 1);
		}
		String os = System.getProperty("os.name");
		// Because && binds tighter than ||, a leading backslash is stripped on any system. A
		// leading slash is stripped only on Windows, so "/C:/leon" becomes "C:/leon".
		if ((os.indexOf("Windows") >= 0) && leonDir.startsWith("/") || leonDir.startsWith("\\")) {
			leonDir = leonDir.substring(1, leonDir.length());
		}

		// Resolution du nom du fichier doc
		LyApplication appli = session.getApplication();
		String language = appli.getEnvironment().getLanguage();
		String docFileName2 = null;
		String docFileName = null;

		// Only "fr" selects FILE_FR. Every other language uses FILE_EN.
		if (language.equals("fr")) {
			docFileName2 = (String) action.getData("FILE_FR");
		} else {
			docFileName2 = (String) action.getData("FILE_EN");
		}
		// Both separator styles are mapped to the platform one, so "doc/tuto.pdf" becomes
		// "doc\tuto.pdf" on Windows.
		docFileName2 = docFileName2.replace("\\", File.separator);
		docFileName2 = docFileName2.replace("/", File.separator);
		docFileName = leonDir + File.separator + docFileName2;

		File doc = new File(docFileName);

		String problemText = checkFileExists(session.getEnvironment(), doc);

		if (problemText == null) {
			// Lancement de la page de doc
			LyViewManager manager;
			LyComponent component;
			// Without a controller, the first session controller's component is used as the
			// parent.
			if (controller != null) {
				manager = controller.getViewManager();
				component = controller.getComponent();
			} else {
				manager = session.getViewManager();
				component = session.getController(0).getComponent();
			}

			manager.showPDFPreview(component, doc.toString());
		} else {
			SessionBehavior.showError(problemText);
		}
		return true;
	}

	/**
	 * Checking the accessibility of the documentation file
	 * 
	 * @param environment
	 * @param doc
	 * @return String error
	 */
	protected String checkFileExists(LyEnvironment environment, File doc) {
		// This message is a fixed text and not a localized one.
		if (doc == null) {
			return "File not found";
		} else if (!doc.exists()) {
			return environment.getMessage("ERR_DOC_NOT_FOUND", doc);
		}
		return null;
	}
}
