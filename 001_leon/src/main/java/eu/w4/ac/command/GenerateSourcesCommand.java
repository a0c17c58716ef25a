package eu.w4.ac.command;

import eu.w4.ac.behavior.input.AddJavaClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.tools.info2java.LyJavaWriter;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyContextInterface;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.LyStructFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyDialog;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * command used to generate java files from the Leon Object Base
 */

public class GenerateSourcesCommand extends AddJavaClassBehavior implements Command {
//--------------------------------------------------------------------------------------------------------------
//------------------------------------------------CONSTANT----------------------------------------------------
//--------------------------------------------------------------------------------------------------------------
	protected static String SOURCES_DIR_NAME = "src";


//--------------------------------------------------------------------------------------------------------------
//------------------------------------------------VARIABLES---------------------------------------------------
//--------------------------------------------------------------------------------------------------------------
	LyObjectList    _objects ;


//--------------------------------------------------------------------------------------------------------------
//------------------------------------------------FONCTIONS---------------------------------------------------
//--------------------------------------------------------------------------------------------------------------
	public boolean executeAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show) {
		LyFormField formField = null;
		LyText      text      = null;
		// With an empty or null selection, the parent's context is used instead, so the parent
		// must implement LyContextInterface or the cast fails.
		if ( objects == null || objects.getSize() == 0 ){
			objects = ((LyContextInterface)parent).getContext();
		}
		// Keeps only the objects that belong to the given class info.
		objects = objects.getList(session, classInfo);

		LyEnvironment env = session.getEnvironment();
		// The default package is the current application's id followed by ".src"; for example,
		// application id "shop" gives "shop.src".
		LyObject currentAppli=SessionBehavior.getCurrentApplication().getLogicalObject();
		// For a class
		String defaultPackage = (String)currentAppli.getValue("application_id") + '.' + SOURCES_DIR_NAME;

		LyUserInputController controller = new LyUserInputController(session, parent, action);
		LyView controllerview = controller.getViewController().getView();
		// With exactly one artefact, its linked Java file (if any) decides both the proposed
		// package and class name; otherwise only the package field is prefilled.
		if(objects!=null && objects.getSize() == 1) {	// Only one artefact is selected
			LyObjectId javaFileId;
			// Anything that is not a Classinfo_cls is handled as a Struct_cls, whose link to a
			// Java file sits in the struct_classname attribute.
			if(objects.getObject(0) instanceof Classinfo_cls ) {
				   Classinfo_cls cls = (Classinfo_cls) objects.getObject(0);
				   javaFileId = cls.getClassinfo_javaname();
			} else {
				   Struct_cls cls = (Struct_cls)objects.getObject(0);
				   javaFileId = (LyObjectId)cls.getValue("struct_classname");
			}
				   Java_cls javaFile = null;
				   if (javaFileId != null)
				   {
						   javaFile = (Java_cls)javaFileId.getLogicalObject();
				   }

			String javaName ;
			// Without a linked Java file, the class name comes from info_id: the text after the
			// last dot with its first letter upper-cased, so "app.customer" gives "Customer" and
			// "order" gives "Order"; the package keeps its default.
			if ( javaFile == null ){
				javaName = (String)objects.getObject(0).getValue("info_id");
				int pos = javaName.lastIndexOf('.');
				if ( pos < 0 ){
					javaName = ("" + Character.toUpperCase(javaName.charAt(0))) + javaName.substring(1);
				} else {
					javaName = ("" + Character.toUpperCase(javaName.charAt(pos+1))) + javaName.substring(pos+2);
				}
			} else {
				// With a linked Java file, its java_id is split at the last dot:
				// "shop.src.Customer" gives package "shop.src" and class "Customer", while a
				// java_id without a dot clears the package.
				javaName = javaFile.getJava_id();
				int pos = javaName.lastIndexOf('.');
				if ( pos < 0 ){
					defaultPackage = null;
				} else {
					defaultPackage = javaName.substring(0, pos);
					javaName = javaName.substring(pos+1);
				}


			}
			formField = (LyFormField)controllerview.getComponent("package");
			text = (LyText)formField.getFieldItem();
			text.setLabel(defaultPackage);
			formField = (LyFormField)controllerview.getComponent("className");
			text = (LyText)formField.getFieldItem();
			text.setLabel(javaName);

		} else {	// Several artefacts selected
			formField = (LyFormField)controllerview.getComponent("package");
			text = (LyText)formField.getFieldItem();
			text.setLabel(defaultPackage);
		}

		formField = (LyFormField)controllerview.getComponent("copyright");
		text = (LyText) formField.getFieldItem();
		text.setLabel(env.getEnv("LY_DEFAULT_COPYRIGHT"));
		text.setNRows(4);
		if(objects!=null) {
			// The behavior created for the controller is cast to this class and receives the list,
			// because its demand handling and generateNewFile read _objects rather than the method
			// arguments.
			LyBehaviorInterface behavior=controller.getBehavior();
			((GenerateSourcesCommand)behavior).setObjects(objects);
		}
		LyDialog view = (LyDialog)controller.getView();
 		view.setModal(true);
		controller.setImage( controller.getImageFromPrefix
		   ("generate_class"));
		controller.setTitleBar("GENERATE_JAVACLASS");
		controller.showView();
		return true;
	}


	/**
	 * Stores the selection that later demands and generation work on.
	 */
	void setObjects(LyObjectList objects) {
		_objects = objects;
	}

	//------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		if ( demand == null ){ return;}
		LySession session = controller.getSession();
		// On validation, only the first stored object is updated, according to the mode picked in
		// _chooseAttributesToFill.
		if(demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			LyObject object = _objects.getObject(0);
			boolean notSuper  = false;
			boolean notShow   = false;
			LyView view       = controller.getView();
			LyFormField field = (LyFormField)view.getComponent("_javaFile");
			field = (LyFormField)view.getComponent("_externClassName");
			String classField = field.getFieldItem().getValue();
			File existingFile = null;
			LyAction action = ((LyAreaController)controller).getAction();
			// The action parameter "attribute" names the attribute of the selected object that
			// receives the Java file id in the existing-file mode.
			String attribute = (String)action.getParameter("attribute");

			field = (LyFormField)view.getComponent("_chooseAttributesToFill");
			if(field!=null) {
				String attToFill = field.getFieldItem().getValue();
				if(attToFill!=null) {
					// _objectCreated is cleared first so that a value left from an earlier demand
					// is not taken as success; the superclass fills it, and if it stays null
					// nothing more happens.
					if(attToFill.equals("existing_java_file")) {
						_objectCreated = null;
						super.userInputDemand(controller, demand);
						if ( _objectCreated == null ){
							return;
						}
						notSuper = true;
						object.setValue(attribute, _objectCreated.getObjectId());
						object.set();
					} else if(attToFill.equals("generate_new_file")) {
						LyParameterValues param = demand.getParameterValues();
						String className = param.getParameter("className");
						String packageName = param.getParameter("package");
						String copyright = param.getParameter("copyright");
						_objectCreated = null;
						generateNewFile(session, object, action, className, packageName, copyright);
						if ( _objectCreated == null ){
						        controller.getViewManager().showError(controller.getComponent(),"MSG_TOMCAT_AND_LEON_REP");
							return;
						}
 					}
				}
			}

			if(notShow && notSuper==true) {
				if(classField!=null && _objectCreated!=null &&
		   		   !StudioUtils.isApplicationClassPath(session, (String)_objectCreated.getValue("java_id")))
				{
					LyEnvironment env = controller.getEnvironment();
					String message = env.getMessage("WARN_FILE_EXTERN_NOT_IN_CP", _objectCreated.getValue("java_id"));
					LyController parent = controller.getParent();
					if(parent!=null) {
						parent.showWarning(message);
					}

				}
				super.userInputDemand(controller, demand);
				return;
			}
			// After showing the created object, the existing-file mode stops here because the
			// superclass already handled this demand; the generate mode falls through to the final
			// superclass call.
			showCreatedObject(controller, existingFile);
			if(notSuper==true) {
				return;
			}
		} else if(demand.getType()==2) {
			if(demand.getSource().equals("_chooseAttributesToFill")) {
				LyView view = controller.getView();
				updateView(view);
			}
		}
		super.userInputDemand(controller, demand);
	}


	@Override
	public boolean validate(LyController controller, LyParameterValues values) {
		return true;
	}

	/**
	 * Loops over the stored _objects, not the object argument, which is overwritten on each pass;
	 * it returns the last object processed, or the argument when the list is empty.
	 */
	public LyObject generateNewFile(LySession session, LyObject object, LyAction action, String className, String packageName, String copyright) {
		LyApplication application = session.getApplication();
		LyObject javaFile = null; // Generated
		LyObject currentAppli= SessionBehavior.getCurrentApplication().getLogicalObject();
		String appId = (String)currentAppli.getValue("application_id");
		LyClassInfo javaClass = application.getClassInfo("java_cls");
		if ( copyright == null || copyright.trim().length() == 0 ){ copyright = "";};
		copyright = StudioUtils.substitute(copyright, '\n', "\n * ");
		// The output directory is application_base_directory plus the package as a path; for
		// example, base "/work/shop" and package "shop.src" give "/work/shop/shop/src" on Unix,
		// created with its parents when missing.
		String dir = packageName.replace('.', File.separatorChar);
		LyObject appli=SessionBehavior.getCurrentApplication().getLogicalObject();
		String applidir = (String)appli.getValue("application_base_directory");
		String filesDirName = applidir + File.separator + dir;
		File filesDir = new File(filesDirName);
		if ( !filesDir.exists() ){
			filesDir.mkdirs();
		}
		LyApplication app = new LyApplication(appId);
		// Opening the application
		LyJavaWriter generator = new LyJavaWriter(appId, filesDirName, packageName, copyright);
		if ( _objects == null ) {
			_objects = new LyClassWorkSpace(session, application.getClassInfo("java_cls"), false) ;
		}
                LyInfoList<LyClassInfo> list = new LyInfoList<LyClassInfo>();
		list.addInfo( application.getClassInfo("project_cls"));
		int n = _objects.getSize();
		for ( int i=0; i<n; i++ ){
			object = _objects.getObject(i);
			String staticAttFile;
			LyClassInfo classInfo;
			// For classinfo_cls objects the peer itself is the class info; any other object is
			// taken as a structured field, and the class info behind it is used.
			if(object.getClassInfo().getId().equals("classinfo_cls")) {
				// For a class
				classInfo = (LyClassInfo)object.getPeer();
			} else {
				// For a structured field
				LyStructFieldInfo structInfo = (LyStructFieldInfo)object.getPeer();
				classInfo = structInfo.getClassInfo();
			}
			// The writer returns the name it actually used, or null to skip this artefact; the
			// returned name is reused as the requested name for the next artefact in the loop.
			className = generator.writeClass(classInfo, className);
			if ( className == null ){ continue;};
			// Any exception is printed and clears _objectCreated so the caller reports failure,
			// and the loop continues with the next artefact.
			try {
				// The java_cls object id is package plus class name, so regenerating the same
				// class reuses the existing object instead of creating a duplicate.
				LyObjectId javaId = new LyObjectId(javaClass, packageName+"."+className);
				javaFile = javaId.getLogicalObject();
				if (javaFile == null) {
					javaFile = (LyObject)javaClass.newInstance();
					javaFile.setValue("java_id", packageName+"."+className);
					javaFile.create();
				}
				_objectCreated = javaFile;
				// The link is stored in the same attribute that executeAction reads to propose
				// names, so the next run proposes this file.
				if(object.getClassInfo().getId().equals("classinfo_cls")) {
					// For a class
					object.setValue("classinfo_javaname", javaFile.getObjectId());
				} else {
					// For a structured field
					object.setValue("struct_classname", javaFile.getObjectId());
				}
				object.set();
				// Register the static attributes file too, when one was written
				if ( generator.areStaticWritten() ){
					staticAttFile=generator.getStaticAttributesJavaName();
					if ( staticAttFile != null ){
                            className=staticAttFile;
						    javaId = new LyObjectId(javaClass, packageName+"."+className);
						    javaFile = javaId.getLogicalObject();
						    if ( javaFile == null )
						    {
                                javaFile = (LyObject)javaClass.newInstance();
                                javaFile.setValue("java_id", packageName+"."+className);
                                javaFile.create();
						    }
					}
				}
			}
			catch (Exception e){e.printStackTrace(); _objectCreated = null;}
		}
		// Closing the application
		app.close();
		return object;

	}
}
