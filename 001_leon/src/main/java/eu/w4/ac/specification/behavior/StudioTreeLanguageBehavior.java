/*
 * Drives the language tree that sits first in the documentation compound. It lists the current
 * application's languages under a leading common-language entry. On each selection change it hands
 * the compound's context to the documentation form in the compound's second area. Selecting the
 * common-language entry gives the client an empty context.
 */
package eu.w4.ac.specification.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.documentation.specification.controller.DocumentationInputController;

import leon.app.LySession;
import leon.app.behavior.LyTreeBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyTreeController;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.view.LyTreeNode;

public class StudioTreeLanguageBehavior extends LyTreeBehavior{

	@Override
	public void selectionChanged(LyTreeController controller){
		LyCompoundAreaController compoundController = 
			(LyCompoundAreaController)controller.getParent();
		compoundController.getContext();
		
		// Area 1 of the compound is the documentation form; it receives the compound's context on
		// every selection change so it can follow the chosen language.
		DocumentationInputController ctrl = 
			(DocumentationInputController)compoundController.getAreaController(1);
		
		LyObjectList context1 = compoundController.getContext();
		ctrl.updateCurrentContext(context1);
	}

	@Override
	public LyObjectList getClientContext(
			LyAreaController areaController, 
			LyObjectList context) {
		// Only a single selected lang_cls object is examined; its lang_name option id tells
		// whether it is the common-language entry.
		if (context != null && context.getSize() == 1) {
		      LyObject object = context.getObject(0);
		      if(object.getClassInfo().getId().equals("lang_cls")){
		    	  LyClassInfo lang_cls = areaController.getClassInfo("lang_cls");
					LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo) lang_cls
							.getFieldInfo("lang_name");
			        LyChoiceValue choiceValue = object.getChoiceValue(fieldLang);
			        short idx = choiceValue.shortValue();
			        LyChoiceOption option = fieldLang.getChoiceOption(idx);
			        // The common-language entry is built locally in getSons and stands for no real
			        // language, so it is passed on as an empty context; any other selection goes
			        // to the base behavior.
			        if(option.getId().equals("_commonLang")){
				    	  return new LySimpleObjectList();
				      }
		      }
		      
		      
		    }
		return super.getClientContext(areaController, context);
	}
	
	@Override
	public LyObjectList getSons(
			LyObject parentNodeObject, 
			LyTreeNode treeNode, 
			String		   		level, 
			LyTreeController 	controller) {
			  // A null level is treated as the root level.
			  if (level == null) {
			    level = "";
			  }
			  // the root node (no object): the languages, which have no sons
			  if (level.equals("") && parentNodeObject == null) {
			    LySession session = controller.getSession();

			    LyClassInfo lang_cls = controller.getClassInfo("lang_cls");
			    
			    LyChoiceFieldInfo langName = (LyChoiceFieldInfo)lang_cls.getFieldInfo("lang_name");
				// The common-language entry is a fresh lang_cls object whose lang_name holds the
				// _commonLang choice.
				LyChoiceValue commonVal = new LyChoiceValue(langName, "_commonLang");
				LyObject commonLang = new LyObject(lang_cls);
				commonLang.setValue(langName, commonVal);
				// set locally: the languages are listed again while a form validates (Edit... on the class documented),
				// whose context, then the current one, refuses an object it did not create
				commonLang.set(true);
			    LyObjectId applicationId = SessionBehavior.getCurrentApplication();
			    // none while the current application is closed (New application...): no languages
			    if (applicationId == null) return null;
			    LyObject currentApp = applicationId.getLogicalObject();
			    LySimpleObjectList result =new LySimpleObjectList(currentApp.getList(session, lang_cls, true));
			    // the common-language entry heads the application's languages
			    result.addObject(commonLang, 0);
			    
			    
			    return result;
			  }
			  else{
				  // Below the root nothing has sons, so the tree stays one level deep.
				  return null;
			  }
	}
	
}
