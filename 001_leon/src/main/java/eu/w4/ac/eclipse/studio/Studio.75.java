package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.binding.LyFieldBinding;

/*
 * Sets up the metadata for the action-related fields, including their parents,
 * names, groups, marks, tabs, bindings, choice options and constraints, then
 * hands over to the next step.
 */
public class Studio extends LyMetaModel {

    /**
     * Completes four fields of action_base_cls: the view file, the aspect and access choice
     * fields, and the geometry relation. Each block looks its info up by name and casts it. A
     * ClassCastException follows if the name maps to another kind of info.
     */
    protected void completeFieldInfos31() {
        {
            LyFileFieldInfo info = (LyFileFieldInfo) getInfo("action_base_view");
            setParent(info, getInfo("action_base_cls", false));
            setName(info, "ATTR_ACTION_BASE_VIEW");
            setGroup(info, "GRP_ATT_ACTION_JAVA");
            // Raw mark numbers sit beside marks resolved by name through getMark. Only the named
            // ones follow a renamed mark.
            setMarks(info, new int[]{4, 5, LyFieldInfo.getMark("CONSULT_STUDIO",
                    true), LyFieldInfo.getMark("OUTLINE_FIELD", true), LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true)});
            // Stored with the FULL model tag, and the geometry relation stores the same HIDE
            // value.
            info.putData("HIDE", "LITE", LyTag.Model.FULL);
            setBehavior(info, null);
            // The getter name given here is what the binding uses for this field. It must stay in
            // step with the method name on the bound object.
            LyFieldBinding binding = new LyFieldBinding("getView", null, null, false, null, null, "DEFAULT");
            setBinding(info, binding);
            setTab(info, "TAB_ACTION_SPEC");
            // Only the file field sets an attachment directory.
            setAttachmentDirectory(info, "files");
        }
        {
            LyChoiceFieldInfo info = (LyChoiceFieldInfo) getInfo("marks_edit_aspect");
            // The parent is set before marks_a_marks is loaded. The load runs before any option or
            // the option group is fetched below, and the group's key is built on the marks_a_marks
            // name.
            setParent(info, getInfo("action_base_cls", false));
            ((LyObjectInfo) getInfo("marks_a_marks")).load();
            setName(info, "ATTR_ACTION_ASPECT");
            setGroup(info, "GRP_ACTION_ASPECT");
            // Both choice fields share marks 5, 14 and 31 and differ only in the named mark,
            // aspect here and access in the next block.
            setMarks(info, new int[]{5, 14, 31, LyFieldInfo.getMark("MARK_SET_ASPECT", true)});
            // The two choice fields carry the same 24 options and differ mainly in valid_options.
            // This space-separated list names 12 of them: the no* display flags plus frameView,
            // popup, portlet and modal.
            info.putData("valid_options", "action_marks.noToolbar action_marks.noTitlebar action_marks.noCommands action_marks.noTabs action_marks.noMenubar action_marks.noMenu action_marks.noMessages action_marks.frameView action_marks.popup action_marks.portlet action_marks.modal action_marks.noDecoration", LyTag.Model.FULL);
            setBehavior(info, null);
            setTab(info, "TAB_PARAM");
            {
                // Options are added in a fixed order, and the access field repeats the same 24
                // options in the same order. Keep the two lists in step when adding, removing or
                // moving one.
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.default");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.tool");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.form");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.transverse");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.hidden");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.dialog");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.status");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noContext");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noToolbar");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noTitlebar");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noCommands");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noTabs");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noMenubar");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noMenu");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noMessages");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.frameView");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.modal");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noDecoration");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.webservice");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.mobileOnly");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.notForMobile");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.popup");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.mobileWebview");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.portlet");
                addChoiceOption(info, option);
            }
            {
                // The option group is attached only after every single option has been added.
                LyChoiceOptionGroup group = (LyChoiceOptionGroup) getInfo("_marks_a_marks.ChoiceOptionGroup1_");
                addChoiceOptionGroup(info, group);
            }
            // One column, and the same layout settings are used for the access field.
            setNCols(info, 1);
            setSortBy(info, 0);
            {
                // The same caption constraint, with 2 as the second argument, is used for the
                // geometry relation.
                LyFieldConstraint constraint = newFieldConstraint(LyFieldConstraint.Type.CAPTION, 2, -2, true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);
                addConstraint(info, constraint);
            }
        }
        {
            LyChoiceFieldInfo info = (LyChoiceFieldInfo) getInfo("marks_edit_access");
            // The access field uses the same parent and the same load-before-options order as the
            // aspect field.
            setParent(info, getInfo("action_base_cls", false));
            ((LyObjectInfo) getInfo("marks_a_marks")).load();
            setName(info, "ATTR_ACTION_ACCESS");
            setGroup(info, "GRP_ACTION_ACCESS");
            setMarks(info, new int[]{5, 14, 31, LyFieldInfo.getMark("MARK_SET_ACCESS", true)});
            // This LITE list is comma-separated. Keep that separator when editing it, and keep the
            // space-separated form for valid_options.
            info.putData("LITE", "action_marks.default,action_marks.tool,action_marks.form,action_marks.transverse,action_marks.hidden,action_marks.dialog,action_marks.noToolbar,action_marks.noTitlebar,action_marks.noCommands,action_marks.noTabs,action_marks.noMenubar,action_marks.noMenu,action_marks.noMessages,action_marks.frameView,action_marks.popup,action_marks.modal,action_marks.noDecoration,action_marks.mobileOnly,action_marks.notForMobile,action_marks.mobileWebview, action_marks.portlet", LyTag.Model.FULL);
            // This list is space-separated, unlike the comma-separated LITE list above. It names
            // 13 options: default, tool, form, transverse, hidden, dialog, status, noContext,
            // webservice, mobileOnly, notForMobile, mobileWebview and portlet. Only portlet also
            // appears in the aspect field's valid_options, so 12 + 13 entries cover all 24 added
            // options, with portlet counted twice.
            info.putData("valid_options", "action_marks.default action_marks.tool action_marks.form action_marks.transverse action_marks.hidden action_marks.dialog action_marks.status action_marks.noContext action_marks.webservice action_marks.mobileOnly action_marks.notForMobile action_marks.mobileWebview action_marks.portlet", LyTag.Model.FULL);
            setBehavior(info, null);
            setTab(info, "TAB_PARAM");
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.default");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.tool");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.form");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.transverse");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.hidden");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.dialog");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.status");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noContext");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noToolbar");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noTitlebar");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noCommands");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noTabs");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noMenubar");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noMenu");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noMessages");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.frameView");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.modal");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.noDecoration");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.webservice");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.mobileOnly");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.notForMobile");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.popup");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.mobileWebview");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOption option = (LyChoiceOption) getInfo("action_marks.portlet");
                addChoiceOption(info, option);
            }
            {
                LyChoiceOptionGroup group = (LyChoiceOptionGroup) getInfo("_marks_a_marks.ChoiceOptionGroup1_");
                addChoiceOptionGroup(info, group);
            }
            setNCols(info, 1);
            setSortBy(info, 0);
            {
                // This matches the aspect field's caption constraint except for the second
                // argument, which is -2 here and 2 there.
                LyFieldConstraint constraint = newFieldConstraint(LyFieldConstraint.Type.CAPTION, -2, -2, true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);
                addConstraint(info, constraint);
            }
        }
        {
            LyRelationFieldInfo info = (LyRelationFieldInfo) getInfo("action_base_geometry");
            setParent(info, getInfo("action_base_cls", false));
            setName(info, "ATTR_ACTION_BASE_GEOMETRY");
            setGroup(info, "GRP_ACTION_ASPECT");
            // MARK_SET_ASPECT is shared with the aspect field, and this relation is placed in the
            // same group.
            setMarks(info, new int[]{5, 8, LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true), LyFieldInfo.getMark("MARK_SET_ASPECT", true)});
            info.putData("HIDE", "LITE", LyTag.Model.FULL);
            setBehavior(info, null);
            LyFieldBinding binding = new LyFieldBinding("getGeometry", null, null, false, null, null, "DEFAULT");
            setBinding(info, binding);
            // The relation targets geometry_cls only, and it is read through getGeometry as bound
            // above.
            addClassInfo(info, (LyClassInfo) getInfo("geometry_cls"), null);
            // These flags are all set explicitly to their off or default values rather than left
            // to whatever the info already holds.
            setAbstract(info, false);
            setIgnoresContext(info, false);
            setToolbarDisabled(info, false);
            setShowAs(info, LyRelationFieldInfo.ShowAs.DEFAULT);
            {
                LyFieldConstraint constraint = newFieldConstraint(LyFieldConstraint.Type.CAPTION, 2, -2, true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);
                addConstraint(info, constraint);
            }
        }
        // The field setup is split across chained methods, and this call hands over to the next
        // one. Without it, every field completed after this point would stay unset.
        completeFieldInfos32();
    }
}
