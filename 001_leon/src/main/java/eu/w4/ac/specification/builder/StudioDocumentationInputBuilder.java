/*
 * Builds the studio's documentation form and reads back saved documentation values. build lays out
 * an outer area with title bar, tool bar and commands around an inner area that holds the form,
 * then fills it. buildForm redraws the fields for the single documented object, using the
 * documentation types for its kind (action, application, class or project) and the language
 * selected in the compound's first area. getItemValue finds the stored value of one type for that
 * object and language, matching the keys that StudioDocumentationInputBehavior writes on Apply.
 */
package eu.w4.ac.specification.builder;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.documentation.specification.builder.DocumentationInputBuilder;

import java.util.Vector;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyTreeNode;

public class StudioDocumentationInputBuilder extends DocumentationInputBuilder{

	public StudioDocumentationInputBuilder(){
		super();
	}
	
	public StudioDocumentationInputBuilder(LyController parent){
		super(parent);
	}
	
	@Override
	public LyComponent build() {
		// Without a parent controller there is nothing to attach the area to, so no component is
		// built.
		if (_parent==null) {
		    return null;
		  }
		  LyArea area = new LyArea();
		  LyArea subArea = new LyArea();
		  area.setController(_parent.getId());
		  area.setScrolling(LyAreaBase.Scrolling.AUTO);
		  // the area and its form fill the compound's part, as LyUserInputBuilder.build's do
		  LyConstraint constraint = new LyConstraint();
		  constraint.setFill(LyConstraintBase.Fill.BOTH);
		  area.setConstraint(constraint);
		  // One constraint object is shared by the area and the form, so both fill in both
		  // directions.
		  _form.setConstraint(constraint);
		  area.setTitleBar(
		        buildTitleBar());
		  area.setToolBar(
		        buildToolBar());
		  area.setLabel(_parent.getName());
		  subArea.setScrolling(LyAreaBase.Scrolling.AUTO);
		  subArea.setController(_parent.getId());
		  subArea.addPanel(_form);

		  // The inner area must be the outer area's first panel, because buildForm fetches it with
		  // getPanel(0).
		  area.addPanel(subArea);
		  area.setCommands(
		        buildCommands());

		  // _component is set before buildFormContent because buildForm casts it to LyArea to
		  // change its scrolling.
		  _component = area;
		  buildFormContent();
		  updateTitleBar();

		  return area;
	}
	
	@Override
	public void buildForm(LyController controller, LyObjectList context) {
	    // first remove the actual fields
	    for (int i = _form.getFormFieldCount() - 1; i >= 0; i--) {
	      // Fields are removed from the last index down, so each removal leaves the remaining
	      // indices unchanged.
	      _form.removeFormField(i);
	    }
	    // we then check the context
	    if (context == null || context.getSize() == 0) {
	      // With no object, a single NO_OBJECT label takes the place of the fields.
	      LyFormField formField =
	        new LyFormField("no_context");
	      LyLabel label =
	        new LyLabel();
	      label.setLabel(
	        "NO_OBJECT");
	      formField.setFieldItem(label);
	      _form.addFormField(formField);
	    } else if (context.getSize() == 1) { 
	      LyArea area = (LyArea)_component;
		  // With one object, the outer area stops scrolling and the inner one always scrolls, so
		  // only the form's inner area scrolls.
		  area.setScrolling(LyAreaBase.Scrolling.NO);
		  LyArea subArea = (LyArea)area.getPanel(0);
		  subArea.setScrolling(LyAreaBase.Scrolling.YES);
		  LyConstraint constraint = new LyConstraint();
		  constraint.setFill(LyConstraintBase.Fill.BOTH);
		  subArea.setConstraint(constraint);
		  
	      LyObject object = context.getObject(0);
		  LyEnvironment environment = controller.getEnvironment();

	      // we filter the list of all typeDoc documentation classes, depending on 
		  // the type of the context element
		  LyClassInfo typesDocs = controller.getClassInfo("doc_type_cls");
		  LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(), typesDocs, false);
		  String kindElement = "";
		  
		  LyCompoundAreaController parent = (LyCompoundAreaController)controller.getParent();
		  LyAreaController languageController = parent.getAreaController(0);
		  LyObjectList languagesList = languageController.getSelection();
		  LyClassInfo lang_cls = _parent.getSession().getApplication().getClassInfo("lang_cls");
			LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo) lang_cls
					.getFieldInfo("lang_name");
			String language;
		  // Unlike Apply in StudioDocumentationInputBehavior, the first selected language is taken
		  // even when several are selected; with none, the placeholder " " stands for no language.
		  if (languagesList != null && languagesList.getSize()!=0) {
		        LyObject lang = languagesList.getObject(0);
		        LyChoiceValue choiceValue = lang.getChoiceValue(fieldLang);
		        short idx = choiceValue.shortValue();
		        LyChoiceOption option = fieldLang.getChoiceOption(idx);
		        language = option.getId();
		  }
		  else{
			  language = " ";
		  }

