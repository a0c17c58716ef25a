/*
 * Handles a studio's field-bean actions: opening a bean's Java source, deleting a bean after the
 * user confirms, and generating or attaching a new bean for a field. executeAction dispatches on
 * the action's "action" parameter. For generation it prepares a dialog, disabling bean types the
 * field already has and viewer types whose view manager class cannot be loaded. userInputDemand
 * then reacts to that dialog: a bean-type change refreshes the default class name, a source change
 * toggles fields through updateView, and validation builds the Java object and links a new
 * fieldbean record to the field. Deletion spans two calls: executeAction stores the bean in
 * _objectToUpdate and messageAnswer acts on the user's answer.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.input.AddJavaClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.tools.generator.LyBeanGenerator;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.LySwtDialog;

import java.io.File;
import java.util.BitSet;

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
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyChoice;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.win.swing.LySwingDialog;

public class GenerateBeanCommand extends LyUserInputBehavior implements Command, LyMessageAnswerInterface {
    protected static int CONFIRM_WAITING = 0;
    protected static int CONFIRM_YES = 1;
    protected static int CONFIRM_NO = 2;
    
    /**
     * Values matched against the LyAction "action" parameter in executeAction; any other value
     * ends the call without effect.
     */
    protected static String ACTION_TYPE_CONSULT = "consult";
    protected static String ACTION_TYPE_GENERATE = "generate";
    protected static String ACTION_TYPE_DELETE = "delete";
    protected static String ACTION_TYPE_ADDDATA = "adddata";

	/**
	 * Option ids of the "_beanType" choice. The translated id becomes the default class-name
	 * suffix, and validation stores them as fieldbean_actiontype 0 (ALL), 1 (CONSULT), 2 (EDIT)
	 * and 3 (FILTER).
	 */
	protected static String CONSULT_BEAN_TYPE = "CONSULT_BEAN";
	protected static String EDIT_BEAN_TYPE = "EDIT_BEAN";
	protected static String ALL_BEAN_TYPE = "ALL_BEAN";
	protected static String FILTER_BEAN_TYPE = "FILTER_BEAN";

	/**
	 * Bean waiting for the delete confirmation; set by the delete branch and read and cleared by
	 * messageAnswer.
	 */
	protected LyObject _objectToUpdate;

	/**
	 * Returns true on every path, including errors, which are reported through the parent
	 * controller instead.
	 */
	public boolean executeAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show) {
		LyEnvironment env = session.getEnvironment();
		String defaultPackageName = (String) action.getParameter("packageName");

		String typeAction = (String) action.getParameter("action");

		if (typeAction == null)
			return true;

		try {
			if (typeAction.equals(ACTION_TYPE_CONSULT)) {
				// Consult works on the first selected object only. When the source file is found
				// it is opened; otherwise the bean's Java object is checked and the user is warned
				// if it lives outside the application.
				LyObject bean = objects.getObject(0);
				String className = bean.getValue("fieldbean_javaname").toString();
				File javaFile = StudioUtils.getBehaviorFile(className);
	
				if (javaFile != null) {
					StudioUtils.showFile(javaFile, env, parent);
					return true;
				}
				
				// The same attribute is read here as an object id; a null id means no Java class
				// is attached, so there is nothing to show.
				LyObjectId javaId = (LyObjectId) bean.getValue("fieldbean_javaname");
				
				if (javaId == null)
					return true;

				LyObject javaObj = javaId.getLogicalObject();
				
				if (StudioUtils.isExternFile(javaObj))  {
					String message = env.getMessage("WARN_FILE_EXTERN", javaObj.getValue("java_id"));
					parent.showWarning(message);
				}
				return true;
			} else if (typeAction.equals(ACTION_TYPE_DELETE)) {
				LyObject bean = objects.getObject(0);
				LyEnvironment environment = parent.getEnvironment();
				LyViewManager viewManager = parent.getViewManager();
	
				String mess = "ML_CONFIRM_BEAN_DELETION_CONSULT";
				String confirmMessage = environment.getMessage(mess, bean.getName());
				// Command set passed to showMessage for the confirmation dialog.
				BitSet commands = new BitSet();
				commands.set(2);
				commands.set(5);
				
				// Stored before the dialog opens because the answer arrives later in
				// messageAnswer, with this object as listener and the parent controller as client
				// data.
				_objectToUpdate = bean;
				
				viewManager.showMessage(parent.getView(), "LY_ACTION_DELETE", "LY_ACTION_DELETE", confirmMessage, commands, this, parent);
    
				return true;
			}
			
		} catch (Exception e) {
			// Any exception in consult or delete is reported as one error naming the action and
			// the first selected object.
			LyObject bean = objects.getObject(0);
			String message = env.getMessage("LY_ER_ACTION_OBJ", action.getName(), bean.getName());
			parent.showError(message);
			return true;
		}

		// Past this point only "generate" is handled.
		if (!typeAction.equals(ACTION_TYPE_GENERATE))
			return true;

		LyObjectList context = ((LyAreaController) parent).getContext();
		
		// Generation needs exactly one context object to attach the bean to; a null context or
		// several objects abort silently.
		if (context == null || context.getSize() > 1)
			return true;


		LyObject object = ((LyAreaController) parent).getContext().getObject(0);
		
		// The context object must be a Fieldinfo_cls; its "fieldinfo_beans" relation lists the
		// beans the field already has.
		Fieldinfo_cls field = (Fieldinfo_cls) object;

		int beanCount = field.getFieldinfo_beansCount();
		String defaultCopyright = env.getEnv("LY_DEFAULT_COPYRIGHT");
		LyUserInputController controller = new LyUserInputController(session, parent, action, objects);
		String title = "ACT_FIELD_BEAN_GENERATE";
		title = env.translate(title) + ": " + object.getName();
		controller.setName(title);
		LyView view = controller.getViewController().getView();

		LyFormField formField = (LyFormField) view.getComponent("_beanType");
		LyChoice choice = (LyChoice) formField.getFieldItem();
		// Disables each bean type the field already has. An ALL bean (type 0) disables all four
		// options; types 1, 2 and 3 disable CONSULT, EDIT and FILTER respectively. Example: a
		// field with beans of types 1 and 2 leaves only ALL and FILTER enabled. Null ids and
		// unresolved beans are skipped.
		for (int i = 0; i < beanCount; i++) {
			LyObjectId beanId = field.getFieldinfo_beans(i);
			if (beanId == null)
				continue;
			LyObject bean = beanId.getLogicalObject();
			if (bean == null)
				continue;

			// fieldbean_actiontype is stored as a Short.
			int beanType = ((Short) bean.getValue("fieldbean_actiontype")).intValue();
			if (beanType == 0) {
				LyOption option = choice.getOption(ALL_BEAN_TYPE);
				choice.enableOption(option, false);
			}

			if (beanType == 0 || beanType == 1) {
				LyOption option = choice.getOption(CONSULT_BEAN_TYPE);
				choice.enableOption(option, false);
			}

			if (beanType == 0 || beanType == 2) {
				LyOption option = choice.getOption(EDIT_BEAN_TYPE);
				choice.enableOption(option, false);
			}

			if (beanType == 0 || beanType == 3) {
				LyOption option = choice.getOption(FILTER_BEAN_TYPE);
				choice.enableOption(option, false);
			}
		}

		String suffix = null;
		
		// Checks the first enabled option and unchecks every option before it; options after it
		// keep their state. Its id becomes the suffix, which stays null if no option is enabled.
		for (int i = 0; i < choice.getOptionCount(); i++) {
			LyOption option = choice.getOption(i);
			
			if (option.isEnabled()) {
				choice.checkOption(option, true);
				suffix = option.getId();
				break;
			}
			choice.checkOption(option, false);
		}

		LyEnvironment environment = parent.getEnvironment();
		suffix = environment.translate(suffix);
		// Default class name from the context object's id plus the translated suffix;
		// userInputDemand recomputes it when the bean type changes.
		String className = buildDefaultClassName(object, suffix);
		
		formField = (LyFormField) view.getComponent("package");
		LyText text = (LyText) formField.getFieldItem();
		text.setLabel(defaultPackageName);

		formField = (LyFormField) view.getComponent("className");
		text = (LyText) formField.getFieldItem();
		text.setLabel(className);
		
		formField = (LyFormField) view.getComponent("copyright");
		text = (LyText) formField.getFieldItem();
		text.setLabel(defaultCopyright);
		
		// The application's class loader is preferred so that the view-manager probes below see
		// the application's classpath; this class's loader is the fallback.
		ClassLoader loader = controller.getApplication().getClassLoader();
		
		if (loader == null)
			loader = getClass().getClassLoader();
		
		// Disable the viewer types whose view manager cannot be loaded
		formField = (LyFormField) view.getComponent("viewerType");
		choice = (LyChoice) formField.getFieldItem();
		// Stays true only if all three view managers load; the "ALL" viewer option is enabled
		// exactly in that case.
		boolean all = true;
		
		try {
			String viewManagerName = "eu.w4.ae.view.swt.LySwtViewManager";
			loader.loadClass(viewManagerName);
		} catch (ClassNotFoundException e) {
			all = false;
			LyOption option = choice.getOption("SWT");
			choice.enableOption(option, false);
		}
		
		try {
			String viewManagerName = "leon.view.win.swing.LySwingViewManager";
			loader.loadClass(viewManagerName);
		} catch (ClassNotFoundException e) {
			all = false;
			LyOption option = choice.getOption("SWING");
			choice.enableOption(option, false);
		}
		
		try {
			String viewManagerName = "leon.view.web.struts.LyStrutsViewManager";
			loader.loadClass(viewManagerName);
		} catch (ClassNotFoundException e) {
			all = false;
			LyOption option = choice.getOption("STRUTS");
			choice.enableOption(option, false);
		}
		
		LyOption option = choice.getOption("ALL");
		choice.enableOption(option, all);
		
		// When some manager is missing, "ALL" is unchecked and the type from LY_VIEWER_TYPE, or
		// "SWT" by default, is checked instead.
		if (!all) {
			choice.checkOption(option, false);
			String viewerType = environment.getEnv("LY_VIEWER_TYPE");
			if (viewerType == null)
				viewerType = "SWT";
			option = choice.getOption(viewerType);
			choice.checkOption(option, true);
		}
		
		controller.showView();
		return true;
	}

	/**
	 * Shows only the fields relevant to the chosen source: the Java file path, the external class
	 * name, or the four generation fields. An unrecognised value leaves visibility unchanged. The
	 * SWT or Swing dialog is then repacked so its size follows the visible fields.
	 */
	public void updateView(LyView view) {
		LyFormField field = (LyFormField) view.getComponent("_chooseAttributesToFill");
		if (field == null)
			return;
		String attToFill = field.getFieldItem().getValue();
		if (attToFill != null) {
			LyFormField _javaFile = (LyFormField) view.getComponent("_javaFile");
			LyFormField _externClassName = (LyFormField) view.getComponent("_externClassName");
			LyFormField viewerType = (LyFormField) view.getComponent("viewerType");
			LyFormField pack = (LyFormField) view.getComponent("package");
			LyFormField className = (LyFormField) view.getComponent("className");
			LyFormField copyright = (LyFormField) view.getComponent("copyright");

			if (attToFill.equals("existing_java_file")) {
				_javaFile.setHidden(false);
				_externClassName.setHidden(true);
				viewerType.setHidden(true);
				pack.setHidden(true);
				className.setHidden(true);
				copyright.setHidden(true);
			} else if (attToFill.equals("existing_class_file")) {
				_javaFile.setHidden(true);
				_externClassName.setHidden(false);
				viewerType.setHidden(true);
				pack.setHidden(true);
				className.setHidden(true);
				copyright.setHidden(true);
			} else if (attToFill.equals("generate_new_file")) {
				_javaFile.setHidden(true);
				_externClassName.setHidden(true);
				viewerType.setHidden(false);
				pack.setHidden(false);
				className.setHidden(false);
				copyright.setHidden(false);
			}

			LyViewComponent internalView = view.getInternalView();
			if (internalView instanceof LySwtDialog) {
				((LySwtDialog) internalView).pack();
			} else if (internalView instanceof LySwingDialog) {
				((LySwingDialog) internalView).pack();
			}
		}
	}
	
	/**
	 * Lowercases the object id, uppercases its first character and appends the suffix; the id must
	 * be non-empty because substring(0, 1) throws otherwise. Example: id "MyField" with suffix
	 * "Edit" gives "MyfieldEdit".
	 */
	protected String buildDefaultClassName(LyObject object, String suffix) {
		String className = object.getObjectId().toString().toLowerCase();
		className = className.substring(0, 1).toUpperCase() + className.substring(1);
		className += suffix;
		return className;
	}
	
	/**
	 * Type-2 demands from "_beanType" or "_chooseAttributesToFill" update the dialog, while the
	 * validate demand creates the bean. Every non-null demand ends in exactly one call to
	 * super.userInputDemand when no exception occurs.
	 */
	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		if (demand == null)
			return;
		LySession session = controller.getSession();

		if (demand.getType() == 2 && demand.getSource().equals("_beanType")) {
			LyParameterValues values = demand.getParameterValues();
			String value = values.getParameter("_beanType");
			LyEnvironment env = controller.getEnvironment();
			
			if (value != null) {
				String suffix = env.translate(value);
				// The dialog controller's grandparent is the area controller whose context holds
				// the field, as set up in executeAction.
				LyAreaController parent = (LyAreaController) controller.getParent().getParent();
				String className = buildDefaultClassName(parent.getContext().getObject(0), suffix);
				LyView view = controller.getViewController().getView();
				LyFormField formField = (LyFormField) view.getComponent("className");
				LyText text = (LyText) formField.getFieldItem();
				text.setLabel(className);
			}
		} else if (demand.getType() == 2 && demand.getSource().equals("_chooseAttributesToFill")) {
			LyView view = controller.getView();
			updateView(view);
		} else if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			// Set only for an existing class file, which has no source file to open afterwards.
			boolean notShow = false;
			LyEnvironment environment = controller.getEnvironment();
			LyView view = controller.getView();
			LyFormField field = (LyFormField) view.getComponent("_javaFile");
			String fileField = field.getFieldItem().getValue();
			field = (LyFormField) view.getComponent("_externClassName");
			String classField = field.getFieldItem().getValue();

			File file = null;
			
			LyAreaController parentController = (LyAreaController) controller.getParent().getParent();
			LyObject object = parentController.getContext().getObject(0);
			Fieldinfo_cls fieldInfo = (Fieldinfo_cls) object;
			field = (LyFormField) view.getComponent("_beanType");
			String beanType = field.getFieldItem().getValue();
			// The translated bean type is the suffix used when the class-name field is left blank.
			String suffix = environment.translate(beanType);
			LyObject javaObject = null;
			
	
			field = (LyFormField) view.getComponent("_chooseAttributesToFill");
			if (field != null) {
			    String attToFill = field.getFieldItem().getValue();
		        if (attToFill != null) {
		            if (attToFill.equals("existing_java_file")) {
		                // Each branch nulls the inputs it does not use, so later checks on
		                // classField know which source was chosen.
		                classField = null;
		                javaObject = AddJavaClassBehavior.createObjectFromJavaFile(fileField, session);
		                if (fileField != null)
		                    file = new File(fileField);
		            } else if (attToFill.equals("existing_class_file")) {
		                fileField = null;
		                javaObject = AddJavaClassBehavior.createJavaObjectFromJavaClass(session, classField, 
						true);
		                notShow = true;
		            } else if (attToFill.equals("generate_new_file")) {
		        		classField = null;
		        		fileField = null;
		        		LyParameterValues param = demand.getParameterValues();
		        		
		        		String className  = param.getParameter("className");
		        		if (className == null || className.trim().length() == 0)
		        			className = buildDefaultClassName(object, suffix);
		        		
		        		String packageName = param.getParameter("package");
		        		if (packageName == null || packageName.trim().length() == 0)
		        			packageName = "";
		        		
		        		String copyright = param.getParameter("copyright");
		        		if (copyright == null || copyright.trim().length() == 0)
		        			copyright = "";
		        		
		        		copyright = StudioUtils.substitute(copyright, '\n', "\n * ");
		        			
		
		        		LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
		
		        		String applidir = (String) appli.getValue("application_directory");
		
		        		// Target directory is the application directory plus the package with dots
		        		// turned into separators; for example, "/app" and "a.b" give "/app/a/b" on
		        		// Unix. It is created when missing.
		        		String filesDirName = applidir + File.separator + packageName.replace('.', File.separatorChar);
		
		        		File filesDir = new File(filesDirName);
		
		        		if (!filesDir.exists())
		        			filesDir.mkdirs();
		
		        		String type = ((Fieldinfo_cls) object).getFieldType();
		
		        		boolean multiple = ((Fieldinfo_cls) object).isMultiple();
		
		        		boolean editable = false;
		        		boolean consultable = false;
		
		
		
		        		// CONSULT yields a consult-only bean, EDIT and FILTER yield an edit-only
		        		// bean, and any other type (ALL) yields both.
		        		if (beanType.equals(CONSULT_BEAN_TYPE))
		        			consultable = true;
		        		else if (beanType.equals(EDIT_BEAN_TYPE))
		        			editable = true;
		        		else if (beanType.equals(FILTER_BEAN_TYPE))
		        			editable = true;
		        		else {
		        			editable = true;
		        			consultable = true;
		        		}
		
		        		String viewerType = param.getParameter("viewerType");
		
		        		// "ALL" is passed to the generator as null.
		        		if (viewerType.equals("ALL"))
		        			viewerType = null;
		
		        		String appliId = (String) appli.getValue("application_id");
		        				
		        		// The Java package is prefixed with the application id: id "app" with
		        		// package "a.b" gives "app.a.b", and an empty package gives "app".
		        		String packageClass = packageName.length() == 0 ? appliId : appliId + "." + packageName;
		        		String fileName = filesDirName + File.separator + className + ".java";
		        		
		        		file = new File(fileName);
		        				
		        		// An existing file is not regenerated; its class is still registered below
		        		// under the same qualified name.
		        		if (!file.exists()) {
		        			ClassLoader loader = ApplicationClassLoader.getClassLoader(session, true);
		
		            			new LyBeanGenerator(
							filesDirName,
		        	                           	className,
		        	                           	packageClass,
		        	                           	copyright,
		        	                           	type,
		        	                           	multiple,
		        	                           	viewerType,
		        	                           	editable,
		        	                           	consultable,
		        	                           	true, loader); 
		        		}
		        					
		        		String globalName = packageClass + '.' + className;
		        		
		        		javaObject = AddJavaClassBehavior.createJavaObjectFromJavaClass(session, globalName, 
						false);
		
			    }
			
			
		        }
			}

			// A new fieldbean record whose action type mirrors the chosen bean type; the Java
			// class link is set only if a Java object was obtained.
			LyClassInfo beanClassinfo = session.getApplication().getClassInfo("fieldbean_cls");
			
			LyObject currentBean = new LyObject(beanClassinfo);
			
			if (beanType.equals(ALL_BEAN_TYPE))
				currentBean.setValue("fieldbean_actiontype", new Short((short) 0));
			else if (beanType.equals(CONSULT_BEAN_TYPE))
				currentBean.setValue("fieldbean_actiontype", new Short((short) 1));
			else if (beanType.equals(EDIT_BEAN_TYPE))
				currentBean.setValue("fieldbean_actiontype", new Short((short) 2));
			else if (beanType.equals(FILTER_BEAN_TYPE))
				currentBean.setValue("fieldbean_actiontype", new Short((short) 3));
			
			if (javaObject != null)
				currentBean.setValue("fieldbean_javaname", javaObject.getObjectId());

			currentBean.create();

			// An ALL bean replaces every existing bean of the field, matching the ALL option
			// disabling every other type in executeAction.
			if (beanType.equals(ALL_BEAN_TYPE))
				fieldInfo.setValue("fieldinfo_beans", null);

			fieldInfo.addToRelation("fieldinfo_beans", new LySimpleObjectList(currentBean));

			// Persists the field after the relation change.
			fieldInfo.set();

			if (notShow) {
				// For an external class, warns when its java_id is not on the application
				// classpath, then finishes without opening a file.
				if (classField != null && javaObject != null && !StudioUtils.isApplicationClassPath(session, (String) javaObject.getValue("java_id"))) {
					LyEnvironment env = controller.getEnvironment();
					String message = env.getMessage("WARN_FILE_EXTERN_NOT_IN_CP", javaObject.getValue("java_id"));
					LyController parent = controller.getParent();
					if (parent != null)
						parent.showWarning(message);
				}
				
				super.userInputDemand(controller, demand);
				return;
			}

			// Opens the chosen or generated source file through the dialog's parent.
			LyController parent = controller.getParent();
			StudioUtils.showFile(file, parent.getEnvironment(), parent);
		}
		
		super.userInputDemand(controller, demand);
	}
	
	/**
	 * Result 2 confirms the deletion; any other answer only forgets the pending bean. On
	 * confirmation, if the client data is an area controller, that controller is reset and the
	 * bean is removed from every field that references it, with each field saved. The bean itself
	 * is then deleted, and _objectToUpdate is always cleared at the end.
	 */
	public void messageAnswer(int result, Object clientData) {
        if (_objectToUpdate == null)
            return;
        
        if (result == 2) {
            if (clientData != null && clientData instanceof LyAreaController) {
				((LyAreaController) clientData).reset(false);
				
				LySession session = ((LyAreaController)clientData).getSession();
				LyApplication app = session.getApplication();
				LyClassInfo fieldClassInfo = app.getClassInfo("fieldinfo_cls");

				LyObjectList parents = _objectToUpdate.getList(session, fieldClassInfo);
				
				if (parents != null) {
					for (int i = 0; i < parents.getSize(); i++) {
						LyObject parent = parents.getObject(i);
						
						((Fieldinfo_cls) parent).removeFromRelation("fieldinfo_beans", new LySimpleObjectList(_objectToUpdate));
						parent.set();
					}
				}
            }
            _objectToUpdate.delete();
        }
        _objectToUpdate = null;
	}

	/**
	 * Always accepts; the real processing happens in the validate branch of userInputDemand.
	 */
	@Override
	public boolean validate(LyController controller, LyParameterValues values) {
		return true;
	}
}
