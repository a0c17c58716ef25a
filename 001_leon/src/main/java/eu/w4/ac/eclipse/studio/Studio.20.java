package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;

/**
 * Metamodel whose action setup is split across numbered completeActions methods; this one ends by
 * calling completeActions20, so the chain continues only through that final call.
 */
public class Studio extends LyMetaModel {

	/**
	 * Configures five actions under set_bindings. Each block fetches the action by name, sets its
	 * parent, loads an object info, then sets name, prefix, marks and arity, declares parameters,
	 * and finally assigns values. Every value assigned names a parameter declared just above it in
	 * the same block.
	 */
	protected void completeActions19() {
        // The cast throws ClassCastException if the info registered under this name is not an
        // LyAction; the same holds for the other four lookups.
        LyAction _set_cbind_union = (LyAction) getInfo("set_cbind_union");
        setParent(_set_cbind_union, getInfo("set_bindings", false));
        ((LyObjectInfo) getInfo("_set")).load();
        setName(_set_cbind_union, "LY_ACTION_SET");
        setFilePrefix(_set_cbind_union, "LY_ACTION_SET");
        // Set actions carry mark 2 where the create action below carries mark 3; the other marks
        // in both lists are the same.
        setMarks(_set_cbind_union, (new int[] {1,2,5,6,7,8,22}));
        // Set actions take a minimum of 1, while create_cbind_ldap takes 0 with a maximum of 0.
        setMin(_set_cbind_union, 1);
        addParameterDecl(_set_cbind_union, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_set_cbind_union, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_set_cbind_union, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_set_cbind_union, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_set_cbind_union, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_set_cbind_union, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_set_cbind_union, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        // The set actions use 4 and 17 here; create_cbind_ldap uses 3 and 16.
        addParameter(_set_cbind_union, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {4})));
        addParameter(_set_cbind_union, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {17})));
        // This _classInfo value is the only difference from set_cbind_ldap, which otherwise has
        // the same marks, arity, declarations and values.
        addParameter(_set_cbind_union, "_classInfo", getInfo("unionbinding_cls"));
        //LyAction(set_cbind_union) de fin

        LyAction _edit_fbind_union = (LyAction) getInfo("edit_fbind_union");
        // The two edit blocks differ only in the mark name given to LyFieldInfo.getMark and the
        // helper class given as _classInfo.
        setParent(_edit_fbind_union, getInfo("set_bindings", false));
        ((LyObjectInfo) getInfo("_editTable")).load();
        setName(_edit_fbind_union, "LY_ACTION_EDIT_TABLE");
        setFilePrefix(_edit_fbind_union, "LY_ACTION_EDIT");
        setMarks(_edit_fbind_union, (new int[] {1,6,8,13,18,22}));
        setMin(_edit_fbind_union, 0);
        // _classInfo is declared with true as the fourth argument here, while every other
        // declaration in this method passes false.
        addParameterDecl(_edit_fbind_union, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(_edit_fbind_union, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_edit_fbind_union, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_edit_fbind_union, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_edit_fbind_union, "_filter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_edit_fbind_union, "_sort", LyParameterDecl.Type.SORT, false, null);
        addParameterDecl(_edit_fbind_union, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_edit_fbind_union, "_limit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_edit_fbind_union, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_union, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        // Choice declarations list their allowed values in one space-separated string.
        addParameterDecl(_edit_fbind_union, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
        addParameterDecl(_edit_fbind_union, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_union, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
        addParameterDecl(_edit_fbind_union, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_union, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_edit_fbind_union, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_union, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_edit_fbind_union, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_edit_fbind_union, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_edit_fbind_union, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_union, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_union, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_union, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_union, "_setAction", LyParameterDecl.Type.ACTION, false, null);
        addParameterDecl(_edit_fbind_union, "_createAction", LyParameterDecl.Type.ACTION, false, null);
        // Booleans and choices are assigned as strings, not Java values; CHOOSE is one of the
        // values declared for _displayList.
        addParameter(_edit_fbind_union, "_displayList", "CHOOSE");
        addParameter(_edit_fbind_union, "_displayListShowFieldLabels", "false");
        // This mark is looked up by name through LyFieldInfo.getMark instead of being written as a
        // number, unlike the other mark sets here.
        addParameter(_edit_fbind_union, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {LyFieldInfo.getMark("FBIND_UNION", true)})));
        addParameter(_edit_fbind_union, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {10})));
        addParameter(_edit_fbind_union, "_openFilter", "false");
        addParameter(_edit_fbind_union, "_allowNavigation", "true");
        addParameter(_edit_fbind_union, "_displayEmptyRows", "true");
        addParameter(_edit_fbind_union, "_showGroupsInHeaders", "false");
        // 4 and 3 are the same numbers the set and create actions use as their own _fieldMarks.
        addParameter(_edit_fbind_union, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {4})));
        addParameter(_edit_fbind_union, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {3})));
        addParameter(_edit_fbind_union, "_displayPagesNumber", "true");
        addParameter(_edit_fbind_union, "_dynamicEditionMode", "true");
        addParameter(_edit_fbind_union, "_autoCommit", "false");
        addParameter(_edit_fbind_union, "_useSingleClickForEdition", "true");
        addParameter(_edit_fbind_union, "_classInfo", getInfo("fbindhelper_cls"));
        //LyAction(edit_fbind_union) de fin

        LyAction _create_cbind_ldap = (LyAction) getInfo("create_cbind_ldap");
        // The create action has the same parent as the set and edit actions.
        setParent(_create_cbind_ldap, getInfo("set_bindings", false));
        ((LyObjectInfo) getInfo("_create")).load();
        setName(_create_cbind_ldap, "LY_ACTION_CREATE");
        setFilePrefix(_create_cbind_ldap, "LY_ACTION_CREATE");
        // Differs from the set actions' marks only in 3 replacing 2.
        setMarks(_create_cbind_ldap, (new int[] {1,3,5,6,7,8,22}));
        setMin(_create_cbind_ldap, 0);
        // Minimum and maximum are both 0, which makes this the only action in this method with an
        // explicit maximum.
        setMax(_create_cbind_ldap, 0);
        // A shortcut is set only for the create action; none of the other actions here gets one.
        setShortcut(_create_cbind_ldap, "LY_SHORTCUT_CREATE");
        addParameterDecl(_create_cbind_ldap, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_create_cbind_ldap, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_create_cbind_ldap, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_create_cbind_ldap, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_create_cbind_ldap, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_create_cbind_ldap, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameter(_create_cbind_ldap, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {3})));
        // 16 here against 17 in the set actions, which matches the 3 against 4 difference in
        // _fieldMarks.
        addParameter(_create_cbind_ldap, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {16})));
        addParameter(_create_cbind_ldap, "_classInfo", getInfo("classbinding_ldap_cls"));
        //LyAction(create_cbind_ldap) de fin

        LyAction _set_cbind_ldap = (LyAction) getInfo("set_cbind_ldap");
        setParent(_set_cbind_ldap, getInfo("set_bindings", false));
        ((LyObjectInfo) getInfo("_set")).load();
        setName(_set_cbind_ldap, "LY_ACTION_SET");
        setFilePrefix(_set_cbind_ldap, "LY_ACTION_SET");
        setMarks(_set_cbind_ldap, (new int[] {1,2,5,6,7,8,22}));
        setMin(_set_cbind_ldap, 1);
        addParameterDecl(_set_cbind_ldap, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_set_cbind_ldap, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_set_cbind_ldap, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_set_cbind_ldap, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_set_cbind_ldap, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_set_cbind_ldap, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_set_cbind_ldap, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_set_cbind_ldap, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {4})));
        addParameter(_set_cbind_ldap, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {17})));
        addParameter(_set_cbind_ldap, "_classInfo", getInfo("classbinding_ldap_cls"));
        //LyAction(set_cbind_ldap) de fin

        LyAction _edit_fbind_ldap = (LyAction) getInfo("edit_fbind_ldap");
        setParent(_edit_fbind_ldap, getInfo("set_bindings", false));
        ((LyObjectInfo) getInfo("_editTable")).load();
        setName(_edit_fbind_ldap, "LY_ACTION_EDIT_TABLE");
        setFilePrefix(_edit_fbind_ldap, "LY_ACTION_EDIT");
        setMarks(_edit_fbind_ldap, (new int[] {1,6,8,13,18,22}));
        setMin(_edit_fbind_ldap, 0);
        addParameterDecl(_edit_fbind_ldap, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(_edit_fbind_ldap, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_edit_fbind_ldap, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_edit_fbind_ldap, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_edit_fbind_ldap, "_filter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_edit_fbind_ldap, "_sort", LyParameterDecl.Type.SORT, false, null);
        addParameterDecl(_edit_fbind_ldap, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_edit_fbind_ldap, "_limit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_edit_fbind_ldap, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_ldap, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_edit_fbind_ldap, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
        addParameterDecl(_edit_fbind_ldap, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_ldap, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
        addParameterDecl(_edit_fbind_ldap, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_ldap, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_edit_fbind_ldap, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_ldap, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_edit_fbind_ldap, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_edit_fbind_ldap, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_edit_fbind_ldap, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_ldap, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_ldap, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_ldap, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_edit_fbind_ldap, "_setAction", LyParameterDecl.Type.ACTION, false, null);
        addParameterDecl(_edit_fbind_ldap, "_createAction", LyParameterDecl.Type.ACTION, false, null);
        addParameter(_edit_fbind_ldap, "_displayList", "CHOOSE");
        addParameter(_edit_fbind_ldap, "_displayListShowFieldLabels", "false");
        // Uses the FBIND_LDAP mark where edit_fbind_union uses FBIND_UNION.
        addParameter(_edit_fbind_ldap, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {LyFieldInfo.getMark("FBIND_LDAP", true)})));
        addParameter(_edit_fbind_ldap, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {10})));
        addParameter(_edit_fbind_ldap, "_openFilter", "false");
        addParameter(_edit_fbind_ldap, "_allowNavigation", "true");
        addParameter(_edit_fbind_ldap, "_displayEmptyRows", "true");
        addParameter(_edit_fbind_ldap, "_showGroupsInHeaders", "false");
        addParameter(_edit_fbind_ldap, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {4})));
        addParameter(_edit_fbind_ldap, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, (new int[] {3})));
        addParameter(_edit_fbind_ldap, "_displayPagesNumber", "true");
        addParameter(_edit_fbind_ldap, "_dynamicEditionMode", "true");
        addParameter(_edit_fbind_ldap, "_autoCommit", "false");
        addParameter(_edit_fbind_ldap, "_useSingleClickForEdition", "true");
        // This helper class and the FBIND_LDAP mark are the only values that differ from
        // edit_fbind_union.
        addParameter(_edit_fbind_ldap, "_classInfo", getInfo("fbindldaphelper_cls"));
        //LyAction(edit_fbind_ldap) de fin

        completeActions20();
    }
}
