/*
 * Validates and completes label objects edited through form controllers, and narrows the values
 * their fields offer. On create or save, checkVariable first requires the {n} placeholders in
 * label_value to match the entries of label_path. Creation then stores a session-unique info_id
 * built from an environment suffix. After a successful parent step, every path object gets the
 * label as its info_parent and is passed to the controller context. enableRelationLink limits the
 * units that label_units can link to those reachable from the fields the paths point at,
 * checkNewValue rejects two distinct units that share a parent, and getChoiceDomain hides
 * label_type options depending on whether the workspace's first object is a class or a field
 * description.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;

import java.util.Vector;

import leon.app.LySession;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;

public class LabelClassBehavior
    extends InfoBehavior
{

    //--------------------------------------------------------------------------
    // Creation life cycle methods
    //--------------------------------------------------------------------------

    public boolean endCreation (LyCreateController create, LyValueSet values)
    {
        // Check field "label_value".
        if (!checkVariable(create, values))
        {
            // The placeholder check failed, so creation stops before any identifier is computed or
            // the parent creation runs.
            return false;
        }

        LyValue newIdValue;
        LyClassInfo classInfo = create.getClassInfo();

        // Compute a default code identifier.
        String defaultId = getBaseComputeId(create);

        // Make the identifier unique and set it in the field 'info_id'.
        SessionBehavior sessionBehavior
            = (SessionBehavior)create.getSession().getSessionBehavior();
        // The base id, for example "label" when ID_SUFFIX_LABEL is unset, is made unique by the
        // session behavior before being stored.
        defaultId = sessionBehavior.getUniqueId(defaultId);
        LyFieldInfo fieldInfo = classInfo.getFieldInfo("info_id");
        newIdValue = new LyFieldInfoValue(fieldInfo, defaultId);
        // The identifier is added to the value set here so that super.endCreation receives it
        // together with the user's values.
        values.add(newIdValue);

        // Path objects are updated only after the parent creation succeeds, since they must point
        // at the label's object id.
        boolean result = super.endCreation(create, values);

        if (result)
        {
            LyObject label = create.getObject();

            LyRelationValue relValue
                = (LyRelationValue)values.getFieldValue("label_path");

            // label_path may be absent or hold no value; then no path object is touched.
            if (relValue != null && !relValue.isNull())
            {
                int size = relValue.getValueCount();

                for (int i = 0; i < size; i++)
                {
                    LyObject pathObj = relValue.getObject(i);

                    LyContext context = create.getControllerContext();

                    // Each path object is made a child of the new label through info_parent and is
                    // then handed to the controller context.
                    pathObj.setValue("info_parent", label.getObjectId());

                    context.setObject(pathObj);
                }
            }
        }

        return result;
    }

    public boolean endSet (LySetController set, LyValueSet values)
    {
        // Check field "label_value".
        if (!checkVariable(set, values))
        {
            // This is the same placeholder check as on creation; on save no identifier is
            // recomputed, and only the path parents are reset after a successful parent save.
            return false;
        }

        boolean result = super.endSet(set, values);

        if (result)
        {
            LyObject label = set.getObject();

            LyRelationValue relValue
                = (LyRelationValue)values.getFieldValue("label_path");

            if (relValue != null && !relValue.isNull())
            {
                for (int i = 0; i < relValue.getValueCount(); i++)
                {
                    LyObject pathObj = relValue.getObject(i);

                    LyContext context = set.getControllerContext();

                    pathObj.setValue("info_parent", label.getObjectId());

                    context.setObject(pathObj);
                }
            }
        }

        return result;
    }

    //--------------------------------------------------------------------------
    // Relations between classes
    //--------------------------------------------------------------------------

    public boolean enableRelationLink
    (
        LySetController   view,
        LyRelationFieldInfo fieldInfo,
        LyObject            object
    )
    {
        // Extra filtering applies only to the label_units relation, and only when the inherited
        // check already allowed the link; every other field keeps the parent result.
        boolean result = super.enableRelationLink(view, fieldInfo, object);

        if (result && fieldInfo.getId().equals("label_units"))
        {
            LyRelationValue relValue
                = (LyRelationValue)view.getFieldValue("label_path");

            // For each path, only the first object of its path_field relation is examined.
            if (!relValue.isNull())
            {
                for (int i = 0; i < relValue.getValueCount(); i++)
                {
                    LyObject path = relValue.getObject(i);

                    LyRelationValue pathRelValue
                        = (LyRelationValue)path
                            .getFieldValue("path_field");

                    if (!pathRelValue.isNull())
                    {
                        LyObject field = pathRelValue.getObject(0);

                        LyRelationValue unitRelValue = null;
                        LyRelationValue unitsRelValue = null;

                        // The field's class id decides which relations are read. Number, text,
                        // date, struct and typed fields each keep a single unit (…_unit) and a
                        // unit-list holder (…_units) under their own names; fields of any other
                        // class leave both null and so offer no unit.
                        if (field.getClassInfo().getId()
                                .equals("number_cls"))
                        {
                            unitRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("number_unit");
                            unitsRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("number_units");
                        }
                        else if (field.getClassInfo().getId().equals(
                                "text_cls"))
                        {
                            unitsRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("text_units");
                            unitRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("text_unit");
                        }
                        else if (field.getClassInfo().getId().equals(
                            "date_cls"))
                        {
                            unitsRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("date_units");
                            unitRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("date_unit");
                        }
                        else if (field.getClassInfo().getId().equals(
                            "struct_cls"))
                        {
                            unitsRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("struct_units");
                            unitRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("struct_unit");
                        }
                        else if (field.getClassInfo().getId().equals(
                            "typedfield_cls"))
                        {
                            unitsRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("typedfield_units");
                            unitRelValue
                                = (LyRelationValue)field
                                    .getFieldValue("typedfield_unit");
                        }

                        // A field has been found.
                        if (unitRelValue != null && !unitRelValue.isNull())
                        {
                            // Only the first object of the single-unit relation is compared with
                            // the candidate.
                            LyObject unit = unitRelValue.getObject(0);

                            if (unit.equals(object))
                            {
                                return true;
                            }
                        }

                        if (unitsRelValue != null && !unitsRelValue.isNull())
                        {
                            // Only the first object of the units relation is read; its units_unit
                            // list holds the further allowed units.
                            LyObject units = unitsRelValue.getObject(0);

                            LyRelationValue unitListRelValue
                                = (LyRelationValue)units
                                    .getFieldValue("units_unit");

                            if (!unitListRelValue.isNull())
                            {
                                for (int j = 0;
                                     j < unitListRelValue.getValueCount();
                                     j++)
                                {
                                    LyObject unit
                                        = unitListRelValue.getObject(j);

                                    if (unit.equals(object))
                                    {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // No path field offered the candidate, so the link is refused even though the parent
            // allowed it. Example: a path to a number field whose number_unit is metre allows
            // metre, plus any unit listed by its number_units holder.
            return false;
        }

        return result;
    }

    public short checkNewValue
    (
        LySetController   view,
        LyFieldInfoValue    newValue
    )
    {
        // A non-zero result from the parent is returned unchanged; the extra check runs only for
        // label_units.
        short result = super.checkNewValue(view, newValue);

        if (result == 0
            && newValue.getFieldInfo().getId().equals("label_units"))
        {
            // Each unit already held by label_units is compared with every proposed unit id in
            // newValue.
            LyRelationValue relValue
                = (LyRelationValue)view.getFieldValue("label_units");

            if (!relValue.isNull())
            {
                for (int i = 0; i < relValue.getValueCount(); i++)
                {
                    LyObject unit = relValue.getObject(i);

                    LyObject unitParent
                        = ((LyRelationValue)
                            unit.getFieldValue("info_parent")).getObject(0);

                    LyObjectId[] valueId
                        = (LyObjectId[])newValue.getValue();

                    for (int j = 0; valueId != null && j < valueId.length; j++)
                    {
                        LyObject value = valueId[j].getLogicalObject();

                        LyObject parentValue
                            = ((LyRelationValue)
                                value.getFieldValue("info_parent")).getObject(0);

                        // A proposed unit with the same info_parent as a held unit, but not that
                        // unit itself, is refused with ERR_LABEL_UNIT and result 1, so two
                        // distinct units under one parent are rejected.
                        if (parentValue.equals(unitParent)
                            && !value.equals(unit))
                        {
                            String msg
                                = view.getEnvironment()
                                    .getMessage("ERR_LABEL_UNIT");
                            view.showError(msg);
                            return 1;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * When we compute an unique Id for an object, we have to use a
     * generic method. This method is used to get the base Id.
     */
    public String getBaseComputeId (LySetController context)
    {
        // Get the session.
        LySession session = context.getSession();

        // The environment value ID_SUFFIX_LABEL sets the base id; a missing or empty value falls
        // back to "label".
        String suffix
            = session.getEnvironment().getEnv("ID_SUFFIX_LABEL");

        if (suffix == null || suffix.equals(""))
        {
            suffix = "label";
        }

        return suffix;
    }

    /**
     * Returns the domain of values for the given choice field info.
     */
    public Vector<LyChoiceOption> getChoiceDomain
    (
        LySetController     view,
        LyChoiceFieldInfo   field
    )
    {
        if (field.getId().equals("label_type"))
        {
            // The inherited list is filtered into a new vector, so tmp itself is left unchanged.
            Vector<LyChoiceOption> tmp = super.getChoiceDomain(view, field);

            Vector<LyChoiceOption> result = new Vector<LyChoiceOption>();

            LyObject object = null;

            LyWorkSpace context = view.getContext();

            if (context != null)
            {
                // Only the workspace's first object decides which options are hidden; with no
                // workspace, or an object of another type, the full list is returned.
                object = context.getObject(0);
            }

            // For a class description the value and short_value label types are removed; for a
            // field description only the id type is removed.
            if (object != null && object instanceof Classinfo_cls)
            {
                for (int i = 0; i < tmp.size(); i++)
                {
                    LyChoiceOption option = tmp.get(i);

                    if (!(option.getId().equals("label_type.value")
                        || option.getId().equals("label_type.short_value")))
                    {
                        result.add(option);
                    }
                }

                return result;
            }
            else if (object != null && object instanceof Fieldinfo_cls)
            {
                for (int i = 0; i < tmp.size(); i++)
                {
                    LyChoiceOption option = tmp.get(i);

                    if (!(option.getId().equals("label_type.id")))
                    {
                        result.add(option);
                    }
                }

                return result;
            }

            return tmp;
        }
        else
        {
            return super.getChoiceDomain(view, field);
        }
    }

    /**
     * Returns true when the label text uses exactly the placeholders {0} to {n-1}, where n is the
     * number of label_path entries. Otherwise it shows an error through the view manager and
     * returns false. A missing label_value field is accepted without any check.
     */
    public boolean checkVariable
    (
        LySetController controller,
        LyValueSet      values
    )
    {
        if (controller.getFieldValue("label_value") == null)
        {
            return true;
        }

        int args = 0;

        String label = controller.getFieldValue("label_value").getString();

        // With no path ids, args stays 0 and the label may contain no numbered placeholder.
        if (controller.getFieldValue("label_path").getValue() != null)
        {
            args = ((LyObjectId[])controller
                .getFieldValue("label_path").getValue()).length;
        }

        // Scanner state: var is set by '{' and stays set while digits follow, val collects those
        // digits, and previousChar lets an empty "{}" be ignored.
        char previousChar = ' ', currentChar;

        boolean var = false, find = false;

        String val = "";

        Vector<String> arguments = new Vector<String>();

        // Collect the distinct argument numbers written as {n} in the label.
        for (int i = 0; i < label.length(); i++)
        {
            currentChar = label.charAt(i);

            // Example "{12}": '{' sets var, '1' and '2' build val "12", and '}' keeps val so it
            // can be recorded below. A non-digit, as in "{a}", clears var and val, so nothing is
            // collected.
            if (var && Character.isDigit(currentChar))
            {
                val += Character.toString(currentChar);
            }
            else if (currentChar != '}')
            {
                var = false;
                val = "";
            }

            if (currentChar == '{')
            {
                var = true;
            }
            if (var && currentChar == '}')
            {
                if (previousChar != '{')
                {
                    // Repeated placeholders are kept once, so "{0} and {0}" counts as one
                    // argument.
                    if (arguments.indexOf(val) == -1)
                    {
                        arguments.add(val);
                    }
                }
            }

            previousChar = currentChar;
        }

        // The distinct count must equal the path count. For example, two paths with the label
        // "Width {0}" fail here with ERR_LABEL_ARGS_COUNT.
        if (args != arguments.size())
        {
            LyEnvironment env = controller.getEnvironment();
            String message
                = env.getMessage("ERR_LABEL_ARGS_COUNT");
            controller.getViewManager()
                .showError(null, message);
            return false;
        }
        else
        {
            // Each argument must be a number between 0 and args - 1.
            for (int i = 0; i < args; i++)
            {
                // Each collected argument must equal one of "0" to args-1 as written. Since the
                // count already matches and the arguments are distinct, they must be exactly 0 to
                // args-1. For example, "{1} {2}" with two paths passes the count but fails here
                // with args-1, here "1", in the message, and "{01}" never matches.
                find = false;

                for (int j = 0; j < args; j++)
                {
                    if (arguments.get(i).equals(Integer.toString(j)))
                    {
                        find = true;
                    }
                }

                if (find == false)
                {
                    LyEnvironment env = controller.getEnvironment();
                    String message
                        = env.getMessage("ERR_LABEL_ARGS", Integer.toString(args-1));
                    controller.getViewManager()
                        .showError(null, message);
                    return false;
                }
            }
        }

        return true;
    }
}
