package eu.w4.documentation.specification.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.documentation.specification.builder.DocumentationInputBuilder;
import eu.w4.documentation.specification.controller.DocumentationInputController;

import java.util.Vector;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyTreeNode;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Form behavior that stores one documentation object per documentation type for the single element
 * selected in the model tree, in the language chosen in the sibling language area.
 */
public class DocumentationInputBehavior extends LyUserInputBehavior {

	/**
	 * Rebuild the form for a new context
	 */
	public void updateCurrentContext(DocumentationInputController controller,LyObjectList newContext) {
		
		// The builder is cast to DocumentationInputBuilder, so this controller must have been
		// built by it. buildForm drops every field and rebuilds them for the new context.
		DocumentationInputBuilder builder = (DocumentationInputBuilder)controller.getBuilder();
		builder.buildForm(controller, newContext);
		
	}
	
	/**
	 * Init this behavior
	 */
	@Override
	public void init(LyController controller)
	{
		super.init(controller);
	}
	
	/**
	 * Free this behavior
	 */
	@Override
	public void free()
	{
		super.free();
	}
	
	/**
	 * Handle demands
	 */
	@Override
	public boolean handleDemand(LyController controller,LyDemand demand)
	{
		return super.handleDemand(controller,demand);
	}
	
	/**
	 * Check action
	 */
	@Override
	public boolean startAction(LyAreaController controller,LyAction action)
	{
		return super.startAction(controller,action);
	}
	
	/**
	 * Reset the controller when the selection is changed
	 */
	@Override
	public boolean reset(LyAreaController controller, boolean force) {
		return super.reset(controller,force);
	}
	
	/**
	 * Execute the action
	 */
	@Override
	public boolean endAction(LyAreaController controller,LyAction action)
	{
		return super.endAction(controller,action);
	}
	
	/**
	 * Get the image for the action
	 */
	@Override
	public String getImage(LyAreaController controller,LyAction action)
	{
		return super.getImage(controller,action);
	}
	
	/**
	 * Get the tooltip for the action's image
	 */
	@Override
	public String getImageTooltip(LyAreaController controller,LyAction action)
	{
		return super.getImageTooltip(controller,action);
	}
	
	/**
	 * Get the menu item image for the action
	 */
	@Override
	public String getMenuItemImage(LyAreaController controller,LyAction action)
	{
		return super.getMenuItemImage(controller,action);
	}
	
	/**
	 * Get the title for the action
	 */
	@Override
	public String getTitle(LyAreaController controller,LyAction action)
	{
		return super.getTitle(controller,action);
	}
	
	/**
	 * Get a context dependant title for the action
	 */
	@Override
	public String getContextTitle(LyAreaController controller,LyAction action,LyObjectList context)
	{
		return super.getContextTitle(controller,action,context);
	}
	
	/**
	 * Get the help file name
	 */
	@Override
	public String getHelpFile(LyAreaController controller,LyAction action)
	{
		return super.getHelpFile(controller,action);
	}
	
