package leon.view.setinterface;

import leon.view.LyTreeNode;

/**
 * Set validity interface.
 */
public interface LySetValidityInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set validity
     * 
     * @param validity Validity
     */
    public void setValidity(LyTreeNode.Validity validity);
}
