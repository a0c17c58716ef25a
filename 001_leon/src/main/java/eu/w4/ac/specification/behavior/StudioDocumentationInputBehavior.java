/*
 * Keeps the documentation entries of the studio's current application in step with its
 * documentation form. When the action starts, it seeds or loads documentation properties once per
 * behavior instance. Which happens depends on whether the application's properties folder holds
 * files and whether any screenshot or description entries exist. On Apply, it reads each
 * documentation type's field from the view and creates or updates one documentation object per
 * type, keyed by type, documented element and selected language. Validate closes the form once
 * validation passes, and Cancel cancels and then closes it.
 */
package eu.w4.ac.specification.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.util.StudioUtils;
import eu.w4.documentation.specification.behavior.DocumentationInputBehavior;
import eu.w4.documentation.specification.controller.DocumentationInputController;

import java.io.File;
import java.util.Vector;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyTreeController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyTreeNode;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class StudioDocumentationInputBehavior extends DocumentationInputBehavior{

	/**
	 * Set by whichever of startAction's three set-up branches runs first; after that no branch
	 * runs again for this instance, so properties are initialised or loaded at most once per
	 * instance.
	 */
	protected boolean _init=false;
	
	public StudioDocumentationInputBehavior(){
		
	}

	@Override
	public boolean startAction(LyAreaController areaController, LyAction action){
		LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
		LySession session = areaController.getSession();
		
		// Without an open application there is no folder to read, so the action still starts with
		// nothing prepared.
		if(appli==null){
			return true;
		}
		
		String directory = (String)appli.getValue("application_directory");
		String propDirName = directory + File.separator + 
			StudioUtils.DOCUMENTATION_PROPERTIES_DIR_NAME;
		File propDir = new File(propDirName);
		
		LyClassInfo documentationClass = session.getApplication().getClassInfo("documentation_cls");
		
		// Only screenshot and description entries count as existing documentation; the OR filter
		// matches an entry of either type.
		LyFilter filter = new LyFilter(LyFilter.Type.OR);
		
		LyFieldInfo fieldId =  documentationClass.getFieldInfo("type_documentation");
		LyFilterExpression element = new LyFilterExpression(fieldId, "screenshot");
		filter.addElement(element);
		element = new LyFilterExpression(fieldId, "description");
		filter.addElement(element);

		LyClassWorkSpace documentationObjects = new LyClassWorkSpace(
				session,
				documentationClass,
				filter,
				false);
		
		// First case: neither the properties folder nor any such entry exists, so the folder is
		// created and default properties are written for the application.
		if (!_init && !propDir.exists()
				&& (documentationObjects == null || documentationObjects.getSize() == 0)) {
			propDir.mkdirs();
			SessionBehavior.initDocumentationProperties(session, appli);
			
			_init = true;
		}
		
		// Null if the folder still does not exist or cannot be listed; both tests below accept
		// null.
		File[] propertiesList = propDir.listFiles();
		
		// Second case: the folder exists but is empty and there are still no entries, so the
		// defaults are initialised without creating the folder.
		if(!_init && (propertiesList == null || propertiesList.length < 1)
				&& (documentationObjects == null || documentationObjects.getSize() == 0)){
			SessionBehavior.initDocumentationProperties(session, appli);
			_init=true;
		}

		// The folder's files not read (the application opened in a new studio): the documentation types and entries are
		// made from them (before, none, and the form said there was no documentation type for the element)
		if(!_init && propertiesList != null && propertiesList.length > 0
				&& (documentationObjects == null || documentationObjects.getSize() == 0)){
			SessionBehavior.createDocumentationProperties(session);
			_init=true;
		}
		
		// Returns true on every path, so this set-up never stops the action from starting.
		return true;
	}

	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
	    // Only type 1 demands are handled, dispatched on their source (Validate, Apply or Cancel);
	    // any other source does nothing.
	    if (demand.getType() == 1) {
	      String id = demand.getSource();
	      LyParameterValues parameterValues = demand.getParameterValues();
	      if (id.equals(LyFormController.DEMAND_VALIDATE)) {
	        if (validate(controller, parameterValues)) {
	          close(controller);
	        }
	      } else if (id.equals(LyFormController.DEMAND_APPLY)) {
	    	// Apply saves the form into documentation objects, then validates and hides the view
	    	// instead of closing the controller, so the form stays available.
	    	DocumentationInputController control = (DocumentationInputController)controller;
	    	LyView view = control.getView();
	  		LyCompoundAreaController parent = 
	  		    (LyCompoundAreaController)controller.getParent();
	  		// The compound's first area is the language tree; a language is used only when exactly
	  		// one is selected, otherwise language keeps the placeholder " ", which later becomes
	  		// null.
	  		LyAreaController languageController = parent.getAreaController(0);
	  		LyObjectList languagesList = languageController.getSelection();
	  		LyClassInfo lang_cls = controller.getSession().getApplication().getClassInfo("lang_cls");
	  		LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo) lang_cls
					.getFieldInfo("lang_name");
	  		String language=" ";
	  		if (languagesList != null && languagesList.getSize()==1) {
	  		        LyObject lang = languagesList.getObject(0);
	  		        LyChoiceValue choiceValue = lang.getChoiceValue(fieldLang);
	  		        short idx = choiceValue.shortValue();
	  		        LyChoiceOption option = fieldLang.getChoiceOption(idx);
			        language = option.getId();
	  		}
	    	LySession session = control.getSession();
	    	LyObjectList context = control.getContext();
	    	// Without exactly one documented object nothing is saved, and the method returns
	    	// before validation, leaving the view shown.
	    	if(context==null || context.getSize()!=1){
	    		return;
	    	}
			LyObject doc = context.getObject(0);
			
    		LyClassInfo docTypeClass = session.getApplication().getClassInfo("doc_type_cls");
    		LyClassInfo documentationClass = session.getApplication().getClassInfo("documentation_cls");
			
			LyClassWorkSpace docTypeObjects = new LyClassWorkSpace(
					session,
					docTypeClass,
					false);
			
			if(docTypeObjects!=null && docTypeObjects.getSize()!=0){
				for(int i=0;i<docTypeObjects.getSize();i++){
					LyObject object = docTypeObjects.getObject(i);
					
					// The key is the documented object's id; for an action or compound it gains
					// "_" and the parent node's id when the model tree has this very object alone
					// selected under a parent other than its info parent.
					// StudioDocumentationInputBuilder.getItemValue builds its key by the same
					// rule, so a value saved here is found when the form is filled.
					String key;
					if (doc instanceof Action_cls || doc instanceof Compound_cls) {
						key = doc.getObjectId().toString();
						// an action selected under another parent than its own gets a parent-specific key
						Action_base_cls action = (Action_base_cls)doc;
						  LyObjectId infoParent = action.getInfo_parent();
						  LyTreeController treeCtrl = SessionBehavior.getModelTreeController(controller.getSession());
						  ModelTreeBehavior behavior = (ModelTreeBehavior)treeCtrl.getBehavior(); 
						  Vector<LyComponent> selectedTreeNodes = treeCtrl.getSelectedTreeNodes();
						  if(selectedTreeNodes!=null){
							  if(selectedTreeNodes.size()==1){
								  LyTreeNode treeNode = (LyTreeNode)selectedTreeNodes.get(0);
								  LyObject selectedObject = treeCtrl.getObjectFromTreeNodeId(treeNode.getId());
								  if(selectedObject==doc){
									  LyObject selectedNodeParentObject = behavior.getParentNodeObject(treeCtrl, treeNode);
									  if(!selectedNodeParentObject.getObjectId().equals(infoParent)){
										  key+="_"+selectedNodeParentObject.getObjectId().toString();
									  }
								  }
							  }
						  }
					} else {
						key = doc.getObjectId().toString();
					}
					
					String idDoc = (String)object.getValue("id_docType");
					
					// Form fields are identified by the type's id_docType value; a type with no
					// field in the view is skipped.
					LyFormField formField = (LyFormField)view.getComponent(idDoc);
					if(formField!=null){
						// the text typed in the view is pulled into the field first (it reaches it only when the text loses its focus)
						formField.getFieldItem().updateViewContent();
						String value = formField.getFieldItem().getValue();
						
						String idDocumentation;
						// The placeholder means no language: the id then has no language suffix
						// and the language field is stored as null.
						if(language!=null && language.equals(" ")) {
							language=null;
						}
						// For id_docType T, key K and language L the id is T_K_L; without a
						// language it is T_K.
						if (language!=null){
							idDocumentation=idDoc+ "_"+key+"_"+language;
						}
						else{
							idDocumentation=idDoc+ "_"+key;
						}
						LyObjectId documentationId =
							new LyObjectId(documentationClass, idDocumentation);
						// An existing entry only has its value replaced and saved; otherwise a new
						// one is created with type, element, value and language.
						LyObject documentation = documentationId.getLogicalObject();
						if(documentation==null){
							try {
								documentation = (LyObject)documentationClass.newInstance();
								documentation.setValue("id_documentation", idDocumentation);
								documentation.setValue("type_documentation", object.getObjectId());
								documentation.setValue("element_documentation", key);
								documentation.setValue("value_documentation", value);
								documentation.setValue("language_documentation",language);
								documentation.create();
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
						else{
							documentation.setValue("value_documentation", value);
							documentation.set();
						}
					}
				}
			}
	        if (validate(controller, parameterValues)) {
	          if (controller.hasViewController()) {
	            controller.hideView();
	          }
	        }
	      } else if (id.equals(LyFormController.DEMAND_CANCEL)) {
	        cancel(controller);
	        close(controller);
	      }
	    }
	}
	
}
