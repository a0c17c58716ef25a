/*
 * Opens a documentation file chosen by the action's "TYPE" data. getDocFile maps the type to a
 * path under either the current application's doc directory or the Leonardi doc directory.
 * checkDocExists turns a null path or a missing file into a message. executeAction then shows the
 * file in the SWT or Eclipse viewer when no BROWSER is set, or starts the configured browser as an
 * external process. Problems are reported through SessionBehavior.showError.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;

import java.io.File;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;

/**
 * Command to show the documentation
 * 
 * 
 */
public class ShowDocumentationCommand implements Command {

	/**
	 * @see Command#executeAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList, boolean)
	 */
	public boolean executeAction(LySession session, LyController controller, LyAction action, LyClassInfo actionClassInfo,
			LyObjectList objectList, boolean dialog) {

		String docType = (String) action.getData("TYPE");
		String docFileName = getDocFile(docType);
		// A null path becomes a null File, so the check reports a computation error rather than a
		// missing file.
		File doc = docFileName != null ? new File(docFileName) : null;
		String problemText = checkDocExists(session.getEnvironment(), docType, doc);

		if (problemText == null) {
			// Lancement de la page de doc
			String browser = session.getEnvironment().getEnv("BROWSER");
			boolean swtMode = false;
			String viewerType = session.getEnvironment().getEnv("LY_VIEWER_TYPE");
			// Only the SWT and Eclipse viewers can show the page themselves when no browser is
			// configured.
			if (viewerType.equals("SWT") || viewerType.equals("ECLIPSE")) {
				swtMode = true;
			}
			// A blank BROWSER value is treated like an unset one; both branches end the command
			// with true.
			if (browser == null || browser.trim().length() == 0) {
				if (swtMode) {
					((LyViewManager) session.getEnvironment().getViewManager()).showLocation(null, doc.toString(), true);
				} else {
					SessionBehavior.showError(session.getEnvironment().getMessage("MSG_NO_BROWSER"));
				}
				return true;
			}

			File f = new File(browser);
			// The browser must be an existing file at that literal path; this path alone returns
			// false.
			if (!f.exists()) {
				SessionBehavior.showError(session.getEnvironment().getMessage("MSG_BROWSER_NOT_FOUND"));
				return false;
			}

			String[] commands = null;
			// For the operating system selected by code 7, "open" is placed before the browser
			// path; otherwise the browser is run directly on the file.
			if (!LyEnvironment.isOperatingSystem((short) 7)) {
				commands = new String[] { browser, doc.toString() };
			} else {
				commands = new String[] { "open", browser, doc.toString() };
			}

			new ProcessLauncher(session.getEnvironment(), commands, null, null, false);

		} else {
			// The advice is added for application documentation, including the main document (null
			// type), but not for types containing "LEON".
			if (docType == null || docType.indexOf("LEON") == -1) {
				problemText = problemText + "\n" + session.getEnvironment().getMessage("ERR_DOC_NOT_FOUND_ADVICE");
			}
			SessionBehavior.showError(problemText);
		}
		return true;
	}

	/**
	 * Checking the accessibility of the documentation file
	 * 
	 * @param environment
	 * @param docType
	 * @param doc
	 * @return String error
	 */
	protected String checkDocExists(LyEnvironment environment, String docType, File doc) {
		// The two failures give different messages, and only the not-found message receives the
		// file.
		if (doc == null) {
			return environment.getMessage("ERR_COMPUTE_DOC_FILE");
		} else if (!doc.exists()) {
			return environment.getMessage("ERR_DOC_NOT_FOUND", doc);
		}
		return null;
	}

	/**
	 * Resolve path to documentation
	 * 
	 * @param docType
	 * @return String
	 */
	public static String getDocFile(String docType) {
		LyObject appli = null;
		String leonDocDir = null;
		String appliDocDir = null;

		// The Leonardi doc directory is always resolved, even for application-only types.
		leonDocDir = GenerateDocApplicationCommand.getLeonDocDir(SessionBehavior.getCurrentSession().getEnvironment());
		LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		if (currentAppliId != null) {
			appli = currentAppliId.getLogicalObject();
			if (appli != null) {
				appliDocDir = GenerateDocApplicationCommand.getApplicationDocDir(appli);
			}
		}

		String docFile = null;
		// A null type means the main document, named after the application, e.g. "demo" gives
		// "<appliDocDir>/demo-documentation.html".
		if (docType == null) {
			// Main documentation document

			// No appli loaded : do nothing
			if (appli == null || appliDocDir == null) {
				return null;
			}
			String appliName = appli.getName();
			String docFileName = appliName + "-documentation.html";
			docFile = appliDocDir + File.separator + docFileName;

		} else if (docType.equals("INFO") && appliDocDir != null) {
			docFile = appliDocDir + File.separator + GenerateDocApplicationCommand.DOC_INDEX_INFO;
		} else if (docType.equals("JAVA") && appliDocDir != null) {
			// The application Java type and LEON_JAVA both point at the javadoc "index.html" of
			// their directory.
			docFile = appliDocDir + File.separator + "index.html"; // since it
																	// is javadoc
																	// !
		} else if (docType.equals("VIEW") && appliDocDir != null) {
			docFile = appliDocDir + File.separator + GenerateDocApplicationCommand.DOC_INDEX_VIEW;
		} else if (docType.equals("LEON_DTD") && leonDocDir != null) {
			// The DTD pages use fixed forward-slash paths appended after the platform separator.
			docFile = leonDocDir + File.separator + "leon/conf/dtd/leon_dtd.html";
		} else if (docType.equals("LEON_XML") && leonDocDir != null) {
			docFile = leonDocDir + File.separator + GenerateDocApplicationCommand.DOC_INDEX_LEON_XML;
		} else if (docType.equals("LEON_VIEW_DTD") && leonDocDir != null) {
			docFile = leonDocDir + File.separator + "leon/conf/dtd/views_dtd.html";
		} else if (docType.equals("LEON_JAVA") && leonDocDir != null) {
			docFile = leonDocDir + File.separator + "index.html"; // since it is
																	// javadoc !
		} else {
			// An unknown type, or a known type without its directory, gives null, which
			// checkDocExists reports.
			docFile = null;
		}
		return docFile;
	}
}
