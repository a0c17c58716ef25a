package leon.view.print;

/**
 * Gives a print manager the texts and images to print for objects and their fields.
 */
public interface LyPrintDataInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * @param object Object to print, or null for a list
     * @return Title of the page
     */
    public String getTitle(Object object);

    /**
     * @param object Object to print, or null for a list
     * @return Image of the page
     */
    public String getImage(Object object);

    /**
     * @param field Field
     * @return Tab of the field
     */
    public String getTab(Object field);

    /**
     * @param field Field
     * @return Label of the field
     */
    public String getLabel(Object field);

    /**
     * @param object Object
     * @param field Field
     * @return Value of the field for the object
     */
    public String getLabel(Object object, Object field);

    /**
     * @param object Object
     * @param field Field
     * @return Short value of the field for the object (in a table)
     */
    public String getShortLabel(Object object, Object field);

    /**
     * @return true if the table has footers
     */
    public boolean hasFooters();

    /**
     * @param field Field
     * @return Sort index of the field
     */
    public int getSortIndex(Object field);

    /**
     * @param field Field
     * @return true if the field is sorted increasingly
     */
    public boolean isIncreasing(Object field);

    /**
     * @param field Field
     * @return Footer of the field column
     */
    public String getFooterLabel(Object field);

    /**
     * @param field Field
     * @return true if the values of the field are left aligned
     */
    public boolean isLeftAligned(Object field);
}
