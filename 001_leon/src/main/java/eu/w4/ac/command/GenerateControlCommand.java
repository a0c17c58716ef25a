/*
 * Creates a control object for a class or field and generates or links the Java class behind it,
 * reusing the superclass's behavior dialog. Without a base class, executeAction only invokes a
 * derived action that carries the class- or field-specific base class and suffix. With a base
 * class, it creates a placeholder control with a random info_id, reports it to the enclosing
 * relation table and opens the dialog on it. The placeholder is deleted on Cancel, or in endAction
 * when no Java object was produced. The static _parent lets buildDefaultClassName name the class
 * after the class or field rather than the placeholder's random id.
 */
package eu.w4.ac.command;

import java.io.File;
import java.util.Hashtable;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyContextInterface;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.form.LyRelationTableController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyString;
import leon.view.LyView;
import leon.view.event.LyDemand;

public class GenerateControlCommand extends GenerateBehaviorCommand {

	/**
	 * Shared as the actions below: the dialog's Validate runs on a command of its own, whose
	 * executeAction never ran, and names a class left empty after this parent's field or class.
	 */
	private static LyController _parent;
	/**
	 * Each is built once, from the data of the first action that needs it, and reused for every
	 * later dispatch.
	 */
	private static LyAction _classControlAction;
	private static LyAction _fieldControlAction;

	public GenerateControlCommand() {
		super();
	}

	/**
	 * When a base class is given, the dialog title becomes the action name, a colon and that
	 * class.
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {
		String leonClass = (String) action.getParameter("leonClass");
		if (leonClass != null) {
			LyView view = areaController.getView();
			view.setLabel(action.getName() + " : " + leonClass);
		}
		return super.startAction(areaController, action);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean executeAction(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {

		_parent = parent;
		LyClassInfo classControl = parent
				.getClassInfo("control_cls");
		String leonClass = (String) action.getParameter("leonClass");
		// A classinfo_cls target dispatches with classControlClass and classControlSuffix from the
		// action data, and any other target with the field variants. An empty target runs nothing,
		// and the result is true in every case.
		if (leonClass == null) {
			LyObjectList context = getTarget(parent);
			if (context != null && !context.isEmpty()) {
			LyClassInfo targetClass = context.getObject(0).getClassInfo();
			if (targetClass.getId().equals("classinfo_cls")) {
				if (_classControlAction == null) {
					Hashtable<String, Object> parameters = new Hashtable<String, Object>();
					parameters.put("leonClass", action
							.getData("classControlClass"));
					parameters.put("suffix", action.getData("classControlSuffix"));
					_classControlAction = new LyAction("classControlAction",
							action, classControl, parameters);
				}
				session.invokeAction(parent, _classControlAction, classInfo,
						objects, show);
			} else {
				if (_fieldControlAction == null) {
					Hashtable<String, Object> parameters = new Hashtable<String, Object>();
					parameters.put("leonClass", action
							.getData("fieldControlClass"));
					parameters.put("suffix", action
							.getData("fieldControlSuffix"));
					_fieldControlAction = new LyAction("fieldControlAction",
							action, classControl, parameters);
				}
				session.invokeAction(parent, _fieldControlAction, classInfo,
						objects, show);
			}}
			return true;
		}

		try {
			// The placeholder gets an info_id of the form __random__ and is created at once so
			// that the nearest LyRelationTableController ancestor can list it.
			LyObject controlObject = (LyObject) classControl.newInstance();
			controlObject.setValue("info_id", "__"
					+ LyString.getRandomId() + "__");
			controlObject.create();

			LyController rtc = parent;
			while (rtc != null && !(rtc instanceof LyRelationTableController)) {
				rtc = rtc.getParent();
			}
			if (rtc != null) {
				((LyRelationTableController) rtc).notifyFormResult(
						controlObject, null);
			}

			// The superclass works on the placeholder alone, while the default class name still
			// comes from the target through the override below.
			return super.executeAction(session, parent, action, classInfo,
					new LySimpleObjectList(controlObject), show);

		} catch (Exception e) {
			// A failure is only printed, and the call still returns true.
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * On Cancel, the placeholder in the context is deleted before the superclass handles the
	 * demand.
	 */
	public void userInputDemand(LyController controller, LyDemand demand) {
		if (demand != null && demand.getType() == 1
				&& demand.getSource().equals(LyFormController.DEMAND_CANCEL)) {
			LyObjectList context = ((LyContextInterface) controller)
					.getContext();
			if (context != null && !context.isEmpty()) {
				LyObject controlObject = context.getObject(0);
				controlObject.delete();
			}
		}
		super.userInputDemand(controller, demand);
	}

