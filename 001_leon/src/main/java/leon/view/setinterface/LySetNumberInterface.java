package leon.view.setinterface;

/**
 * Set number interface.
 */
public interface LySetNumberInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set format
     * 
     * @param format Format
     */
    public void setFormat(String format);

    /**
     * Set minimum
     * 
     * @param vMin Minimum
     */
    public void setVMin(double vMin);

    /**
     * Set maximum
     * 
     * @param vMax Maximum
     */
    public void setVMax(double vMax);

    /**
     * Set pitch
     * 
     * @param pitch Pitch
     */
    public void setPitch(double pitch);

    /**
     * Set decimals
     * 
     * @param decimals Decimals
     */
    public void setDecimals(int decimals);
}