		  // The kind selects which documentation types are offered; an object of none of these
		  // kinds keeps an empty kind.
		  if (object instanceof Action_cls || object instanceof Compound_cls) {
			  kindElement = "kind_action";
		  } 
		  else if (object.getClassInfo().getId().equals("application_cls")) {
			  kindElement = "kind_application";
		  } 
		  else if (object instanceof Classinfo_cls) {
			  kindElement = "kind_classe";
		  } 
		  else if (object instanceof Project_cls){
			  kindElement = "kind_project";
		  }
		  
		  Vector<LyObject> classList = filterWorkspace(ws, kindElement);
		  
		  // With no type for this kind, a NO_TYPE_DOC label is shown and the loop below adds
		  // nothing.
		  if (classList == null || classList.size() == 0) {
			      LyFormField formField =
			        new LyFormField("no_typeDoc");
			      LyLabel label =
			        new LyLabel();
			      label.setLabel(
			        "NO_TYPE_DOC");
			      formField.setFieldItem(label);
			      _form.addFormField(formField);
		  }

		  for (int i = 0; i < classList.size(); i++) {
			    // then we create the field
				createField(controller, classList.get(i), environment, object, language);
		  }
	    }

	    // The content is reset on every path, including a context of several objects, where the
	    // fields are removed and none are added.
	    _form.resetContent(true);

	  }

	@Override
	public String getItemValue(LyController controller, LyObject objTypeDoc, LyObject object, String language) {
		// The key follows the same rule as Apply in StudioDocumentationInputBehavior: the object's
		// id, plus "_" and the parent node's id when the model tree has only this action or
		// compound selected under a parent other than its info parent.
		String key;
		if (object instanceof Action_cls || object instanceof Compound_cls) {
			key = object.getObjectId().toString();
			Action_base_cls action = (Action_base_cls)object;
			  LyObjectId infoParent = action.getInfo_parent();
			  LyTreeController treeCtrl = SessionBehavior.getModelTreeController(controller.getSession());
			  ModelTreeBehavior behavior = (ModelTreeBehavior)treeCtrl.getBehavior(); 
			  Vector<LyComponent> selectedTreeNodes = treeCtrl.getSelectedTreeNodes();
			  if(selectedTreeNodes!=null){
				  if(selectedTreeNodes.size()==1){
					  LyTreeNode treeNode = (LyTreeNode)selectedTreeNodes.get(0);
					  LyObject selectedObject = treeCtrl.getObjectFromTreeNodeId(treeNode.getId());
					  if(selectedObject==object){
						  LyObject selectedNodeParentObject = behavior.getParentNodeObject(treeCtrl, treeNode);
						  if(!selectedNodeParentObject.getObjectId().equals(infoParent)){
							  key+="_"+selectedNodeParentObject.getObjectId().toString();
						  }
					  }
				  }
			  }
		} else {
			key = object.getObjectId().toString();
		}
		
		LySession session = controller.getSession();
		
		LyClassInfo documentationClass = session.getApplication().getClassInfo("documentation_cls");
		// The " " placeholder becomes null, so the language condition and the id below both mean
		// no language.
		if(language!=null && language.equals(" ")){
			language=null;
		}


		// One AND filter gains conditions step by step: type, then language and element, then the
		// full id; only the workspace built from all of them is read.
		LyFilter filter = new LyFilter(LyFilter.Type.AND);
		LyFieldInfo field = documentationClass.getFieldInfo("type_documentation");
		LyFilterElement element = new LyFilterExpression(field, objTypeDoc.getObjectId());
		filter.addElement(element);
		LyClassWorkSpace objects = new LyClassWorkSpace(
				session,
				documentationClass,
				filter,
				false);
		
		field = documentationClass.getFieldInfo("language_documentation");
		element = new LyFilterExpression(field, language);
		filter.addElement(element);
		field = documentationClass.getFieldInfo("element_documentation");
		element = new LyFilterExpression(field, key);
		filter.addElement(element);
		objects = new LyClassWorkSpace(
				session,
				documentationClass,
				filter,
				false);
		
		field = documentationClass.getFieldInfo("id_documentation");
		// The id is the type's object id, "_" and the key, plus "_" and the language when there is
		// one; for type T, key K and language L it is T_K_L.
		if(language==null){
			element = new LyFilterExpression(field, objTypeDoc.getObjectId()+"_"+key);
		}else{
			element = new LyFilterExpression(field, objTypeDoc.getObjectId()+"_"+key+"_"+language);
		}
		filter.addElement(element);
		objects = new LyClassWorkSpace(
				session,
				documentationClass,
				filter,
				false);

		// A value is returned only for exactly one match; no match or several matches give an
		// empty string.
		if(objects.getSize()==1){
		  LyObject object2 = objects.getObject(0);
		  String valueDoc = (String)object2.getValue("value_documentation");
		  return valueDoc;
		}
		
		return "";
	}
}
