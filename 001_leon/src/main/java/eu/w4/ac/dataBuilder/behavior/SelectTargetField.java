/*
 * Lets the user pick an existing non-array field as the target of a new array field, then creates
 * that array and inserts it into a parent class's field list. startAction fills the
 * "fieldInfo_cls_id" relation from a workspace of fieldinfo_cls objects and registers this object
 * as that workspace's listener, so links follow fields that are added or removed. userInputDemand
 * records the chosen id on validate, and endAction then calls createArray only if an id was
 * recorded. createArray reads _parentClass, _name, _id, _newIndex and _controller, so setFields,
 * setIndex and setController are expected to run before the action ends.
 */
package eu.w4.ac.dataBuilder.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyCommand;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class SelectTargetField extends LyUserInputBehavior implements LyWorkSpaceListener
{

	protected LyApplication _application;
	protected LyRelation _relation;

	protected LyCommand _validateCommand;
	protected LyClassWorkSpace _fields;
	/**
	 * Id of the chosen target field, set on validate; null means nothing was chosen, and endAction
	 * then creates nothing.
	 */
	protected String _selectedField;

	protected String _id;
	protected String _multiple;
	protected String _name;
	protected String _type;

	protected Array_cls _array_cls;
	protected Classinfo_cls _parentClass;
	/**
	 * Position given to the new array in the parent's field list; -1 keeps the current order, with
	 * the array last. It stays 0 if setIndex is never called, which puts the array first.
	 */
	protected int _newIndex;

	private WorkAreaController _controller;

	public SelectTargetField()
	{}

	@Override
	public boolean startAction(LyAreaController areaController, LyAction action)
	{
		// Kept for createArray, which builds the target's LyObjectId from this application.
		_application = areaController.getApplication();
		boolean result = super.startAction(areaController, action);
		createFields((LyUserInputController) areaController);
		return result;
	}

	public void createFields(LyUserInputController controller)
	{
		LyView view = controller.getViewController().getView();
		_validateCommand = (LyCommand) view.getComponent("_validate");

		LyFormField formField = (LyFormField) view.getComponent("fieldInfo_cls_id");
		_relation = (LyRelation) formField.getFieldItem();

		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo classInfo = application.getClassInfo("fieldinfo_cls");

		_fields = new LyClassWorkSpace(session, classInfo, null, true);
		_fields.addListener(this);

		// The no-choice entry sits at link 0; userInputDemand rejects it as a missing mandatory
		// value.
		_relation.addLink(new LyLink("LY_NO_CHOICE", null));

		// Array_cls objects get no link, so only non-array fields are offered as targets.
		for (int i = 0; i < _fields.getSize(); i++)
		{
			LyObject field = _fields.getObject(i);
			if (!(field instanceof Array_cls))
			{
				LyLink link = new LyLink(field.getId(), field.getName());
				link.setImage(controller.getImage(field));
				_relation.addLink(link);
			}
		}

	}

	/**
	 * Expects the new field to be the last element of the list. It writes each entry's index,
	 * saves it with set() and returns the ids in their new order. With _newIndex at -1 the order
	 * is kept. Otherwise the last entry moves to _newIndex and the entries from there on shift
	 * down one: [A,B,C,N] with _newIndex 1 gives [A,N,B,C], indexed 0 to 3. _newIndex must lie in
	 * 0..size-1.
	 */
	protected LyObjectId[] sortFields(LySimpleObjectList list)
	{
		LySimpleObjectList oldFieldsList = list;
		int size = oldFieldsList.getSize();
		LyObjectId[] newFieldsList = new LyObjectId[size];

		if (_newIndex == -1)
		{
			for (int i = 0; i < size; i++)
			{
				Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i);
				tmpField.setFieldinfo_index(new Integer(i));
				tmpField.set();
				newFieldsList[i] = tmpField.getObjectId();
			}
			return newFieldsList;
		}

		int i;

		for (i = 0; i < _newIndex; i++)
		{
			Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i);
			tmpField.setFieldinfo_index(new Integer(i));
			tmpField.set();
			newFieldsList[i] = tmpField.getObjectId();
		}
		Fieldinfo_cls newFieldInfo = (Fieldinfo_cls) oldFieldsList.getObject(size - 1);
		newFieldInfo.setFieldinfo_index(new Integer(_newIndex));
		newFieldInfo.set();
		newFieldsList[_newIndex] = newFieldInfo.getObjectId();
		// Reads i - 1 because the slot at _newIndex is taken by the moved entry, so later slots
		// hold the entry one position earlier.
		for (i = _newIndex + 1; i < size; i++)
		{
			Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i - 1);
			tmpField.setFieldinfo_index(new Integer(i));
			tmpField.set();
			newFieldsList[i] = tmpField.getObjectId();
		}

		return newFieldsList;
	}

	public boolean objectAdded(LyWorkSpaceEvent event)
	{
		LyObject object = event.getObject();
		// Starts at 1 because link 0 is the no-choice entry.
		int position = 1;
		for (int i = 0; i < _fields.getSize(); i++)
		{
			LyObject appli = _fields.getObject(i);
			if (object.equals(appli) && !(object instanceof Array_cls))
			{
				LyLink link = new LyLink(object.getId(), object.getName());
				// Inserts and selects the new field at its link position, after the no-choice
				// entry and counting no arrays, only when that position is within or just after
				// the current links.
				if (position <= _relation.getLinkCount())
				{
					_relation.insertLink(link, position);
					_relation.selectLink(position, true);
				}
			}
			if (!(appli instanceof Array_cls))
				position++;
		}
		// Validation is re-enabled on every added object, arrays included.
		_validateCommand.setEnabled(true);
		return true;
	}

	public boolean objectChanged(LyWorkSpaceEvent event)
	{
		return true;
	}

	public boolean objectRemoved(LyWorkSpaceEvent event)
	{
		LyObject object = event.getObject();
		for (int i = 0; i < _relation.getLinkCount(); i++)
		{
			LyLink link = _relation.getLink(i);
			// Links are matched to the removed object by its id.
			if (link.getId().equals(object.getId()))
			{
				_relation.removeLink(link);
			}
		}
		if (_relation.getLinkCount() == 0)
			_validateCommand.setEnabled(false);
		return true;
	}

	public boolean validate(LyController controller, LyParameterValues values)
	{
		return true;
	}

	public void userInputDemand(LyController controller, LyDemand demand)
	{
		if (demand == null)
			return;
		// A missing or no-choice selection shows the mandatory-field error and returns without
		// passing the demand to super.
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE))
		{
			LyParameterValues param = demand.getParameterValues();
			String selectedId = param.getParameter("fieldInfo_cls_id");
			if (selectedId == null || selectedId.equals("LY_NO_CHOICE"))
			{
				LyEnvironment environment = controller.getEnvironment();
				String message = environment.getMessage("LY_ER_FIELD_MANDATORY", new String[] { "TARGET_FIELD" });
				controller.showError(message);
				return;
			}
			_selectedField = selectedId;
		}
		else
		{
			// Any other demand clears the selection, so endAction skips creation.
			_selectedField = null;
		}
		super.userInputDemand(controller, demand);
	}

	public boolean endAction(LyAreaController areaController, LyAction action)
	{
		boolean result = super.endAction(areaController, action);
		// Returns false and creates nothing when no target was validated.
		if (_selectedField == null)
			return false;

		createArray();
		return result;
	}

	protected void createArray()
	{
		LySession session = SessionBehavior.getCurrentSession();
		SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
		WorkAreaController workAreaController = (WorkAreaController) sessionBehavior
				.getControllerFromActionId("GBuilderWorkPanel");
		// The work area stays idle while the fields are created and saved. Idle is reset even when
		// the target id resolves to no object.
		workAreaController.setIdle(true);

		LyObjectId targetObjectId = new LyObjectId(_application, _selectedField);
		LyObject selectedField = targetObjectId.getLogicalObject();

		if (selectedField != null)
		{

			_array_cls = new Array_cls();
			_controller.createBasicField(_array_cls, _name, _id);
			_array_cls.setArray_field(selectedField.getObjectId());
			_array_cls.set();

			// The target's info_parent is set only when empty, so an existing parent is kept.
			if (((Fieldinfo_cls) selectedField).getInfo_parent() == null)
			{
				((Fieldinfo_cls) selectedField).setInfo_parent(_array_cls.getObjectId());
				selectedField.set();
			}

			LyRelationValue fieldsRelation = _parentClass.getRelationValue("classinfo_fields");
			LySimpleObjectList oldList = (LySimpleObjectList) fieldsRelation.getObjectList();
			// A null relation list is replaced by a new one. Appending the array makes it the last
			// element, which sortFields relies on.
			LySimpleObjectList list = oldList != null ? oldList : new LySimpleObjectList();
			list.addObject(_array_cls);
			LyObjectId[] sortedList = sortFields(list);
			_parentClass.setClassinfo_fields(sortedList);
		}

		workAreaController.setIdle(false);
		// The parent is saved whether or not the target was found.
		_parentClass.set();
	}

	public void setFields(Classinfo_cls parent, String name, String arrayId)
	{
		_parentClass = parent;
		_name = name;
		_id = arrayId;
	}

	public void setIndex(int index)
	{
		_newIndex = index;
	}

	public boolean handleDemand(LyController controller, LyDemand demand)
	{
		int type = demand.getType();
		String source = demand.getSource();
		// Handles action demands whose source contains "createNoTabs" and whose type is not 3. The
		// source is split on "::" into an action id and a class id, and that action is invoked for
		// that class. The demand counts as handled even when the action or class is not found.
		if (type != 3 && demand instanceof LyActionDemand && source.contains("createNoTabs"))
		{
			String[] parameters = LyString.stringToList(source, "::");
			if (parameters == null || parameters.length == 0 || parameters[0] == null)
				return false;
			String actionId = parameters[0].intern();
			String classId = parameters[1].intern();
			LyApplication appli = controller.getApplication();
			LyAction action = appli.getAction(actionId);
			LyClassInfo classInfo = controller.getClassInfo(classId);
			if ((action != null) && (classInfo != null))
			{
				controller.getSession().invokeAction(controller, action, classInfo, null, true);
			}
			return true;
		}

		return super.handleDemand(controller, demand);
	}

	public void setController(WorkAreaController controller)
	{
		_controller = controller;
	}
}
