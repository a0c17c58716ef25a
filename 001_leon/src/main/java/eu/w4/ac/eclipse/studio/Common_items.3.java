package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyCompoundAction;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;

// Registers the studio's include views, create actions and related import, location and SQL actions.
public class Common_items extends LyMetaModel {
  
  /**
   * Configures each action in the same order: look it up by key, attach it to its parent, set its
   * name, file prefix and marks, declare its parameters, then give some of them defaults. It ends
   * by calling completeActions1, so the setup continues in that chain.
   */
  protected void completeActions(){
{
    // The cast needs "include_view" to resolve to a compound action. A plain action here throws
    // ClassCastException.
    LyCompoundAction parent = (LyCompoundAction)getInfo("include_view");
    setParent(parent, getInfo("Common_items", false)); 
    setName(parent, "STUDIO_INCLUDE_VIEW"); 
    setMarks(parent, new int[]{
      6, 
      13});
 
    // The two sub-actions added here are configured below, and each names "include_view" as its
    // parent. The parent and the child sides are set in separate places, so a rename must change
    // both.
    addSubAction(parent, (LyAction)this.getInfo("include_classInfoView"));
    addSubAction(parent, (LyAction)this.getInfo("include_actionView"));
}  

    {
    // The class info view declares sixteen parameters. Only `_classInfo` passes true as the flag;
    // all the others pass false.
    LyAction createAction = (LyAction)getInfo("include_classInfoView");
    setParent(createAction, getInfo("include_view", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_table");
    data_fields.load();
    setName(createAction,"CLASS_CLASSINFO");
    setFilePrefix(createAction,"classe");
    setMarks(createAction, new int[]{
      1, 
      13, 
      18, 
      22});
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      true, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_statusFieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_classFilter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_filter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_sort", 
      LyParameterDecl.Type.SORT, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_columnWidth", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_limit", 
      LyParameterDecl.Type.NUMBER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayEmptyRows", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    // CHOICE parameters carry their allowed values as one space-separated string. Every other type
    // passes null there.
    addParameterDecl(createAction, 
      "_openFilter", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TRUE FALSE IF_EMPTY");
    addParameterDecl(createAction, 
      "_allowNavigation", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayList", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TABLE LIST CHOOSE");
    addParameterDecl(createAction, 
      "_displayListShowFieldLabels", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayListImgField", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_showGroupsInHeaders", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_displayList",
      "CHOOSE");
    addParameter(createAction,
      "_displayListShowFieldLabels",
      "false");
    // This default mark is looked up by name through LyFieldInfo.getMark. The `_statusFieldMarks`
    // default below uses a raw number instead.
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_SHOW_TABLE",
           true) }));
    addParameter(createAction,
      "_statusFieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 10 }));
    addParameter(createAction,
      "_openFilter",
      "false");
    addParameter(createAction,
      "_allowNavigation",
      "true");
    addParameter(createAction,
      "_displayEmptyRows",
      "true");
    addParameter(createAction,
      "_showGroupsInHeaders",
      "false");
    // The `_classInfo` default is an info object looked up by key, not a string like the other
    // defaults.
    addParameter(createAction,
      "_classInfo",
       getInfo("classinfo_cls"));
    }
    {
    // The action view repeats the class info view's parameter declarations and defaults entry for
    // entry. Only its name, file prefix, child actions and `_classInfo` default differ.
    LyAction createAction = (LyAction)getInfo("include_actionView");
    setParent(createAction, getInfo("include_view", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_table");
    data_fields.load();
    setName(createAction,"CLASS_ACTION_BASE");
    setFilePrefix(createAction,"action");
    setMarks(createAction, new int[]{
      1, 
      13, 
      18, 
      22});
    // These three create actions are attached here, before their own blocks run further down. Each
    // of those blocks sets "include_actionView" as the parent.
    addAction(createAction,(LyAction)this.getInfo("include_createSimpleAction"));
    addAction(createAction,(LyAction)this.getInfo("include_createCompoundAction"));
    addAction(createAction,(LyAction)this.getInfo("include_createTabAction"));
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      true, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_statusFieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_classFilter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_filter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_sort", 
      LyParameterDecl.Type.SORT, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_columnWidth", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_limit", 
      LyParameterDecl.Type.NUMBER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayEmptyRows", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_openFilter", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TRUE FALSE IF_EMPTY");
    addParameterDecl(createAction, 
      "_allowNavigation", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayList", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TABLE LIST CHOOSE");
    addParameterDecl(createAction, 
      "_displayListShowFieldLabels", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayListImgField", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_showGroupsInHeaders", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_displayList",
      "CHOOSE");
    addParameter(createAction,
      "_displayListShowFieldLabels",
      "false");
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_SHOW_TABLE",
           true) }));
    addParameter(createAction,
      "_statusFieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 10 }));
    addParameter(createAction,
      "_openFilter",
      "false");
    addParameter(createAction,
      "_allowNavigation",
      "true");
    addParameter(createAction,
      "_displayEmptyRows",
      "true");
    addParameter(createAction,
      "_showGroupsInHeaders",
      "false");
    addParameter(createAction,
      "_classInfo",
       getInfo("action_base_cls"));
    }
    {
    // The simple, compound and tab create actions share the same group, marks, min/max, shortcut
    // and parameter set. Only the name, file prefix and `_classInfo` default change from one to
    // the next.
    LyAction createAction = (LyAction)getInfo("include_createSimpleAction");
    setParent(createAction, getInfo("include_actionView", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_create");
    data_fields.load();
    setName(createAction,"ACT_CREATE_ACTION");
    setGroup(createAction,"GROUP_ACTION_CREATION");
    setFilePrefix(createAction,"action");
    // Four marks are raw numbers. The last one is looked up by name through LyAction.getMark.
    setMarks(createAction, new int[]{
      1, 
      5, 
      9, 
      22, 
      LyAction.getMark("VALID_FOR_INCLUDE", true  )});
    // Min and max are both set to 0 for all three create actions, the notifier table and the
    // import action.
    setMin(createAction, 0);
    setMax(createAction, 0);
    // All three create actions use the same shortcut key name.
    setShortcut(createAction,"LY_SHORTCUT_CREATE");
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_consultMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    // Unlike the table views, the create actions declare `_consultMarks`, `_setFieldInfo#` and
    // `_value#`. They do not declare the filter, sort or display parameters.
    addParameterDecl(createAction, 
      "_setFieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_value#", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_TABLE",
           true),
          LyFieldInfo.getMark("INCLUDE_CREATE_TABLE",
           true) }));
    // `_consultMarks` defaults to one raw mark, unchanged across the three create actions.
    addParameter(createAction,
      "_consultMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 16 }));
    addParameter(createAction,
      "_classInfo",
       getInfo("action_cls"));
    }
    {
    // This block matches the simple create action apart from name, file prefix and `_classInfo`
    // default.
    LyAction createAction = (LyAction)getInfo("include_createCompoundAction");
    setParent(createAction, getInfo("include_actionView", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_create");
    data_fields.load();
    setName(createAction,"ACT_CREATE_COMPOUND");
    setGroup(createAction,"GROUP_ACTION_CREATION");
    setFilePrefix(createAction,"compound");
    setMarks(createAction, new int[]{
      1, 
      5, 
      9, 
      22, 
      LyAction.getMark("VALID_FOR_INCLUDE", true  )});
    setMin(createAction, 0);
    setMax(createAction, 0);
    setShortcut(createAction,"LY_SHORTCUT_CREATE");
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_consultMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_setFieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_value#", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_TABLE",
           true),
          LyFieldInfo.getMark("INCLUDE_CREATE_TABLE",
           true) }));
    addParameter(createAction,
      "_consultMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 16 }));
    addParameter(createAction,
      "_classInfo",
       getInfo("compound_cls"));
    }
    // This call comes last, so everything configured in completeActions1 runs after the blocks
    // above.
    completeActions1();
  }
    /**
     * Continues the setup from completeActions: the tab create action, the import action, the
     * locations table, its notifier table and the SQL generation action. It then hands off to
     * completeActions2.
     */
    protected void completeActions1(){
{
    // This action was already added to "include_actionView" in completeActions. The block here
    // only fills in its own settings.
    LyAction createAction = (LyAction)getInfo("include_createTabAction");
    setParent(createAction, getInfo("include_actionView", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_create");
    data_fields.load();
    setName(createAction,"ACT_CREATE_TABACTION");
    setGroup(createAction,"GROUP_ACTION_CREATION");
    setFilePrefix(createAction,"tabaction");
    setMarks(createAction, new int[]{
      1, 
      5, 
      9, 
      22, 
      LyAction.getMark("VALID_FOR_INCLUDE", true  )});
    setMin(createAction, 0);
    setMax(createAction, 0);
    setShortcut(createAction,"LY_SHORTCUT_CREATE");
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_consultMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_setFieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_value#", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_TABLE",
           true),
          LyFieldInfo.getMark("INCLUDE_CREATE_TABLE",
           true) }));
    addParameter(createAction,
      "_consultMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 16 }));
    addParameter(createAction,
      "_classInfo",
       getInfo("tabaction_cls"));
    }

