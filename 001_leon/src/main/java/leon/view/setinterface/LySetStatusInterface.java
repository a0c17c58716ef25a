package leon.view.setinterface;

import leon.view.LyBoolean;

/**
 * Set status interface.
 */
public interface LySetStatusInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set status
     * 
     * @param status Status
     */
    public void setStatus(LyBoolean.Status status);
}
