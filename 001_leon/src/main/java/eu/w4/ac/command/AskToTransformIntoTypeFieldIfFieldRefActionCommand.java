package eu.w4.ac.command;

import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;
import eu.w4.ac.controller.map.ClassDiagramMapController;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.util.StudioUtils;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyPanelController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Handles a field action: for a field ref whose parent the current context extends, it asks
 * whether to transform the field, and otherwise forwards to the default action. The listener
 * passed to the question is this object.
 */
public class AskToTransformIntoTypeFieldIfFieldRefActionCommand implements LyProcessActionInterface, LyQuestionAnswerInterface {

	protected LyAction _currentDefaultAction;

	public LyController processAction(LySession session, LyController controller, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
		this._currentDefaultAction = action;
		boolean disableAll = false; // Si il est possible de transformer un fieldref en type, et la même action est utilisée pour des fields non ref, on affiche un bouton si on ne la désactive pas
		if (objects != null) {
			for (int i = 0; i < objects.getSize() && !disableAll; i++) { // On doit permettre de pouvoir modifier des fields aussi bien ref que non ref.
				LyObjectId parentId = null;
				LyObject setObject = objects.getObject(i);
				if (setObject != null && setObject instanceof Fieldinfo_cls) {
					if (FieldsClassBehavior.isAFieldRef(controller, setObject)) {
						parentId = ((Fieldinfo_cls)setObject).getInfo_parent();
					}
				}
				// parentId stays null for objects that are not Fieldinfo_cls and for fields that
				// are not refs, so those skip the context check.
				if (parentId != null) {
					LyObject contextObj = FieldsClassBehavior.getCurrentContext(controller, false, false, true, true);
					if (StudioUtils.doesExtend(contextObj.getObjectId(), parentId)) {
						// With one object the question replaces the default action, which
						// questionAnswer invokes later. With several matching objects the loop
						// stops and the default action runs with DISABLE_ALL set to true.
						if (objects.getSize() == 1) {
							controller.getViewManager().askQuestion(null, "ASK_TRANSFORM_FIELD", this, controller); // Le this est utilisé comme un clientdata.
							return null;
						} else {
							disableAll = true;
						}
					}
				}
			}
		}
		// Falls back to the class default action when the action has none of its own.
		LyAction defaultAct = action.getDefaultAction();
		if (defaultAct == null) {
			defaultAct = classInfo.getDefaultAction();
		}
		// DISABLE_ALL is set only on a setFieldMarks2 action, as the string "true" or "false".
		if (defaultAct != null && defaultAct.getId().equals("setFieldMarks2")) {
			defaultAct.putData("DISABLE_ALL", String.valueOf(disableAll));
		}
		return session.invokeAction(controller, defaultAct, classInfo, objects, true);
	}

	/**
	 * clientData is cast to the panel controller, and only its first selected object is used. On
	 * yes, that object's class default action runs. On no, the current action's own default action
	 * runs with DISABLE_ALL, but only when the current action is setFieldMarks.
	 */
	public void questionAnswer(boolean result, Object clientData) {
		// A yes answer is acted on only for table and class diagram map controllers.
		if (result && (clientData instanceof LyTableController || clientData instanceof ClassDiagramMapController)) {
			LyPanelController controller = (LyPanelController) clientData;
			// Lancer l'action pour modifier le field en mode ref
			LySession session = controller.getSession();
			LyObject setObject = controller.getSelection().getObject(0);
			if (setObject != null) {
				LySimpleObjectList objects = new LySimpleObjectList(setObject);
				LyClassInfo setObjectCls = setObject.getClassInfo();
				LyAction defaultAct = setObjectCls.getDefaultAction();
				session.invokeAction(controller, defaultAct, setObjectCls, objects, true);
			}
		// On lance setFieldMarks2
		} else if (!result && this._currentDefaultAction != null && "setFieldMarks".equals(this._currentDefaultAction.getId())) {
			LyAction defaultAct = this._currentDefaultAction.getDefaultAction();
			defaultAct.putData("DISABLE_ALL", String.valueOf("true")); // Permet de cacher le bouton 'appliquer tous les champs'
			LyPanelController controller = (LyPanelController) clientData;
			LySession session = controller.getSession();
			LyObject setObject = controller.getSelection().getObject(0);
			if (setObject != null) {
				LySimpleObjectList objects = new LySimpleObjectList(setObject);
				LyClassInfo setObjectCls = setObject.getClassInfo();
				session.invokeAction(controller, defaultAct, setObjectCls, objects, true);
			}
		}
	}
}
