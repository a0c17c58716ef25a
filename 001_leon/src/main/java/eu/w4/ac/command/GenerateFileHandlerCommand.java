package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.tools.generator.LyGenerator;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Opens the Java behavior file of the selected object if it already exists.
 * Otherwise a dialog box asks for a package, a class name and a copyright
 * before generating (and editing) a new Java class.
 * <p />
 * The proposed package is the one declared as an action parameter.
 * <p />
 * When the dialog is validated, the object can either use the default
 * handler class, reference an extern class (a warning is displayed if it is
 * not in the class-path), or get a new class generated in the directory
 * corresponding to the package under the application directory.
 */
public class GenerateFileHandlerCommand extends LyUserInputBehavior implements Command {

	/**
	 * Always returns true, whether it opened a file, showed a message or opened the dialog. Only
	 * the first selected object is used.
	 */
	public boolean executeAction(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {
		LyEnvironment env = session.getEnvironment();

		LyObject object = objects.getObject(0);
		String defaultPackageName = (String) action.getParameter("packageName");
		String attribute = (String) action.getParameter("attribute");
		String suffix = (String) action.getParameter("suffix");

		try {
			LyRelationValue value = object
					.getRelationValue(attribute);
			// if the behavior already exists, we have to edit it
			if (value != null && !value.isNull()
					&& value.getObject(0) != null) {
				String className = value.getObjectId(0).toString();

				File behavior = StudioUtils.getBehaviorFile(className);
				// With no file found, the code goes on to the dialog. For an extern class, it
				// first shows a warning.
				if (behavior != null) {
					StudioUtils.showFile(behavior, env, parent);
					return true;
				} else {
					if (StudioUtils.isExternFile(value.getObject(0))) {
						String message = env.getMessage("WARN_FILE_EXTERN",
								value.getObject(0).getValue("java_id"));
						parent.showWarning(message);
					}
				}
			}
		} catch (Exception e) {
			String message = env.getMessage("LY_ER_ACTION_OBJ",
					action.getName(), object.getName());
			parent.showError(message);
			return true;
		}

		// copyright
		String defaultCopyright = env.getEnv("LY_DEFAULT_COPYRIGHT");
		// We build a default class name : take the entity name and an upper
		// initial letter
		String className = buildDefaultClassName(object, suffix);

		// display dialog box
		LyUserInputController controller = new LyUserInputController(session,
				parent, action, objects);
		LyView view = controller.getViewController().getView();

		LyFormField formField = (LyFormField) view.getComponent("package");
		LyText text = (LyText) formField.getFieldItem();
		text.setLabel(defaultPackageName);

		formField = (LyFormField) view.getComponent("className");
		text = (LyText) formField.getFieldItem();
		text.setLabel(className);

		formField = (LyFormField) view.getComponent("copyright");
		text = (LyText) formField.getFieldItem();
		text.setLabel(defaultCopyright);

		controller.showView();

		return true;
	}


	/**
	 * Lowercases the whole object id, then uppercases only its first character and appends the
	 * suffix. For example, id "CUSTOMER" with suffix "Handler" gives "CustomerHandler". The id
	 * must not be empty, because substring(0, 1) throws otherwise.
	 */
	protected String buildDefaultClassName(LyObject object, String suffix) {
		String className = object.getObjectId().toString().toLowerCase();
		className = className.substring(0, 1).toUpperCase()
				+ className.substring(1);
		className += suffix;
		return className;
	}

	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		// A null demand is dropped without reaching the superclass.
		if (demand == null) {
			return;
		}
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyEnvironment env = session.getEnvironment();

		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			// The current object (the entity concerned)

			LyObject object = ((LyAreaController) controller)
					.getContext().getObject(0);
			// the generated java class name
			String className = null;
			String packageClass = null;

			// In the case of an extern application behavior
			boolean extern = false;
			// Get the form from the view
			LyView view = controller.getView();
			LyFormField field = (LyFormField) view
					.getComponent("_externClassName");
			// The extern class name is read from the view field, not from the demand's parameter
			// values.
			String classField = field.getFieldItem().getValue();

			File file = null;

			// get the parameters from the action
			LyAction action = ((LyAreaController) controller).getAction();
			// the attribute of the entity to set
			String attribute = (String) action.getParameter("attribute");
			// the suffix
			String suffix = (String) action.getParameter("suffix");
			// read the values of the dialog box
			LyParameterValues param = demand.getParameterValues();
			// Any non-null value means the default handler was chosen. That branch ignores every
			// other field.
			String defaut = param.getParameter("handler_default");
			String leonClass = (String) action.getParameter("leonClass");

			// Get java_cls class info
			LyClassInfo javaClass = application.getClassInfo("java_cls");

			// Selected the default
			if (defaut != null) {
				// a leading '$' names an environment file entry
				if (leonClass.charAt(0) == '$') {
					leonClass = env.getFile(leonClass.substring(1));
				}
				// The entity is linked to the leonClass id without creating or checking a java_cls
				// instance.
				LyObjectId genericJavaId = new LyObjectId(javaClass, leonClass);
				object.setValue(attribute, genericJavaId);
				object.set();
				super.userInputDemand(controller, demand);
				return;
			}

			// new extern java behavior (file name only)
			if (classField != null && classField.trim().length() > 0) {
				extern = true;
			}
			// new java behavior
			else {
				className = param.getParameter("className");
				// A blank class name falls back to the same default that the dialog proposed.
				if ((className == null) || (className.trim().length() == 0)) {
					className = buildDefaultClassName(object, suffix);
				}

				String packageName = param.getParameter("package");
				if ((packageName == null) || (packageName.trim().length() == 0)) {
					packageName = "";
				}

				String copyright = param.getParameter("copyright");
				if ((copyright == null) || (copyright.trim().length() == 0)) {
					copyright = "";
				}
				// Puts " * " after each newline, so "A\nB" becomes "A\n * B".
				copyright = StudioUtils.substitute(copyright, '\n', "\n * ");

				// directory to put the class
				// The application directory is the java source root
				LyObject appli = SessionBehavior.getCurrentApplication()
						.getLogicalObject();
				String applidir = (String) appli
						.getValue("application_directory");
				// For example, "/app" with package "com.x" gives "/app/com/x" on a '/' separator
				// system.
				String filesDirName = applidir + File.separator
						+ packageName.replace('.', File.separatorChar);
				File filesDir = new File(filesDirName);
				if (!filesDir.exists()) {
					filesDir.mkdirs();
				}

				// The application package
				String appliId = (String) appli
						.getValue("application_id");
				// real package name
				packageClass = packageName.length() == 0 ? appliId
						: appliId + "." + packageName;

				// file name
				String fileName = filesDirName + File.separator + className
						+ ".java";
				file = new File(fileName);

				// generate the class only if the file does not exist yet
				if (!file.exists()) {
					ClassLoader loader = ApplicationClassLoader
							.getClassLoader(session, true);

					new LyGenerator(filesDirName, className, packageClass,
							copyright, appliId, leonClass, true, true, loader);
				}
			}

			javaClass = application.getClassInfo("java_cls");
			LyObjectId javaId = null;
			LyObject javaObject = null;

			if (extern) {
				className = classField;
			} else {
				// Full name = application id, package and class name, e.g.
				// "myapp.handlers.CustomerHandler". It is the java_id of the java_cls instance.
				className = packageClass + '.' + className;
			}

			try {
				// The java_cls instance, created if it does not exist
				javaId = new LyObjectId(javaClass, className);
				javaObject = javaId.getLogicalObject();
				if (javaObject == null) {
					javaObject = (LyObject) javaClass.newInstance();
					javaObject.setValue("java_id", className);
					// java_extern is 1 for an extern class name and 0 for a class generated under
					// the application directory.
					if (extern) {
						javaObject.setValue("java_extern", new Short(
								(short) 1));
					} else {
						javaObject.setValue("java_extern", new Short(
								(short) 0));
					}
					javaObject.create();
				}
				// Link the java_cls instance to the entity
				object.setValue(attribute, javaObject.getObjectId());
				object.set();
			} catch (Exception e) {
				// Failures here are reported and stop the demand, so the entity stays unlinked and
				// no file is opened.
				e.printStackTrace();
				String message = env.getMessage("LY_ER_ACTION_OBJ",
						action.getName(), object.getName());
				controller.showError(message);
				return;
			}

			// Open edition window
			if (extern) {
				// Check if the file is in the class path : add a warning if not
				if (javaObject != null
						&& !StudioUtils.isApplicationClassPath(session,
								(String) javaObject.getValue("java_id"))) {
					String message = env.getMessage("WARN_FILE_EXTERN_NOT_IN_CP",
							javaObject.getValue("java_id"));
					LyController parent = controller
							.getParent();
					if (parent != null) {
						parent.showWarning(message);
					}
				}
				// Extern classes have no local file to open, so the demand is handed back here.
				super.userInputDemand(controller, demand);
				return;
			}

			// edit
			StudioUtils.showFile(file, env, controller);

		} else if (demand.getType() == 2
				&& demand.getSource().equals("handler_default")) {
			// enable the other fields only when the default handler is not selected
			String value = ((LyActionDemand) demand).getValue();
			LyComponent c = ((LyUserInputController) controller)
					.getComponent();
			LyForm paramForm = (LyForm) c.getComponent("paramForm");
			int nbParam = paramForm.getFormFieldCount();
			// paramForm fields are enabled only when value is null, while userInput2 fields are
			// also enabled for "".
			for (int k = 0; k < nbParam; k++) {
				paramForm.getFormField(k).setEnabled(value == null);
			}
			LyForm userInput2 = (LyForm) c.getComponent("userInput2");
			nbParam = userInput2.getFormFieldCount();
			for (int k = 0; k < nbParam; k++) {
				userInput2.getFormField(k).setEnabled(value == null || value.equals(""));
			}
		} else if (demand.getType() == 2
				&& demand.getSource().equals("_externClassName")) {
			// enable the other fields only when no extern class name is given
			String value = ((LyActionDemand) demand).getValue();
			LyComponent c = ((LyUserInputController) controller).getComponent();
			LyForm paramForm = (LyForm) c.getComponent("paramForm");
			int nbParam = paramForm.getFormFieldCount();
			for (int k = 0; k < nbParam; k++) {
				paramForm.getFormField(k).setEnabled(value == null || value.equals(""));
			}
			LyForm userInput1 = (LyForm) c.getComponent("userInput1");
			nbParam = userInput1.getFormFieldCount();
			for (int k = 0; k < nbParam; k++) {
				userInput1.getFormField(k).setEnabled(value == null || value.equals(""));
			}
		}
		// The generated-class validation path falls through to here, so it also delegates to the
		// superclass after opening the file.
		super.userInputDemand(controller, demand);
	}

	@Override
	public boolean validate(LyController controller,
			LyParameterValues parameterValues) {
		// Always accepts. Blank fields get their defaults when the validate demand is handled.
		return true;
	}

}
