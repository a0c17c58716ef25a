package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyCompoundAction;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCharType;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;

/**
 * Action and chart setup for the studio model: this section wires up the route,
 * step, class and diagram actions, their parents, names, marks, parameters and
 * sub-actions.
 */
public class Studio extends LyMetaModel {

    protected void completeActions45() {

        // données
        LyCompoundAction action1 = (LyCompoundAction) getInfo("routesEtEtapes");
        setParent(action1, getInfo("studio", false));
        setName(action1, "ROUTES_TABLE");
        setFilePrefix(action1, "route");
        // Marks mix literal numbers with lookups by name, and every named lookup in this class
        // passes true.
        setMarks(action1, new int[] {6, 13, LyAction.getMark("STUDIO_STANDARD", true), LyAction.getMark("LITE", true) });
        // "_route_cls.Action14_" is configured in completeActions46 with route_cls as its parent,
        // not routesEtEtapes. Only mapRoutes names this compound action as its parent.
        addSubAction(action1, (LyAction) getInfo("_route_cls.Action14_"));
        // mapRoutes is configured just below with routesEtEtapes as its parent, which matches this
        // sub-action link. Change both sides together.
        addSubAction(action1, (LyAction) getInfo("mapRoutes"));

        // actions
        LyAction action2 = (LyAction) getInfo("mapRoutes");
        setParent(action2, getInfo("routesEtEtapes", false));
        ((LyObjectInfo) getInfo("_map")).load();
        // Each map action loads _map, each table action loads _table and each multi-page table
        // loads _multiPageTable before it is named. The parameters declared afterwards follow the
        // template that was loaded.
        setName(action2, "CLASS_STEP");
        setFilePrefix(action2, "step");
        setMarks(action2, new int[] {1, 6, 13, 18 });
        addAction(action2, (LyAction) getInfo("createStep"));
        addAction(action2, (LyAction) getInfo("addStepFilter"));
        addParameterDecl(action2, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(action2, "_classInfo#", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(action2, "_mapFile", LyParameterDecl.Type.FILE, false, null);
        addParameter(action2, "_classInfo", getInfo("classinfo_cls"));

        LyAction action3 = (LyAction) getInfo("javaClassesTable");
        setParent(action3, getInfo("studio", false));
        ((LyObjectInfo) getInfo("_table")).load();
        setName(action3, "CLASS_JAVA");
        setFilePrefix(action3, "java");
        setMarks(action3, new int[] {1, 13, 18, 22, LyAction.getMark("STUDIO_STANDARD", true) });
        // _classInfo is the only declaration passed true as its fourth argument, and every action
        // here also gives it a default class.
        addParameterDecl(action3, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(action3, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(action3, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(action3, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(action3, "_filter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(action3, "_sort", LyParameterDecl.Type.SORT, false, null);
        addParameterDecl(action3, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(action3, "_limit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(action3, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(action3, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        // Choice lists are space-separated words, and a CHOICE default such as CHOOSE for
        // _displayList is one of those words.
        addParameterDecl(action3, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
        addParameterDecl(action3, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(action3, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
        addParameterDecl(action3, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(action3, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(action3, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
        // Every key given a default with addParameter has a matching addParameterDecl above it.
        // Keep the pair together when adding a parameter.
        addParameter(action3, "_displayList", "CHOOSE");
        addParameter(action3, "_displayListShowFieldLabels","false");
        // The bit set is built with the F_MARKS type, which matches the F_MARKS declaration of
        // _fieldMarks.
        addParameter(action3, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
        addParameter(action3, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
        addParameter(action3, "_openFilter", "false");
        addParameter(action3, "_allowNavigation", "true");
        addParameter(action3, "_displayEmptyRows", "true");
        addParameter(action3, "_showGroupsInHeaders", "false");
        addParameter(action3, "_classInfo", getInfo("java_cls"));

        LyAction action4 = (LyAction) getInfo("_classesTable");
        setParent(action4, getInfo("studio", false));
        ((LyObjectInfo) getInfo("_multiPageTable")).load();
        setName(action4, "CLASSES_TABLE");
        setFilePrefix(action4, "classe");
        setMarks(action4, new int[] {1, 13, 17, 18, 22});
        addParameterDecl(action4, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(action4, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(action4, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(action4, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(action4, "_filter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(action4, "_sort", LyParameterDecl.Type.SORT, false, null);
        addParameterDecl(action4, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(action4, "_limit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(action4, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(action4, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(action4, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
        addParameterDecl(action4, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(action4, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
        addParameterDecl(action4, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(action4, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(action4, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(action4, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(action4, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(action4, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameter(action4, "_displayList", "CHOOSE");
        addParameter(action4, "_displayListShowFieldLabels","false");
        // Unlike the other tables, the list mark here is looked up by the name CLASS_LIST instead
        // of being given as a number.
        addParameter(action4, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { LyFieldInfo.getMark("CLASS_LIST", true) }));
        addParameter(action4, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
        addParameter(action4, "_openFilter", "false");
        addParameter(action4, "_allowNavigation", "true");
        addParameter(action4, "_displayEmptyRows", "true");
        addParameter(action4, "_showGroupsInHeaders", "false");
        // Values are passed as strings even for NUMBER and BOOLEAN declarations. This table pages
        // at 40 rows, while the route multi-page table uses 20.
        addParameter(action4, "_viewLimit", "40");
        addParameter(action4, "_displayPagesNumber", "true");
        addParameter(action4, "_displayNextPreviousTools", "false");
        addParameter(action4, "_classInfo", getInfo("classinfo_cls"));

        // diagrammes
        LyCompoundAction action5 = (LyCompoundAction) getInfo("studioClassDiagram");
        setParent(action5, getInfo("studio", false));
        setName(action5, "STUDIO_CLASS_DIAGRAM");
        // Unlike the other prefixes, this one carries a file extension.
        setFilePrefix(action5, "class_diagram.gif");
        setMarks(action5, new int[] {6, 13, LyAction.getMark("STUDIO_ADVANCED", true) });
        // Both diagram sub-actions name studioClassDiagram as their parent. The sub-class map is
        // configured in completeActions46.
        addSubAction(action5, (LyAction) getInfo("studioClassDiagramClassMap"));
        addSubAction(action5, (LyAction) getInfo("studioClassDiagramSubClassMap"));

        LyAction action6 = (LyAction) getInfo("studioClassDiagramClassMap");
        setParent(action6, getInfo("studioClassDiagram", false));
        ((LyObjectInfo) getInfo("_map")).load();
        // This map has the same name, STUDIO_CLASS_DIAGRAM, as its parent compound action.
        setName(action6, "STUDIO_CLASS_DIAGRAM");
        setFilePrefix(action6, "classe");
        int[] marks6 = { 1, 6, 13, 15, 18 };
        setMarks(action6, marks6);
        // Only the class map gets a default action. The sub-class map in completeActions46 has
        // none.
        setDefaultAction(action6, (LyAction) getInfo("askToTransformIntoTypeFieldIfFieldRef"));
        addParameterDecl(action6, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(action6, "_classInfo#", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(action6, "_mapFile", LyParameterDecl.Type.FILE, false, null);
        addParameter(action6, "_classInfo", getInfo("classinfo_cls"));

        // completeActions46 is called from here, so the sub-class diagram and the two route tables
        // are set up after everything above.
        completeActions46();

    }

    protected void completeActions46() {

        LyAction action18 = (LyAction)getInfo("studioClassDiagramSubClassMap");
        setParent(action18,getInfo("studioClassDiagram",false));
        ((LyObjectInfo)getInfo("_map")).load();
        setName(action18,"STUDIO_SUB_CLASS_DIAGRAM");
        setFilePrefix(action18,"classe");
        // These are the class map's marks plus 7.
        int[] marks18 = {1,6,7,13,15,18};
        setMarks(action18,marks18);
        addParameterDecl(action18,"_classInfo",LyParameterDecl.Type.CLASS,true,null);
        addParameterDecl(action18,"_classInfo#",LyParameterDecl.Type.CLASS,false,null);
        addParameterDecl(action18,"_mapFile",LyParameterDecl.Type.FILE,false,null);
        addParameter(action18,"_classInfo",getInfo("classinfo_cls"));

        // This action gets no file prefix, marks or parameters. It only groups the studio classes
        // tree and the applications map.
        LyAction action17 = (LyAction)getInfo("studioMainEclipse");
        setParent(action17,getInfo("studio",false));
        setName(action17,"ACT_STUDIO_MAIN_ECLIPSE");
        addAction(action17,(LyAction)getInfo("studioClassesTree"));
        addAction(action17,(LyAction)getInfo("_applicationsMap"));

        LyAction action21 = (LyAction)getInfo("_route_cls.Action13_");
        setParent(action21,getInfo("route_cls",false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName(action21,"CLASS_ROUTE");
        setAlias(action21,"route_cls");
        setGroup(action21,"GROUP_ELTSAPP");
        setFilePrefix(action21,"route");
        int[] marks21 = {1,13,18,22};
        setMarks(action21,marks21);
        addParameterDecl(action21,"_classInfo",LyParameterDecl.Type.CLASS,true,null);
        addParameterDecl(action21,"_fieldMarks",LyParameterDecl.Type.F_MARKS,false,null);
        addParameterDecl(action21,"_statusFieldMarks",LyParameterDecl.Type.F_MARKS,false,null);
        addParameterDecl(action21,"_classFilter",LyParameterDecl.Type.FILTER,false,null);
        addParameterDecl(action21,"_filter",LyParameterDecl.Type.FILTER,false,null);
        addParameterDecl(action21,"_sort",LyParameterDecl.Type.SORT,false,null);
        addParameterDecl(action21,"_columnWidth",LyParameterDecl.Type.STRING,false,null);
        addParameterDecl(action21,"_limit",LyParameterDecl.Type.NUMBER,false,null);
        addParameterDecl(action21,"_displayEmptyRows",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameterDecl(action21,"_fieldInfo#",LyParameterDecl.Type.FIELD,false,null);
        addParameterDecl(action21,"_openFilter",LyParameterDecl.Type.CHOICE,false,"TRUE FALSE IF_EMPTY");
        addParameterDecl(action21,"_allowNavigation",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameterDecl(action21,"_displayList",LyParameterDecl.Type.CHOICE,false,"TABLE LIST CHOOSE");
        addParameterDecl(action21,"_displayListShowFieldLabels",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameterDecl(action21,"_displayListImgField",LyParameterDecl.Type.FIELD,false,null);
        addParameterDecl(action21,"_showGroupsInHeaders",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameter(action21,"_displayList","CHOOSE");
        addParameter(action21,"_displayListShowFieldLabels","false");
        addParameter(action21,"_fieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {9}));
        addParameter(action21,"_statusFieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {10}));
        addParameter(action21,"_openFilter","false");
        addParameter(action21,"_allowNavigation","true");
        addParameter(action21,"_displayEmptyRows","true");
        addParameter(action21,"_showGroupsInHeaders","false");
        addParameter(action21,"_classInfo",getInfo("route_cls"));
        // Only the two route table actions are flagged as action references.
        setActionRef(action21,true);

        LyAction action22 = (LyAction)getInfo("_route_cls.Action14_");
        setParent(action22,getInfo("route_cls",false));
        ((LyObjectInfo)getInfo("_multiPageTable")).load();
        // The alias equals the name of "_route_cls.Action13_" above. That action's own alias is
        // route_cls, the class both route tables use for _classInfo.
        setName(action22,"LY_ACTION_MULTI_PAGE_TABLE : CLASS_ROUTE");
        setAlias(action22,"CLASS_ROUTE");
        setGroup(action22,"GROUP_ELTSAPP");
        setFilePrefix(action22,"route");
        int[] marks22 = {1,13,18,22};
        setMarks(action22,marks22);
        addParameterDecl(action22,"_classInfo",LyParameterDecl.Type.CLASS,true,null);
        addParameterDecl(action22,"_fieldMarks",LyParameterDecl.Type.F_MARKS,false,null);
        addParameterDecl(action22,"_statusFieldMarks",LyParameterDecl.Type.F_MARKS,false,null);
        addParameterDecl(action22,"_classFilter",LyParameterDecl.Type.FILTER,false,null);
        addParameterDecl(action22,"_filter",LyParameterDecl.Type.FILTER,false,null);
        addParameterDecl(action22,"_sort",LyParameterDecl.Type.SORT,false,null);
        addParameterDecl(action22,"_columnWidth",LyParameterDecl.Type.STRING,false,null);
        addParameterDecl(action22,"_limit",LyParameterDecl.Type.NUMBER,false,null);
        addParameterDecl(action22,"_displayEmptyRows",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameterDecl(action22,"_fieldInfo#",LyParameterDecl.Type.FIELD,false,null);
        addParameterDecl(action22,"_openFilter",LyParameterDecl.Type.CHOICE,false,"TRUE FALSE IF_EMPTY");
        addParameterDecl(action22,"_allowNavigation",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameterDecl(action22,"_displayList",LyParameterDecl.Type.CHOICE,false,"TABLE LIST CHOOSE");
        addParameterDecl(action22,"_displayListShowFieldLabels",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameterDecl(action22,"_displayListImgField",LyParameterDecl.Type.FIELD,false,null);
        addParameterDecl(action22,"_showGroupsInHeaders",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameterDecl(action22,"_viewLimit",LyParameterDecl.Type.NUMBER,false,null);
        addParameterDecl(action22,"_displayPagesNumber",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameterDecl(action22,"_displayNextPreviousTools",LyParameterDecl.Type.BOOLEAN,false,null);
        addParameter(action22,"_displayList","CHOOSE");
        addParameter(action22,"_displayListShowFieldLabels","false");
        addParameter(action22,"_fieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {9}));
        addParameter(action22,"_statusFieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[] {10}));
        addParameter(action22,"_openFilter","false");
        addParameter(action22,"_allowNavigation","true");
        addParameter(action22,"_displayEmptyRows","true");
        addParameter(action22,"_showGroupsInHeaders","false");
        addParameter(action22,"_viewLimit","20");
        addParameter(action22,"_displayPagesNumber","true");
        addParameter(action22,"_displayNextPreviousTools","false");
        addParameter(action22,"_classInfo",getInfo("route_cls"));
        setActionRef(action22,true);

    }

    protected void completeChartTypes() {

        // Only the parent of this chart type is set here, and completeChartInfos has nothing to
        // complete.
        LyInfoCharType charType1 = (LyInfoCharType) getInfo("_bfstore_application_keywords.InfoCharType1_");
        setParent(charType1, getInfo("bfstore_application_keywords",false));
    }

    protected void completeChartInfos() {
    }
}
