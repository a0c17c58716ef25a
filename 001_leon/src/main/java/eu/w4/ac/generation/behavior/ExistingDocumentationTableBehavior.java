/*
 * Fills the documentation table with the existingDocumentation records whose url_documentation
 * file still exists on disk. A record whose file has gone is deleted from the data while the table
 * content is being built. On demands of type 3 the controller is freed before the base behavior
 * handles the demand.
 */
package eu.w4.ac.generation.behavior;

import java.io.File;

import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.control.LyController;
import leon.control.LyTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyClassInfo;
import leon.view.event.LyDemand;

public class ExistingDocumentationTableBehavior extends LyTableBehavior {

	@Override
	public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context) {

		LySession session = tableController.getSession();
		
		LyClassInfo existingDocumentation = tableController.getClassInfo("existingDocumentation");
		
		// Each record is checked and wrapped in its own list within a new simple workspace.
		LyClassWorkSpace wk = new LyClassWorkSpace(session, existingDocumentation, true);
			
		LyWorkSpace content = new LySimpleWorkSpace(
				session,
				true);
			
		for(int i = 0; i < wk.getSize(); i++) {
				
			LyObject doc = wk.getObject(i);
				
			String url = (String) doc.getValue("url_documentation");
				
			// Records with a null url are neither shown nor deleted.
			if (url != null) {
				
				File file = new File(url);
				
				if (!file.exists()) {
					
					// The deletion is a side effect of reading the table, so every refresh prunes
					// records whose files have been removed.
					doc.delete();
					
				} else {
						
					content.addList(new LySimpleObjectList(doc));
						
				}
			}
		}		
		
		return content;
		
	}

    @Override
    public boolean handleDemand(
            LyController controller, LyDemand
            demand) {
    	
    	 // Freeing the controller does not end handling; the demand still reaches the base
    	 // behavior.
    	 if (demand.getType() == 3) {
    	        controller.free();
         }
    	
        return super.handleDemand(controller, demand);
        
        
    }
}
