/*
 * Opens the documentation file of the first selected object in the viewer, using the parent
 * controller's view and view manager.
 */
package eu.w4.ac.generation.command;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyView;
import leon.view.LyViewManager;

public class OpenDocumentationCommand implements LyProcessActionInterface {

    public leon.control.LyController processAction(
            LySession session, LyController parent,
            LyAction action, LyClassInfo classInfo, LyObjectList objects) {
       
        LyView view = parent.getView();
        
        LyViewManager viewManager = parent.getViewManager();
        
        // Only the first object is used, so the list must hold at least one.
        LyObject documentation = objects.getObject(0);
        
        String link = (String) documentation.getValue("url_documentation");
        
        // The stored url_documentation is passed to the view manager unchanged.
        viewManager.showFile(view, link);
       
        // No controller is returned to the caller.
        return null;
    }

}
