package leon.view.event;

import java.io.Serializable;
import java.util.Vector;

import leon.view.LyComponent;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetValueInterface;

/**
 * Parameter values read from the components under a root component: the value of a parameter is
 * the value of the component of that id. The views of the toolkit keep the components up to date,
 * so there is nothing to push back into them.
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

    public LySimpleParameterValues(LyComponent root) {
        _root = root;
    }

    public LyComponent getComponent() {
        return _root;
    }

    public String getParameter(String param) {
        LyComponent component = _root == null ? null : _root.getComponent(param);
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
        if (_root != null) {
            Vector<LyGetValueInterface> components = new Vector<LyGetValueInterface>();
            _root.getComponents(LyGetValueInterface.class, components);
            for (LyGetValueInterface component : components) {
                if (component instanceof LyGetIdInterface && ((LyGetIdInterface)component).getId() != null) {
                    names.addElement(((LyGetIdInterface)component).getId());
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    public String[] getParameterValues(String param) {
        String value = getParameter(param);
        return value == null ? null : new String[] { value };
    }

    public void updateViewFromValues(LyComponent component) {
        updateViewFromValues(component, null, false);
    }

    public void updateViewFromValues(LyComponent component, boolean needValueChange) {
        updateViewFromValues(component, null, needValueChange);
    }

    public void updateViewFromValues(LyComponent component, LyComponent priorityComponent, boolean needValueChange) {
        // the components already hold the values of the view
    }
}
