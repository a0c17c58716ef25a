package leon.view.event;

import java.io.Serializable;
import java.util.Map;
import java.util.Vector;

import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.setinterface.LySetValueInterface;

/**
 * Parameter values read from the components under a root component: the value of a parameter is
 * the value of the component of that id (of its item for a form field), unless a value was given for it (setValues). The views of
 * the toolkit keep the components up to date, so only the given values are pushed back into them.
 */
public class LySimpleParameterValues implements LyParameterValues, Serializable {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    private static final long serialVersionUID = 1L;

    /**
     * The root of the components that hold the values.
     */
    protected LyComponent _root;

    /**
     * Values given for parameters, or null.
     */
    protected Map<String,String> _values;

    public LySimpleParameterValues(LyComponent root) {
        _root = root;
    }

    public LyComponent getComponent() {
        return _root;
    }

    /**
     * Gives the values of parameters, which take over the values of the components.
     */
    public void setValues(Map<String,String> values) {
        _values = values;
    }

    public String getParameter(String param) {
        if (_values != null && _values.containsKey(param)) {
            return _values.get(param);
        }
        LyComponent component = _root == null ? null : _root.getComponent(param);
        // a field of a form gives the value of its item
        if (component instanceof LyFormField && ((LyFormField)component).getFieldItem() != null) {
            return ((LyFormField)component).getFieldItem().getValue();
        }
        if (component instanceof LyGetValueInterface) {
            return ((LyGetValueInterface)component).getValue();
        }
        return null;
    }

    /**
     * @return the ids of the components with a value under the root
     */
    public String[] getParameterNames() {
        Vector<String> names = new Vector<String>();
        if (_values != null) {
            names.addAll(_values.keySet());
        }
        if (_root != null) {
            Vector<LyGetValueInterface> components = new Vector<LyGetValueInterface>();
            _root.getComponents(LyGetValueInterface.class, components);
            for (LyGetValueInterface component : components) {
                if (component instanceof LyGetIdInterface && ((LyGetIdInterface)component).getId() != null
                    && !names.contains(((LyGetIdInterface)component).getId())) {
                    names.addElement(((LyGetIdInterface)component).getId());
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * @return the values of a multiple field (a multi-selector joins them with the (char) 1
     * separator, as a web request gives them apart), a single value alone
     */
    public String[] getParameterValues(String param) {
        String value = getParameter(param);
        return value == null ? null : LyString.stringToList(value, LyTools.OBJECT_SEP);
    }

    public void updateViewFromValues(LyComponent component) {
        updateViewFromValues(component, null, false);
    }

    public void updateViewFromValues(LyComponent component, boolean needValueChange) {
        updateViewFromValues(component, null, needValueChange);
    }

    /**
     * Sets the given values into the components of the same id (the priority component first).
     */
    public void updateViewFromValues(LyComponent component, LyComponent priorityComponent, boolean needValueChange) {
        if (_values == null || component == null) {
            return;
        }
        if (priorityComponent instanceof LyGetIdInterface && priorityComponent instanceof LySetValueInterface) {
            String id = ((LyGetIdInterface)priorityComponent).getId();
            if (id != null && _values.containsKey(id)) {
                ((LySetValueInterface)priorityComponent).setValue(_values.get(id));
            }
        }
        for (Map.Entry<String,String> entry : _values.entrySet()) {
            LyComponent target = component.getComponent(entry.getKey());
            if (target instanceof LySetValueInterface && target != priorityComponent) {
                ((LySetValueInterface)target).setValue(entry.getValue());
            }
        }
    }
}
