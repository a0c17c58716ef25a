package leon.view.graphic;

/**
 * Graphical layout interface.
 */
public interface LyGraphicalLayout extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set border sizes
     * 
     * @param borderSizes Border sizes
     */
    public void setBorderSizes(String borderSizes);

    /**
     * Set label styles
     * 
     * @param labelStyles Label styles
     */
    public void setLabelStyles(String labelStyles);
}
