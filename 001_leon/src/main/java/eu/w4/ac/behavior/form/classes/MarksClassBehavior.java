package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.other.SessionBehavior;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import leon.app.behavior.LyClassBehavior;
import leon.control.LySetController;
import leon.data.LyFieldInfoValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.misc.LyEnvironment;

/**
 * This class is specifically used in order to avoid the creation of
 * marks that already exist from generic classes.
 */
public class MarksClassBehavior
    extends LyClassBehavior
{
    /**
     * Filled lazily by getGenericMarks. It stays null after a failed scan, so the next call scans
     * again.
     */
    public static List<String> _genericMarks;

    /**
     * Each listed class must offer a static getMarkName(int), otherwise the scan fails.
     */
    protected static Class<?>[] _classes = {
        LyAction.class,
        LyClassInfo.class,
        LyFieldInfo.class
    };

    /**
     * Returns the names of the marks declared as MARK_ constants by the
     * generic classes.
     */
    public static List<String> getGenericMarks ()
    {
        if (_genericMarks == null)
        {
            List<String> genericMarks = new ArrayList<String>();

            try
            {
                Method m = null;
                Field f = null;
                Integer[] objects = null;

                Class[] params = new Class[1];
                params[0] = int.class;

                for (int i = 0; i < _classes.length; i++)
                {
                    m = _classes[i].getMethod("getMarkName", params);

                    // Get marks
                    Field[] fields = _classes[i].getFields();
                    for (int j = 0; j < fields.length; j++)
                    {
                        f = fields[j];
                        // Every public field named MARK_..., inherited ones included, is read as a
                        // static int and turned into its mark name. A field of another type makes
                        // getInt throw and ends the scan.
                        if (f.getName().startsWith("MARK_"))
                        {
                            objects = new Integer[1];
                            objects[0] = new Integer(f.getInt(null));
                            String s = (String)m.invoke(null, objects);
                            genericMarks.add(s);
                        }
                    }
                }

                // The list is published only after all classes were scanned, so a partial list is
                // never kept.
                _genericMarks = genericMarks;
            }
            catch (Exception e)
            {
                LyEnvironment env
                    = SessionBehavior.getCurrentSession().getEnvironment();

                env.logError("STUDIO : Could not create generic marks !!");
                e.printStackTrace();
            }
        }

        return _genericMarks;
    }

    /**
     * If a mark is created with a name already used by a generic
     * mark, then we have to refuse this creation.
     */
    public short checkNewValue
    (
        LySetController   controller,
        LyFieldInfoValue   newValue
    )
    {
        LyFieldInfo fieldInfo = newValue.getFieldInfo();

        // If a mark is created with a name already used by a generic
        // mark, then we have to refuse this creation.
        if (fieldInfo.getId().equals("mark_name"))
        {
            // If the user try to change (or add ?) a generic mark ...
            if (! newValue.isNull()
                && getGenericMarks().contains(newValue.getValue()))
            {
                // Error !!!
                LyEnvironment environment = controller.getEnvironment();
                String msg
                    = environment.getMessage("ERR_GENERIC_MARK",
                                             newValue.getValue());

                // Display the error message in the client.
                controller.showError(msg);

                // 1 rejects the value; fields other than mark_name go straight to the base check.
                return 1;
            }
        }

        return super.checkNewValue(controller, newValue);
    }
}
