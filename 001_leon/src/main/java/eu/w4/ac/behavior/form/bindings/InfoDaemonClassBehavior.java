/*
 * Attaches a newly created daemon to a relation-field object from the creation context. That
 * object is the second context object when there are several, else the first. After the inherited
 * creation succeeds, the field's previous "relation_daemon", its route daemons and its
 * "fieldinfo_import" object are deleted through the controller context and their values cleared.
 * The new daemon's id is then stored, and the field is saved with setObject.
 */
package eu.w4.ac.behavior.form.bindings;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyCreateController;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValueSet;

public class InfoDaemonClassBehavior extends LyClassBehavior
{
	public boolean endCreation(LyCreateController create, LyValueSet values) 
	{
		
		LyObjectList context = create.getContext();
		// Without a context object, creation reports false and the inherited endCreation never
		// runs.
		if(context == null || context.getSize() == 0) return false;
		
		LyObject relationField = null;
		if(context.getSize() > 1)
			relationField = context.getObject(1);
		else if(context.getSize() == 1)
			relationField = context.getObject(0);
			
		// The old objects are removed only after the inherited creation succeeds; on failure the
		// field is left untouched.
		boolean result = super.endCreation(create, values);
		if(!result) return result;
		
		LyObject daemon = create.getObject();
		LyContext controllerContext = create.getControllerContext();
		LyObjectId oldDaemonId = (LyObjectId)relationField.getValue("relation_daemon");
		if(oldDaemonId != null)
		{
			LyObject oldDaemon = oldDaemonId.getLogicalObject();		
			controllerContext.deleteObject(oldDaemon);
		}
		LyObjectId[] routes = (LyObjectId[])relationField.getValue("relation_route_daemon");
		if(routes != null && routes.length > 0)
		{
			for(int i = 0; i < routes.length; i++)
			{
				controllerContext.deleteObject(routes[i].getLogicalObject());
			}
			relationField.setValue("relation_route_daemon",null);
		}
		
		LyObjectId oldImportId = (LyObjectId)relationField.getValue("fieldinfo_import");
		if(oldImportId != null)
		{
			relationField.setValue("fieldinfo_import",null);
			LyObject oldImport = oldImportId.getLogicalObject();		
			controllerContext.deleteObject(oldImport);
		}
		
		LyContext contextController = create.getControllerContext();

		relationField.setValue("relation_daemon", daemon.getObjectId());
		contextController.setObject(relationField);
		return result;
	}
}
