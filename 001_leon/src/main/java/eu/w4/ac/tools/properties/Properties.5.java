package eu.w4.ac.tools.properties;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

public class Properties extends LyMetaModel {

  /**
   * Configures three multi-page table actions the same way. The blocks differ only in class names,
   * alias, file prefix, which table info is loaded and whether _findActionId is set, so a change
   * to the shared declarations or defaults has to be made in all three.
   */
  protected void completeActions5() {
    // The cast throws ClassCastException if the info registered under this name is not an
    // LyAction.
    LyAction colorsAction = (LyAction)getInfo("_colors_cls.Action1_");

    // The parent is the same class whose info is passed as _classInfo below; keep the two names in
    // step.
    setParent(colorsAction, getInfo("colors_cls", false));
    ((LyObjectInfo)getInfo("leonPropertyTable")).load();

    setName(colorsAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_COLORS");
    setAlias(colorsAction, "CLASS_COLORS");
    setFilePrefix(colorsAction, "colors");
    // The same marks array is used by all three actions.
    setMarks(colorsAction, new int[] {1, 13, 18, 22});
    // _classInfo is the only declaration marked required (true); every other parameter is
    // optional.
    addParameterDecl(colorsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(colorsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(colorsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(colorsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(colorsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(colorsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(colorsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(colorsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(colorsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    // The trailing # is part of the declared name and is kept as is.
    addParameterDecl(colorsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    // For CHOICE declarations the last argument lists the allowed values separated by spaces;
    // other types pass null.
    addParameterDecl(colorsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
    addParameterDecl(colorsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(colorsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(colorsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(colorsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(colorsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(colorsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(colorsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(colorsAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);

    // Defaults are added after all declarations. Plain values are passed as strings even for
    // BOOLEAN and NUMBER declarations, e.g. _viewLimit is "20".
    addParameter(colorsAction, "_displayList", "CHOOSE");
    addParameter(colorsAction, "_displayListShowFieldLabels", "false");
    // Both mark defaults are built with LyBitSet.Type.F_MARKS to match their F_MARKS declarations;
    // field marks hold 9 and status field marks hold 10.
    addParameter(colorsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{9}));
    addParameter(colorsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{10}));
    addParameter(colorsAction, "_openFilter", "false");
    addParameter(colorsAction, "_allowNavigation", "true");
    addParameter(colorsAction, "_displayEmptyRows", "true");
    addParameter(colorsAction, "_showGroupsInHeaders", "false");
    addParameter(colorsAction, "_viewLimit", "20");
    addParameter(colorsAction, "_displayPagesNumber", "true");
    addParameter(colorsAction, "_displayNextPreviousTools", "false");
    // _findActionId has no matching declaration above; it names the propertyFind action.
    addParameter(colorsAction, "_findActionId", "propertyFind");
    addParameter(colorsAction, "_classInfo", getInfo("colors_cls"));
    addResource(colorsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
    // Marking the action as a reference is the last step, after name, marks, declarations,
    // defaults and resource are set.
    setActionRef(colorsAction, true);

    LyAction appFontsAction = (LyAction)getInfo("_app_fonts_cls.Action1_");

    setParent(appFontsAction, getInfo("app_fonts_cls", false));
    ((LyObjectInfo)getInfo("propertyTable")).load();

    // Same setup as the colors action, using app_fonts_cls.
    setName(appFontsAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_APP_FONTS");
    setAlias(appFontsAction, "CLASS_APP_FONTS");
    // This prefix is also used by the fonts action below.
    setFilePrefix(appFontsAction, "fonts");
    setMarks(appFontsAction, new int[] {1, 13, 18, 22});
    addParameterDecl(appFontsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(appFontsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(appFontsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(appFontsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(appFontsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(appFontsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(appFontsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(appFontsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(appFontsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(appFontsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
    addParameterDecl(appFontsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(appFontsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(appFontsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(appFontsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);

    addParameter(appFontsAction, "_displayList", "CHOOSE");
    addParameter(appFontsAction, "_displayListShowFieldLabels", "false");
    addParameter(appFontsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{9}));
    addParameter(appFontsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{10}));
    addParameter(appFontsAction, "_openFilter", "false");
    addParameter(appFontsAction, "_allowNavigation", "true");
    addParameter(appFontsAction, "_displayEmptyRows", "true");
    addParameter(appFontsAction, "_showGroupsInHeaders", "false");
    addParameter(appFontsAction, "_viewLimit", "20");
    addParameter(appFontsAction, "_displayPagesNumber", "true");
    addParameter(appFontsAction, "_displayNextPreviousTools", "false");
    // No _findActionId is added for this action.
    addParameter(appFontsAction, "_classInfo", getInfo("app_fonts_cls"));
    addResource(appFontsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
    setActionRef(appFontsAction, true);

    LyAction fontsAction = (LyAction)getInfo("_fonts_cls.Action1_");

    setParent(fontsAction, getInfo("fonts_cls", false));
    ((LyObjectInfo)getInfo("leonPropertyTable")).load();

    // Same setup as the colors action, using fonts_cls.
    setName(fontsAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_FONTS");
    setAlias(fontsAction, "CLASS_FONTS");
    setFilePrefix(fontsAction, "fonts");
    setMarks(fontsAction, new int[] {1, 13, 18, 22});
    addParameterDecl(fontsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(fontsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(fontsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(fontsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(fontsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(fontsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(fontsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(fontsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(fontsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(fontsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
    addParameterDecl(fontsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(fontsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(fontsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(fontsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);

    addParameter(fontsAction, "_displayList", "CHOOSE");
    addParameter(fontsAction, "_displayListShowFieldLabels", "false");
    addParameter(fontsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{9}));
    addParameter(fontsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{10}));
    addParameter(fontsAction, "_openFilter", "false");
    addParameter(fontsAction, "_allowNavigation", "true");
    addParameter(fontsAction, "_displayEmptyRows", "true");
    addParameter(fontsAction, "_showGroupsInHeaders", "false");
    addParameter(fontsAction, "_viewLimit", "20");
    addParameter(fontsAction, "_displayPagesNumber", "true");
    addParameter(fontsAction, "_displayNextPreviousTools", "false");
    addParameter(fontsAction, "_findActionId", "propertyFind");
    addParameter(fontsAction, "_classInfo", getInfo("fonts_cls"));
    addResource(fontsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
    setActionRef(fontsAction, true);

    // Runs the next stage in the chain only after all three actions above are fully configured, so
    // later stages can rely on them.
    completeActions6();
  }
}
