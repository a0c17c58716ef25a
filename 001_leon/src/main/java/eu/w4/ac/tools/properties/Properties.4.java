package eu.w4.ac.tools.properties;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

public class Properties extends LyMetaModel
{
	/**
	 * Configures three multi-page table actions, each by the same sequence: parent, table load,
	 * name, alias, file prefix, marks, parameter declarations, defaults, resource and action ref.
	 * Each getInfo cast throws ClassCastException if the named info is not of the cast type.
	 */
	protected void completeActions4()
	{
		// _app_images_cls.Action1_ //

		LyAction action = (LyAction) getInfo("_app_images_cls.Action1_");
		setParent(action, getInfo("app_images_cls", false));
		((LyObjectInfo) getInfo("propertyTable")).load();
		
		setName(action, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_APP_IMAGES");
		
		setAlias(action, "CLASS_APP_IMAGES");
		
		setFilePrefix(action, "images");
		
		// All three actions in this method use the same mark set.
		setMarks(action, new int[] {1, 13, 18, 22});
		
		// Only _classInfo is declared with the flag set to true; every other parameter passes
		// false. For CHOICE parameters, the last argument lists the allowed values separated by
		// spaces.
		addParameterDecl(action, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(action, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(action, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(action, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(action, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(action, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		
			// These are defaults for parameters declared above. "CHOOSE" is one of the values
			// declared for _displayList. _viewLimit is declared NUMBER but is given as the string
			// "20".
			addParameter(action, "_displayList", "CHOOSE");
			addParameter(action, "_displayListShowFieldLabels", "false");
			// Field marks default to a bit set holding only 9, and status field marks to one
			// holding only 10.
			addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
			addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
			addParameter(action, "_openFilter", "false");
			addParameter(action, "_allowNavigation", "true");
			addParameter(action, "_displayEmptyRows", "true");
			addParameter(action, "_showGroupsInHeaders", "false");
			addParameter(action, "_viewLimit", "20");
			addParameter(action, "_displayPagesNumber", "true");
			addParameter(action, "_displayNextPreviousTools", "false");
			// _classInfo is bound last, to the same info the action is parented to. Here it is
			// looked up without the false flag passed to setParent.
			addParameter(action, "_classInfo", getInfo("app_images_cls"));

		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		
		// Each block ends with this call, after all its parameters and its resource are attached.
		setActionRef(action, true);

		// _images_cls.Action2_ //

		action = (LyAction) getInfo("_images_cls.Action2_");
		// This action loads leonPropertyTable below instead of propertyTable, and it is the only
		// one of the three given a _findActionId.
		setParent(action, getInfo("images_cls", false));
		((LyObjectInfo) getInfo("leonPropertyTable")).load();
		
		setName(action, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_IMAGES");
		
		setAlias(action, "CLASS_IMAGES");
		
		// This shares the "images" prefix with the app_images_cls action; only the colors action
		// uses a different one.
		setFilePrefix(action, "images");
		
		setMarks(action, new int[] {1, 13, 18, 22});
		
		addParameterDecl(action, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(action, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(action, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(action, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(action, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(action, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		
			addParameter(action, "_displayList", "CHOOSE");
			addParameter(action, "_displayListShowFieldLabels", "false");
			addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
			addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
			addParameter(action, "_openFilter", "false");
			addParameter(action, "_allowNavigation", "true");
			addParameter(action, "_displayEmptyRows", "true");
			addParameter(action, "_showGroupsInHeaders", "false");
			addParameter(action, "_viewLimit", "20");
			addParameter(action, "_displayPagesNumber", "true");
			addParameter(action, "_displayNextPreviousTools", "false");
			// Only this action sets a find action id; the two other actions in this method set
			// none.
			addParameter(action, "_findActionId", "propertyFind");
			addParameter(action, "_classInfo", getInfo("images_cls"));

		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		
		setActionRef(action, true);

		// _app_colors_cls.Action1_ //

		action = (LyAction) getInfo("_app_colors_cls.Action1_");
		setParent(action, getInfo("app_colors_cls", false));
		((LyObjectInfo) getInfo("propertyTable")).load();
		
		setName(action, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_APP_COLORS");
		
		setAlias(action, "CLASS_APP_COLORS");
		
		setFilePrefix(action, "colors");
		
		setMarks(action, new int[] {1, 13, 18, 22});
		
		addParameterDecl(action, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(action, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(action, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(action, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(action, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(action, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		
			addParameter(action, "_displayList", "CHOOSE");
			addParameter(action, "_displayListShowFieldLabels", "false");
			addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
			addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
			addParameter(action, "_openFilter", "false");
			addParameter(action, "_allowNavigation", "true");
			addParameter(action, "_displayEmptyRows", "true");
			addParameter(action, "_showGroupsInHeaders", "false");
			addParameter(action, "_viewLimit", "20");
			addParameter(action, "_displayPagesNumber", "true");
			addParameter(action, "_displayNextPreviousTools", "false");
			addParameter(action, "_classInfo", getInfo("app_colors_cls"));

		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		
		setActionRef(action, true);

		
		// Chains to the next configuration step, which runs only after all three actions above are
		// fully set.
		completeActions5();
	}
	
}
