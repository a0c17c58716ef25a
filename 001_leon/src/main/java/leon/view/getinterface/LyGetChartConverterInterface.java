package leon.view.getinterface;

import leon.view.LyChartConverter;

/**
 * Get chart converter interface.
 */
public interface LyGetChartConverterInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetChartConverterInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get chart converter
     * 
     * @return Chart converter
     */
    public LyChartConverter getChartConverter();

    /**
     * Get component dimension
     * 
     * @return Component dimension
     */
    public int[] getComponentDimension();
}