	/**
	 * object, the placeholder, is ignored; the class is named after the first target of the stored
	 * _parent, so executeAction must have run first.
	 */
	public String buildDefaultClassName(LyObject object, String suffix) {
		LyObjectList context = getTarget(_parent);
		return super.buildDefaultClassName(context.getObject(0), suffix);
	}

	/**
	 * The class or field the control is for: the parent's context, else the object of the parent's
	 * form (a field's Controls, opened on one field, has no context).
	 */
	private static LyObjectList getTarget(LyController parent) {
		LyObjectList context = ((LyContextInterface) parent).getContext();
		if ((context == null || context.isEmpty()) && parent instanceof LyFormController
				&& ((LyFormController) parent).getObject() != null)
			return new LySimpleObjectList(((LyFormController) parent).getObject());
		return context;
	}

	/**
	 * Shows the control in the nearest LyAreaController ancestor, and shows nothing when there is
	 * no such ancestor. A linked Java object is first rehashed in its object source, then its id
	 * is set on the control again and saved.
	 */
	protected void showCreatedObject(LyController controller, File file) {
		LyObjectList context = ((LyContextInterface) controller).getContext();
		if (context != null && !context.isEmpty()) {
			LyObject controlObject = context.getObject(0);
			LyClassInfo classControl = controlObject.getClassInfo();
			LyAction setAction = classControl
					.getActionWithId(LyAction.ID_SET);

			LyController parent = controller.getParent();
			while (parent != null && !(parent instanceof LyAreaController)) {
				parent = parent.getParent();
			}
			if (parent != null) {
				LyRelationValue value = controlObject
						.getRelationValue("control_javaname");
				if (!value.isNull()) {
					LyObject javaFile = value.getObject(0);
					javaFile.getObjectSource().rehash(javaFile);
					controlObject.setValue("control_javaname",
							javaFile.getObjectId());
					controlObject.set();
				}
				// A form whose list of controls asked it (a field's or a class's Controls, its tool
				// New...) lists it, its class written, as a created object is handed back.
				if (parent instanceof LySetController) {
					LyInfoList<LyFieldInfo> fields = ((LySetController) parent).getFields();
					for (int i = 0; i < fields.getSize(); i++)
						if (fields.getInfo(i) instanceof LyRelationFieldInfo
								&& ((LyRelationFieldInfo) fields.getInfo(i)).getClassInfo(0) == classControl)
							((LySetController) parent).notifyFormResult(controlObject,
									(LyRelationFieldInfo) fields.getInfo(i));
				}
				// Opens the control through its class's set action, with the area controller as
				// parent.
				parent.getSession().invokeAction(parent, setAction, classControl,
						new LySimpleObjectList(controlObject), true);
			}
		}
	}

	/**
	 * If the dialog ends with no Java object created and the context holds only the placeholder,
	 * the placeholder is deleted.
	 */
	public boolean endAction(LyAreaController areaController, LyAction action) {
		if (_objectCreated == null
				&& areaController.getContext() != null
				&& areaController.getContext().getSize() == 1)
			areaController.getContext().getObject(0).delete();
		return super.endAction(areaController, action);
	}
}
