package eu.w4.documentation.specification.builder;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;

import java.util.Vector;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.control.LyUserInputController;
import leon.control.builder.LyUserInputBuilder;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyNumberFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyBoolean;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyNumber;
import leon.view.LyText;
import leon.view.LyTreeNode;

/**
 * Builds the documentation form: one field per documentation type whose kind matches the selected
 * element, each prefilled with the stored value for the chosen language.
 */
public class DocumentationInputBuilder extends LyUserInputBuilder {

	protected LyObjectList _context;
	
	/**
	 * Empty Constructor
	 */
	public DocumentationInputBuilder()
	{
	}
	
	/**
	 * Constructor
	 */
	public DocumentationInputBuilder(LyController parent)
	{
		super(parent);
	}
	
	/**
	 * Build an input view
	 */
	@Override
	public LyComponent build()
	{

		return super.build();
	}
	
	/**
	 * Build the content of the form
	 */
	@Override
	protected void buildFormContent()
	{
		super.buildFormContent();
	
		// The parent must be a LyUserInputController, and its parent must be a compound controller
		// whose area 0 is the language selector.
		LyUserInputController controller = (LyUserInputController) getParent();
		
		//get the context
		LyObjectList context = null;
		
        //get the tree controller
        LyTreeController treeCtrl = SessionBehavior.getModelTreeController(controller.getSession());
		
		ModelTreeBehavior behavior = (ModelTreeBehavior)treeCtrl.getBehavior();
		
		// The context comes from the model tree selection, mapped through the tree behavior's
		// client context, not from this controller's own context.
		context = treeCtrl.getSelection();
		
		context = behavior.getClientContext(treeCtrl,context);

		buildForm(controller, context);
		
	}
	
