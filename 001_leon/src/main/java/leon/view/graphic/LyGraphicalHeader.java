package leon.view.graphic;

/**
 * Graphical header interface.
 */
public interface LyGraphicalHeader extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set sort
     * 
     * @param sort Sort
     */
    public void setSort(int sort);

    /**
     * Set increasing status
     * 
     * @param increasing Increasing status
     */
    public void setIncreasing(boolean increasing);

    /**
     * Set fixed
     * 
     * @param fixed Fixed width
     */
    public void setFixed(boolean fixed);

    /**
     * Set column width
     * 
     * @param width Column width
     */
    public void setColumnWidth(double width);

    /**
     * Set border width
     * 
     * @param width Border width
     */
    public void setBorderWidth(int width);

    /**
     * Set border color
     * 
     * @param color Border color
     */
    public void setBorderColor(String color);
}
