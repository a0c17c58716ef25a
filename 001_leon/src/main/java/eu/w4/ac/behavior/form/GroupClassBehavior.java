package eu.w4.ac.behavior.form;

import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.infos.Group_cls;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyDeleteController;
import leon.data.LyContext;
import leon.data.LyObjectId;

/**
 * This class extends the behavior of the class group_cls so in case it is
 * deleted, that group is removed from all the action base (Also action and
 * transverse action) that had that group on the field objectinfo_group.
 */
public class GroupClassBehavior extends LyClassBehavior {

    /**
     * Removes a group of all the action base_cls.
     */
    public boolean endDeletion(LyDeleteController delete) {
        Group_cls group = (Group_cls) delete.getObject();
        LyObjectId oid = group.getGroup_parent();
        // A group without a parent has no actions to clean up.
        Action_base_cls parent = (oid == null ? null :
                                  (Action_base_cls) oid.getLogicalObject());

        if (parent != null) {
            LyObjectId[] actions = parent.getAction_base_actions();
            if (actions != null) {
                LyContext context = delete.getControllerContext();

                String name = group.getGroup_name();
                for (int i = 0; i < actions.length; i++) {
                    Action_base_cls action =
                            (Action_base_cls) actions[i].getLogicalObject();
                    // Actions are matched by group name, and only among the actions of the deleted
                    // group's parent.
                    if (name.equals(action.getObjectinfo_group())) {
                        action.setObjectinfo_group(null);
                        // The change is registered in the deletion's context rather than saved
                        // directly.
                        context.setObject(action);
                    }
                }
            }
        }
        return super.endDeletion(delete);
    }
}
