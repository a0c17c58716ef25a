/*
 * Deletes the daemons attached to a relation after the user confirms. processAction gathers the
 * daemons from two relation fields, lists their names in a confirmation question and hands the
 * relation, the parent controller and the daemon list to the view manager. questionAnswer receives
 * them back, detaches the daemons from the relation and deletes them in one committed context.
 */
package eu.w4.ac.command;

import java.util.Vector;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class DeleteDaemonsCommand implements LyProcessActionInterface, LyQuestionAnswerInterface {

	@Override
	public LyController processAction(	LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {

		// Only the first selected object is used, so the selection must not be empty.
		LyObject relation = objects.getObject(0);
		LyObjectList daemons = getDaemons(relation);

		//question
		StringBuffer s = new StringBuffer();
		int n = daemons.getSize();
		// Joins the names with a comma and a space: names a, b, c give "a, b, c", and no daemons
		// give an empty string.
		for(int i=0;i<n;i++) {
			s.append(daemons.getObject(i).getName());
			if(i!=n-1) {
				s.append(", ");
			}
		}
		LyEnvironment env = parent.getEnvironment();
		String msg = env.getMessage("ML_CONFIRM_DELETE_DAEMONS", s);

		// questionAnswer reads these back by index, so this order must match.
		Vector<Object> v = new Vector<Object>();
		v.add(relation);
		v.add(parent);
		v.add(daemons);
		session.getViewManager().askQuestion(parent.getView(), msg , this, v);

		return null;
	}

	protected LyObjectList getDaemons(LyObject relation) {

		LySimpleObjectList daemons = new LySimpleObjectList();
		
		LyRelationValue value = relation.getRelationValue("relation_route_daemon");
		// A null relation value is skipped, so a relation with neither kind of daemon yields an
		// empty list.
		if(!value.isNull()) {
			daemons.addList( value.getObjectList() );
		}
		value = relation.getRelationValue("relation_daemon");
		if(!value.isNull()) {
			daemons.addList( value.getObjectList() );
		}		
		
		return daemons;

	}

	@Override
	public void questionAnswer(boolean result, Object clientData) {

		if(result) {
			Vector<?> v = (Vector<?>) clientData;

			LyObject relation = (LyObject)v.get(0);
			// The parent passed at index 1 must be a LySetController, or this cast throws.
			LySetController set = (LySetController)v.get(1);
			LyObjectList daemons = (LyObjectList)v.get(2);

			LyContextManager ctxMng = set.getApplication().getContextManager();
			LyContext context = ctxMng.newContext(set.getSession());

			// Both fields are cleared and the relation is put into the same context as the
			// deletions, so the unlink and the deletes are committed together.
			relation.setValue("relation_route_daemon", null);
			relation.setValue("relation_daemon", null);

			context.setObject(relation);
			for(int i=0;i<daemons.getSize();i++) {
				context.deleteObject(daemons.getObject(i));
			}
			context.commit();
		} else {
			return;
		}
	}
}
