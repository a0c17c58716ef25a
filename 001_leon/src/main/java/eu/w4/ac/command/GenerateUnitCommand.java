package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;

/**
 * Command - generate the unit class - A class describing a task.
 */
public class GenerateUnitCommand extends GenerateBehaviorCommand {

	public boolean executeAction(final LySession session,
					final LyController parent, final LyAction action,
					LyClassInfo classInfo, final LyObjectList objects,
					boolean show) {

		// Get the environment
		final LyEnvironment env = session.getEnvironment();

		// Get the default package name
		String defaultPackageName =
						(String) action.getParameter("packageName");

		// Get the application
		LyObject appli =
						SessionBehavior.getCurrentApplication().getLogicalObject();
		String appliId = (String) appli.getValue("application_id");

		if (defaultPackageName != null) {
			defaultPackageName = appliId + "." + defaultPackageName;
		} else {
			defaultPackageName = appliId;
		}

		// The suffix is appended unchanged to the class name built from the first selected object
		// only.
		String suffix = (String) action.getParameter("suffix");

		// Get the default class name
		String className = buildDefaultClassName(objects.getObject(0), suffix);

		// Get the default copyright
		String defaultCopyright = env.getEnv("LY_DEFAULT_COPYRIGHT");

		// Create the user input controller
		// which will generate the form
		LyUserInputController controller =
						new LyUserInputController(session, parent, action, objects);

		// Get the creation view
		LyView view = controller.getViewController().getView();

		// Get the package name component
		LyFormField formField =
						(LyFormField) view.getComponent("package");
		// The fields are only prefilled; the user can change them before validating.
		LyText text = (LyText) formField.getFieldItem();
		text.setLabel(defaultPackageName);

		// Get the class name component
		formField = (LyFormField) view.getComponent("className");
		text = (LyText) formField.getFieldItem();
		text.setLabel(className);

		// Get the copyright
		formField = (LyFormField) view.getComponent("copyright");
		text = (LyText) formField.getFieldItem();
		text.setLabel(defaultCopyright);

		// Show the data edition screen
		controller.showView();

		return true;
	}

	/**
	 * Lowercases info_id, strips accents, keeps the last dot segment, capitalises it and appends
	 * the suffix, for example "app.ORDER_LINE" with "Unit" gives "Order_lineUnit". An empty last
	 * segment makes substring(0, 1) throw.
	 */
	public String buildDefaultClassName(final LyObject object,
					final String suffix) {
		String className = object.getValue("info_id").toString().toLowerCase();
		// Remove accents
		className = StudioUtils.removeAccents(className);
		int pos = className.lastIndexOf('.');
		if (pos >= 0) {
			className = className.substring(pos + 1);
		}
		className =
						className.substring(0, 1).toUpperCase()
										+ className.substring(1);
		className += suffix;

		return className;
	}
}
