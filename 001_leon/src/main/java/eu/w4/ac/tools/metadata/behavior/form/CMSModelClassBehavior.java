/*
 * Behaviour of CMS model objects. After a creation, or after any successful set, it runs the
 * cmsmodel_discovery action on the model. A deletion walks each model's sources, then their
 * folders recursively, deleting folder types, subfolders, folders and sources from the bottom up.
 * CMSModelDiscoverer and the superclass then handle the model itself, with a tree parent kept idle
 * meanwhile.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import eu.w4.ac.tools.metadata.controller.tree.TreeController;
import eu.w4.ac.tools.metadata.discover.cms.CMSModelDiscoverer;
import eu.w4.ac.tools.metadata.src.Cms_folder_cls;
import eu.w4.ac.tools.metadata.src.Cms_model_cls;
import eu.w4.ac.tools.metadata.src.Cms_source_cls;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LySetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyRelationFieldInfo;

public class CMSModelClassBehavior extends LyClassBehavior
{
	public boolean endCreation(LyCreateController create, LyValueSet values)
	{
		// The superclass creates the model first; discovery is invoked only if that succeeded.
		boolean result = super.endCreation(create, values);
		
		LyObject w4model = create.getObject();
    	LySimpleObjectList objectsList = new LySimpleObjectList();
    	objectsList.addObject(w4model);
    	
    	if(result)
        {
            String actionId = "cmsmodel_discovery";            

            LyAction action = create.getApplication().getAction(actionId);
            create.getSession().invokeAction(create, action, null, objectsList, true);
        }
    	
    	return result;
	}
	
	public boolean endSet(LySetController set, LyValueSet values)
	{
		// Unlike BaseBehavior, there is no action check: every accepted set starts a new discovery
		// on the model.
		boolean result = super.endSet(set, values);
		
		String actionId = "cmsmodel_discovery";
        LyObject w4model = set.getObject();
    	LySimpleObjectList objectsList = new LySimpleObjectList();
    	objectsList.addObject(w4model);
    	
    	if(result)
        {
            LyAction action = set.getApplication().getAction(actionId);
            set.getSession().invokeAction(set, action, null, objectsList, true);
        }
    	
    	return result;
	}
	
	
    /**
     * Empty commit hooks: commits of a model do nothing extra here.
     */
    public void startCommit(LySetController controller) { }
    public void endCommit(LySetController controller) { }
    
	
    //
    // EndDeletion sur les Model
    // Supprime les sources, dossiers et types associes lors de la suppression d'un Model
    //
    public boolean endDeletion(LyDeleteController delete)
    {
        // Blocage de la mise a jour du l'aire parent      
        if(delete.getParent() instanceof TreeController) delete.getParent().setIdle(true);
        // Every object of the deletion is cascaded here, while deleteSubElements below receives
        // only delete.getObject().
        LyObjectList objects = delete.getObjects();
        // Supprime les sources associees
        int size = objects.getSize();
        for(int i = 0; i < size; i++)
        {
        	Cms_model_cls model = (Cms_model_cls)objects.getObject(i);
        	LyRelationValue sourceValue = model.getRelationValue("cms_model_sources");
        	// A model whose source relation is missing or null is skipped.
        	if(sourceValue != null && !sourceValue.isNull())
        	{
	        	LyObjectList sources = sourceValue.getObjectList();
	        	int nbSources = sources.getSize();
	        	for(int j = 0; j < nbSources; j++)
	        	{
	        		Cms_source_cls source = (Cms_source_cls)sources.getObject(j);
	        		// Each source's folder tree is cleaned before the whole source list is
	        		// deleted.
	        		cleanSource(source);
	        	}
	        	sources.delete();
        	}
        }
        Cms_model_cls element = (Cms_model_cls)delete.getObject();
        CMSModelDiscoverer.deleteSubElements(element);

        boolean result = super.endDeletion(delete);
        // Refresh resumes right after the superclass deletion, for every deleted object, with no
        // isLast check.
        if(delete.getParent() instanceof TreeController) delete.getParent().setIdle(false);
        return result;
    }
    
    private void cleanSource(Cms_source_cls source)
    {
    	LyRelationValue foldersValue = source.getRelationValue("cms_source_folders");
    	// A source without folders has nothing to clean.
    	if(foldersValue == null || foldersValue.isNull()) return;
    	LyObjectList folders = foldersValue.getObjectList();
    	int size = folders.getSize();
    	for(int i = 0; i < size; i++)
    	{
    		Cms_folder_cls folder = (Cms_folder_cls)folders.getObject(i);
    		cleanFolder(folder);
    	}
    	folders.delete();
    }
    private void cleanFolder(Cms_folder_cls folder)
    {
    	// Supprime les types
    	LyRelationValue typesValue = folder.getRelationValue("cms_folder_types");
    	// Only a null relation value or a null object list skips the type deletion; there is no
    	// isNull check here.
    	if(typesValue != null)
    	{
	    	LyObjectList types = typesValue.getObjectList();
	    	if(types != null) types.delete();
    	}
    	// Supprime les sous-dossiers
    	LyClassInfo folderClass = folder.getClassInfo();
    	// Subfolders are found by querying cms_folder_parent equal to this folder's id, not
    	// through a relation. Example: with A holding B holding C, cleanFolder(A) calls
    	// cleanFolder(B), which calls cleanFolder(C). B's query then deletes C, A's query deletes
    	// B, and cleanSource deletes A.
    	LyRelationFieldInfo parentFolder = (LyRelationFieldInfo)folderClass.getFieldInfo("cms_folder_parent");
    	LyFilter filter = new LyFilter();
    	LyFilterExpression exp = new LyFilterExpression(parentFolder, LyFilterExpression.Condition.EQUALS, folder.getObjectId());
    	filter.addElement(exp);
    	// The workspace is built with a null session.
    	LyClassWorkSpace ws = new LyClassWorkSpace(null, folderClass, filter, false);
    	int size = ws.getSize();
    	for(int i = 0; i < size; i++)
    	{
    		Cms_folder_cls subFolder = (Cms_folder_cls)ws.getObject(i);
    		cleanFolder(subFolder);
    	}
    	ws.delete();
    }
}