	/**
	 * Fields are removed from the last index down so the remaining indices stay valid. An empty or
	 * null context shows a NO_OBJECT label. A context with more than one object leaves the form
	 * empty.
	 */
	public void buildForm(LyController controller, LyObjectList context) {
		
		 // Remove all the fields from the form
        for (int i = _form.getFormFieldCount() - 1; i >= 0; i--)
            _form.removeFormField(i);
		
		//test if the context is null or empty
		if ( (context == null) || (context.getSize() == 0) ) {
            LyFormField formField = new LyFormField("no_context");

            LyLabel label = new LyLabel();
            label.setLabel("NO_OBJECT");
            
            formField.setFieldItem(label);
            _form.addFormField(formField);
        
        } else {
			
			//only handle one selected object
			if (context.getSize() ==1) {
				
				//get the selected object
				LyObject object = context.getObject(0);
				
				//get the environment
				LyEnvironment environment = controller.getEnvironment();
				
				//get the classinfo for the type documentation
				LyClassInfo typesDocs = controller.getClassInfo("docType");
				
				//build a logical workspace to get all the doc types
		        LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(), typesDocs, false);
		        
		        // Stays empty for element classes not listed below. Then only doc types that have
		        // an empty kind entry match, and the NO_TYPE_DOC label is shown otherwise.
		        String kindElement = "";
		        
				//get the selected language in the language combo
				
				LyCompoundAreaController parent = (LyCompoundAreaController) controller.getParent();

				LyAreaController languageController = parent.getAreaController(0);	
				
				LyObjectList languagesList = languageController.getSelection();
				
				String language;
				
				// Uses the object id string of the first selected language, or a single space when nothing is
				// selected. This must give the same string the behavior uses when saving, or
				// stored values will not be found.
				if (languagesList != null && languagesList.getSize() != 0 ) {
					
					language = languagesList.getObject(0).getObjectId().toString();
					
				} else language = " ";
				
				if ( !(object instanceof Action_cls) && !( object instanceof Compound_cls) ) {
			        
			        // application_cls is recognised by its class id and is tested before the
			        // instanceof checks.
			        if (object.getClassInfo().getId().equals("application_cls")) {
			        	
			        	kindElement = "kind_application";
			        	
			        } else if (object instanceof Classinfo_cls) {
			        	
			        	kindElement = "kind_classe";
			        	
			        } else if (object instanceof Project_cls){
			        	
			        	kindElement = "kind_project";
			        }				        
				} else 	kindElement = "kind_action";
				
				// filterWorkspace never returns null; an empty list shows the NO_TYPE_DOC label
				// and the loop below adds nothing.
				Vector<LyObject> classList= filterWorkspace(ws,kindElement);
				
				if (classList == null || classList.size() == 0) {
					
					//no doc types for this type of object
		            LyFormField formField = new LyFormField("no_typeDoc");

		            LyLabel label = new LyLabel();
		            label.setLabel("NO_TYPE_DOC");
		            
		            formField.setFieldItem(label);
		            _form.addFormField(formField);
					
				}
				
				
				for (int i=0; i < classList.size();i++) {
					
					createField(controller,classList.get(i),environment,object,language);
					
				}
			} 
			
        }
		
		
        // Reset the content of the form
        _form.resetContent(true);
        
        
		
	}
	
	protected  Vector<LyObject> filterWorkspace(LyClassWorkSpace ws,String kindElement) {
		
		Vector<LyObject> classList= new Vector<LyObject>();

		for(int i = 0; i < ws.getSize(); i++) {

			LyObject obj = ws.getObject(i);

			boolean test = false;

			// kind_element holds several values. A doc type is kept if any of them equals
			// kindElement.
			LyChoiceValue choiceValue = obj.getChoiceValue("kind_element");

			String typeElement;


			for(int j=0; j<choiceValue.getValueCount();j++) {

				typeElement = choiceValue.getString(j);

				if (typeElement.equals(kindElement)) {
					test = true;
				}


			}

			if (test) {

				classList.add(obj);

			}


		}
		

		return classList;
		
	}
	
	
    /**
     * The field id is the doc type's id_docType, which is how the apply handler finds the field
     * again. obligatory_typeDoc must be non-null, because unboxing a null Boolean throws
     * NullPointerException.
     */
    protected void createField(LyController controller,LyObject doc,LyEnvironment env, LyObject object,String language) {
        // Get the description of the doc type
    	String id = (String)doc.getValue("id_docType"); 
    	String label = env.getString((String)doc.getValue("name_typeDoc"));
        String type = doc.getChoiceValue("data_type").getName();
        Boolean obligatory = (Boolean) doc.getValue("obligatory_typeDoc");
        
        boolean optional = !obligatory;
        //get the value of the item
        String value = getItemValue(controller,doc,object,language);
        
        if ("NAME_TEXT".equals(type)) {
        	
        	//a text or an textarea
        	
        	boolean multiple = (Boolean) doc.getValue("multiple_data");
        	
        	// Multi-line types become a 40 by 20 text area. Other text types become a single-line
        	// field 40 columns wide.
        	if (multiple) {
        		//textarea
        		addText(id, label, value,40,20,null,optional,-1);
        	} else {
        		//text
        		addText(id, label, value,40,null,optional);
        	}
        	
        } else if ("NAME_NUMBER".equals(type)) {
            // number
            addNumber(id, label, value, null,optional);

        } else if ("NAME_FILE".equals(type)) {
            // file
            String fileType = doc.getChoiceValue("type_file").getName();
            
            // Stays null for file kinds not listed. URL types share the DIRECTORY file type.
            LyFile.Type typeFile = null;
            
            if ("NAME_FILE_TYPE".equals(fileType)) {
            	
            	typeFile = LyFile.Type.TEXT;
            	
            } else if ("NAME_IMAGE_TYPE".equals(fileType)) {
            	
            	typeFile = LyFile.Type.IMAGE;

            } else if ( ("NAME_DIRECTORY_TYPE".equals(fileType)) ||
             			("NAME_URL_TYPE".equals(fileType)) ) {
            	
            	typeFile = LyFile.Type.DIRECTORY;
            	
            } 
            
            addFile(id, label, value,typeFile,optional);
            
        } else if ("NAME_BOOLEAN".equals(type)) {
            // boolean
            addBoolean(id, label, value == null ? LyBoolean.Status.EMPTY : LyBoolean.getStatus(value),optional);
        }
    }	
	
	
	
	
	/**
	 * Get the value of a documentation item
	 */
	public String getItemValue(LyController controller,LyObject objTypeDoc, LyObject object,String language) {
	
		//determine the element viewed
		String key;
		
		// The key must be derived exactly as in DocumentationInputBehavior's apply handler,
		// including the "_" plus tree parent suffix when the node's parent differs from
		// info_parent.
		if(object instanceof Action_cls || object instanceof Compound_cls) {

			key = object.getObjectId().toString();

			Action_base_cls action =  (Action_base_cls)object;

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
				if (selectedObject == object) {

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

			key = object.getObjectId().toString();

		}
		
		//get the session
		LySession session = controller.getSession();
	        
        //get the documentations classe
        LyClassInfo documentationClass = session.getApplication().getClassInfo("documentation");
        
        // The AND filter collects conditions one by one. Only the last workspace, built with all
        // four conditions, is read.
        LyFilter filter = new LyFilter(LyFilter.Type.AND);
        
        LyFieldInfo field = documentationClass.getFieldInfo("type_documentation");
        
        LyFilterElement element	 = new LyFilterExpression(field, objTypeDoc.getObjectId());
        
        filter.addElement(element);
        
        //get the object with this type 
        LyClassWorkSpace objects = new LyClassWorkSpace(session,documentationClass, filter, false);
        
        //filter the object with this language
        field = documentationClass.getFieldInfo("language_documentation");
        
        element	 = new LyFilterExpression(field, language);
        
        filter.addElement(element);
        
        objects = new LyClassWorkSpace(session,documentationClass, filter, false);
        
        //filter the object for this element
        field = documentationClass.getFieldInfo("element_documentation");
        
        element	 = new LyFilterExpression(field, key);
        
        filter.addElement(element);
        
        objects = new LyClassWorkSpace(session,documentationClass, filter, false);
        
        //filter the object with this id
        field = documentationClass.getFieldInfo("id_documentation");
        
        element	 = new LyFilterExpression(field, objTypeDoc.getObjectId() + "_" + key + "_" + language);
        
        filter.addElement(element);
      
        objects = new LyClassWorkSpace(session,documentationClass, filter, false);
        
        //test if the size is one
        if (objects.getSize() == 1) {
        	//get the value of the item :-)
        	return (String)objects.getObject(0).getValue("value_documentation");
        }
        
        //default value
    	return "";
	}

	@Override
	public LyText addText(String fieldId, String fieldLabel, String itemLabel,
			int ncols, int nrows, String format, boolean optional, int pos) {
		// Create the field
        LyFormField field = new LyFormField(fieldId);

        // Create the caption of the field
        LyCaption caption = new LyCaption();
        // The caption fills horizontally and a text area both ways (it takes the spare height).
        // Both are remainder constraints, so each field takes its own row.
        LyConstraint constraint = new LyConstraint();
        constraint.setRemainder(true);
        constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
        caption.setConstraint(constraint);
        caption.setLabel(fieldLabel);
        caption.setColon(true);

        // Create the text item
        LyText text = new LyText();
        // A column count of 0 or less falls back to 20, and a row count of 0 or less falls back to
        // 1 row.
        text.setNCols(ncols > 0 ? ncols : 20);
        text.setNRows(nrows > 0 ? nrows : 1);
        text.setFormat(format);
        // Arrows are hidden unless the LY_TEXT_SHOW_ARROWS resource is set.
        if (!_parent.getEnvironment().testResource("LY_TEXT_SHOW_ARROWS"))
            text.showArrows(false);
        if (itemLabel != null)
            text.setLabel(itemLabel);
        constraint = new LyConstraint();
        constraint.setRemainder(true);
        constraint.setFill(nrows > 1 ? LyConstraintBase.Fill.BOTH : LyConstraintBase.Fill.HORIZONTAL);
        field.setConstraint(constraint);
        field.setCaption(caption);
        field.setFieldItem(text);
        field.setOptional(optional);
        // The field is inserted at pos only when a form exists; the created item is returned
        // either way.
        if (_form != null)
            _form.insertFormField(field, pos);
        return text;
	}

	@Override
	public LyFile addFile(String fieldId, String fieldLabel, String itemLabel,
			LyFile.Type type, boolean optional, int pos) {
		// Create the field
        LyFormField field = new LyFormField(fieldId);

        // Create the caption of the field
        LyCaption caption = new LyCaption();
        LyConstraint constraint = new LyConstraint();
        constraint.setRemainder(true);
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        caption.setConstraint(constraint);
        caption.setLabel(fieldLabel);
        caption.setColon(true);

        // Create the file item
        LyFile file = new LyFile();
        file.setType(type);
        // Image files get a fixed 300 by 200 display size; other file types keep the defaults.
        if (LyFile.Type.IMAGE.equals(type)) {
	        file.setNCols(300);
	        file.setNRows(200);
        }
        if (itemLabel != null)
            file.setLabel(itemLabel);
        field.setCaption(caption);
        field.setFieldItem(file);
        field.setOptional(optional);
        if (_form != null)
            _form.insertFormField(field, pos);
        return file;
	}

	@Override
	public LyBoolean addBoolean(String fieldId, String fieldLabel,
			LyBoolean.Status status, boolean optional, int pos) {
		// Create the field
        LyFormField field = new LyFormField(fieldId);

        // Create the caption of the field
        LyCaption caption = new LyCaption();
        LyConstraint constraint = new LyConstraint();
        constraint.setRemainder(true);
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        caption.setConstraint(constraint);
        caption.setLabel(fieldLabel);
        caption.setColon(true);

        // Create the boolean item
        LyBoolean booleanComp = new LyBoolean();
        booleanComp.setStatus(status);
        field.setCaption(caption);
        field.setFieldItem(booleanComp);
        field.setOptional(optional);
        if (_form != null)
            _form.insertFormField(field, pos);
        return booleanComp;
	}

	@Override
	public LyNumber addNumber(String fieldId, String fieldLabel,
			String itemLabel, LyNumberFieldInfo.Type type, boolean optional, int pos) {
		// Create the field
        LyFormField field = new LyFormField(fieldId);

        // Create the caption of the field
        LyCaption caption = new LyCaption();
        LyConstraint constraint = new LyConstraint();
        constraint.setRemainder(true);
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        caption.setConstraint(constraint);
        caption.setLabel(fieldLabel);
        caption.setColon(true);

        // Create the number item
        LyNumber number = new LyNumber();
        if (!LyNumber.SHOW_ARROWS)
            number.showArrows(false);
        // The label is set even when itemLabel is null, unlike the text and file fields.
        number.setLabel(itemLabel);
        field.setCaption(caption);
        field.setFieldItem(number);
        field.setOptional(optional);
        if (_form != null)
            _form.insertFormField(field, pos);
        return number;
	}

}
