/*
 * Supplies the choice list for a relation field edited inside a relation form. It finds the
 * enclosing Relation_cls, then takes that relation's parent class (the source) and the first class
 * in its relation_classinfos (the target). The result is the target class's relation objects,
 * filtered to those whose relation_classinfos contains the source class. Any step that finds
 * nothing returns null.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.src.fields.Relation_cls;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySubWorkSpace;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyRelationFieldInfo;

public class ReverseDaemonClassBehavior extends InfoDaemonClassBehavior {

	/**
	 * @param set SetController
	 * @param relation LyRelationFieldInfo
	 * @return LyObjectList
	 * @see eu.w4.ac.behavior.form.bindings.InfoDaemonClassBehavior#getRelationDomain(LySetController, LyRelationFieldInfo)
	 */
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) {
		
		LyObject relationField = null;
		
		LyController parent = set.getParent();
		// Walks up the controller chain and stops at the first form controller editing a
		// Relation_cls. If there is none, parent ends as null and no domain is offered.
		while (parent != null) {
			if (parent instanceof LyFormController == true) {
				if (((LyFormController)parent).getObject() instanceof Relation_cls) {
					break;
				}
			}
			
			parent = parent.getParent();
		}
		
		if (parent != null) {
			relationField = ((LyFormController) parent).getObject();
		}
		
		if (relationField == null) return null;
		
		LyClassInfo relationClassInfo = relationField.getClassInfo();
		
		LyObjectId parentClassId = ((Relation_cls)relationField).getInfo_parent();
		LyObject sourceClassInfo = null;
		if (parentClassId != null) {
			sourceClassInfo = parentClassId.getLogicalObject();
		}
		
		if (sourceClassInfo == null) return null;
	
		LyRelationValue classes = relationField.getRelationValue("relation_classinfos"); 
		if (classes == null || classes.isNull() == true) {
			return null;
		}
		
		LyObjectList classInfos = classes.getObjectList();
		
		// Only the first class listed in relation_classinfos is used as the target.
		LyObject targetClass = classInfos.getObject(0);
		
		LySession session = set.getSession();
		LyObjectList relations = targetClass.getList(session, relationClassInfo, true);
		
		LyFilter filter = new LyFilter();
		// Keeps only relations whose relation_classinfos contains the source class's object id,
		// meaning relations pointing back to the source.
		LyFilterExpression exp = new LyFilterExpression(relationClassInfo.getFieldInfo("relation_classinfos"), false, LyFilterExpression.Condition.CONTAINS, sourceClassInfo.getObjectId());
		filter.addElement(exp);
	
		// Returns the target's relations wrapped with the filter as a sub-workspace, rather than
		// as a copied list.
		LySubWorkSpace ws = new LySubWorkSpace(session, relations, filter, false);
		
		return ws;	
	}
	
}
