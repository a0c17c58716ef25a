package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyCompoundAction;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Metamodel definition for the actions under the Common_items node. Each completeActionsNN method
 * configures one batch of actions and then calls the next one.
 */
public class Common_items extends LyMetaModel
{
    /**
     * Builds each action in the same order: look it up by key, set its parent, load the template
     * it is built on, then set its name, marks, parameters and layout. The method ends by handing
     * off to completeActions12, so configuration that batch needs must not be moved past that
     * call.
     */
    protected void completeActions11()
    {
        LyAction _create_bfstore_solution = (LyAction)getInfo("create_bfstore_solution");
        // The parent is looked up by the same key as this class's name, with the flag set to
        // false.
        setParent(_create_bfstore_solution, getInfo("Common_items", false));
        ((LyObjectInfo)getInfo("_userInput")).load();
        setName(_create_bfstore_solution, "ACT_CREATE_BFSTORE_SOLUTION");
        setFilePrefix(_create_bfstore_solution, "bfs");
        setMarks(_create_bfstore_solution, new int[]{14,18,22});
        // A compound action whose two sub-actions are configured further down in this method under
        // the same keys.
        LyCompoundAction _import_bfstore_appli = (LyCompoundAction)getInfo("import_bfstore_appli");
        setParent(_import_bfstore_appli, getInfo("Common_items", false));
        setName(_import_bfstore_appli, "ACT_IMPORT_BFSTORE");
        setAlias(_import_bfstore_appli, "W4_STORE_IMPORT_APPLICATION_ALIAS");
        setGroup(_import_bfstore_appli, "GROUP_ACTION_EDITION");
        setFilePrefix(_import_bfstore_appli, "bfs");
        setMarks(_import_bfstore_appli, new int[]{1,5,6,12,14});
        setMenu(_import_bfstore_appli, "LY_MENU_FILE");
        // Min and max are both set to 0 for this compound action.
        setMin(_import_bfstore_appli, 0);
        setMax(_import_bfstore_appli, 0);
        LyGeometry _import_bfstore_appliGeom = new LyGeometry(-1,-1,700,750,-1,-1);
        setGeometry(_import_bfstore_appli, _import_bfstore_appliGeom);
        // The order of these two calls fixes the order of the sub-actions, so the form comes
        // before the table.
        addSubAction(_import_bfstore_appli,(LyAction)getInfo("import_bfstore_appli_form"));
        addSubAction(_import_bfstore_appli,(LyAction)getInfo("import_bfstore_appli_table"));
        
        LyAction _import_bfstore_appli_form = (LyAction)getInfo("import_bfstore_appli_form");
        // Both sub-actions take the compound action as their parent rather than Common_items.
        setParent(_import_bfstore_appli_form, getInfo("import_bfstore_appli", false));
        ((LyObjectInfo)getInfo("_userInput")).load();
        // The form reuses the parent's name key, so both show the same label.
        setName(_import_bfstore_appli_form, "ACT_IMPORT_BFSTORE");
        setMarks(_import_bfstore_appli_form, new int[]{6,18,22});

        LyAction _import_bfstore_appli_table = (LyAction)getInfo("import_bfstore_appli_table");
        setParent(_import_bfstore_appli_table, getInfo("import_bfstore_appli", false));
        ((LyObjectInfo)getInfo("_multiPageTable")).load();
        setName(_import_bfstore_appli_table, "LY_ACTION_MULTI_PAGE_TABLE");
        setMarks(_import_bfstore_appli_table, new int[]{1,6,7,10,13,15,18,22});
        // "_classInfo" is the only declaration with the boolean set to true.
        addParameterDecl(_import_bfstore_appli_table, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(_import_bfstore_appli_table, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_filter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_sort", LyParameterDecl.Type.SORT, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_limit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        // Choice values are one space-separated string: "TRUE FALSE IF_EMPTY" gives three options.
        addParameterDecl(_import_bfstore_appli_table, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
        addParameterDecl(_import_bfstore_appli_table, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
        addParameterDecl(_import_bfstore_appli_table, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
        // Every value below uses a name declared above. "LIST" is one of the "_displayList"
        // choices.
        addParameter(_import_bfstore_appli_table, "_displayList", "LIST");
        addParameter(_import_bfstore_appli_table, "_displayListShowFieldLabels", "true");
        // Field marks are passed as a bit set built from mark 9, not as a string.
        addParameter(_import_bfstore_appli_table, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
        // This explicitly leaves "_statusFieldMarks" unset. The published-apps table sets mark 10
        // here instead.
        addParameter(_import_bfstore_appli_table, "_statusFieldMarks", null);
        addParameter(_import_bfstore_appli_table, "_openFilter", "false");
        addParameter(_import_bfstore_appli_table, "_allowNavigation", "true");
        addParameter(_import_bfstore_appli_table, "_displayEmptyRows", "true");
        addParameter(_import_bfstore_appli_table, "_showGroupsInHeaders", "false");
        // Numeric and boolean parameters are given as strings, for example "20" and "true".
        addParameter(_import_bfstore_appli_table, "_viewLimit", "20");
        addParameter(_import_bfstore_appli_table, "_displayPagesNumber", "true");
        addParameter(_import_bfstore_appli_table, "_displayNextPreviousTools", "false");
        // Class and field parameters take info objects from getInfo, not names.
        addParameter(_import_bfstore_appli_table, "_classInfo", getInfo("bfstoreApplication_cls"));
        addParameter(_import_bfstore_appli_table, "_displayListImgField", getInfo("bfstore_application_icon"));
        // The cell image height of 40 applies to rows that show the image field set just above.
        addResource(_import_bfstore_appli_table,LyEnvironment.ResourceType.RESOURCE, "LY_CELL_IMAGE_HEIGHT", "40");
        
        
        LyAction _import_part_bfstore_appli_tree = (LyAction)getInfo("import_part_bfstore_appli_tree");
        setParent(_import_part_bfstore_appli_tree, getInfo("Common_items", false));
        ((LyObjectInfo)getInfo("_userInput")).load();
        setName(_import_part_bfstore_appli_tree, "W4_STORE_IMPORT_PART_APPLICATION");
        setFilePrefix(_import_part_bfstore_appli_tree, "bfs_part");
        setMarks(_import_part_bfstore_appli_tree, new int[]{6,18,22});
        LyGeometry _import_part_bfstore_appli_treeGeom = new LyGeometry(-1,-1,450,600,-1,-1);
        setGeometry(_import_part_bfstore_appli_tree, _import_part_bfstore_appli_treeGeom);
        
        // Same name and file prefix as the tree action above, but with no geometry set.
        LyAction _import_part_bfstore_appli_manage_ids = (LyAction)getInfo("import_part_bfstore_appli_manage_ids");
        setParent(_import_part_bfstore_appli_manage_ids, getInfo("Common_items", false));
        ((LyObjectInfo)getInfo("_userInput")).load();
        setName(_import_part_bfstore_appli_manage_ids, "W4_STORE_IMPORT_PART_APPLICATION");
        setFilePrefix(_import_part_bfstore_appli_manage_ids, "bfs_part");
        setMarks(_import_part_bfstore_appli_manage_ids, new int[]{6,18,22});
        
        LyAction _manage_published_bfstore_applis = (LyAction)getInfo("manage_published_bfstore_applis");
        setParent(_manage_published_bfstore_applis, getInfo("Common_items", false));
        ((LyObjectInfo)getInfo("_multiPageTable")).load();
        setName(_manage_published_bfstore_applis, "W4_STORE_MANAGE_PUBLISHED_APPLICATION_ALIAS");
        setFilePrefix(_manage_published_bfstore_applis, "bfs_publish");
        setMarks(_manage_published_bfstore_applis, new int[]{1,5});
        // These calls attach existing actions to this one with addAction. They are not sub-actions
        // of a compound action.
        addAction(_manage_published_bfstore_applis,(leon.info.LyAction)getInfo("bfstore_disconnect"));
        addAction(_manage_published_bfstore_applis,(leon.info.LyAction)getInfo("set_bfstore_solution"));
        addParameterDecl(_manage_published_bfstore_applis, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(_manage_published_bfstore_applis, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_filter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_sort", LyParameterDecl.Type.SORT, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_limit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
        addParameterDecl(_manage_published_bfstore_applis, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
        addParameterDecl(_manage_published_bfstore_applis, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
        // Same declaration set as import_bfstore_appli_table, so changes to one list usually
        // belong in both. This table shows the "CHOOSE" display without field labels.
        addParameter(_manage_published_bfstore_applis, "_displayList", "CHOOSE");
        addParameter(_manage_published_bfstore_applis, "_displayListShowFieldLabels", "false");
        addParameter(_manage_published_bfstore_applis, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
        addParameter(_manage_published_bfstore_applis, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
        addParameter(_manage_published_bfstore_applis, "_openFilter", "false");
        addParameter(_manage_published_bfstore_applis, "_allowNavigation", "true");
        addParameter(_manage_published_bfstore_applis, "_displayEmptyRows", "true");
        addParameter(_manage_published_bfstore_applis, "_showGroupsInHeaders", "false");
        addParameter(_manage_published_bfstore_applis, "_viewLimit", "20");
        addParameter(_manage_published_bfstore_applis, "_displayPagesNumber", "true");
        addParameter(_manage_published_bfstore_applis, "_displayNextPreviousTools", "false");
        addParameter(_manage_published_bfstore_applis, "_classInfo", getInfo("bfstoreApplication_cls"));
        addResource(_manage_published_bfstore_applis,LyEnvironment.ResourceType.RESOURCE, "LY_CELL_IMAGE_HEIGHT", "40");
        
        // Continues the chain. Actions set up in the next batch are not yet configured at this
        // point.
        completeActions12();
    }
}
