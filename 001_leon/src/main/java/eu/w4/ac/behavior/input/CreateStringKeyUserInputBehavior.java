package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;

import leon.app.LyApplication;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LySetController;
import leon.control.LyUserInputController;
import leon.control.form.LyTextFieldSetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.view.LyCharType;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Permet la création/modification d'une clé défini par une string.
 * Cette clé doit être unique.
 */
public class CreateStringKeyUserInputBehavior extends LyUserInputBehavior {

	/**
	 * These fields are filled by startAction and then used by handleDemand and validate, so
	 * startAction must run first.
	 */
	LyUserInputController	_userInput;
	LySetController			_parent;
	ObjectInfoClassBehavior 			_parentBehavior;
	LyTextFieldSetController			_parentTextController;
	LyText					_keyField;
	LyText					_valueField;
	String					_oldValue;
	String					_oldKey;
	boolean					_keyGenerated;

	public CreateStringKeyUserInputBehavior() {
	}

	@Override
	public boolean startAction(LyAreaController areaController, LyAction action) {
		// The casts assume the parent is a set controller whose behavior is an
		// ObjectInfoClassBehavior, and that this controller's grandparent is a text field set
		// controller.
		_userInput = (LyUserInputController) areaController;
		_parent = (LySetController) _userInput.getParentAreaController();
		_parentTextController = (LyTextFieldSetController) _userInput.getParent().getParent();
		_parentBehavior = (ObjectInfoClassBehavior) _parent.getBehavior();

		LyClassInfo classInfo = _parent.getClassInfo();
		LyFieldInfo fieldInfo = _parentTextController.getFieldInfo();
		String name = (String) fieldInfo.getData("xmlname");


		_oldValue = null;
		_oldKey = _parentBehavior.getCurrentKey(_parentTextController.getFieldInfo());
		_keyGenerated = _oldKey == null && _parent.getObject() != null
				&& _parent.getObject().getValue(_parentTextController.getFieldInfo()) == null;

		// recherche de la valeur
		_oldValue = (String)_parentTextController.getValue();

		// With no key yet, one is built from the class, the field's xmlname and the value of the
		// first id field. The object's display id is used when that value is null.
		if (_oldKey == null) {
			// Il y a aucune clef, il faut donc la générer
			String idValue = null;
			// Il y a un id on le récupere
			LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos();
			int n = idFields.getSize();
			if (n > 0) {
				idValue = (String)_parent.getValue(idFields.getInfo(0));
				if (idValue == null && _parent.getObject() != null) {
					idValue = _parent.getObject().getDisplayId();
				}
			}
			_oldKey = ObjectInfoClassBehavior.getStringKey(classInfo, name, idValue);
		} else {
			// Autre cas, si l'init est vide, on essaye de choper la valeur du champ objet pour avoir
			// son nom

			LyObject obj = _parent.getObject();
			if (_oldKey == null) {
				_oldKey = (String)obj.getValue(_parentTextController.getFieldInfo());
			}

		}


		_keyField = _userInput.addText("CREATE_STRING_KEY_FIELD", "KEY_LABEL",
				_oldKey, 50, "", false);
		// on ajoute les types autorisé de caractère
		LyCharType chartype = new LyCharType("[A-Z]");
		_keyField.addCharType(chartype);
		chartype = new LyCharType("[0-9]");
		_keyField.addCharType(chartype);
		chartype = new LyCharType("_");
		_keyField.addCharType(chartype);
		chartype = new LyCharType(".");
		_keyField.addCharType(chartype);


		_valueField = _userInput.addText("CREATE_STRING_VALUE_FIELD",
				"VALUE_LABEL", _oldValue, 50, "", false);

		return super.startAction(areaController, action);
	}

	/**
	 * Permet de voir si la clé n'esxite pas déjà
	 * @param controller
	 * @param key
	 */
	private boolean checkKeyUnicity(LyController controller, String key) {
		// on cherche les objets de la classe app_strings_cls ayant cette clé
		LyApplication application = controller.getApplication();
		LyClassInfo app_strings_cls = application.getClassInfo("app_strings_cls");
		LyFieldInfo property_id = app_strings_cls.getFieldInfo("property_id");

		LyFilter filter = new LyFilter();
		LyFilterExpression exp = new LyFilterExpression(property_id, key);
		filter.addElement(exp);
		LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(), app_strings_cls, filter, false);

		if(ws.getSize() > 0) {
			return(false);
		}
		return(true);
	}

	@Override
	public boolean handleDemand(LyController controller, LyDemand demand) {

		if (demand instanceof LyActionDemand) {
			LyActionDemand actionDemand = (LyActionDemand) demand;
			// Type 2 demands from the key field are checked for uniqueness here and consumed by
			// returning true. State 1 flags the field and state 0 clears it.
			if (actionDemand.getType() == 2) {
				String source = actionDemand.getSource();
				String value = actionDemand.getValue();
				if ("CREATE_STRING_KEY_FIELD".equals(source)) {
					if (! this.checkKeyUnicity(controller, value)) {
						_userInput.showError("Key must be unique");
						((LyFormField)_keyField.getParent()).setState((short) 1);
					} else {
						((LyFormField)_keyField.getParent()).setState((short) 0);
					}
					return true;
				}
			}
		}
		return super.handleDemand(controller, demand);
	}

	@Override
	public boolean validate(LyController controller, LyParameterValues values) {

		// A key or value left empty is refused before anything reaches the parent text field.
		if (!super.validate(controller, values))
			return false;
		String key = values.getParameter("CREATE_STRING_KEY_FIELD");
		String value = values.getParameter("CREATE_STRING_VALUE_FIELD");

		// The parent text field receives the value with the __stringkeyinputbehavior__ prefix.
		_parentTextController.updateFieldItem("__stringkeyinputbehavior__" + value, _oldValue, false);
		// A new string is registered on creation, when the key was generated for a field that had
		// none or when the key changed. Editing with the same existing key only updates the value.
		if (_parent.isCreation() || _keyGenerated || (_oldKey != null && !_oldKey.equals(key))) {
			_parentBehavior.addNewString(_parentTextController.getFieldInfo(), key);
		}

		return true;
	}

}
