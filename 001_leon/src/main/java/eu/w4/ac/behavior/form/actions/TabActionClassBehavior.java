/*
 * Specializes action behavior for tab actions: the tab's action list only enables actions the
 * inherited composability test accepts, and a newly created tab action is registered with its
 * parent and, under a project, becomes the project's root action.
 */
package eu.w4.ac.behavior.form.actions;

import eu.w4.ac.src.applications.Project_cls;

import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyValueSet;
import leon.info.LyRelationFieldInfo;

public class TabActionClassBehavior extends ActionsClassBehavior {

    public boolean enableRelationLink(LySetController set, LyRelationFieldInfo relation, LyObject link) {
        if(relation.getId().equals("tabaction_actions")) {
            return isActionComposable(link);
        } else {
            return super.enableRelationLink(set, relation, link);
        }
    }

    public boolean endCreation(LyCreateController create, LyValueSet values) {
        // The superclass runs first and its result is returned unchanged; the steps below only add
        // effects.
        boolean result = super.endCreation(create, values);
        LyObject object = create.getObject();
        if(object != null) {
            LyObjectId parentId = (LyObjectId) object.getValue("info_parent");
            if(parentId != null) {
                LyObject parent = parentId.getLogicalObject();
                addActionToChildren(create.getSession(), parent, object);
                // For a project parent, the new object's id becomes the root action, the project
                // is saved with set(), and a tree controller two levels above the creation
                // controller is reset; any other grandparent is left alone.
                if(parent instanceof Project_cls) {
                    ((Project_cls)parent).setProject_roota(object.getObjectId());
                    parent.set();
                    LyController pp = create.getParent();
                    if(pp != null)
                        pp = pp.getParent();
                    if (pp instanceof LyTreeController)
                        ((LyTreeController) pp).reset();
                }
            }
        }
        return result;
    }
}
