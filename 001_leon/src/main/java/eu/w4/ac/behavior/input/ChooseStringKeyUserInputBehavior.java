/*
 * Picks a string property for a text field of a parent set form. startAction collects the select
 * controller, its parent set controller and that controller's ObjectInfoClassBehavior, and the
 * text field controller two levels above. It registers itself as relation parent so the chosen
 * object comes back through notifyFormResult. It also records the field's current key and
 * displayed value, and notifyFormResult compares the choice against them.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormResultInterface;
import leon.control.LySelectController;
import leon.control.LySetController;
import leon.control.form.LyTextFieldSetController;
import leon.data.LyObject;
import leon.info.LyAction;
import leon.info.LyRelationFieldInfo;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class ChooseStringKeyUserInputBehavior extends LyUserInputBehavior
		implements LyFormResultInterface {

	LySelectController _selectController;

	LySetController _parent;

	ObjectInfoClassBehavior _parentBehavior;

	LyTextFieldSetController _parentTextController;

	String _oldValue;

	String _oldKey;

	public boolean startAction(LyAreaController areaController,
			LyAction actionName) {
		_selectController = (LySelectController) areaController;
		_parent = (LySetController) _selectController.getParentAreaController();
		_parentTextController = (LyTextFieldSetController) _selectController
				.getParent().getParent();
		_parentBehavior = (ObjectInfoClassBehavior) _parent.getBehavior();
		_selectController.setRelationParent(this, null);
		_oldKey = _parentBehavior.getCurrentKey(_parentTextController
				.getFieldInfo());
		// When the parent behavior has no current key for the field, the key stored on the edited
		// object is used instead, if there is an object.
		if (_oldKey == null) {
			LySetController parent = (LySetController) _parentTextController
					.getParent();
			LyObject obj = parent.getObject();
			if (obj != null && _oldKey == null) {
				_oldKey = (String) obj.getValue(_parentTextController
						.getFieldInfo());
			}
		}
		_oldValue = (String) _parentTextController.getValue();
		return super.startAction(areaController, actionName);
	}

	public boolean validate(LyController controller,
			LyParameterValues parameterValues) {
		return super.validate(controller, parameterValues);
	}

	public boolean handleDemand(LyController controller, LyDemand demand) {
		return super.handleDemand(controller, demand);
	}

	public void notifyFormResult(LyObject object, LyRelationFieldInfo relation) {
		String key = (String) object.getValue("property_id");
		String value = (String) object.getValue("property_svalue");
		// Choosing the same key and value changes nothing. Both properties must be non-null, since
		// equals is called on them.
		if (key.equals(_oldKey) && value.equals(_oldValue)) {
		} else {
			// The new value is written with a "__stringkeyinputbehavior__" prefix, and the parent
			// behavior records the new key for this field.
			_parentTextController.updateFieldItem(
					"__stringkeyinputbehavior__" + value, _oldValue, false);
			_parentBehavior.addNewString(_parentTextController.getFieldInfo(),
					key);
		}

	}

}
