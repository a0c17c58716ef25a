package eu.w4.ac.tools.metadata;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyCompoundAction;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;

/**
 * Declares the actions of the "metadata" part of the meta-model. Configuration is split across
 * completeActionsN methods, and each one ends by calling the next. Calling completeActions3
 * therefore configures every action from here on, in the order the blocks appear.
 */
public class Metadata extends LyMetaModel {

    /**
     * Completes the canvas action and the procedure, node and variable table actions, then hands
     * on to completeActions4. Each cast to LyAction throws ClassCastException if the name resolves
     * to another kind of info.
     */
    protected void completeActions3() {
        // The canvas action is parented under "metadata", then the "_canvas" info is loaded before
        // its name, prefix, marks and parameter are set. It declares only an optional "_javaName"
        // string and gets no default values.
        LyAction  _metadataEmptyCanvas = (LyAction)getInfo("_metadataEmptyCanvas");
          setParent( _metadataEmptyCanvas , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_canvas")).load();
        setName( _metadataEmptyCanvas , "LY_ACTION_CANVAS" );
         setFilePrefix( _metadataEmptyCanvas , "LY_ACTION_CANVAS" );
        setMarks( _metadataEmptyCanvas , new int [] {1, 6} );
          addParameterDecl( _metadataEmptyCanvas ,"_javaName", LyParameterDecl.Type.STRING, false, null);
          // Every table action follows the same sequence. It is fetched, parented under
          // "metadata", and the "_table" info is loaded. Then its name, file prefix and marks are
          // set, all parameters are declared, and defaults are assigned. Declarations come first,
          // so every addParameter below names a parameter already declared on the same action.
          LyAction  _w4procedureTable = (LyAction)getInfo("_w4procedureTable");
          setParent( _w4procedureTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4procedureTable , "NAME_W4PROCEDURE_CLS" );
         setFilePrefix( _w4procedureTable , "W4_PROCEDURE" );
        // Marks {1, 13, 18, 22} are shared by every table action here. The canvas uses {1, 6} and
        // the compound uses {6, 13}.
        setMarks( _w4procedureTable , new int [] {1, 13, 18, 22} );
          // "_classInfo" is the only declaration whose fourth argument is true. It receives its
          // value last, from the matching "*_cls" info.
          addParameterDecl( _w4procedureTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4procedureTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4procedureTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4procedureTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4procedureTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4procedureTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4procedureTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4procedureTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4procedureTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4procedureTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          // CHOICE declarations carry their allowed values as one space-separated string, here
          // three options.
          addParameterDecl( _w4procedureTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4procedureTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4procedureTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4procedureTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4procedureTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4procedureTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          // Boolean and choice defaults are passed as strings. "_displayList" starts as "CHOOSE",
          // which is one of its three declared options.
          addParameter( _w4procedureTable ,"_displayList", "CHOOSE");
          addParameter( _w4procedureTable ,"_displayListShowFieldLabels", "false");
          // Field-mark defaults are single-element bit sets: mark 9 for "_fieldMarks" and mark 10
          // for "_statusFieldMarks". Every table action in this class uses this same pair.
          addParameter( _w4procedureTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4procedureTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _w4procedureTable ,"_openFilter", "false");
          addParameter( _w4procedureTable ,"_allowNavigation", "true");
          addParameter( _w4procedureTable ,"_displayEmptyRows", "true");
          addParameter( _w4procedureTable ,"_showGroupsInHeaders", "false");
          addParameter( _w4procedureTable ,"_classInfo", getInfo("w4procedure_cls"));
          // The node table has the same parameter declarations and defaults as the procedure
          // table. Only its name, file prefix and class info differ. It must be configured before
          // completeActions4 runs, because the compound action there adds it as a sub-action.
          LyAction  _w4nodeTable = (LyAction)getInfo("_w4nodeTable");
          setParent( _w4nodeTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4nodeTable , "NAME_W4NODE_CLS" );
         setFilePrefix( _w4nodeTable , "W4DISCOVERY_TREE_GROUP" );
        setMarks( _w4nodeTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _w4nodeTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4nodeTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4nodeTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4nodeTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4nodeTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4nodeTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4nodeTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4nodeTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4nodeTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4nodeTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4nodeTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4nodeTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4nodeTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4nodeTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4nodeTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4nodeTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _w4nodeTable ,"_displayList", "CHOOSE");
          addParameter( _w4nodeTable ,"_displayListShowFieldLabels", "false");
          addParameter( _w4nodeTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4nodeTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _w4nodeTable ,"_openFilter", "false");
          addParameter( _w4nodeTable ,"_allowNavigation", "true");
          addParameter( _w4nodeTable ,"_displayEmptyRows", "true");
          addParameter( _w4nodeTable ,"_showGroupsInHeaders", "false");
          addParameter( _w4nodeTable ,"_classInfo", getInfo("w4node_cls"));
          // The variable table is also a sub-action of the compound in completeActions4. Its file
          // prefix "W4_VARIABLE" is shared with _w4actVariableTable.
          LyAction  _w4variableTable = (LyAction)getInfo("_w4variableTable");
          setParent( _w4variableTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4variableTable , "NAME_W4VARIABLE_CLS" );
         setFilePrefix( _w4variableTable , "W4_VARIABLE" );
        setMarks( _w4variableTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _w4variableTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4variableTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4variableTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4variableTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4variableTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4variableTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4variableTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4variableTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4variableTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4variableTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4variableTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4variableTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4variableTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4variableTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4variableTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4variableTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _w4variableTable ,"_displayList", "CHOOSE");
          addParameter( _w4variableTable ,"_displayListShowFieldLabels", "false");
          addParameter( _w4variableTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4variableTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _w4variableTable ,"_openFilter", "false");
          addParameter( _w4variableTable ,"_allowNavigation", "true");
          addParameter( _w4variableTable ,"_displayEmptyRows", "true");
          addParameter( _w4variableTable ,"_showGroupsInHeaders", "false");
          addParameter( _w4variableTable ,"_classInfo", getInfo("w4variable_cls"));
        
        // Continues with the next group. Without this call, none of the actions in
        // completeActions4 or later are configured.
        completeActions4(); 
    }

    /**
     * Completes the CMS attribute table, the node/variable compound, and the activity and
     * activity-variable tables. It also parents getModel, then hands on to completeActions5.
     */
    protected void completeActions4() {
        // Same table sequence and defaults as above, bound to the "cms_field_cls" class info.
        LyAction  _cmsAttributeTable = (LyAction)getInfo("_cmsAttributeTable");
          setParent( _cmsAttributeTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _cmsAttributeTable , "NAME_CMS_FIELD" );
         setFilePrefix( _cmsAttributeTable , "W4_CMS_FIELD" );
        setMarks( _cmsAttributeTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _cmsAttributeTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _cmsAttributeTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _cmsAttributeTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _cmsAttributeTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _cmsAttributeTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _cmsAttributeTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _cmsAttributeTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _cmsAttributeTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _cmsAttributeTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _cmsAttributeTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _cmsAttributeTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _cmsAttributeTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _cmsAttributeTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _cmsAttributeTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _cmsAttributeTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _cmsAttributeTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _cmsAttributeTable ,"_displayList", "CHOOSE");
          addParameter( _cmsAttributeTable ,"_displayListShowFieldLabels", "false");
          addParameter( _cmsAttributeTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _cmsAttributeTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _cmsAttributeTable ,"_openFilter", "false");
          addParameter( _cmsAttributeTable ,"_allowNavigation", "true");
          addParameter( _cmsAttributeTable ,"_displayEmptyRows", "true");
          addParameter( _cmsAttributeTable ,"_showGroupsInHeaders", "false");
          addParameter( _cmsAttributeTable ,"_classInfo", getInfo("cms_field_cls"));
          // Unlike the table entries, this info is looked up without a leading underscore. The
          // compound gets a parent and marks, but no name, no file prefix and no loaded template.
          LyCompoundAction  _w4nodew4variableCompound = (LyCompoundAction)getInfo("w4nodew4variableCompound");
          setParent( _w4nodew4variableCompound , getInfo("metadata", false));
        setMarks( _w4nodew4variableCompound , new int [] {6, 13} );
          // Sub-actions are added node first, then variable. Both are fetched again by name and
          // were fully configured in completeActions3.
          addSubAction( _w4nodew4variableCompound , (LyAction)getInfo("_w4nodeTable"));
          addSubAction( _w4nodew4variableCompound , (LyAction)getInfo("_w4variableTable"));
          // The activity table repeats the table sequence with its own name, prefix and
          // "w4activity_cls" class info.
          LyAction  _w4activityTable = (LyAction)getInfo("_w4activityTable");
          setParent( _w4activityTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4activityTable , "NAME_W4ACTIVITY_CLS" );
         setFilePrefix( _w4activityTable , "W4_ACTIVITY" );
        setMarks( _w4activityTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _w4activityTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4activityTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4activityTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4activityTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4activityTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4activityTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4activityTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4activityTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4activityTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4activityTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4activityTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4activityTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4activityTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4activityTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4activityTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4activityTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _w4activityTable ,"_displayList", "CHOOSE");
          addParameter( _w4activityTable ,"_displayListShowFieldLabels", "false");
          addParameter( _w4activityTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4activityTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _w4activityTable ,"_openFilter", "false");
          addParameter( _w4activityTable ,"_allowNavigation", "true");
          addParameter( _w4activityTable ,"_displayEmptyRows", "true");
          addParameter( _w4activityTable ,"_showGroupsInHeaders", "false");
          addParameter( _w4activityTable ,"_classInfo", getInfo("w4activity_cls"));
          // Same file prefix as _w4variableTable, but with its own name key and the class info
          // "w4act_variable_cls".
          LyAction  _w4actVariableTable = (LyAction)getInfo("_w4actVariableTable");
          setParent( _w4actVariableTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4actVariableTable , "NAME_W4ACT_VARIABLE_CLS" );
         setFilePrefix( _w4actVariableTable , "W4_VARIABLE" );
        setMarks( _w4actVariableTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _w4actVariableTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4actVariableTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4actVariableTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4actVariableTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4actVariableTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4actVariableTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4actVariableTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4actVariableTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4actVariableTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4actVariableTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4actVariableTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4actVariableTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4actVariableTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4actVariableTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4actVariableTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4actVariableTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _w4actVariableTable ,"_displayList", "CHOOSE");
          addParameter( _w4actVariableTable ,"_displayListShowFieldLabels", "false");
          addParameter( _w4actVariableTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4actVariableTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _w4actVariableTable ,"_openFilter", "false");
          addParameter( _w4actVariableTable ,"_allowNavigation", "true");
          addParameter( _w4actVariableTable ,"_displayEmptyRows", "true");
          addParameter( _w4actVariableTable ,"_showGroupsInHeaders", "false");
          addParameter( _w4actVariableTable ,"_classInfo", getInfo("w4act_variable_cls"));
          // getModel is only parented here. No name, marks or parameters are set on it in this
          // method.
          LyAction  _getModel = (LyAction)getInfo("getModel");
          setParent( _getModel , getInfo("metadata", false));
        
        // Continues with the next group. Without this call, none of the actions in
        // completeActions5 or later are configured.
        completeActions5(); 
    }

}
