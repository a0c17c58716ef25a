package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.tools.genHibernate.LyGenerator;

import java.util.Vector;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class GenerateHibernatePOJOActionProcessor implements LyProcessActionInterface
{
	
	/**
	 * Runs the generator for the name of the first object in the whole class workspace, not the
	 * objects passed in. If the workspace is empty or generation fails, the error is printed and
	 * shown instead of the warning.
	 */
	public LyController processAction(LySession session,LyController parent,LyAction action, LyClassInfo classInfo, LyObjectList objects)
	{
		LyGenerator generator = new LyGenerator();
		try
		{
			LyClassWorkSpace classWorkSpace = new LyClassWorkSpace(session , classInfo,false);
			Vector<LyObject> listObject =classWorkSpace.getObjects();
			
			String parenter = listObject.get(0).getName();
			generator.runGenerator(session, parenter);
		} catch (Exception e)
		{	
			e.printStackTrace();
			parent.showWarning(e.toString());
			return null;
		} 
		
		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		String favori=(String)appliId.getLogicalObject().getValue("application_id");

		parent.showWarning("Génération des pojos and Classes Hibernate in "+favori);
		
			
		
		return null;
	}


}
