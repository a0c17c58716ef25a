/*
 * Forwards a discovery request to one of two named application actions, chosen by the id of the
 * class info. W4 models go to the "rediscoverW4Model" action, and every other class goes to
 * "metadataToStudio"; the arguments are passed on unchanged.
 */
package eu.w4.ac.tools.metadata.command;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class DiscoveryToStudioCommand implements LyProcessActionInterface
{

	/* (non-Javadoc)
	 * @see leon.app.LyProcessActionInterface#processAction(leon.app.LySession, leon.control.LyController, leon.info.LyAction, leon.info.LyClassInfo, leon.data.LyObjectList)
	 */
	public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects)
	{
		LyController result = null;
		// A null classInfo fails the test and falls through to the metadataToStudio branch.
		if(classInfo != null && classInfo.getId().equals("w4model_cls"))
		{
			LyAction newAction = session.getApplication().getAction("rediscoverW4Model");
			result = session.invokeAction(parent, newAction, classInfo, objects, true);
		}
		else
		{
			LyAction newAction = session.getApplication().getAction("metadataToStudio");
			result = session.invokeAction(parent, newAction, classInfo, objects, true);
		}
		return result;
	}

}
