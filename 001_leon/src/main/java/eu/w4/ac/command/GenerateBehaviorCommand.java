package eu.w4.ac.command;

import eu.w4.ac.behavior.input.AddJavaClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.tools.generator.LyGenerator;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LySession;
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
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class GenerateBehaviorCommand extends AddJavaClassBehavior implements
		Command {

	/**
	 * Base classes swapped in generateNewFile: each Ly session or application behavior name is
	 * replaced by its W4 counterpart when a project with id workflow exists.
	 */
	private static final String W4_APPLICATION_BEHAVIOR_CLASSNAME = "eu.w4.leon.appmodel.appdefault.behavior.W4ApplicationBehavior";
	private static final String LY_APPLICATION_BEHAVIOR_CLASSNAME = "leon.app.behavior.LyApplicationBehavior";
	private static final String W4_SESSION_BEHAVIOR_CLASSNAME = "eu.w4.leon.appmodel.appdefault.behavior.W4SessionBehavior";
	private static final String LY_SESSION_BEHAVIOR_CLASSNAME = "leon.app.behavior.LySessionBehavior";
	/**
	 * Keys of the action parameters read by executeAction, userInputDemand and generateNewFile.
	 */
	private static final String ATTRIBUTE_PARAMETER = "attribute";
	private static final String LEON_CLASS_PARAMETER = "leonClass";
	private static final String SUFFIX_PARAMETER = "suffix";
	private static final String PACKAGE_NAME_PARAMETER = "packageName";
	private static final String LY_CLASS_BEHAVIOR_CLASSNAME = "leon.app.behavior.LyClassBehavior";
	/**
	 * Used in place of LyClassBehavior when the template action or the action object itself has
	 * info_id w4_process_task.
	 */
	private static final String W4_TASK_CLASS_BEHAVIOR_CLASSNAME = "eu.w4.leon.appmodel.appdefault.behavior.W4TaskClassBehavior";
	private static final String W4_PROCESS_TASK_ACTION_ID = "w4_process_task";

	

	public GenerateBehaviorCommand() {
		super();
	}


	

	/**
	 * Only the first object of the list is used, and the result is always true: failures are shown
	 * on parent rather than reported through the return value.
	 */
	@SuppressWarnings("unchecked")
	public boolean executeAction(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {
		LyEnvironment env = session.getEnvironment();
		LyObject object = objects.getObject(0);

		String defaultPackageName = (String) action.getParameter(PACKAGE_NAME_PARAMETER);

		// Default package example: application_id shop and parameter behavior give shop.behavior,
		// and without the parameter it is just shop.
		LyObject appli = SessionBehavior.getCurrentApplication()
				.getLogicalObject();
		String appliId = (String) appli.getValue("application_id");
		if (defaultPackageName != null)
			defaultPackageName = appliId + "." + defaultPackageName;
		else
			defaultPackageName = appliId;

		String suffix = (String) action.getParameter(SUFFIX_PARAMETER);
		String leonClass = (String) action.getParameter(LEON_CLASS_PARAMETER);
		String attribute = (String) action.getParameter(ATTRIBUTE_PARAMETER);
		
		// For an action object with no leonClass parameter, the base class comes from its template
		// action's relation under the same attribute; a template without one stops here with
		// ERR_ACTION_GENERATE.
		if (leonClass == null && object.getClassInfo().getId().equals("action_cls")) {
			LyRelationValue value = object.getRelationValue("action_template");
			LyObject model = value.getObject(0);
			LyRelationValue javaValue = (model == null) ? null : model.getRelationValue(attribute);
			if (javaValue == null || javaValue.isNull()) {
				String message = env.getMessage("ERR_ACTION_GENERATE", (model == null) ? null : model.getName());
				parent.showError(message);				
				return true;
			}
			leonClass = javaValue.getObjectId(0).toString();
		}
		
		// When the object already points to a behavior other than the base class itself, that
		// class's source file is opened instead of the dialog; if no file is found, the dialog
		// still opens so another class can be chosen or generated.
		try {
			LyRelationValue value = object.getRelationValue(attribute);
			if (value != null && !value.isNull() && value.getObject(0)!=null) {
				LyObjectId behaviorClass = (LyObjectId) value.getValue();
				String className = behaviorClass.toString();
				if (!className.equals(leonClass)) {
					File file = StudioUtils.getBehaviorFile(behaviorClass.toName());
					if (file != null) {
						StudioUtils.showFile(file, env, parent);
						return true;
					}
				}
			}
		} catch (Exception e) {
			// Any failure while looking up or opening the bound file is logged and reported as
			// LY_ER_ACTION_OBJ, naming the action and the object.
			env.writeException(e);
			String message = env.getMessage("LY_ER_ACTION_OBJ",
					action.getName(), object.getName());
			parent.showError(message);
			return true;
		}

		String defaultCopyright = env.getEnv("LY_DEFAULT_COPYRIGHT");

		String className = buildDefaultClassName(object, suffix);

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
	 * The name is built from the object's id: lowercased, accents removed, converted by
	 * acIdToJavaName, cut to the part after the last dot, first letter uppercased, suffix
	 * appended. A converted name app.order with suffix Behavior gives OrderBehavior. The converted
	 * name must not be empty, since substring(0, 1) takes its first character.
	 */
	public String buildDefaultClassName(LyObject object, String suffix) {
		String className = object.getObjectId().toString().toLowerCase();
		className = StudioUtils.removeAccents(className);
		className = StudioUtils.acIdToJavaName(className);

		int pos = className.lastIndexOf('.');
		if (pos >= 0) {
			className = className.substring(pos + 1);
		}
		className = className.substring(0, 1).toUpperCase()
				+ className.substring(1);
		className = className + suffix;
		return className;
	}


	/**
	 * On Validate, runs the branch picked in _chooseAttributesToFill, then stores the resulting
	 * Java object's id on the context object under the attribute relation and saves it. A branch
	 * that yields no object returns without passing the demand on. A type 2 demand from the choice
	 * field refreshes the view through updateView.
	 */
	public void userInputDemand(LyController controller, LyDemand demand) {
		if (demand == null)
			return;

		LySession session = controller.getSession();
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			LyObject object = ((LyAreaController) controller).getContext()
					.getObject(0);
			boolean notSuper = false;
			boolean notShow = false;

			LyView view = controller.getView();
			LyFormField field = (LyFormField) view
					.getComponent("_javaFile");
			// The _externClassName value names the compiled class for the existing_class_file
			// branch and also gates the class path check below.
			field = (LyFormField) view
			.getComponent("_externClassName");
			String classField = field.getFieldItem().getValue();

			File file = null;
			LyAction action = ((LyAreaController) controller).getAction();
			String attribute = (String) action.getParameter(ATTRIBUTE_PARAMETER);
			
			// Cleared first so that a result left by an earlier validation is never stored again.
			_objectCreated = null;
			field = (LyFormField) view
			.getComponent("_chooseAttributesToFill");
			if (field != null) {
				String attToFill = field.getFieldItem()
						.getValue();
				if (attToFill != null) {

					if (attToFill.equals("existing_java_file")) {
						_objectCreated = null;
						// The superclass handles the existing_java_file choice, and its result is
						// read back from _objectCreated.
						super.userInputDemand(controller, demand);
						if (_objectCreated == null) {
							return;
						}
						notSuper = true;
					} else if (attToFill.equals("existing_class_file")) {
						_objectCreated =null ;
							
						// Builds the Java object straight from the typed class name; notShow makes
						// this branch end with the class path check instead of showCreatedObject.
						_objectCreated = createJavaObjectFromJavaClass(
								session, classField, true);
						if (_objectCreated == null) {
							return;
						}
						notSuper = true;
						notShow = true;
					} else if (attToFill.equals("generate_new_file")) {
						
						LyParameterValues param = demand.getParameterValues();
						String className = param.getParameter("className");
						String packageName = param.getParameter("package");
						String copyright = param.getParameter("copyright");

						// Values come from the submitted parameters rather than the form fields; a
						// null result is reported as MSG_TOMCAT_AND_LEON_REP.
						_objectCreated = generateNewFile(session, object,
								action, className, packageName , copyright);

						if (_objectCreated == null) {
							controller.getViewManager().showError(
									controller.getComponent(),
									"MSG_TOMCAT_AND_LEON_REP");
							return;
						}
					}
				}
			}

			if (_objectCreated == null) {
				return;
			}
			object.setValue(attribute, _objectCreated.getObjectId());
			object.set();
			// Hook run after the object is saved; it is empty here.
			updateAfterChange(controller.getSession(), object, _objectCreated);

			// Only the existing_class_file branch sets both flags. It warns with
			// WARN_FILE_EXTERN_NOT_IN_CP when the class's java_id lies outside the application
			// class path, then finishes through the superclass without showing the object.
			if (notShow && notSuper) {

				if (classField != null && _objectCreated != null) {

					if (!StudioUtils.isApplicationClassPath(session,
							(String) _objectCreated.getValue("java_id"))) {
						LyEnvironment env = controller.getEnvironment();
						String message = env
								.getMessage("WARN_FILE_EXTERN_NOT_IN_CP",
										_objectCreated.getValue("java_id"));
						LyController parent = controller.getParent();
						if (parent != null) {
							parent.showWarning(message);
						}
					}
				}

				super.userInputDemand(controller, demand);
				return;
			}
			// file is still null here. The existing_java_file branch returns after showing, while
			// generate_new_file falls through to the superclass call below.
			showCreatedObject(controller, file);
			if (notSuper)
				return;
		} else if (demand.getType() == 2
				&& demand.getSource().equals("_chooseAttributesToFill")) {
			LyView view = controller.getView();
			updateView(view);
		}

		super.userInputDemand(controller, demand);
	}

	
	
	

	
	/**
	 * Returns the new Java object, or null when the generator factory yields none. A blank class
	 * name falls back to buildDefaultClassName, and a blank package becomes the empty package.
	 */
	@SuppressWarnings("unchecked")
	public LyObject generateNewFile(LySession session, LyObject object,
			LyAction action, String className, String packageName , String copyright) {
		String attribute = (String) action.getParameter(ATTRIBUTE_PARAMETER);
		String suffix = (String) action.getParameter(SUFFIX_PARAMETER);
		if (className != null && className.trim().length() != 0)
			className = StudioUtils.acIdToJavaName(className);
		else
			className = buildDefaultClassName(object, suffix);
		
		if (packageName != null && packageName.trim().length() != 0)
			packageName = StudioUtils.acIdToJavaName(packageName);
		else
			packageName = "";
		
		if (copyright == null || copyright.trim().length() == 0)
			copyright = "";
		
		// Each line break becomes a break followed by " * ", the prefix of a continued Java block
		// comment line.
		copyright = StudioUtils.substitute(copyright,'\n',"\n * ");
		
		String leonClass = (String) action.getParameter(LEON_CLASS_PARAMETER);
		leonClass = (leonClass == null) ? null : LyGenerator.getLeonClassName(leonClass);

		// A project with id workflow, looked up as a logical object of project_cls, selects the W4
		// behaviors over the plain Ly ones.
		if (leonClass != null && leonClass.equals(LY_SESSION_BEHAVIOR_CLASSNAME)) {
			LyClassInfo projectCls = session.getApplication().getClassInfo("project_cls");		
			LyObjectId projectId = new LyObjectId(projectCls, "workflow");
			LyObject wfProject = projectId.getLogicalObject();
			if (wfProject != null) {
				leonClass = W4_SESSION_BEHAVIOR_CLASSNAME;				
			}
		}
		
		if (leonClass != null && leonClass.equals(LY_APPLICATION_BEHAVIOR_CLASSNAME)) {
			LyClassInfo projectCls = session.getApplication().getClassInfo("project_cls");		
			LyObjectId projectId = new LyObjectId(projectCls, "workflow");
			LyObject wfProject = projectId.getLogicalObject();
			if (wfProject != null) {
				leonClass = W4_APPLICATION_BEHAVIOR_CLASSNAME;				
			}
		}
		
		// The same template lookup as executeAction, except that a template without a value raises
		// no error here.
		if (leonClass == null && object.getClassInfo().getId().equals("action_cls")) {
			LyRelationValue value = object.getRelationValue("action_template");
			LyObject model = value.isNull() ? null : value.getObject(0);
			if (model != null) {
				LyRelationValue javaValue = model.getRelationValue(attribute);
				leonClass = javaValue.getObjectId(0).toString();
				if(LY_CLASS_BEHAVIOR_CLASSNAME.equals(leonClass)) {
					String modelId = (String)model.getValue("info_id");
					String objectId = (String)object.getValue("info_id");
					if (W4_PROCESS_TASK_ACTION_ID.equals(modelId) || W4_PROCESS_TASK_ACTION_ID.equals(objectId))
						leonClass = W4_TASK_CLASS_BEHAVIOR_CLASSNAME;
				}
			}
		}
		
		// A class-info object that extends another class takes the behavior bound to that parent
		// under the same attribute, if any. Otherwise it takes its own classinfo_behavior
		// relation, if that is set.
		if (leonClass != null && leonClass.equals(LY_CLASS_BEHAVIOR_CLASSNAME) && object.getClassInfo().getId().equals("classinfo_cls")) {
			LyRelationValue value = object.getRelationValue("classinfo_extends");
			if (!value.isNull()) {
				LyObject model = value.getObject(0);
				if (model != null) {
					LyRelationValue javaValue = model.getRelationValue(attribute);
					if (!javaValue.isNull())
						leonClass = javaValue.getObjectId(0).toString();
				}
			} else {
				value = object.getRelationValue("classinfo_behavior");
				if (!value.isNull()) {
					leonClass = value.getObjectId(0).toString();
				}
			}
		}
		
		// The application object's id is removed once from the package, a leading dot is dropped,
		// and the remaining dots become separators under application_directory. With id shop,
		// package shop.behavior gives application_directory/behavior.
		LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
        String applidir = (String) appli.getValue("application_directory");
        String filesDirName = packageName;
        filesDirName = filesDirName.replaceFirst(appli.getObjectId().toString(),"");
        if  (filesDirName.length() > 0 && filesDirName.charAt(0) == '.') {
        	filesDirName = filesDirName.substring(1);
        }
        filesDirName = applidir + File.separator + filesDirName.replace('.',File.separatorChar);		
        File filesDir = new File(filesDirName);
        if (!filesDir.exists()) {
        	filesDir.mkdirs();
        }
        
        String appliId = (String)appli.getValue("application_id");
		
		String packageClass = packageName;

		String fileName = filesDirName + File.separator + className + ".java";
		File file = new File(fileName);
		// An earlier .bak is deleted first so that the rename has no existing file in its way.
		if (file.exists()) { // rename to bak
			File bakFile = new File(fileName + ".bak");
			if (bakFile.exists())
				bakFile.delete();
			file.renameTo(bakFile);
		}
		// Under the ECLIPSE viewer type, the application's own class loader is passed to the
		// generator instead.
		ClassLoader loader = ApplicationClassLoader.getClassLoader(session, true);
		if (session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
			loader = session.getApplication().getClassLoader();
		}
		if (generatorFactory(filesDirName,className, packageClass, copyright,
				appliId, leonClass, true /* comments */, true, loader) == null)
			return null;

		// packageClass still holds the full package, including the prefix that was stripped for
		// the directory.
		return createJavaObjectFromJavaClass(session, packageClass, className);
	}
	
	/**
	 * Overridable source of the generator; generateNewFile treats a null result as failure.
	 */
	public LyGenerator generatorFactory(String filesDirName, String className, String packageClass, String copyright, String appliId, String leonClass, boolean comments, boolean full, ClassLoader classLoader) {		
		return new LyGenerator(filesDirName,className, packageClass, copyright,
			appliId, leonClass, comments, full, classLoader);
	}
	
	/**
	 * Called by userInputDemand after the attribute has been saved; it does nothing here, and
	 * subclasses may override it.
	 */
	public void updateAfterChange(LySession session, LyObject changedObject, LyObject javaFile) {
	}
}
