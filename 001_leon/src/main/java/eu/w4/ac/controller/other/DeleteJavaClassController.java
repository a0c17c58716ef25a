/*
 * Deletes Java class objects, but when run with no parent or from a consult view on a
 * "classinfo_cls" or "action_base_cls" object, it first detaches the class from that object's
 * fields. For each field pointing at the class, it clears the value, saves the parent with set(),
 * and passes the class to end only if no object of that class still references it through the same
 * field. If any field was detached, the controller frees itself instead of running the
 * superclass's deletion handling. Otherwise the superclass handles the answer as usual.
 */
package eu.w4.ac.controller.other;

import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.classes.Classinfo_cls;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyConsultController;
import leon.control.LyController;
import leon.control.LyDeleteController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;

/**
 * The Class DeleteJavaClassController.
 */
public class DeleteJavaClassController extends LyDeleteController 
{

	/**
	 * Instantiates a new delete java class controller.
	 *
	 * @param session the session
	 * @param parent the parent
	 * @param action the action
	 * @param classInfo the class info
	 * @param objects the objects
	 */
	public DeleteJavaClassController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) 
	{
		super(session, parent, action, classInfo, objects);
	}

	/* (non-Javadoc)
	 * @see leon.control.LyDeleteController#messageAnswer(int, java.lang.Object)
	 */
	public void messageAnswer(int result, Object clientData) 
	{
		int n = _objects.getSize();
		// Return if there's no more objects to delete
		if (_currentIndex >= n) {
			return;
		}
		// On accepte la suppression depuis une consultation uniquement 
		if ((_parent == null) || (_parent instanceof LyConsultController)) 
		{
			LySession session = getSession();
			LyApplication application = session.getApplication();
			LyClassInfo classInfo_cls = application.getClassInfo("classinfo_cls");
			LyClassInfo actionBase_cls = application.getClassInfo("action_base_cls");
			LyFieldInfo classBehavior = classInfo_cls.getFieldInfo("classinfo_behavior");
			LyFieldInfo classJavaName = classInfo_cls.getFieldInfo("classinfo_javaname");
			LyFieldInfo actionBuilder = actionBase_cls.getFieldInfo("action_base_builder");
			LyFieldInfo actionBehavior = actionBase_cls.getFieldInfo("action_base_behav");
			LyFieldInfo actionController = actionBase_cls.getFieldInfo("action_base_controller");
			LyObject javaClass = _objects.getObject(_currentIndex);
			// With no parent controller, parent is null and matches neither instanceof test, so
			// nothing changes and the superclass path runs.
			LyObject parent = (_parent == null) ? null : (((LyConsultController) _parent).getObject());
			boolean changes = false;
			if (parent instanceof Classinfo_cls) 
			{
				Object value = parent.getValue(classBehavior);
				if (value != null) 
				{
					LyObject behav = ((LyObjectId) value).getLogicalObject();
					// The class being deleted is compared with the object the behavior field
					// points to. Only an exact match clears the field.
					if (javaClass.equals(behav)) {
						parent.setValue(classBehavior, null);
						// set() runs before checkIfNoMoreRef, so the reference query is made after
						// this parent's change is saved.
						parent.set();
						checkIfNoMoreRef(javaClass, classInfo_cls, classBehavior, result);
						changes = true;
					}
				}
				// Both fields are checked independently. A class used as both behavior and Java
				// name is detached from both, and changes stays true.
				value = parent.getValue(classJavaName);
				if (value != null) 
				{
					LyObject behav = ((LyObjectId) value).getLogicalObject();
					if (javaClass.equals(behav)) {
						parent.setValue(classJavaName, null);
						parent.set();
						checkIfNoMoreRef(javaClass, classInfo_cls, classJavaName, result);
						changes = true;
					}
				}
			} 
			else if (parent instanceof Action_base_cls) 
			{
				// Same pattern for actions: builder, behavior and controller fields are each
				// cleared and checked separately.
				Object value = parent.getValue(actionBuilder);
				if (value != null) 
				{
					LyObject behav = ((LyObjectId) value).getLogicalObject();
					if (javaClass.equals(behav)) {
						parent.setValue(actionBuilder, null);
						parent.set();
						checkIfNoMoreRef(javaClass, actionBase_cls, actionBuilder, result);
						changes = true;
					}
				}
				value = parent.getValue(actionBehavior);
				if (value != null) 
				{
					LyObject behav = ((LyObjectId) value).getLogicalObject();
					if (javaClass.equals(behav)) {
						parent.setValue(actionBehavior, null);
						parent.set();
						checkIfNoMoreRef(javaClass, actionBase_cls, actionBehavior, result);
						changes = true;
					}
				}
				value = parent.getValue(actionController);
				if (value != null) 
				{
					LyObject behav = ((LyObjectId) value).getLogicalObject();
					if (javaClass.equals(behav)) {
						parent.setValue(actionController, null);
						parent.set();
						checkIfNoMoreRef(javaClass, actionBase_cls, actionController, result);
						changes = true;
					}
				}
			}
			// Set when at least one field pointed at the class. Detaching then replaces the
			// superclass deletion for this answer.
			if (changes) 
			{
				free();
			} 
			else 
			{
				super.messageAnswer(result, clientData);
			}
		} 
		else 
		{
			super.messageAnswer(result, clientData);
		}
	}

	/**
	 * Check if no more ref.
	 *
	 * @param javaClass the java class
	 * @param classInfo_cls the class info_cls
	 * @param fieldInfo the field info
	 * @param result the result
	 */
	protected void checkIfNoMoreRef(LyObject javaClass, LyClassInfo classInfo_cls, LyFieldInfo fieldInfo, int result) 
	{
		// Builds a query for objects of the given class whose field contains the class's id. An
		// empty workspace means no reference remains.
		LyFilter filter = new LyFilter();
		filter.addElement(new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.CONTAINS, javaClass.getObjectId()));
		LyClassWorkSpace ws = new LyClassWorkSpace(getSession(), classInfo_cls, filter, false);
		if (ws.getSize() == 0) 
		{
			end(javaClass);
		}
	}

}
