package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyCompoundAction;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/*
 * Configures the studio's actions: their parents, names, marks, parameters and resources.
 */
public class Studio extends LyMetaModel {

    /**
     * Configures the step, union binding and unit actions in a fixed order, then hands over to
     * completeActions38. Each method ends by calling the next, so an exception here stops every
     * later step of the chain.
     */
    protected void completeActions37(){
// The cast throws ClassCastException if the info under this name is not an LyAction. The same
// holds for every lookup below.
LyAction addStepFilter = (LyAction)getInfo("addStepFilter");
// The parent is set first, then the object info "_set" is loaded, before name, prefix and marks
// are applied. Every action here that loads an object info does so right after setParent.
setParent(addStepFilter, getInfo("step_cls",false));
((LyObjectInfo)getInfo("_set")).load();
setName(addStepFilter,"ACT_STEP_ADD_FILTER");
setFilePrefix(addStepFilter,"LY_ACTION_SET");
setMarks(addStepFilter,new int[]{1, 2, 5, 22});
setMin(addStepFilter,1);
addParameterDecl(addStepFilter,"_classInfo", LyParameterDecl.Type.CLASS,false,null);
addParameterDecl(addStepFilter,"_fieldMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(addStepFilter,"_consultMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(addStepFilter,"_setFieldInfo#", LyParameterDecl.Type.FIELD,false,null);
addParameterDecl(addStepFilter,"_value#", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(addStepFilter,"_object", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(addStepFilter,"_fieldInfo#", LyParameterDecl.Type.FIELD,false,null);
// The mark is looked up by name rather than given as a number, and becomes the single entry of an
// F_MARKS bit set.
addParameter(addStepFilter,"_fieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{LyFieldInfo.getMark("STEP_SET_FILTER",true)}));
// Consult marks are given as null here, while the union binding and unit set actions pass bit sets
// holding 16 or 17.
addParameter(addStepFilter,"_consultMarks",null);
LyAction removeStepFilter = (LyAction)getInfo("removeStepFilter");
setParent(removeStepFilter, getInfo("step_cls",false));
((LyObjectInfo)getInfo("_modify")).load();
setName(removeStepFilter,"ACT_STEP_REMOVE_FILTER");
setFilePrefix(removeStepFilter,"LY_ACTION_MODIFY");
setMarks(removeStepFilter,new int[]{1});
setMin(removeStepFilter,1);
addParameterDecl(removeStepFilter,"_classInfo", LyParameterDecl.Type.CLASS,false,null);
addParameterDecl(removeStepFilter,"_fieldInfo#", LyParameterDecl.Type.FIELD,true,null);
addParameterDecl(removeStepFilter,"_value#", LyParameterDecl.Type.STRING,false,null);
// This is set under the bare name "_fieldInfo", which fills the first slot of the "_fieldInfo#"
// declaration above.
addParameter(removeStepFilter,"_fieldInfo",getInfo("step_filtre"));
LyAction unionbinding_create = (LyAction)getInfo("unionbinding_create");
setParent(unionbinding_create, getInfo("unionbinding_cls",false));
((LyObjectInfo)getInfo("_create")).load();
setName(unionbinding_create,"LY_ACTION_CREATE");
setFilePrefix(unionbinding_create,"LY_ACTION_CREATE");
setMarks(unionbinding_create,new int[]{1, 3, 5, 22});
setMin(unionbinding_create,0);
setMax(unionbinding_create,0);
setShortcut(unionbinding_create,"LY_SHORTCUT_CREATE");
addParameterDecl(unionbinding_create,"_classInfo", LyParameterDecl.Type.CLASS,false,null);
addParameterDecl(unionbinding_create,"_fieldMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(unionbinding_create,"_consultMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(unionbinding_create,"_fieldInfo#", LyParameterDecl.Type.FIELD,false,null);
addParameterDecl(unionbinding_create,"_setFieldInfo#", LyParameterDecl.Type.FIELD,false,null);
addParameterDecl(unionbinding_create,"_value#", LyParameterDecl.Type.STRING,false,null);
// Create uses field mark 3 and consult mark 16, while the set actions below use 4 and 17.
addParameter(unionbinding_create,"_fieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{3}));
addParameter(unionbinding_create,"_consultMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{16}));
LyAction unionbinding_set = (LyAction)getInfo("unionbinding_set");
setParent(unionbinding_set, getInfo("unionbinding_cls",false));
((LyObjectInfo)getInfo("_set")).load();
setName(unionbinding_set,"LY_ACTION_SET");
setFilePrefix(unionbinding_set,"LY_ACTION_SET");
setMarks(unionbinding_set,new int[]{1, 2, 5, 22});
setMin(unionbinding_set,1);
addParameterDecl(unionbinding_set,"_classInfo", LyParameterDecl.Type.CLASS,false,null);
addParameterDecl(unionbinding_set,"_fieldMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(unionbinding_set,"_consultMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(unionbinding_set,"_setFieldInfo#", LyParameterDecl.Type.FIELD,false,null);
addParameterDecl(unionbinding_set,"_value#", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(unionbinding_set,"_object", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(unionbinding_set,"_fieldInfo#", LyParameterDecl.Type.FIELD,false,null);
addParameter(unionbinding_set,"_fieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{4}));
addParameter(unionbinding_set,"_consultMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{17}));
LyAction generateUnitJavaClass = (LyAction)getInfo("generateUnitJavaClass");
setParent(generateUnitJavaClass, getInfo("unit_cls",false));
((LyObjectInfo)getInfo("generateBehavior")).load();
setName(generateUnitJavaClass,"ACT_SET_UNIT_JAVACLASS");
setFilePrefix(generateUnitJavaClass,"behavior");
setMarks(generateUnitJavaClass,new int[]{1, 2, 5, 14});
// The command class is named as a string, so renaming or moving it is not caught at compile time.
// generateUnitsJavaClass stores the same name, and both must change together.
generateUnitJavaClass.putData("command", "eu.w4.ac.command.GenerateUnitCommand", LyTag.Model.FULL);
// Min and max both set to 1 bound the action to exactly one. The set actions give only a lower
// bound of 1, and unionbinding_create has both at 0.
setMin(generateUnitJavaClass,1);
setMax(generateUnitJavaClass,1);
addParameterDecl(generateUnitJavaClass,"attribute", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(generateUnitJavaClass,"leonClass", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(generateUnitJavaClass,"packageName", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(generateUnitJavaClass,"suffix", LyParameterDecl.Type.STRING,false,null);
addParameter(generateUnitJavaClass,"suffix","ClassUnit");
addParameter(generateUnitJavaClass,"attribute","unit_javaname");
addParameter(generateUnitJavaClass,"packageName","data");
addParameter(generateUnitJavaClass,"leonClass","$LY_CONVERTER_INTERFACE");
LyAction setUnit = (LyAction)getInfo("setUnit");
setParent(setUnit, getInfo("unit_cls",false));
((LyObjectInfo)getInfo("setNoTabs")).load();
setName(setUnit,"LY_ACTION_SET");
setFilePrefix(setUnit,"LY_ACTION_SET");
setMarks(setUnit,new int[]{0, 1, 2, 3, 5, 9, 22});
setMin(setUnit,1);
addParameterDecl(setUnit,"_classInfo", LyParameterDecl.Type.CLASS,false,null);
addParameterDecl(setUnit,"_fieldMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(setUnit,"_consultMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(setUnit,"_setFieldInfo#", LyParameterDecl.Type.FIELD,false,null);
addParameterDecl(setUnit,"_value#", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(setUnit,"_object", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(setUnit,"_fieldInfo#", LyParameterDecl.Type.FIELD,false,null);
addParameter(setUnit,"_fieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{4}));
addParameter(setUnit,"_consultMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{17}));
addResource(setUnit,LyEnvironment.ResourceType.RESOURCE,"LY_COMBO_MIN_WIDTH","200");
LyAction generateUnitsJavaClass = (LyAction)getInfo("generateUnitsJavaClass");
setParent(generateUnitsJavaClass, getInfo("units_cls",false));
((LyObjectInfo)getInfo("generateBehavior")).load();
// This shares name, marks, command and package with generateUnitJavaClass. Only the parent, the
// "ClassUnits" suffix and the "units_javaname" attribute differ.
setName(generateUnitsJavaClass,"ACT_SET_UNIT_JAVACLASS");
setFilePrefix(generateUnitsJavaClass,"behavior");
setMarks(generateUnitsJavaClass,new int[]{1, 2, 5, 14});
generateUnitsJavaClass.putData("command", "eu.w4.ac.command.GenerateUnitCommand", LyTag.Model.FULL);
setMin(generateUnitsJavaClass,1);
setMax(generateUnitsJavaClass,1);
addParameterDecl(generateUnitsJavaClass,"attribute", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(generateUnitsJavaClass,"leonClass", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(generateUnitsJavaClass,"packageName", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(generateUnitsJavaClass,"suffix", LyParameterDecl.Type.STRING,false,null);
addParameter(generateUnitsJavaClass,"suffix","ClassUnits");
addParameter(generateUnitsJavaClass,"attribute","units_javaname");
addParameter(generateUnitsJavaClass,"packageName","data");
addParameter(generateUnitsJavaClass,"leonClass","$LY_CONVERTER_INTERFACE");
completeActions38();
}

/**
 * Continues the chain from completeActions37 with the units set action, the workspace layout, the
 * outline and the classes tree, then calls completeActions39.
 */
protected void completeActions38(){
LyAction setUnits = (LyAction)getInfo("setUnits");
setParent(setUnits, getInfo("units_cls",false));
((LyObjectInfo)getInfo("setNoTabs")).load();
// This uses the same marks, parameters, bit sets and combo width as setUnit, and only the parent
// differs. Edits to one usually belong in the other.
setName(setUnits,"LY_ACTION_SET");
setFilePrefix(setUnits,"LY_ACTION_SET");
setMarks(setUnits,new int[]{0, 1, 2, 3, 5, 9, 22});
setMin(setUnits,1);
addParameterDecl(setUnits,"_classInfo", LyParameterDecl.Type.CLASS,false,null);
addParameterDecl(setUnits,"_fieldMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(setUnits,"_consultMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(setUnits,"_setFieldInfo#", LyParameterDecl.Type.FIELD,false,null);
addParameterDecl(setUnits,"_value#", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(setUnits,"_object", LyParameterDecl.Type.STRING,false,null);
addParameterDecl(setUnits,"_fieldInfo#", LyParameterDecl.Type.FIELD,false,null);
addParameter(setUnits,"_fieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{4}));
addParameter(setUnits,"_consultMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{17}));
addResource(setUnits,LyEnvironment.ResourceType.RESOURCE,"LY_COMBO_MIN_WIDTH","200");
LyCompoundAction studioWorkspace = (LyCompoundAction)getInfo("studioWorkspace");
setParent(studioWorkspace, getInfo("studio",false));
setName(studioWorkspace,"NAME_STUDIO_WORKSPACE");
setMarks(studioWorkspace,new int[]{6, 13});
// studioClassesTreeAndOutline is added before its own setup below. The same instance gets its
// parent, name and sub-actions later in this method.
addSubAction(studioWorkspace,(LyAction) getInfo("studioMainTabs"));
addSubAction(studioWorkspace,(LyAction) getInfo("studioClassesTreeAndOutline"));
LyAction outline = (LyAction)getInfo("outline");
setParent(outline, getInfo("studio",false));
((LyObjectInfo)getInfo("_outline")).load();
setName(outline,"NAME_OUTLINE");
setFilePrefix(outline,"LY_ACTION_OUTLINE");
// Numeric marks and a mark looked up by the name "LITE" are mixed in one array.
setMarks(outline,new int[]{1, 13, LyAction.getMark("LITE",true)});
addParameterDecl(outline,"_fieldMarks", LyParameterDecl.Type.F_MARKS,false,null);
addParameterDecl(outline,"_fieldInfo#", LyParameterDecl.Type.FIELD,false,null);
// The "#" suffix declares an indexed parameter. Values arrive as the bare name, then the name with
// 1, 2 and so on appended. Here "_displayedClass" plus "_displayedClass1" to "_displayedClass17"
// give the outline 18 displayed classes.
addParameterDecl(outline,"_displayedClass#", LyParameterDecl.Type.CLASS,false,null);
addParameterDecl(outline,"_notifiedByOtherViews", LyParameterDecl.Type.BOOLEAN,false,null);
// Boolean and numeric values are passed as strings, as with "false" here and "200" for the combo
// width.
addParameter(outline,"_notifiedByOtherViews","false");
addParameter(outline,"_fieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{LyFieldInfo.getMark("OUTLINE_FIELD",true)}));
addParameter(outline,"_displayedClass",getInfo("project_cls"));
addParameter(outline,"_displayedClass1",getInfo("classinfo_cls"));
addParameter(outline,"_displayedClass2",getInfo("filtre_cls"));
addParameter(outline,"_displayedClass3",getInfo("sort_cls"));
addParameter(outline,"_displayedClass4",getInfo("action_cls"));
addParameter(outline,"_displayedClass5",getInfo("tabaction_cls"));
addParameter(outline,"_displayedClass6",getInfo("compound_cls"));
addParameter(outline,"_displayedClass7",getInfo("fieldinfo_cls"));
addParameter(outline,"_displayedClass8",getInfo("array_cls"));
addParameter(outline,"_displayedClass9",getInfo("choice_cls"));
addParameter(outline,"_displayedClass10",getInfo("date_cls"));
addParameter(outline,"_displayedClass11",getInfo("file_cls"));
addParameter(outline,"_displayedClass12",getInfo("number_cls"));
addParameter(outline,"_displayedClass13",getInfo("relation_cls"));
addParameter(outline,"_displayedClass14",getInfo("struct_cls"));
addParameter(outline,"_displayedClass15",getInfo("text_cls"));
addParameter(outline,"_displayedClass16",getInfo("typedfield_cls"));
addParameter(outline,"_displayedClass17",getInfo("route_cls"));
LyCompoundAction studioClassesTreeAndOutline = (LyCompoundAction)getInfo("studioClassesTreeAndOutline");
setParent(studioClassesTreeAndOutline, getInfo("studio",false));
setName(studioClassesTreeAndOutline,"MODELISATION_TREE");
setMarks(studioClassesTreeAndOutline,new int[]{6, 13});
// studioClassesTree is attached here but configured only further down, so getInfo must already
// hold the instance. This call links it, and its settings are filled in afterwards.
addSubAction(studioClassesTreeAndOutline,(LyAction) getInfo("studioClassesTree"));
addSubAction(studioClassesTreeAndOutline,(LyAction) getInfo("outline"));
LyAction studioClassesTree = (LyAction)getInfo("studioClassesTree");
setParent(studioClassesTree, getInfo("studio",false));
((LyObjectInfo)getInfo("_tree")).load();
setName(studioClassesTree,"MODELISATION_TREE");
setFilePrefix(studioClassesTree,"model");
setMarks(studioClassesTree,new int[]{1, 12, 13, 17, 18});
// expand_collapse_tree and flat_hierarchical_extends, listed here, also name studioClassesTree as
// their parent below.
addAction(studioClassesTree,(LyAction) getInfo("mainConsult"));
addAction(studioClassesTree,(LyAction) getInfo("mainCreate"));
addAction(studioClassesTree,(LyAction) getInfo("create_info_class"));
addAction(studioClassesTree,(LyAction) getInfo("mainSet"));
addAction(studioClassesTree,(LyAction) getInfo("mainDelete"));
addAction(studioClassesTree,(LyAction) getInfo("import_bfstore_appli"));
addAction(studioClassesTree,(LyAction) getInfo("expand_collapse_tree"));
addAction(studioClassesTree,(LyAction) getInfo("flat_hierarchical_extends"));
addAction(studioClassesTree,(LyAction) getInfo("show_hide_actions"));
addAction(studioClassesTree,(LyAction) getInfo("show_hide_fields"));
addAction(studioClassesTree,(LyAction) getInfo("show_hide_filters"));
addAction(studioClassesTree,(LyAction) getInfo("show_hide_sorts"));
addParameterDecl(studioClassesTree,"_classInfo", LyParameterDecl.Type.CLASS,false,null);
addParameterDecl(studioClassesTree,"_filter", LyParameterDecl.Type.FILTER,false,null);
addParameterDecl(studioClassesTree,"_classInfo##", LyParameterDecl.Type.CLASS,false,null);
addParameterDecl(studioClassesTree,"_filter##", LyParameterDecl.Type.FILTER,false,null);
addParameterDecl(studioClassesTree,"_sort#", LyParameterDecl.Type.SORT,false,null);
addParameterDecl(studioClassesTree,"_discoverOnclick", LyParameterDecl.Type.BOOLEAN,false,null);
addParameter(studioClassesTree,"_discoverOnclick","false");
addResource(studioClassesTree,LyEnvironment.ResourceType.RESOURCE,"LY_SELECTION_MODE","SINGLE");
addResource(studioClassesTree,LyEnvironment.ResourceType.RESOURCE,"LY_DRAG_AND_DROP","true");
addResource(studioClassesTree,LyEnvironment.ResourceType.RESOURCE,"LY_SELECTION_MODE","SINGLE");
addResource(studioClassesTree,LyEnvironment.ResourceType.STRING,"LY_TOOL_ABOUT"," ");
addResource(studioClassesTree,LyEnvironment.ResourceType.STRING,"LY_TOOL_QUIT"," ");
LyAction expand_collapse_tree = (LyAction)getInfo("expand_collapse_tree");
setParent(expand_collapse_tree, getInfo("studioClassesTree",false));
setName(expand_collapse_tree,"ACT_EXPAND_COLLAPSE");
setGroup(expand_collapse_tree,"GROUP_DISPLAY");
setFilePrefix(expand_collapse_tree,"expandAll");
setMarks(expand_collapse_tree,new int[]{1});
setMenu(expand_collapse_tree,"LY_MENU_DISPLAY");
LyAction flat_hierarchical_extends = (LyAction)getInfo("flat_hierarchical_extends");
setParent(flat_hierarchical_extends, getInfo("studioClassesTree",false));
setName(flat_hierarchical_extends,"ACT_FLAT_HIERARCHICAL");
setGroup(flat_hierarchical_extends,"GROUP_DISPLAY");
setFilePrefix(flat_hierarchical_extends,"toFlatMode");
setMarks(flat_hierarchical_extends,new int[]{1});
setMenu(flat_hierarchical_extends,"LY_MENU_DISPLAY");
completeActions39();
}

}
