package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * A metamodel that defines each action by looking it up by name. It then sets the parent, name,
 * file prefix, marks, bounds, parameter declarations and default parameter values.
 */
public class Studio extends LyMetaModel {

    /**
     * Defines the rule relation table action and the consult, create and set actions of the sort
     * class, then calls completeActions35. That method calls completeActions36, so the definitions
     * always run in this fixed order. Each action sits in its own brace block, so its local
     * variable stays inside that block.
     */
    protected void completeActions34() {
        {
        // Consult relation table action of the rule class
        LyAction _consultRulesTable = (LyAction) getInfo("consultRulesTable");
        // The parent is looked up with the two-argument getInfo, as in every block. Only the
        // _classInfo values in the create blocks use the one-argument form.
        setParent(_consultRulesTable, getInfo("rule_cls", false));
        ((LyObjectInfo)getInfo("__consultRelationTable")).load();
        setName(_consultRulesTable, "LY_ACTION_CONSULT_RELATION_TABLE");
        setFilePrefix(_consultRulesTable, "LY_ACTION_EDIT");
        setMarks(_consultRulesTable, new int[] {  1, 4, 6, 7, 8, 10, 13, 18, 22 });
        setMin(_consultRulesTable, 0);

        // _classInfo is declared required here and in setSortTable only. Every other declaration
        // in these methods passes false.
        addParameterDecl(_consultRulesTable, "_classInfo", LyParameterDecl.Type.CLASS,
        true, null);

        addParameterDecl(_consultRulesTable, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_consultRulesTable, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_consultRulesTable, "_classFilter", LyParameterDecl.Type.FILTER,
        false, null);

        addParameterDecl(_consultRulesTable, "_filter", LyParameterDecl.Type.FILTER,
        false, null);

        addParameterDecl(_consultRulesTable, "_sort", LyParameterDecl.Type.SORT,
        false, null);

        addParameterDecl(_consultRulesTable, "_columnWidth", LyParameterDecl.Type.STRING,
        false, null);

        addParameterDecl(_consultRulesTable, "_limit", LyParameterDecl.Type.NUMBER,
        false, null);

        addParameterDecl(_consultRulesTable, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN,
        false, null);

        addParameterDecl(_consultRulesTable, "_fieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        // For CHOICE declarations the last argument is a space-separated list of allowed values;
        // the other types pass null.
        addParameterDecl(_consultRulesTable, "_openFilter", LyParameterDecl.Type.CHOICE,
        false, "TRUE FALSE IF_EMPTY");

        addParameterDecl(_consultRulesTable, "_allowNavigation", LyParameterDecl.Type.BOOLEAN,
        false, null);

        addParameterDecl(_consultRulesTable, "_displayList", LyParameterDecl.Type.CHOICE,
        false, "TABLE LIST CHOOSE");

        addParameterDecl(_consultRulesTable, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN,
        false, null);

        addParameterDecl(_consultRulesTable, "_displayListImgField", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_consultRulesTable, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN,
        false, null);

        addParameterDecl(_consultRulesTable, "_createFieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_consultRulesTable, "_setFieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_consultRulesTable, "_viewLimit", LyParameterDecl.Type.NUMBER,
        false, null);

        
        addParameterDecl(_consultRulesTable, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, 
        false, null);
        
        
        addParameterDecl(_consultRulesTable, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, 
        false, null);

        
        addParameterDecl(_consultRulesTable, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN,
        false, null);

        addParameterDecl(_consultRulesTable, "_autoCommit", LyParameterDecl.Type.BOOLEAN,
        false, null);
        
        addParameterDecl(_consultRulesTable, "_setAction", LyParameterDecl.Type.ACTION,
        false, null);
                        
        addParameterDecl(_consultRulesTable, "_createAction", LyParameterDecl.Type.ACTION,
        false, null);
        
        
        // CHOOSE is one of the values declared for _displayList above. Values are passed as
        // strings even for BOOLEAN parameters, so "true" and "false" stand for the flags.
        addParameter(_consultRulesTable, "_displayList", "CHOOSE");
        addParameter(_consultRulesTable, "_displayListShowFieldLabels", "false");
        // The main field marks come from a named mark looked up with getMark. The status, set and
        // create marks are given as raw numbers.
        addParameter(_consultRulesTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ LyFieldInfo.getMark("MARK_TABLE_RULE", true)}));
        addParameter(_consultRulesTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 10 }));
        addParameter(_consultRulesTable, "_openFilter", "false");
        addParameter(_consultRulesTable, "_allowNavigation", "true");
        addParameter(_consultRulesTable, "_displayEmptyRows", "true");
        addParameter(_consultRulesTable, "_showGroupsInHeaders", "false");
        addParameter(_consultRulesTable, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 4 }));
        addParameter(_consultRulesTable, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 3 }));

        addParameter(_consultRulesTable, "_displayPagesNumber", "true");
        addParameter(_consultRulesTable, "_dynamicEditionMode", "true");
        
        addParameter(_consultRulesTable, "_autoCommit", "false");
        addParameter(_consultRulesTable, "_useSingleClickForEdition", "true");
                
        // setSortTable also adds this resource, along with three more.
        addResource(_consultRulesTable, LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");
        }
        {
        // Consult action of the sort class
        LyAction _consultSort = (LyAction) getInfo("consultSort");
        setParent(_consultSort, getInfo("sort_cls", false));
        ((LyObjectInfo)getInfo("_consult")).load();
        setName(_consultSort, "LY_ACTION_CONSULT");
        setFilePrefix(_consultSort, "LY_ACTION_CONSULT");
        setMarks(_consultSort, new int[] {  1, 5, 7, 9, 22 });
        // Consulting a sort needs a minimum of 1, unlike the relation table actions, whose minimum
        // is 0.
        setMin(_consultSort, 1);

        addParameterDecl(_consultSort, "_classInfo", LyParameterDecl.Type.CLASS,
        false, null);

        addParameterDecl(_consultSort, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_consultSort, "_object", LyParameterDecl.Type.STRING,
        false, null);

        addParameterDecl(_consultSort, "_fieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        // Uses the same named mark as setSortAfterCreate and setSortCriterions.
        addParameter(_consultSort, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ LyFieldInfo.getMark("SET_CRITERION", true)}));
        }
        {
        // Create action of the sort class
        LyAction _createSort = (LyAction) getInfo("createSort");
        setParent(_createSort, getInfo("sort_cls", false));
        setName(_createSort, "LY_ACTION_CREATE");
        setFilePrefix(_createSort, "sort");
        setMarks(_createSort, new int[] {  5 });
        setMin(_createSort, 0);
        // Min and max are both 0, as for every create action of the sort class; the set and
        // consult actions only set a minimum.
        setMax(_createSort, 0);

        // Chains setSortAfterCreate to this create action. That action is configured in a later
        // block under the same name, and its parent is this action rather than sort_cls.
        addAction(_createSort, (LyAction) getInfo("setSortAfterCreate"));
        }
        {
        // Set action run after createSort
        LyAction _setSortAfterCreate = (LyAction) getInfo("setSortAfterCreate");
        // The parent is the create action, so this set belongs to createSort. Otherwise its
        // settings match setSortCriterions in completeActions35, and the two should change
        // together.
        setParent(_setSortAfterCreate, getInfo("createSort", false));
        ((LyObjectInfo)getInfo("_set")).load();
        setName(_setSortAfterCreate, "ATTR_CLASSINFO_SORT");
        setFilePrefix(_setSortAfterCreate, "LY_ACTION_SET");
        setMarks(_setSortAfterCreate, new int[] {  5, 7, 9, 22 });
        setMin(_setSortAfterCreate, 1);

        addParameterDecl(_setSortAfterCreate, "_classInfo", LyParameterDecl.Type.CLASS,
        false, null);

        addParameterDecl(_setSortAfterCreate, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSortAfterCreate, "_consultMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSortAfterCreate, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_setSortAfterCreate, "_value#", LyParameterDecl.Type.STRING,
        false, null);

        addParameterDecl(_setSortAfterCreate, "_object", LyParameterDecl.Type.STRING,
        false, null);

        addParameterDecl(_setSortAfterCreate, "_fieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameter(_setSortAfterCreate, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ LyFieldInfo.getMark("SET_CRITERION", true)}));
        // Set-type actions of the sort class take consult mark 17, while create-type actions take
        // 16.
        addParameter(_setSortAfterCreate, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 17 }));
        }
        {
        // Create action of the sort class
        LyAction _createSort2 = (LyAction) getInfo("createSort2");
        setParent(_createSort2, getInfo("sort_cls", false));
        ((LyObjectInfo)getInfo("_create")).load();
        setName(_createSort2, "LY_ACTION_CREATE");
        setFilePrefix(_createSort2, "LY_ACTION_CREATE");
        setMarks(_createSort2, new int[] {  1, 5, 9, 22 });
        setMin(_createSort2, 0);
        setMax(_createSort2, 0);
        setShortcut(_createSort2, "LY_SHORTCUT_CREATE");

        addParameterDecl(_createSort2, "_classInfo", LyParameterDecl.Type.CLASS,
        false, null);

        addParameterDecl(_createSort2, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_createSort2, "_consultMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_createSort2, "_fieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_createSort2, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_createSort2, "_value#", LyParameterDecl.Type.STRING,
        false, null);

        // createSort2 and createDefaultSort share field marks, consult marks and _classInfo. Their
        // parameter declarations are also identical.
        addParameter(_createSort2, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ LyFieldInfo.getMark("CREATE_SORT_2", true)}));
        addParameter(_createSort2, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 16 }));
        // _classInfo gets a value only in the create blocks. It points at the same sort_cls the
        // action is parented to.
        addParameter(_createSort2, "_classInfo", getInfo("sort_cls"));
        }
        // Called last, so the next group is defined after every action in this method.
        completeActions35();
    }

    /**
     * Continues the sort class definitions from completeActions34 and ends by calling
     * completeActions36.
     */
    protected void completeActions35() {
        {
        // Create action of the sort class
        LyAction _createDefaultSort = (LyAction) getInfo("createDefaultSort");
        setParent(_createDefaultSort, getInfo("sort_cls", false));
        ((LyObjectInfo)getInfo("_create")).load();
        setName(_createDefaultSort, "LY_ACTION_CREATE");
        setFilePrefix(_createDefaultSort, "LY_ACTION_CREATE");
        // Same as createSort2 except that this marks array also holds 3 and 4.
        setMarks(_createDefaultSort, new int[] {  1, 3, 4, 5, 9, 22 });
        setMin(_createDefaultSort, 0);
        setMax(_createDefaultSort, 0);
        setShortcut(_createDefaultSort, "LY_SHORTCUT_CREATE");

        addParameterDecl(_createDefaultSort, "_classInfo", LyParameterDecl.Type.CLASS,
        false, null);

        addParameterDecl(_createDefaultSort, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_createDefaultSort, "_consultMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_createDefaultSort, "_fieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_createDefaultSort, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_createDefaultSort, "_value#", LyParameterDecl.Type.STRING,
        false, null);

        addParameter(_createDefaultSort, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ LyFieldInfo.getMark("CREATE_SORT_2", true)}));
        addParameter(_createDefaultSort, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 16 }));
        addParameter(_createDefaultSort, "_classInfo", getInfo("sort_cls"));
        }
        {
        // Set criterions action of the sort class
        LyAction _setSortCriterions = (LyAction) getInfo("setSortCriterions");
        setParent(_setSortCriterions, getInfo("sort_cls", false));
        ((LyObjectInfo)getInfo("_set")).load();
        // The name, prefix, marks, minimum, declarations and defaults match setSortAfterCreate;
        // only the parent differs.
        setName(_setSortCriterions, "ATTR_CLASSINFO_SORT");
        setFilePrefix(_setSortCriterions, "LY_ACTION_SET");
        setMarks(_setSortCriterions, new int[] {  5, 7, 9, 22 });
        setMin(_setSortCriterions, 1);

        addParameterDecl(_setSortCriterions, "_classInfo", LyParameterDecl.Type.CLASS,
        false, null);

        addParameterDecl(_setSortCriterions, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSortCriterions, "_consultMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSortCriterions, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_setSortCriterions, "_value#", LyParameterDecl.Type.STRING,
        false, null);

        addParameterDecl(_setSortCriterions, "_object", LyParameterDecl.Type.STRING,
        false, null);

        addParameterDecl(_setSortCriterions, "_fieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameter(_setSortCriterions, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ LyFieldInfo.getMark("SET_CRITERION", true)}));
        addParameter(_setSortCriterions, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 17 }));
        }
        {
        // Set action of the sort class
        LyAction _setSort2 = (LyAction) getInfo("setSort2");
        setParent(_setSort2, getInfo("sort_cls", false));
        ((LyObjectInfo)getInfo("_set")).load();
        // Unlike the other sort set actions, this one is named LY_ACTION_SET, uses the SET_SORT_2
        // mark and has 1 in its marks array.
        setName(_setSort2, "LY_ACTION_SET");
        setFilePrefix(_setSort2, "LY_ACTION_SET");
        setMarks(_setSort2, new int[] {  1, 5, 9, 22 });
        setMin(_setSort2, 1);

        addParameterDecl(_setSort2, "_classInfo", LyParameterDecl.Type.CLASS,
        false, null);

        addParameterDecl(_setSort2, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSort2, "_consultMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSort2, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_setSort2, "_value#", LyParameterDecl.Type.STRING,
        false, null);

        addParameterDecl(_setSort2, "_object", LyParameterDecl.Type.STRING,
        false, null);

        addParameterDecl(_setSort2, "_fieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameter(_setSort2, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ LyFieldInfo.getMark("SET_SORT_2", true)}));
        addParameter(_setSort2, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 17 }));
        }
        {
        // Set relation table action of the sort class
        LyAction _setSortTable = (LyAction) getInfo("setSortTable");
        setParent(_setSortTable, getInfo("sort_cls", false));
        ((LyObjectInfo)getInfo("__setRelationTable")).load();
        setName(_setSortTable, "LY_ACTION_SET_RELATION_TABLE");
        setFilePrefix(_setSortTable, "LY_ACTION_EDIT");
        setMarks(_setSortTable, new int[] {  4, 6, 8 });
        setMin(_setSortTable, 0);

        // These declarations mirror those of consultRulesTable one for one, in the same order.
        addParameterDecl(_setSortTable, "_classInfo", LyParameterDecl.Type.CLASS,
        true, null);

        addParameterDecl(_setSortTable, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSortTable, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSortTable, "_classFilter", LyParameterDecl.Type.FILTER,
        false, null);

        addParameterDecl(_setSortTable, "_filter", LyParameterDecl.Type.FILTER,
        false, null);

        addParameterDecl(_setSortTable, "_sort", LyParameterDecl.Type.SORT,
        false, null);

        addParameterDecl(_setSortTable, "_columnWidth", LyParameterDecl.Type.STRING,
        false, null);

        addParameterDecl(_setSortTable, "_limit", LyParameterDecl.Type.NUMBER,
        false, null);

        addParameterDecl(_setSortTable, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN,
        false, null);

        addParameterDecl(_setSortTable, "_fieldInfo#", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_setSortTable, "_openFilter", LyParameterDecl.Type.CHOICE,
        false, "TRUE FALSE IF_EMPTY");

        addParameterDecl(_setSortTable, "_allowNavigation", LyParameterDecl.Type.BOOLEAN,
        false, null);

        addParameterDecl(_setSortTable, "_displayList", LyParameterDecl.Type.CHOICE,
        false, "TABLE LIST CHOOSE");

        addParameterDecl(_setSortTable, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN,
        false, null);

        addParameterDecl(_setSortTable, "_displayListImgField", LyParameterDecl.Type.FIELD,
        false, null);

        addParameterDecl(_setSortTable, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN,
        false, null);

        addParameterDecl(_setSortTable, "_createFieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSortTable, "_setFieldMarks", LyParameterDecl.Type.F_MARKS,
        false, null);

        addParameterDecl(_setSortTable, "_viewLimit", LyParameterDecl.Type.NUMBER,
        false, null);

        
        addParameterDecl(_setSortTable, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, 
        false, null);
        
                
                
        addParameterDecl(_setSortTable, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, 
        false, null);
    
        
        addParameterDecl(_setSortTable, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, 
        false, null);
        
        addParameterDecl(_setSortTable, "_autoCommit", LyParameterDecl.Type.BOOLEAN,
        false, null);
        
        
        addParameterDecl(_setSortTable, "_setAction", LyParameterDecl.Type.ACTION,
        false, null);
                        
        addParameterDecl(_setSortTable, "_createAction", LyParameterDecl.Type.ACTION,
        false, null);
        
        
        addParameter(_setSortTable, "_displayList", "CHOOSE");
        addParameter(_setSortTable, "_displayListShowFieldLabels", "false");
        // The defaults match consultRulesTable except for this named field mark and the extra
        // resources below.
        addParameter(_setSortTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ LyFieldInfo.getMark("SET_SORT_TABLE", true)}));
        addParameter(_setSortTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 10 }));
        addParameter(_setSortTable, "_openFilter", "false");
        addParameter(_setSortTable, "_allowNavigation", "true");
        addParameter(_setSortTable, "_displayEmptyRows", "true");
        addParameter(_setSortTable, "_showGroupsInHeaders", "false");
        addParameter(_setSortTable, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 4 }));
        addParameter(_setSortTable, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{ 3 }));
        
        
        addParameter(_setSortTable, "_displayPagesNumber", "true");
        addParameter(_setSortTable, "_dynamicEditionMode", "true");
        
        addParameter(_setSortTable, "_autoCommit", "false");
        addParameter(_setSortTable, "_useSingleClickForEdition", "true");
                
        // The first three resources are set only on this table; LY_TABLE_FILL_NONE is shared with
        // consultRulesTable.
        addResource(_setSortTable, LyEnvironment.ResourceType.RESOURCE, "LY_DEFAULT_IMAGE_HEIGHT", "16");
        addResource(_setSortTable, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "false");
        addResource(_setSortTable, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true");
        addResource(_setSortTable, LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");
        }
        // Called last, so the next group is defined after every action in this method.
        completeActions36();
    }

}