{
    // The import action declares no parameters. It only gets a name, group, file prefix, marks, a
    // menu and a min/max of 0.
    LyAction parent = (LyAction)this.getInfo("import_application");
    setParent(parent, getInfo("Common_items", false)); 
    setName(parent, "ACT_IMPORT_APPLICATION"); 
    setGroup(parent, "GROUP_IMPORT_EXPORT"); 
    setFilePrefix(parent, "importAppli"); 
    setMarks(parent, new int[]{
      1, 
      5, 
      14});
 
    setMenu(parent, "LY_MENU_FILE");
    setMin(parent, 0);
    setMax(parent, 0);
}  

{
    // The locations table has the same parameter list as the include table views. It is parented
    // directly under "Common_items" and placed in the file menu.
    LyAction createAction = (LyAction)getInfo("show_locations");
    setParent(createAction, getInfo("Common_items", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_table");
    data_fields.load();
    setName(createAction,"ACT_SHOW_LOCATIONS");
    setFilePrefix(createAction,"dataSource");
    // The third mark is looked up by name, the first two are raw numbers.
    setMarks(createAction, new int[]{
      1, 
      5, 
      LyAction.getMark("STUDIO_STANDARD", true  )});
    setMenu(createAction, "LY_MENU_FILE");
    // setMin is called here without a matching setMax, unlike the notifier table below.
    setMin(createAction, 0);
    // "table_notif" is attached before its own block runs. That block sets "show_locations" as its
    // parent.
    addAction(createAction,(LyAction)this.getInfo("table_notif"));
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      true, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_statusFieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_classFilter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_filter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_sort", 
      LyParameterDecl.Type.SORT, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_columnWidth", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_limit", 
      LyParameterDecl.Type.NUMBER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayEmptyRows", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_openFilter", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TRUE FALSE IF_EMPTY");
    addParameterDecl(createAction, 
      "_allowNavigation", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayList", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TABLE LIST CHOOSE");
    addParameterDecl(createAction, 
      "_displayListShowFieldLabels", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayListImgField", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_showGroupsInHeaders", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_displayList",
      "CHOOSE");
    addParameter(createAction,
      "_displayListShowFieldLabels",
      "false");
    // Here `_fieldMarks` defaults to a raw mark number. The include views resolve theirs by name.
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 9 }));
    addParameter(createAction,
      "_statusFieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 10 }));
    addParameter(createAction,
      "_openFilter",
      "false");
    addParameter(createAction,
      "_allowNavigation",
      "true");
    addParameter(createAction,
      "_displayEmptyRows",
      "true");
    addParameter(createAction,
      "_showGroupsInHeaders",
      "false");
    addParameter(createAction,
      "_classInfo",
       getInfo("_location_cls"));
    }
    {
    // The notifier table repeats the locations table's parameter declarations and defaults. It
    // differs in name, file prefix, marks, its max of 0 and the `_classInfo` default.
    LyAction createAction = (LyAction)getInfo("table_notif");
    setParent(createAction, getInfo("show_locations", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_table");
    data_fields.load();
    setName(createAction,"ACT_NOTIFIER_TABLE");
    setFilePrefix(createAction,"notifier");
    setMarks(createAction, new int[]{
      1, 
      13, 
      18, 
      22});
    setMin(createAction, 0);
    setMax(createAction, 0);
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      true, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_statusFieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_classFilter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_filter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_sort", 
      LyParameterDecl.Type.SORT, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_columnWidth", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_limit", 
      LyParameterDecl.Type.NUMBER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayEmptyRows", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_openFilter", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TRUE FALSE IF_EMPTY");
    addParameterDecl(createAction, 
      "_allowNavigation", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayList", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TABLE LIST CHOOSE");
    addParameterDecl(createAction, 
      "_displayListShowFieldLabels", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayListImgField", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_showGroupsInHeaders", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_displayList",
      "CHOOSE");
    addParameter(createAction,
      "_displayListShowFieldLabels",
      "false");
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 9 }));
    addParameter(createAction,
      "_statusFieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 10 }));
    addParameter(createAction,
      "_openFilter",
      "false");
    addParameter(createAction,
      "_allowNavigation",
      "true");
    addParameter(createAction,
      "_displayEmptyRows",
      "true");
    addParameter(createAction,
      "_showGroupsInHeaders",
      "false");
    addParameter(createAction,
      "_classInfo",
       getInfo("notifier_cls"));
    }
{
    // The SQL action declares no parameters. Its behaviour comes from the command class stored
    // below.
    LyAction parent = (LyAction)this.getInfo("generateSql");
    setParent(parent, getInfo("Common_items", false)); 
    setName(parent, "ACT_GENERATE_SQL"); 
    setGroup(parent, "GROUP_DATA"); 
    setFilePrefix(parent, "sqlScript"); 
    // Two of its three marks are resolved by name.
    setMarks(parent, new int[]{
      1, 
      LyAction.getMark("STUDIO_STANDARD", true  ), 
      LyAction.getMark("LITE", true  )});
 
    // The command class is given as a fully qualified name in a string. Moving or renaming that
    // class is not caught at compile time, so this string must change with it.
    parent.putData("command",
      "eu.w4.ac.command.GenerateSqlScriptCommand",
      LyTag.Model.FULL);
    setMenu(parent, "LY_MENU_FILE");
    setMin(parent, 0);
}  

    // Hands off to the next part of the chain once every action above has been configured.
    completeActions2();
  }
}
