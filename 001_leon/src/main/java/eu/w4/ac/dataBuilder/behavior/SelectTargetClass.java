/*
 * Lets the user choose the target class of a relation field, then stores that relation in its
 * parent class. setFields and setIndex supply the relation, the parent class info and its id, and
 * the position for the new field; they must be called before the action ends. startAction fills
 * the "classInfo_cls_id" choice with one link per class info read from a class workspace. The
 * workspace listener callbacks keep those links in step as class infos are added or removed. On
 * validation the chosen id is kept, and endAction then calls createRelation to point the relation
 * at that class and insert it into the parent's ordered field list.
 */
package eu.w4.ac.dataBuilder.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Relation_cls;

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
import leon.view.LyCommand;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Cette class permet de choisir la class d'un champ et se charge également 
 * de les assigner aux objets, de faire un relation et d'ajouter ces objets
 * à la liste procédural de la class. De plus, cette classe etends la 
 * class leon.app.behavior.LyUserInputBehavior et implement 
 * LyWorkSpaceListener.
 */
public class SelectTargetClass extends LyUserInputBehavior implements LyWorkSpaceListener {
	protected LyApplication _application;
	protected LyRelation _relation;
	protected LyCommand _validateCommand;
	protected LyClassWorkSpace _classes;
	/**
	 * Id of the chosen target class. Set by a valid validation demand and cleared by any other
	 * demand; endAction creates nothing while it is null.
	 */
	protected String _selectedClass;
	protected String _id;
	protected String _multiple;
	protected String _name;
	protected String _type;
	protected String _parentClassId;
	protected Relation_cls _relation_cls;
	protected Classinfo_cls _parentClass;
	/**
	 * -1 appends the new field at the end, and any other value is its insertion position. It is 0
	 * if setIndex is never called.
	 */
	protected int _newIndex;
	
	public SelectTargetClass() {
		super();
	}

	/**
	 * @see leon.app.behavior.LyUserInputBehavior#startAction(leon.control.LyAreaController, leon.info.LyAction)
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {

		// Kept so that createRelation can build the target LyObjectId.
		_application = areaController.getApplication();
		
		boolean result = super.startAction(areaController, action);

		createFields((LyUserInputController) areaController);

		return result;
	}

	public void createFields(LyUserInputController controller) {

		LyView view = controller.getViewController().getView();

		_validateCommand = (LyCommand) view.getComponent("_validate");

		// Get the relation field
		LyFormField formField = (LyFormField) view.getComponent("classInfo_cls_id");
		_relation = (LyRelation) formField.getFieldItem();

		// Reads all class infos
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo classInfo = application.getClassInfo("classinfo_cls");
		// Holds every classinfo_cls object. Registering this behaviour as a listener makes
		// objectAdded and objectRemoved keep the links current.
		_classes = new LyClassWorkSpace(session, classInfo, null, true);
		_classes.addListener(this);


		// Create links and put it in the relation
		_relation.addLink(new LyLink("LY_NO_CHOICE", null));
		for (int i = 0; i < _classes.getSize(); i++) {
			LyObject classe  = _classes.getObject(i);
			_relation.addLink(new LyLink(classe.getId(), classe.getName()));
		}
	}

	public boolean objectAdded(LyWorkSpaceEvent event) {

		LyObject object = event.getObject();

		// Checks for the right position
		for (int i = 0; i < _classes.getSize(); i++) {
			LyObject appli = _classes
					.getObject(i);
			if (object.equals(appli)) {

				// Add the link
				LyLink link = new LyLink(object.getId(), object.getName());
				// The new link goes at i + 1 because of the leading no-choice link, and it is
				// selected at once. Example: with links [no choice, X, Y], a class appearing at
				// position 2 is inserted at index 3, the end.
				if (i < _relation.getLinkCount()) {

					_relation.insertLink(link, i + 1);
					_relation.selectLink(i + 1, true);
				} 
			}
			
		}
		// Validation is re-enabled on every add event, whether or not a link was inserted.
		_validateCommand.setEnabled(true);

		return (true);
	}

	public boolean objectChanged(LyWorkSpaceEvent event) {

		// That method is implementing, however no action is required
		return (true);
	}

	public boolean objectRemoved(LyWorkSpaceEvent event) {

		LyObject object = event.getObject();

		// Only remove the link, nothing else !
		LyLink link;
		for (int i = 0; i < _relation.getLinkCount(); i++) {
			link = _relation.getLink(i);
			// Links are matched to the removed object by id.
			if (link.getId().equals(object.getId())) {
				_relation.removeLink(link);
			}
		}

		// Validation is disabled only when no link at all remains.
		if (_relation.getLinkCount() == 0) {
			_validateCommand.setEnabled(false);
		}

		return (true);
	}

	/**
	 * @see leon.control.LyUserInputController#validate(leon.control.LyController, leon.view.event.LyParameterValues)
	 */
	public boolean validate(LyController controller, LyParameterValues values) {
		return (true);
	}

	public void userInputDemand(LyController controller, LyDemand demand) {
		// The next demand has to be managed in most cases,
		// despite it might be overriden
		if (demand == null) {
			return;
		}

		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			LyParameterValues param = demand.getParameterValues();

			String selectedId = param.getParameter("classInfo_cls_id");
			// A missing id or the no-choice id shows the mandatory-field error and returns without
			// the inherited handling.
			if ((selectedId == null) || (selectedId.equals("LY_NO_CHOICE"))) {
				// Check the mandatory fields
				LyEnvironment environment = controller.getEnvironment();
				String message = environment.getMessage("LY_ER_FIELD_MANDATORY", new String[] { "TARGET_CLASS" });
				controller.showError(message);
				return;
			} else {
				_selectedClass = selectedId;
			}
		}else{
			// Any other demand clears the choice, so endAction returns false without creating the
			// relation.
			_selectedClass = null;
		}
		
