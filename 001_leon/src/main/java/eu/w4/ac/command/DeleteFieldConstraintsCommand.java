/*
 * Deletes a single field constraint after a yes/no question. processAction asks the question and
 * passes the constraint and the parent controller along. questionAnswer deletes the constraint in
 * a new context and commits, but only when the answer is yes.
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
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class DeleteFieldConstraintsCommand implements LyProcessActionInterface, LyQuestionAnswerInterface {

	@Override
	public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
		// Only the first selected object is handled.
		LyObject constraint = objects.getObject(0);

		//question
		StringBuffer question = new StringBuffer(100);
		// The question reads LY_CONFIRM_DEL, a colon, then the constraint's name.
		question.append("LY_CONFIRM_DEL");
		question.append(" : ");
		question.append(constraint.getName());
		// questionAnswer reads the constraint at index 0 and the parent at index 1, and the parent
		// must be a LySetController.
		Vector<Object> v = new Vector<Object>();
		v.add(constraint);
		v.add(parent);
		session.getViewManager().askQuestion(parent.getView(), question.toString(), this, v);

		return null;
	}

	
	/* (non-Javadoc)
	 * @see leon.view.setinterface.LyQuestionAnswerInterface#questionAnswer(boolean, java.lang.Object)
	 */
	public void questionAnswer(boolean result, Object clientData) {
		if(result) {
			Vector<?> v = (Vector<?>) clientData;
			LyObject constraint = (LyObject)v.get(0);
			LySetController set = (LySetController)v.get(1);

			LyContextManager ctxMng = set.getApplication().getContextManager();
			LyContext context = ctxMng.newContext(set.getSession());
			context.deleteObject(constraint);
			context.commit();
		}
	}
}
