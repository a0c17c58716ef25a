package eu.w4.ac.tools.properties;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Completes the actions on the property classes. "app_strings_cls" and "app_messages_cls" get edit
 * tables and "strings_cls" gets a multi-page table.
 */
public class Properties extends LyMetaModel {

	/**
	 * Configures three actions in one pass, each in the same order: fetch the action, attach it to
	 * its class, load its table info, name it, declare its parameters, then assign values.
	 */
	protected void completeActions2() {
		LyAction appStringsAction = (LyAction)getInfo("_app_strings_cls.Action2_");
		setParent(appStringsAction, getInfo("app_strings_cls", false));
		((LyObjectInfo)getInfo("propertyEditTable")).load();
		setName(appStringsAction, "LY_ACTION_EDIT_TABLE : CLASS_APP_STRINGS");
		setAlias(appStringsAction, "CLASS_APP_STRINGS");
		setFilePrefix(appStringsAction, "LY_ACTION_EDIT");
		// All three actions carry the same marks, 1, 13, 18 and 22.
		setMarks(appStringsAction, new int[] { 1, 13, 18, 22 });
		// Only the two edit-table actions set a minimum of 0; the strings action leaves its
		// minimum unchanged.
		setMin(appStringsAction, 0);
		// "_classInfo" is the only declaration passed true; its value is assigned at the end from
		// the same "app_strings_cls" info used as the parent, so rename both together.
		addParameterDecl(appStringsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(appStringsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appStringsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appStringsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(appStringsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(appStringsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(appStringsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(appStringsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(appStringsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(appStringsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(appStringsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(appStringsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(appStringsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appStringsAction, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appStringsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(appStringsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_setAction", LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(appStringsAction, "_createAction", LyParameterDecl.Type.ACTION, false, null);
		// "CHOOSE" must be one of the choices declared for "_displayList" ("TABLE LIST CHOOSE").
		addParameter(appStringsAction, "_displayList", "CHOOSE");
		addParameter(appStringsAction, "_displayListShowFieldLabels", "false");
		// Field marks are bit sets: 9 for displayed fields and 10 for status fields, the same on
		// all three actions.
		addParameter(appStringsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
		addParameter(appStringsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(appStringsAction, "_openFilter", "false");
		addParameter(appStringsAction, "_allowNavigation", "true");
		addParameter(appStringsAction, "_displayEmptyRows", "true");
		addParameter(appStringsAction, "_showGroupsInHeaders", "false");
		// Edit-only marks: 4 for fields editable on set and 3 for fields filled on create. Only
		// edit-table actions declare these.
		addParameter(appStringsAction, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
		addParameter(appStringsAction, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
		addParameter(appStringsAction, "_displayPagesNumber", "true");
		addParameter(appStringsAction, "_dynamicEditionMode", "true");
		addParameter(appStringsAction, "_autoCommit", "true");
		addParameter(appStringsAction, "_useSingleClickForEdition", "true");
		// Numeric parameters take their value as a string, as here: "20" for a NUMBER declaration.
		addParameter(appStringsAction, "_viewLimit", "20");
		addParameter(appStringsAction, "_findActionId", "propertyFind");
		// Must name the same class as the parent set above, or the table would list a different
		// class than the one the action hangs under.
		addParameter(appStringsAction, "_classInfo", getInfo("app_strings_cls"));
		// Each action gets the same resource flag, so relations shown in all three tables are set
		// up the same way.
		addResource(appStringsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		setActionRef(appStringsAction, true);
		// Unlike the two edit tables, this one is a read-only multi-page table. It declares
		// "_displayNextPreviousTools" but no create or set marks, edit mode, auto-commit or set
		// and create actions.
		LyAction stringsAction = (LyAction)getInfo("_strings_cls.Action2_");
		setParent(stringsAction, getInfo("strings_cls", false));
		((LyObjectInfo)getInfo("leonPropertyTable")).load();
		setName(stringsAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_STRINGS");
		setAlias(stringsAction, "CLASS_STRINGS");
		setFilePrefix(stringsAction, "strings");
		setMarks(stringsAction, new int[] { 1, 13, 18, 22 });
		addParameterDecl(stringsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(stringsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(stringsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(stringsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(stringsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(stringsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(stringsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(stringsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(stringsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(stringsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(stringsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(stringsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(stringsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(stringsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(stringsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(stringsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(stringsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(stringsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(stringsAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameter(stringsAction, "_displayList", "CHOOSE");
		addParameter(stringsAction, "_displayListShowFieldLabels", "false");
		addParameter(stringsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
		addParameter(stringsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(stringsAction, "_openFilter", "false");
		addParameter(stringsAction, "_allowNavigation", "true");
		addParameter(stringsAction, "_displayEmptyRows", "true");
		addParameter(stringsAction, "_showGroupsInHeaders", "false");
		addParameter(stringsAction, "_viewLimit", "20");
		addParameter(stringsAction, "_displayPagesNumber", "true");
		// Turns off the next and previous tools while keeping page numbers on, as set just above.
		addParameter(stringsAction, "_displayNextPreviousTools", "false");
		addParameter(stringsAction, "_findActionId", "propertyFind");
		addParameter(stringsAction, "_classInfo", getInfo("strings_cls"));
		addResource(stringsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		setActionRef(stringsAction, true);
		// The app-messages action repeats the app-strings setup line for line, changing only the
		// class, name and alias. Change both together to keep the two edit tables the same.
		LyAction appMessagesAction = (LyAction)getInfo("_app_messages_cls.Action2_");
		setParent(appMessagesAction, getInfo("app_messages_cls", false));
		((LyObjectInfo)getInfo("propertyEditTable")).load();
		setName(appMessagesAction, "LY_ACTION_EDIT_TABLE : CLASS_APP_MESSAGES");
		setAlias(appMessagesAction, "CLASS_APP_MESSAGES");
		setFilePrefix(appMessagesAction, "LY_ACTION_EDIT");
		setMarks(appMessagesAction, new int[] { 1, 13, 18, 22 });
		setMin(appMessagesAction, 0);
		addParameterDecl(appMessagesAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(appMessagesAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appMessagesAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appMessagesAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(appMessagesAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(appMessagesAction, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(appMessagesAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(appMessagesAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(appMessagesAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(appMessagesAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(appMessagesAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(appMessagesAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(appMessagesAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appMessagesAction, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appMessagesAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(appMessagesAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_setAction", LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(appMessagesAction, "_createAction", LyParameterDecl.Type.ACTION, false, null);
		addParameter(appMessagesAction, "_displayList", "CHOOSE");
		addParameter(appMessagesAction, "_displayListShowFieldLabels", "false");
		addParameter(appMessagesAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
		addParameter(appMessagesAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(appMessagesAction, "_openFilter", "false");
		addParameter(appMessagesAction, "_allowNavigation", "true");
		addParameter(appMessagesAction, "_displayEmptyRows", "true");
		addParameter(appMessagesAction, "_showGroupsInHeaders", "false");
		addParameter(appMessagesAction, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
		addParameter(appMessagesAction, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
		addParameter(appMessagesAction, "_displayPagesNumber", "true");
		addParameter(appMessagesAction, "_dynamicEditionMode", "true");
		addParameter(appMessagesAction, "_autoCommit", "true");
		addParameter(appMessagesAction, "_useSingleClickForEdition", "true");
		addParameter(appMessagesAction, "_viewLimit", "20");
		addParameter(appMessagesAction, "_findActionId", "propertyFind");
		addParameter(appMessagesAction, "_classInfo", getInfo("app_messages_cls"));
		addResource(appMessagesAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		setActionRef(appMessagesAction, true);
		// Runs only after all three actions are fully configured, so anything it does sees their
		// parameters and action-ref flags already set.
		completeActions3();
	}
}