		super.userInputDemand(controller, demand);
	}

	/**
	 * @see leon.app.behavior.LyUserInputBehavior#endAction(leon.control.LyAreaController, leon.info.LyAction)
	 */
	public boolean endAction(LyAreaController areaController, LyAction action) {

		// The inherited end action runs first, even when nothing is created afterwards.
		boolean result = super.endAction(areaController, action);
		if (_selectedClass == null){
			return false;
		}
		
		createRelation();
		
		return (result);
	}
	
	
	
	
	protected void createRelation(){
		
		LySession session 					= SessionBehavior.getCurrentSession();
		SessionBehavior sessionBehavior 	= (SessionBehavior)  session.getSessionBehavior();
		WorkAreaController workAreaController = (WorkAreaController) sessionBehavior.getControllerFromActionId("GBuilderWorkPanel");
		workAreaController.setIdle(true);
		
		//Update _relation_cls
		//Create a Class_ref_cls from _selectedClass

		LyObjectId targetObjectId = new LyObjectId(_application,_selectedClass);
		// A new Class_ref_cls wraps the target id and is created before becoming the relation's
		// only target class.
		Class_ref_cls classRef = new Class_ref_cls();
		classRef.setClass_ref_classes(targetObjectId);
		classRef.create();
		
		LyObjectId[]targetClass = new LyObjectId[1];
		targetClass[0] = classRef.getObjectId();
		
		_relation_cls.setRelation_classes(targetClass);

		
		// A relation pointing back to its own class is a special case. A multiple relation, or one
		// whose type is not composition, is marked "optional". A single composition is deleted
		// instead, and the method returns after lifting idle, without saving the parent class.
		if (_selectedClass.equals(_parentClassId)) {
			// Recursive relation: a single composition is dropped, anything else becomes optional
			if (_relation_cls.isMultiple() || !_relation_cls.getChoiceValue("relation_type").getString().equals("relation_type.composition")){
				_relation_cls.setFieldinfo_marks_generic("optional");
			}else{
				_relation_cls.delete();
				workAreaController.setIdle(false);
				return;
			}
		}
		
		// The relation is saved and appended to the end of the parent's classinfo_fields list;
		// sortFields then moves it to _newIndex.
		_relation_cls.set();
		// Reconstruct the classinfo
		LyRelationValue    fieldsRelation = _parentClass.getRelationValue("classinfo_fields");
		LySimpleObjectList oldList        = (LySimpleObjectList)fieldsRelation.getObjectList();

		// If the parent has no field list yet, a new list is started with the relation as its only
		// element.
		LySimpleObjectList list = (oldList != null) ? (oldList) : new LySimpleObjectList();
		list.addObject(_relation_cls);
		
		LyObjectId[] sortedList = sortFields(list);
		
		_parentClass.setClassinfo_fields(sortedList);
		// Idle is lifted before the parent class is saved.
		workAreaController.setIdle(false);
		_parentClass.set();
		
	}
	
	
	/**
	 * Expects the new field as the last element of the list and returns the ids in their final
	 * order. Every field gets its position written as its index and is saved with set(). _newIndex
	 * must be -1 or lie in 0..size-1, otherwise the array writes go out of bounds.
	 */
	protected LyObjectId[] sortFields (LySimpleObjectList list ){
		
		int size = list.getSize();
		LySimpleObjectList oldFieldsList = list;
		LyObjectId[] newFieldsList = new LyObjectId[size];
		
		// With -1, the list order is kept and the fields are numbered 0 to size-1.
		if(_newIndex == -1){
			for (int i = 0 ; i<size ; i++){
				Fieldinfo_cls  tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i);
				tmpField.setFieldinfo_index(new Integer(i));
				tmpField.set();
				newFieldsList[i] = tmpField.getObjectId();			
			}
			
			return newFieldsList;
			
		}else{
			
			for (int i = 0 ; i<_newIndex ; i++){
				Fieldinfo_cls  tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i);
				tmpField.setFieldinfo_index(new Integer(i));
				tmpField.set();
				newFieldsList[i] = tmpField.getObjectId();
			}
			
			// Example: for [A, B, C, N] with _newIndex 1, A stays at 0, N moves to 1, B goes to 2
			// and C to 3.
			Fieldinfo_cls newFieldInfo = (Fieldinfo_cls) oldFieldsList.getObject(size-1);
			newFieldInfo.setFieldinfo_index(new Integer(_newIndex));
			newFieldInfo.set();
			newFieldsList[_newIndex] = newFieldInfo.getObjectId();
			

			for (int i = _newIndex+1 ; i<size ; i++){
				// Old element i-1 lands at position i, shifting the remaining fields up one to
				// fill the slot given to the new field.
				Fieldinfo_cls  tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i-1);
				tmpField.setFieldinfo_index(new Integer(i));
				tmpField.set();
				newFieldsList[i] = tmpField.getObjectId();
			}
			
			return newFieldsList;
		}
	}
	
	
	
	/**
	 * classId is compared with the chosen target class in createRelation to detect a relation
	 * pointing back to its own class.
	 */
	public void setFields(Classinfo_cls parent, Relation_cls relation_cls, String classId){
		_relation_cls = relation_cls;
		_parentClassId = classId;
		_parentClass = parent;
	}
	
	public void setIndex(int index){
		_newIndex = index;
	}
}
