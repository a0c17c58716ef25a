package leon.view.setinterface;

/**
 * Reset tip interface.
 */
public interface LyResetTipInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Reset tip
     */
    public void resetTip();
}
