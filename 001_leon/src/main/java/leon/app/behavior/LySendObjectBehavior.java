package leon.app.behavior;

import java.util.Date;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.view.LyCaption;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

/**
 * Implementation of a behavior for the social _sendObject action
 */

public class LySendObjectBehavior extends LyUserInputBehavior {

	/**
	 * Appends the sender and date to the object title
	 * 
	 * @param areaController The area controller
	 * @param action The action which displays this object
	 * @return The object title
	 */
	public String getTitle(LyAreaController areaController, LyAction action) {
		// Unlike LySendFileBehavior, the title is built for every action. _sender and _date must
		// therefore always be set, or the formatting and getName calls fail.
		LyObject sender = (LyObject) action.getParameter("_sender");
		Date sendDate = (Date) action.getParameter("_date");
		LyEnvironment env = areaController.getEnvironment();
		String format = env.getStringDateFormat(LyDateFieldInfo.Type.DATE_TIME.ordinal());
		String date = LyDateFormatter.format(sendDate, format);
		// append to the object title
		String title = date + "<br />" +
			env.getMessage("LY_OBJECT_FROM", sender.getName());
		return title;
	}

	/**
	 * Performs some special initializations before displaying the area
	 * 
	 * @param areaController
	 *            the associated area controller
	 * @param action
	 *            the start action
	 * @return true if the start action should be invoked before creating the container
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {
		LyUserInputController fileController = (LyUserInputController)areaController;
		LyFormField field = new LyFormField("_object");
		LyCaption caption = new LyCaption();
		// _objectId is resolved to its logical object. The link id is that object's id, which
		// handleDemand resolves again when the link is followed.
		String objectIdValue = (String)action.getParameter("_objectId");
		LyObjectId objectId = new LyObjectId(areaController.getApplication(), objectIdValue);
		LyObject object = objectId.getLogicalObject();
		if (object == null)
			return super.startAction(areaController, action);
		caption.setLabel("LY_SEND_OBJECT_LINK");
		caption.setColon(true);
		LyHRef href = new LyHRef();
		href.setId(object.getId());
		href.setLabel(object.getName());
		field.setCaption(caption);
		field.setFieldItem(href);
		// The link field is added only when the form component already exists.
		if (fileController.getFormComponent() != null)
			fileController.getFormComponent().addFormField(field);
		return super.startAction(areaController, action);
	}
	
	public boolean handleDemand(LyController controller, LyDemand demand) {
		// Only action demands of type 6 are handled here; every other demand goes to the base
		// behavior.
		if ((demand instanceof LyActionDemand) && (demand.getType() == 6)) {
			String value = ((LyActionDemand)demand).getValue();
			LyObjectId objectId = new LyObjectId(controller.getApplication(), value);
			LyObject object = objectId.getLogicalObject();
			if (object != null) {
				LyClassInfo classInfo = object.getClassInfo();
				// get the best view action
				LyAction consult = classInfo.getDefaultAction();
				if (consult == null)
					consult = classInfo.getActionWithId(LyAction.ID_CONSULT);
				if (consult != null) {
					// invoke the consult action on this object
					LySession session = controller.getSession();
					// The object opens under this session's first controller, as a one-element
					// list.
					session.invokeAction(controller.getSession().getController(0), consult,
							classInfo, new LySimpleObjectList(object), true);
				}
			}
			// This controller is freed and the demand counts as handled, even when the object
			// could not be resolved.
			controller.free();
			return true;
		}
		return super.handleDemand(controller, demand);
	}
}