	/**
	 * Get the client context (by taking into account the external context)
	 */
	@Override
	public LyObjectList getClientContext(LyAreaController controller,LyObjectList context)
	{
		return super.getClientContext(controller,context);
	}
	
	
	/**
	 * The user input demand handles the following demands:
	 * - validate: validate and close the view if successful
	 * - apply: store the documentation values, validate and hide the view if the controller has one
	 * - cancel: cancel and close the view
	 */
	@Override
	public void userInputDemand(LyController controller,LyDemand demand)
	{
		
		// Only handle action demands
		if (demand.getType() != 1)
			return;
		
		// Get the id of the demand and the parameter values
		String id = demand.getSource();
		LyParameterValues parameterValues = demand.getParameterValues();
		
		// Handle validate demand
		if (id.equals(LyFormController.DEMAND_VALIDATE))
		{
			// Call the validate method
			// Hide the view if successful
			if (validate(controller,parameterValues))
				close(controller);
		}
		
		// Handle apply demand
		else if (id.equals(LyFormController.DEMAND_APPLY))
		{			
			// The apply branch casts to DocumentationInputController, so it runs only with that
			// controller type.
			DocumentationInputController control = (DocumentationInputController) controller;
			
			// Get the view
			LyView view = control.getView();
			
			// get the selected language in the language combo
			LyCompoundAreaController parent = (LyCompoundAreaController) controller.getParent();

			// Area 0 of the parent compound controller is read as the language selector, so the
			// language area must stay first in that layout.
			LyAreaController languageController = parent.getAreaController(0);	
			
			LyObjectList languagesList = languageController.getSelection();
			
			// A single space stands for "no language" when the selection is not exactly one
			// object. It becomes part of the stored id and language value, so it must match the
			// language string the builder looks up.
			String language = " ";
			
			if (languagesList != null && languagesList.getSize() == 1 ) {
				
				language = languagesList.getObject(0).getObjectId().toString();
				
			}
			
			
			//get the session
			LySession session = control.getSession();
			
			//get the context
			LyObjectList context = control.getContext();
			
			// Handle only one selected element :-)
			if (context == null || context.getSize() != 1)
				return;
			
			//get the selected item 
			LyObject doc = context.getObject(0);
			
			
			//get the type documentations classe
			LyClassInfo docTypeClass = session.getApplication().getClassInfo("docType");
			
			
			//get the documentations classe
			LyClassInfo documentationClass = session.getApplication().getClassInfo("documentation");
			
			//get the types documentations objects
	        LyClassWorkSpace docTypeObjects = new LyClassWorkSpace(session, docTypeClass, false);

			
			
			LyFormField formField;
			
			if ( (docTypeObjects != null) && (docTypeObjects.getSize() != 0) )
			{
			
				String key;
				String idDoc;     

				for (int i = 0; i < docTypeObjects.getSize(); i++) {

					LyObject object = docTypeObjects.getObject(i);

					// The element key must be built exactly as in
					// DocumentationInputBuilder.getItemValue. Otherwise saved values are not found
					// again when the form is rebuilt.
					if(doc instanceof Action_cls || doc instanceof Compound_cls) {

						// An action shown in the tree under a parent other than its info_parent
						// gets that parent's id appended. For example, "a12" shown under "p3"
						// becomes "a12_p3", so each placement keeps its own documentation.
						key = doc.getObjectId().toString();

						Action_base_cls action =  (Action_base_cls)doc;

						//get the parent id
						LyObjectId infoParent = action.getInfo_parent();

						//get the tree controller
						LyTreeController treeCtrl = SessionBehavior.getModelTreeController(controller.getSession());

						ModelTreeBehavior behavior = (ModelTreeBehavior) treeCtrl.getBehavior();

						//get the selected tree node
						Vector<LyComponent> selectedTreeNodes = treeCtrl.getSelectedTreeNodes();

						if (selectedTreeNodes != null && selectedTreeNodes.size() == 1) {

							LyTreeNode treeNode =  (LyTreeNode) selectedTreeNodes.get(0);

							//get the object of the selected node
							LyObject selectedObject = treeCtrl.getObjectFromTreeNodeId(treeNode.getId());

							//we have already selected action_cls
							if (selectedObject == doc) {

								//get the parent object of the node
								LyObject selectedNodeParentObject = behavior.getParentNodeObject( treeCtrl, treeNode); 

								//compare the parent id and the id parent
								if (!selectedNodeParentObject.getObjectId().equals(infoParent)) {

									//add to the key the id of the node's parent
									key += "_" +selectedNodeParentObject.getObjectId().toString();

								}					

							}                       

						}

					} else {

						key = doc.getObjectId().toString();

					}


					// Form fields were created with the doc type's id_docType as their id, so this
					// value locates the field for this type.
					idDoc =(String) object.getValue("id_docType");

					// get the form field
					formField = (LyFormField)view.getComponent(idDoc);

					// Doc types of another element kind have no field in the form and are skipped.
					if  (formField != null) {

						// get the value
						// the text typed in the view is pulled into the field first (it reaches it only when the text loses its focus)
						formField.getFieldItem().updateViewContent();
						String value = formField.getFieldItem().getValue();

						// The id combines doc type, element key and language. For example,
						// "summary", "a12" and "en" give "summary_a12_en". It must equal the
						// id_documentation value written below.
						LyObjectId documentationId = new LyObjectId(documentationClass,idDoc + "_" + key+ "_" + language);

						// A null result means no documentation exists yet for this id, so a new
						// one is created. Otherwise only its value is overwritten.
						LyObject documentation = documentationId.getLogicalObject();

						// set data
						if (documentation == null) {

							// if the object don't exists create it

							try {

								// If instantiation fails, the stack trace is printed and the loop
								// carries on with the next doc type; nothing is stored for this
								// one.
								documentation =  (LyObject)documentationClass.newInstance();

								documentation.setValue("id_documentation",idDoc + "_"+ key+ "_" +language);
								documentation.setValue("type_documentation", object.getObjectId());
								documentation.setValue("element_documentation", key);
								documentation.setValue("value_documentation", value);
								documentation.setValue("language_documentation", language);

								// create in the object bases
								documentation.create();  

							} catch (InstantiationException  e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}

						} else {

							documentation.setValue("value_documentation", value);

							// set() saves the changed value of the existing object.
							documentation.set();
						}


					}


				}

			}
			
			// Call the validate method
			if (validate(controller,parameterValues))
			{
				// Hide the view if there is one
				if (controller.hasViewController())
					controller.hideView();
			}
		}
		
		// Handle cancel demand
		else if (id.equals(LyFormController.DEMAND_CANCEL))
		{
			
			// Call the cancel method
			cancel(controller);
			
			// Hide the view if there is one
			close(controller);
			
			
		}
	}
	
}
