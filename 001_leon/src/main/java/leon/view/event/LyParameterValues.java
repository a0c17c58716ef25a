package leon.view.event;

import leon.view.LyComponent;

/**
 * The values of the view sent with a demand: read by name, and pushed back into the components.
 */
public interface LyParameterValues {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Returns the value of a parameter.
     *
     * @param param the parameter name
     * @return the value or null
     */
    public String getParameter(String param);

    /**
     * @return the names of the parameters
     */
    public String[] getParameterNames();

    /**
     * Returns the values of a parameter.
     *
     * @param param the parameter name
     * @return the values or null
     */
    public String[] getParameterValues(String param);

    /**
     * Updates the view from the parameter values.
     *
     * @param component the component to update
     */
    public void updateViewFromValues(LyComponent component);

    /**
     * Updates the view from the parameter values.
     *
     * @param component the component to update
     * @param needValueChange true if the update needs a value change structure
     */
    public void updateViewFromValues(LyComponent component, boolean needValueChange);

    /**
     * Updates the view from the parameter values.
     *
     * @param component the component to update
     * @param priorityComponent the component that must be updated first
     * @param needValueChange true if the update needs a value change structure
     */
    public void updateViewFromValues(LyComponent component, LyComponent priorityComponent, boolean needValueChange);
}
