/*
 * Starts W4 model discovery for a model object after a successful set action whose id starts with
 * rediscoverW4Model, and after a creation commits. discoverModel either queues the discovery
 * action through the session, which is the default, or, with inThread false, runs it in the
 * caller's thread. The inThread false path creates the action's controller class as a
 * W4ModelDiscoverer and calls its executeAction directly.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import eu.w4.ac.tools.metadata.discover.w4.W4ModelDiscoverer;

import leon.app.LySession;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;

public class W4ModelClassBehavior extends W4ElementClassBehavior {
	
	
	public static void discoverModel(LySession session, LyObject w4model, String actionId) {
		discoverModel(session, w4model, actionId, true);
	}
	
	public static void discoverModel(LySession session, LyObject w4model, String actionId, boolean inThread) {
		
		
		LySimpleObjectList objectsList = new LySimpleObjectList();
		objectsList.addObject(w4model);
		
		LyAction actionW4ModelDiscovery = 
			session.getApplication().getAction(actionId);
		
		// This direct path requires the action's controller class to be a W4ModelDiscoverer with
		// an accessible no-argument constructor; instantiation errors are printed and discovery is
		// skipped.
		if (! inThread) {
			Class<?> controllerClass= actionW4ModelDiscovery.getControllerClass(); 
			
			try {
				W4ModelDiscoverer discoverer = 
					(W4ModelDiscoverer) controllerClass.newInstance();
			
				discoverer.executeAction(
						session, 
						null, 
						actionW4ModelDiscovery, 
						null, 
						objectsList, 
						false);
				
			} catch (InstantiationException e) {
				
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				
				e.printStackTrace();
			}
			
		}
		else {
			session.invokeAction(
					null, 
					actionW4ModelDiscovery, 
					null, 
					objectsList, 
					true /* inThread */
					);
		}
		
	}


	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		
		boolean result = super.endSet(set, values);
		
		String setActionId = set.getAction().getId();
		
		String actionId = null;
		// The prefix match lets every action id beginning with rediscoverW4Model share the
		// w4model_discovery path.
		if (setActionId.startsWith("rediscoverW4Model")) {
			actionId = "w4model_discovery";
		}
		 
		if (actionId != null) {
			
			LyObject w4model = set.getObject();
			LySimpleObjectList objectsList = new LySimpleObjectList();
			objectsList.addObject(w4model);
			
			// Discovery is queued only after a successful save; the superclass result is returned
			// unchanged either way.
			if (result) {
				

				LyAction actionW4ModelDiscovery = 
					set.getApplication().getAction(actionId);
				set.getSession().invokeAction(
						set, 
						actionW4ModelDiscovery, 
						null, 
						objectsList, 
						true /* inThread */
						);
			
			
			}	
		}
		
		return result;
	}

	@Override
	public void startCommit(LySetController controller) {
		
		
	}

	@Override
	public void endCommit(LySetController controller) {
		// Only creation commits start a discovery, through the queued default of discoverModel;
		// edits rely on endSet instead.
		if (!(controller instanceof LyCreateController)) {
			return;
		}
		
		
		LyObject w4model = controller.getObject();
		if (w4model == null) {
			return;
		}
		
		
		String actionId = "w4model_discovery";
		
		discoverModel(controller.getSession(), w4model, actionId);
		
	}
		
	
	
}
