package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;

/*
 * Registers the action definitions (set, define, generate and consult actions) with their
 * names, groups, marks, filters and parameters.
 */
public class Studio extends LyMetaModel {

    /**
     * Completes, in this order, the set actions for aspect, access, tip, key and default action,
     * then the root action and the behavior generator, and finally hands on to completeActions12.
     */
    protected void completeActions11() {
        // The cast throws ClassCastException if the registered info is not an LyAction. A null
        // lookup passes the cast unchanged.
        LyAction _setActionsAspect = (LyAction) getInfo("setActionsAspect");
        // Each set action takes action_cls as its parent and then loads the _set object info
        // before its own name, marks and parameters are set. The same load is repeated in every
        // set block, so a copied block should keep it right after setParent.
        setParent(_setActionsAspect, getInfo("action_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();
        setName(_setActionsAspect, "ACTION_SET_ASPECT");
        setGroup(_setActionsAspect, "GROUP_ACTION_ADVANCED");
        setFilePrefix(_setActionsAspect, "aspect");
        // Aspect and access share the same six literal marks. Tip, key and default action drop 1
        // and add named marks looked up through LyAction.getMark.
        setMarks(_setActionsAspect, new int[]{1, 2, 5, 7, 9, 22});
        setMin(_setActionsAspect, 1);
        setFilter(_setActionsAspect, (LyFilter) getInfo("specificAction"));
        // Every set action declares the same seven parameters in the same order, each with the
        // same flag and no default. Only _fieldMarks and _consultMarks receive values below.
        addParameterDecl(_setActionsAspect, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setActionsAspect, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setActionsAspect, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setActionsAspect, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setActionsAspect, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setActionsAspect, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setActionsAspect, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        // Among the set actions' parameter values, only _fieldMarks differs from one action to the
        // next: each holds a single field mark looked up by name, here MARK_SET_ASPECT.
        addParameter(_setActionsAspect, "_fieldMarks",
                newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_ASPECT", true)}));
        // _consultMarks is given explicitly as null.
        addParameter(_setActionsAspect, "_consultMarks", null);
        LyAction _setActionsAccess = (LyAction) getInfo("setActionsAccess");
        setParent(_setActionsAccess, getInfo("action_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();
        setName(_setActionsAccess, "ACTION_SET_ACCESS");
        setGroup(_setActionsAccess, "GROUP_ACTION_ADVANCED");
        setFilePrefix(_setActionsAccess, "accessibilite");
        setMarks(_setActionsAccess, new int[]{1, 2, 5, 7, 9, 22});
        setMin(_setActionsAccess, 1);
        setFilter(_setActionsAccess, (LyFilter) getInfo("specificAction"));
        addParameterDecl(_setActionsAccess, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setActionsAccess, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setActionsAccess, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setActionsAccess, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setActionsAccess, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setActionsAccess, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setActionsAccess, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setActionsAccess, "_fieldMarks",
                newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_ACCESS", true)}));
        addParameter(_setActionsAccess, "_consultMarks", null);
        LyAction _setActionsTip = (LyAction) getInfo("setActionsTip");
        setParent(_setActionsTip, getInfo("action_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();
        setName(_setActionsTip, "ACTION_ACTIONS_SET_TIP_SC");
        setGroup(_setActionsTip, "GROUP_ACTION_ADVANCED");
        setFilePrefix(_setActionsTip, "tipcls");
        // These are the aspect marks without 1, plus LITE.
        setMarks(_setActionsTip, new int[]{2, 5, 7, 9, 22, LyAction.getMark("LITE", true)});
        setMin(_setActionsTip, 1);
        setFilter(_setActionsTip, (LyFilter) getInfo("specificAction"));
        addParameterDecl(_setActionsTip, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setActionsTip, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setActionsTip, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setActionsTip, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setActionsTip, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setActionsTip, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setActionsTip, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setActionsTip, "_fieldMarks",
                newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_TIP", true)}));
        addParameter(_setActionsTip, "_consultMarks", null);
        LyAction _setActionsKey = (LyAction) getInfo("setActionsKey");
        setParent(_setActionsKey, getInfo("action_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();
        setName(_setActionsKey, "ACTION_ACTIONS_SET_KEY");
        setGroup(_setActionsKey, "GROUP_ACTION_ADVANCED");
        setFilePrefix(_setActionsKey, "keyboard");
        setMarks(_setActionsKey,
                new int[]{2, 5, 7, 9, 22, LyAction.getMark("LITE", true), LyAction.getMark("STUDIO_ADVANCED", true)});
        setMin(_setActionsKey, 1);
        setFilter(_setActionsKey, (LyFilter) getInfo("specificAction"));
        addParameterDecl(_setActionsKey, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setActionsKey, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setActionsKey, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setActionsKey, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setActionsKey, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setActionsKey, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setActionsKey, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setActionsKey, "_fieldMarks",
                newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_KEY", true)}));
        addParameter(_setActionsKey, "_consultMarks", null);
        LyAction _setDefaultAction = (LyAction) getInfo("setDefaultAction");
        setParent(_setDefaultAction, getInfo("action_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();
        setName(_setDefaultAction, "ACTION_ACTION_SET_DEFAULT_ACTION");
        setGroup(_setDefaultAction, "GROUP_ACTION_ADVANCED");
        setFilePrefix(_setDefaultAction, "blank_node");
        setMarks(_setDefaultAction, new int[]{2, 5, 7, 9, 22, LyAction.getMark("LITE", true)});
        setMin(_setDefaultAction, 1);
        setFilter(_setDefaultAction, (LyFilter) getInfo("specificAction"));
        addParameterDecl(_setDefaultAction, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setDefaultAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setDefaultAction, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setDefaultAction, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setDefaultAction, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setDefaultAction, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setDefaultAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setDefaultAction, "_fieldMarks",
                newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_DEFAULT_ACTION", true)}));
        addParameter(_setDefaultAction, "_consultMarks", null);
        LyAction _defineRootAction = (LyAction) getInfo("defineRootAction");
        setParent(_defineRootAction, getInfo("action_cls", false));
        // The root action is the only one here with no group, marks or parameters and no info
        // loaded beforehand. Both its min and its max are 1.
        setName(_defineRootAction, "ACTION_DEFINE_ROOT_ACTION");
        setFilePrefix(_defineRootAction, "box");
        setMin(_defineRootAction, 1);
        setMax(_defineRootAction, 1);
        setFilter(_defineRootAction, (LyFilter) getInfo("specificAction"));
        LyAction _generateActionBehavior = (LyAction) getInfo("generateActionBehavior");
        setParent(_generateActionBehavior, getInfo("action_cls", false));
        ((LyObjectInfo) getInfo("generateBehavior")).load();
        setName(_generateActionBehavior, "ACT_GENERATE_ACTION_BEHAVIOR");
        setGroup(_generateActionBehavior, "GROUP_ACTION_JAVA");
        setFilePrefix(_generateActionBehavior, "behavior");
        setMarks(_generateActionBehavior, new int[]{1, 2, 5, LyAction.getMark("STUDIO_STANDARD", true)});
        // The command is stored as a class name string under "command" with LyTag.Model.FULL. The
        // behavior, builder and process-interface actions all name the same
        // GenerateBehaviorCommand and differ only in their marks and parameters.
        _generateActionBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
        // The generate actions bound both min and max to 1, while the set actions bound only the
        // minimum.
        setMin(_generateActionBehavior, 1);
        setMax(_generateActionBehavior, 1);
        setFilter(_generateActionBehavior, (LyFilter) getInfo("_generateActionBehavior.Filter1_"));
        addParameterDecl(_generateActionBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
        // leonClass is declared but gets no value on this action. Of the generate actions, only
        // the process-interface one fills it.
        addParameterDecl(_generateActionBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateActionBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateActionBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
        // Each generator gets an attribute, a package name and a suffix. Behavior uses
        // action_base_behav, behavior and Behavior. Builder uses action_base_builder, builder and
        // Builder. The process interface uses action_base_controller, command and ActionProcessor.
        addParameter(_generateActionBehavior, "attribute", "action_base_behav");
        addParameter(_generateActionBehavior, "packageName", "behavior");
        addParameter(_generateActionBehavior, "suffix", "Behavior");
        // The definitions continue in completeActions12, which in turn calls completeActions13.
        // Dropping this call leaves every later action without its name, marks and parameters.
        completeActions12();
    }

    /**
     * Completes the builder, view and process-interface generators, the F_MARKS parameter setter,
     * and the compound consult and modify actions.
     */
    protected void completeActions12() {
        LyAction _generateActionBuilder = (LyAction) getInfo("generateActionBuilder");
        setParent(_generateActionBuilder, getInfo("action_cls", false));
        ((LyObjectInfo) getInfo("generateBehavior")).load();
        setName(_generateActionBuilder, "ACT_GENERATE_ACTION_BUILDER");
        setGroup(_generateActionBuilder, "GROUP_ACTION_JAVA");
        setFilePrefix(_generateActionBuilder, "interface");
        setMarks(_generateActionBuilder, new int[]{1, 2, 5, LyAction.getMark("STUDIO_ADVANCED", true)});
        _generateActionBuilder.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
        setMin(_generateActionBuilder, 1);
        setMax(_generateActionBuilder, 1);
        setFilter(_generateActionBuilder, (LyFilter) getInfo("_generateActionBuilder.Filter1_"));
        addParameterDecl(_generateActionBuilder, "attribute", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateActionBuilder, "leonClass", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateActionBuilder, "packageName", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateActionBuilder, "suffix", LyParameterDecl.Type.STRING, false, null);
        addParameter(_generateActionBuilder, "attribute", "action_base_builder");
        addParameter(_generateActionBuilder, "packageName", "builder");
        addParameter(_generateActionBuilder, "suffix", "Builder");
        // Unlike the other generate actions, the view action declares only attribute and
        // packageName, stores no command and loads no generateBehavior info.
        LyAction _generateActionView = (LyAction) getInfo("generateActionView");
        setParent(_generateActionView, getInfo("action_cls", false));
        setName(_generateActionView, "ACT_GENERATE_ACTION_VIEW");
        setGroup(_generateActionView, "GROUP_ACTION_JAVA");
        setFilePrefix(_generateActionView, "xmlView");
        setMarks(_generateActionView, new int[]{5, LyAction.getMark("STUDIO_ADVANCED", true)});
        setMin(_generateActionView, 1);
        setMax(_generateActionView, 1);
        setFilter(_generateActionView, (LyFilter) getInfo("_generateActionView.Filter1_"));
        addParameterDecl(_generateActionView, "attribute", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateActionView, "packageName", LyParameterDecl.Type.STRING, false, null);
        addParameter(_generateActionView, "attribute", "action_base_view");
        addParameter(_generateActionView, "packageName", "view");
        LyAction _generateProcessActionInterface = (LyAction) getInfo("generateProcessActionInterface");
        setParent(_generateProcessActionInterface, getInfo("action_cls", false));
        ((LyObjectInfo) getInfo("generateBehavior")).load();
        setName(_generateProcessActionInterface, "ACT_GENERATE_PROCESS_ACTION");
        setGroup(_generateProcessActionInterface, "GROUP_ACTION_JAVA");
        setFilePrefix(_generateProcessActionInterface, "behavior");
        setMarks(_generateProcessActionInterface, new int[]{1, 2, 5, LyAction.getMark("STUDIO_ADVANCED", true)});
        _generateProcessActionInterface.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
        setMin(_generateProcessActionInterface, 1);
        setMax(_generateProcessActionInterface, 1);
        setFilter(_generateProcessActionInterface, (LyFilter) getInfo("_generateProcessActionInterface.Filter1_"));
        addParameterDecl(_generateProcessActionInterface, "attribute", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateProcessActionInterface, "leonClass", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateProcessActionInterface, "packageName", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateProcessActionInterface, "suffix", LyParameterDecl.Type.STRING, false, null);
        addParameter(_generateProcessActionInterface, "attribute", "action_base_controller");
        // This value starts with $, unlike the other parameter values here, and is passed exactly
        // as written.
        addParameter(_generateProcessActionInterface, "leonClass", "$LY_PROCESS_ACTION_INTERFACE");
        addParameter(_generateProcessActionInterface, "packageName", "command");
        addParameter(_generateProcessActionInterface, "suffix", "ActionProcessor");
        LyAction _setFMarksParameter = (LyAction) getInfo("setFMarksParameter");
        setParent(_setFMarksParameter, getInfo("action_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();
        setName(_setFMarksParameter, "ACT_SET_FMARKPARAMETER");
        setFilePrefix(_setFMarksParameter, "mark");
        // These literal marks include 4 where the other set actions have 1.
        setMarks(_setFMarksParameter, new int[]{2, 4, 5, 7, 9, 22});
        setMin(_setFMarksParameter, 1);
        setFilter(_setFMarksParameter, (LyFilter) getInfo("specificAction"));
        addParameterDecl(_setFMarksParameter, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setFMarksParameter, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setFMarksParameter, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setFMarksParameter, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setFMarksParameter, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setFMarksParameter, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setFMarksParameter, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setFMarksParameter, "_fieldMarks",
                newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("SET_PARAMETER_FMARKS", true)}));
        addParameter(_setFMarksParameter, "_consultMarks", null);
        // consultCompoundAction and consultCompound both use the name and file prefix
        // LY_ACTION_CONSULT. They differ by info key and marks: this one has
        // VALID_FOR_NOT_LOADED_OBJECT, the other ONLY_VALID_FOR_INCLUDE.
        LyAction _consultCompoundAction = (LyAction) getInfo("consultCompoundAction");
        setParent(_consultCompoundAction, getInfo("compound_cls", false));
        setName(_consultCompoundAction, "LY_ACTION_CONSULT");
        setGroup(_consultCompoundAction, "GROUP_ACTION_EDITION");
        setFilePrefix(_consultCompoundAction, "LY_ACTION_CONSULT");
        setMarks(_consultCompoundAction,
                new int[]{1, 2, 5, 9, 22, LyAction.getMark("VALID_FOR_INCLUDE", true),
                LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT", true)});
        // The consult actions set no filter and declare four parameters, without _consultMarks,
        // _setFieldInfo# or _value#.
        setMin(_consultCompoundAction, 1);
        addParameterDecl(_consultCompoundAction, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_consultCompoundAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_consultCompoundAction, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_consultCompoundAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_consultCompoundAction, "_fieldMarks",
                newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CONSULT_STUDIO", true)}));
        LyAction _modifyCompoundAction = (LyAction) getInfo("modifyCompoundAction");
        setParent(_modifyCompoundAction, getInfo("compound_cls", false));
        setName(_modifyCompoundAction, "LY_ACTION_SET");
        setGroup(_modifyCompoundAction, "GROUP_ACTION_EDITION");
        setFilePrefix(_modifyCompoundAction, "LY_ACTION_SET");
        setMarks(_modifyCompoundAction, new int[]{0, 1, 2, 5, 9, 22});
        setMin(_modifyCompoundAction, 1);
        setFilter(_modifyCompoundAction, (LyFilter) getInfo("specificAction"));
        addParameterDecl(_modifyCompoundAction, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_modifyCompoundAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_modifyCompoundAction, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_modifyCompoundAction, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_modifyCompoundAction, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_modifyCompoundAction, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_modifyCompoundAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        // _fieldMarks is built from the literal mark 4 rather than a named lookup. _consultMarks
        // here is a bit set holding MODIFY_ACTION, where the set actions pass null.
        addParameter(_modifyCompoundAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{4}));
        addParameter(_modifyCompoundAction, "_consultMarks",
                newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MODIFY_ACTION", true)}));
        LyAction _consultCompound = (LyAction) getInfo("consultCompound");
        // The parent is compound_cls, and consultStudio info is loaded before the remaining
        // properties are set.
        setParent(_consultCompound, getInfo("compound_cls", false));
        ((LyObjectInfo) getInfo("consultStudio")).load();
        setName(_consultCompound, "LY_ACTION_CONSULT");
        setFilePrefix(_consultCompound, "LY_ACTION_CONSULT");
        setMarks(_consultCompound,
                new int[]{1, 2, 5, 7, 9, 22, LyAction.getMark("VALID_FOR_INCLUDE", true),
                LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true)});
        setMin(_consultCompound, 1);
        addParameterDecl(_consultCompound, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_consultCompound, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_consultCompound, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_consultCompound, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        // One bit set carries two field marks, INCLUDE_TABLE and INCLUDE_CREATE_TABLE.
        addParameter(_consultCompound, "_fieldMarks",
                newLyBitSet(LyBitSet.Type.F_MARKS,
                new int[]{LyFieldInfo.getMark("INCLUDE_TABLE", true), LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true)}));
        // Hands on to completeActions13, continuing the chain begun in completeActions11.
        completeActions13();
    }
}
