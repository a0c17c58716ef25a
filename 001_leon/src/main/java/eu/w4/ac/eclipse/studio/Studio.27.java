package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * This meta-model spreads its action setup over numbered completeActions methods that call one
 * another in sequence.
 */
public class Studio extends LyMetaModel  {

/*
 * Configures the route and rule actions: their parent, name, file prefix, marks,
 * limits, shortcuts, parameters and resources, then continues with completeActions34().
 */
protected void completeActions33() {
		
		// The cast throws ClassCastException if the info under this key is not an LyAction.
		LyAction lyAction = (LyAction)getInfo("reverse_route_create");
		
    // parent element
    
    setParent(lyAction,getInfo("route_cls", false));
    
    // template action
    
    LyObjectInfo lyActionCl0 = (LyObjectInfo)getInfo("_create");    
    lyActionCl0.load();
    
    // name & type
    		
    setName(lyAction,"ACT_CREATE_REVERSE_ROUTE");
    	
    setFilePrefix(lyAction,"LY_ACTION_CREATE");
 
    // reverse_route_create takes the same marks, limits and shortcut as createRule below.
    setMarks(lyAction,new int[] {1, 3, 5, 9, 22});
    
    // limits
    
    setMin(lyAction,0);
    setMax(lyAction,0);    
    
    // shortcut
    
    setShortcut(lyAction,"LY_SHORTCUT_CREATE");
	  
	  // input parameters
	  addParameterDecl(lyAction,"_classInfo", LyParameterDecl.Type.CLASS, false, null);
	  addParameterDecl(lyAction,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(lyAction,"_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
	  addParameterDecl(lyAction,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	  addParameterDecl(lyAction,"_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	  addParameterDecl(lyAction,"_value#", LyParameterDecl.Type.STRING, false, null);
	  // input values
	  
	  addParameter(lyAction,"_fieldMarks",
	  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
	  			  		3}));
      
	 // The consult marks are the literal number 16. createRule passes the same number, while
	 // setRule looks its consult mark up by name.
	 addParameter(lyAction,"_consultMarks",
  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
  			  		16})); 
	  
	  
	  // lyAction is reassigned here and again for each later action, so every call below applies
	  // to set_bidirectional until the next getInfo.
	  lyAction = (LyAction)getInfo("set_bidirectional");
		
    // parent element
    setParent(lyAction,getInfo("route_cls", false));
    
    // template action
    
    LyObjectInfo lyActionCl1 = (LyObjectInfo)getInfo("_activate");    
    lyActionCl1.load();
    
    // name & type
    		
    setName(lyAction,"ACT_SET_BIDIR");
    	
    setFilePrefix(lyAction,"routebidir");    
 
    setMarks(lyAction,new int[] {1});
    
    // limits

    setMin(lyAction,1);
    setMax(lyAction,1);
	  
	  // input parameters
	  addParameterDecl(lyAction,"_classInfo", LyParameterDecl.Type.CLASS, false, null);
	  
	  // Unlike the other declarations, this one passes true and a class name as its last two
	  // arguments. The value given just below is the route_bidir info.
	  addParameterDecl(lyAction,"_fieldInfo", LyParameterDecl.Type.FIELD, true, (String)"leon.info.LyChoiceFieldInfo");
	  
	  addParameter(lyAction,"_fieldInfo",getInfo("route_bidir"));
	  
	  
	  lyAction = (LyAction)getInfo("consultRules");
		
    // parent element
    setParent(lyAction,getInfo("rule_cls", false));
    
    // template action
    
    LyObjectInfo lyActionCl2 = (LyObjectInfo)getInfo("_consult");    
    lyActionCl2.load();
    
    // name & type
    		
    setName(lyAction,"LY_ACTION_CONSULT");
    	
    setFilePrefix(lyAction,"LY_ACTION_CONSULT");    
 
    setMarks(lyAction,new int[] {1, 2, 5, 22});
    
    // limits
    
    setMin(lyAction,1);
	  
	  // input parameters
	  addParameterDecl(lyAction,"_classInfo", LyParameterDecl.Type.CLASS, false, null);
	  addParameterDecl(lyAction,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	  addParameterDecl(lyAction,"_object", LyParameterDecl.Type.STRING, false, null);
	  addParameterDecl(lyAction,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	  
	  // input values
	  addParameter(lyAction,"_fieldMarks",
	  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
	  			  		LyFieldInfo.getMark("MARK_CONSULT_RULE", true)}));
	  
	  // resources
	  
		addResource(lyAction,LyEnvironment.ResourceType.RESOURCE,"LY_BOOLEAN_SHOW_LABEL","true");
	  
	  
	  lyAction = (LyAction)getInfo("createRule");
		
    // parent element
    setParent(lyAction,getInfo("rule_cls", false));
    
    // template action
    
    LyObjectInfo lyActionCl3 = (LyObjectInfo)getInfo("createNoTabs");    
    lyActionCl3.load();
    
    // name & type
    		
    setName(lyAction,"LY_ACTION_CREATE");
    	
    setFilePrefix(lyAction,"LY_ACTION_CREATE");    
 
    setMarks(lyAction,new int[] {1, 3, 5, 9, 22});
    
    // limits
    
    setMin(lyAction,0);
    setMax(lyAction,0);    
    
    // shortcut
    
    setShortcut(lyAction,"LY_SHORTCUT_CREATE");
	  
	  // input parameters
	  addParameterDecl(lyAction,"_classInfo", LyParameterDecl.Type.CLASS, false, null);
	  addParameterDecl(lyAction,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	  addParameterDecl(lyAction,"_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
	  addParameterDecl(lyAction,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	  addParameterDecl(lyAction,"_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	  addParameterDecl(lyAction,"_value#", LyParameterDecl.Type.STRING, false, null);
	  // input values
	  
	  addParameter(lyAction,"_fieldMarks",
	  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
	  			  		LyFieldInfo.getMark("MARK_CREATE_RULE", true)}));
      
	 addParameter(lyAction,"_consultMarks",
  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
  			  		16}));
	  
	  // resources
	  
		addResource(lyAction,LyEnvironment.ResourceType.RESOURCE,"LY_COMBO_MIN_WIDTH","200");		  
	  
		// Both consultRules and setRule set the same label resource, while createRule also sets a
		// minimum combo width.
		addResource(lyAction,LyEnvironment.ResourceType.RESOURCE,"LY_BOOLEAN_SHOW_LABEL","true");
	  
	  
	  lyAction = (LyAction)getInfo("setRule");
		
    // parent element
    setParent(lyAction,getInfo("rule_cls", false));
    
    LyObjectInfo lyActionCl4 = (LyObjectInfo)getInfo("_set");    
    lyActionCl4.load();
    
    // name & type
    		
    setName(lyAction,"LY_ACTION_SET");
    	
    setFilePrefix(lyAction,"LY_ACTION_SET");    
 
    setMarks(lyAction,new int[] {1, 2, 5, 9, 22});
    
    // limits
    
    setMin(lyAction,1);
	  
	  // input parameters
	  addParameterDecl(lyAction,"_classInfo", LyParameterDecl.Type.CLASS, false, null);
	  addParameterDecl(lyAction,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	  addParameterDecl(lyAction,"_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
	  addParameterDecl(lyAction,"_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	  addParameterDecl(lyAction,"_value#", LyParameterDecl.Type.STRING, false, null);
	  addParameterDecl(lyAction,"_object", LyParameterDecl.Type.STRING, false, null);
	  addParameterDecl(lyAction,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	  // input values
	  
	  addParameter(lyAction,"_fieldMarks",
	  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
	  			  		LyFieldInfo.getMark("MARK_SET_RULE", true)}));
      
	 addParameter(lyAction,"_consultMarks",
  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
  			  		LyFieldInfo.getMark("MARK_CONSULT_SET_RULE", true)}));
	  
	  // resources
	  
		addResource(lyAction,LyEnvironment.ResourceType.RESOURCE,"LY_BOOLEAN_SHOW_LABEL","true");
	  
	  
	  lyAction = (LyAction)getInfo("setRulesTable");
		
    // parent element
    setParent(lyAction,getInfo("rule_cls", false));
    
    // template action
    
    LyObjectInfo lyActionCl5 = (LyObjectInfo)getInfo("__setRelationTable");    
    lyActionCl5.load();
    
    // name & type
    		
    setName(lyAction,"LY_ACTION_SET_RELATION_TABLE");
    	
    // The file prefix is LY_ACTION_EDIT, not the same text as the action name.
    setFilePrefix(lyAction,"LY_ACTION_EDIT");    
 
    // These marks (4, 6 and 8) share no value with the other actions in this method.
    setMarks(lyAction,new int[] {4, 6, 8});
    
    // limits
    
    setMin(lyAction,0);
	  
	  // input parameters
	  addParameterDecl(lyAction,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
	  addParameterDecl(lyAction,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	  addParameterDecl(lyAction,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	  addParameterDecl(lyAction,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
	  addParameterDecl(lyAction,"_filter", LyParameterDecl.Type.FILTER, false, null);
	  addParameterDecl(lyAction,"_sort", LyParameterDecl.Type.SORT, false, null);      
	  addParameterDecl(lyAction,"_columnWidth", LyParameterDecl.Type.STRING, false, null);      
	  addParameterDecl(lyAction,"_limit", LyParameterDecl.Type.NUMBER, false, null);      
	  addParameterDecl(lyAction,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);      
	  addParameterDecl(lyAction,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	  // For a CHOICE declaration the last argument is a space-separated list of choices, here
	  // three of them.
	  addParameterDecl(lyAction,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
	  addParameterDecl(lyAction,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
	  // _displayList is given CHOOSE below, which is one of the three choices listed here.
	  addParameterDecl(lyAction,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
	  addParameterDecl(lyAction,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
	  addParameterDecl(lyAction,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
	  addParameterDecl(lyAction,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
	  addParameterDecl(lyAction,"_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	  addParameterDecl(lyAction,"_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);      
	  addParameterDecl(lyAction,"_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
	  addParameterDecl(lyAction,"_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
	  addParameterDecl(lyAction,"_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
	  addParameterDecl(lyAction,"_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
	  addParameterDecl(lyAction,"_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);      
	  addParameterDecl(lyAction,"_setAction", LyParameterDecl.Type.ACTION, false, null);      
	  addParameterDecl(lyAction,"_createAction", LyParameterDecl.Type.ACTION, false, null);      
	  // input values
	  
	  addParameter(lyAction,"_displayList",
	  			  "CHOOSE");
	  	  
	 addParameter(lyAction,"_displayListShowFieldLabels",
	  			   "false");
	  
		addParameter(lyAction,"_fieldMarks",
  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
  			  		LyFieldInfo.getMark("MARK_TABLE_RULE", true)}));
		
			// The status field marks are the literal number 10, not a named mark.
			addParameter(lyAction,"_statusFieldMarks",
		  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
		  			  		10}));
			  	  
	 addParameter(lyAction,"_openFilter",
	  			   "false");
	  
	 addParameter(lyAction,"_allowNavigation",
 			   "true");
  
	 addParameter(lyAction,"_displayEmptyRows",
	  			   "true");
	  
	 addParameter(lyAction,"_showGroupsInHeaders",
	  			   "false");
	 
	 // _setFieldMarks uses MARK_SET_RULE, the same mark setRule uses for its _fieldMarks. The
	 // table's set fields therefore follow that action's field set, so a change to the mark
	 // affects both places.
	 addParameter(lyAction,"_setFieldMarks",
	  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
	  			  		LyFieldInfo.getMark("MARK_SET_RULE", true)}));
	 
	 // Likewise, _createFieldMarks shares MARK_CREATE_RULE with the _fieldMarks of createRule.
	 addParameter(lyAction,"_createFieldMarks",
	  			  newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {
	  			  		LyFieldInfo.getMark("MARK_CREATE_RULE", true)}));
		
	 addParameter(lyAction,"_displayPagesNumber",
	  			   "true");
	  
	 addParameter(lyAction,"_dynamicEditionMode",
	  			   "true");
	 
	 addParameter(lyAction,"_autoCommit",
	  			   "false");
		
	 addParameter(lyAction,"_useSingleClickForEdition",
  			   "true");
	  
	  // resources
			  
	  addResource(lyAction,LyEnvironment.ResourceType.RESOURCE,"LY_DEFAULT_IMAGE_HEIGHT","16");		  
	  
		addResource(lyAction,LyEnvironment.ResourceType.RESOURCE,"LY_WRITE_TOOL_LABEL","false");	
		
		addResource(lyAction,LyEnvironment.ResourceType.RESOURCE,"LY_DRAG_AND_DROP","true");		  
	  
	  addResource(lyAction,LyEnvironment.ResourceType.RESOURCE,"LY_TABLE_FILL_NONE","true");		  
	  
		// This is called last, so the next batch starts only after every action here has been
		// configured.
		completeActions34();
	}

}
