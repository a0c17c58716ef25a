package eu.w4.documentation.specification.controller;

import eu.w4.documentation.specification.behavior.DocumentationInputBehavior;

import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Controller of the documentation form of the element selected in the model tree. Its form is
 * rebuilt by its behavior each time the selection (the context) changes.
 */
public class DocumentationInputController extends LyUserInputController {

	public DocumentationInputController(LySession session, LyController parent, LyAction action, LyClassInfo usedClass, LyObjectList context) {
		super(session, parent, action, usedClass, context);
	}

	// Lets the behavior rebuild the form for the new context.
	public void updateCurrentContext(LyObjectList newContext) {
		// the element documented, which Apply reads
		initContext(newContext);
		LyBehaviorInterface behaviorInt = getBehavior();
		if (behaviorInt instanceof DocumentationInputBehavior) {
			DocumentationInputBehavior behavior = (DocumentationInputBehavior) behaviorInt;
			behavior.updateCurrentContext(this, newContext);
		}
	}
}
