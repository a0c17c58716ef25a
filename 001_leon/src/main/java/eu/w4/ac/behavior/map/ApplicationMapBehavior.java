/*
 * Builds the discovery map of applications. Its nodes are the controller's class objects,
 * restricted by the "notTempApplication" filter and sorted by name, each drawn at size 16.
 * completeMap adds a shortcut node for the "specificCreateAppli" action and, when the session
 * validates it, one for "import_bfstore_appli", then calls the superclass. Shortcut nodes carry
 * action ids, so when a node is clicked, handleDemand looks up the demand value as an action and
 * invokes it.
 */
package eu.w4.ac.behavior.map;

import eu.w4.ae.app.behavior.LyMapBehavior;
import eu.w4.ae.control.LyMapController;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.view.LyMap;
import leon.view.LyMapNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

/**
 * Comportement de la carte de decouverte dans les design managers
 */
public class ApplicationMapBehavior extends LyMapBehavior {
    
    /**
     * Appended in parentheses to every image string built here. It is public, static and not
     * final, so changing it resizes all nodes.
     */
    public static int DEFAULT_NODE_SIZE = 16;
    
    public LyObjectList getNodeObjects(LyMapController mapController) {
        LySession       session      = mapController.getSession();
        LyClassInfo     classInfo    = mapController.getClassInfo();
        // The filter is fetched by name from the application and cast to LyFilter.
        LyFilter        filter       = (LyFilter) mapController.getApplication().getInfo("notTempApplication");
        LyWorkSpace     ws           = new LyClassWorkSpace(session, classInfo, filter, true);
        ws.setSortByName(true);
        return ws;
    }
    
    public String getImage(LyMapController mapController, LyObject obj) {
        // Example: a base image "appli" becomes "appli (16)".
        return super.getImage(mapController, obj)+" ("+DEFAULT_NODE_SIZE+")";
    }
    
    /**
     * Creating the shortcuts to the management of applications
     */
    public void completeMap(LyMapController mapController) {
        
        LyApplication   app       = mapController.getApplication();
        LyAction        action    = app.getAction("specificCreateAppli");
        LyMap           map       = mapController.getMapComponent();
        LyMapNode       node      = new LyMapNode();
        
        node.setImage(mapController.getImage(action) +" ("+DEFAULT_NODE_SIZE+")");
        node.setLabel(action.getName());
        node.setStyle(LyMapNode.Style.IMAGE);
        // The node id is the action id, which handleDemand resolves back to the action when the
        // node is clicked.
        node.setId(action.getId());
        node.setSensitive(true);
        node.setMovable(false);
        
        map.addMapNode(node);
        
        action = app.getAction("import_bfstore_appli");
        
        // The import shortcut is shown only when the session validates the action for this
        // controller.
        if(mapController.getSession().validateAction(action, mapController)) {
        
	        node = new LyMapNode();
	        
	        node.setImage(mapController.getImage(action) +" ("+DEFAULT_NODE_SIZE+")");
	        node.setLabel(action.getName());
	        node.setStyle(LyMapNode.Style.IMAGE);
	        node.setId(action.getId());
	        node.setSensitive(true);
	        node.setMovable(false);
	        
	        map.addMapNode(node);
	        
        }
        
        
        // The superclass is called after the shortcut nodes have been added to the map.
        super.completeMap(mapController);
    }
    
    
    /**
     * This method handles demands made by an application's map controller.
     * It only handles the LyActionDemand which are received when a node on the map is clicked.
     */
    public boolean handleDemand(LyController method_controller, LyDemand method_demand) {
        
        // Only LyActionDemand is handled, any other demand is ignored
        if(method_demand instanceof LyActionDemand) {
            LyActionDemand demand        = (LyActionDemand)method_demand;
            String   actionId    = demand.getValue();
            LyApplication app       = method_controller.getApplication();
            LyAction action    = app.getAction(actionId);
            
            // A value that names no action leaves the demand unhandled and returns false.
            if(action != null) {
                LySession   session   = method_controller.getSession();
                session.invokeAction(method_controller, action, null, null, true);
                return true;
            }
        }
        
        return false;
    }    

}
