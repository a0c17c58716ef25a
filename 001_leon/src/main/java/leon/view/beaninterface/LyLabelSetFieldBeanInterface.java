package leon.view.beaninterface;

import leon.view.getinterface.LyGetLabelInterface;

/**
 * Interface of a field bean whose label can be set and read back.
 */
public interface LyLabelSetFieldBeanInterface extends LyFieldBeanInterface, LyGetLabelInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
