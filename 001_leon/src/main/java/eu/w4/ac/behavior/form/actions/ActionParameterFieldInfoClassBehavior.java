/*
 * Supplies the choice list for a relation on an action parameter form: the field descriptors of
 * one class info. getRelationDomain climbs to the enclosing set controller and picks the class
 * info from three places in turn: the class selected on that form, the edited action's own class
 * info, or the first context object. It returns a workspace of that class's fields, or null when
 * none of the three yields a class info.
 */
package eu.w4.ac.behavior.form.actions;

import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.classes.Classinfo_cls;

import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyController;
import leon.control.LySetController;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleWorkSpace;
import leon.info.LyRelationFieldInfo;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyRelation;

public class ActionParameterFieldInfoClassBehavior extends LyClassBehavior {

    @Override
    public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) {
        //récupération de la class_info s'il elle a été choisi dans le formulaire.
        LyController parent = set.getParent();
        // Non-set controllers such as compound areas are skipped; with no set controller above,
        // there is no form to read and the domain is null.
        while (parent != null && !(parent instanceof LySetController)) {
            parent = parent.getParent();
        }
        if (parent == null) return null;
        LySetController parentSet = (LySetController) parent;
        LyObjectId classInfoId = null;
        Classinfo_cls classInfo = null;
        if (parentSet.isInitialized()) {
            LyComponent component = parentSet.getComponent();
            int n;
            LyFormField classinfoField = (LyFormField)component.getComponent("_classInfo");
            if (classinfoField != null) {//le formulaire propose la sélection de la classInfo
                String selectedLink = null;
                LyRelation relationField = (LyRelation)classinfoField.getFieldItem();
                n = relationField.getLinkCount();
                // Only the first selected link counts; with none selected the id stays null and
                // the fallbacks below are tried.
                for (int i = 0; i < n; ++i)
                    if (relationField.getLink(i).isSelected()) {
                        selectedLink = relationField.getLink(i).getId();
                        break;
                    }
                classInfoId = (selectedLink == null)? null: new LyObjectId(set.getClassInfo("classinfo_cls"), selectedLink);
                if (classInfoId != null)
                    classInfo = (Classinfo_cls) classInfoId.getLogicalObject();
            }
        }
        // Reached when the form has no "_classInfo" field, is not initialized, or has nothing
        // selected; the parent's object must then be an Action_cls for the cast.
        if (classInfoId == null) {
            Action_cls action = (Action_cls)parentSet.getObject();
            classInfoId = action.getAction_base_parameter_classinfo();//action_base_parameter_classinfo
            if (classInfoId == null) {
                LyObjectList context;
                // A form in creation reads its own context, an existing one the context of the
                // area controller above it; only a Classinfo_cls in first position is used.
                if (parentSet.isCreation())
                    context = parentSet.getContext();
                else
                    context = parentSet.getParentAreaController().getContext();
                if (context != null && context.getSize() > 0 && context.getObject(0) instanceof Classinfo_cls)
                    classInfo = (Classinfo_cls) context.getObject(0);
            } else
                classInfo = (Classinfo_cls) classInfoId.getLogicalObject();
        }
        if (classInfo != null) {
            //populate  relation domain
            LySession session = parentSet.getSession();
            LyObjectId[] fieldIds = classInfo.getClassinfo_fields();
            // A null field array gives an empty workspace, not null, so a class with no fields
            // yields an empty domain.
            int size = fieldIds == null? 0: fieldIds.length;
            LySimpleWorkSpace ws = new LySimpleWorkSpace(session, false);
            for (int i = 0; i < size; ++i) {
                ws.addObject(fieldIds[i].getLogicalObject());
            }
            return ws;
        }
        return null;
    }
}
