package leon.view.graphic;

import leon.view.LyTreeNode;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetValidityInterface;

/**
 * Graphical entry interface.
 */
public interface LyGraphicalEntry extends LyGraphicalComponent, LySetValidityInterface, LySetImageInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set checked status
     * 
     * @param checked Checked status
     */
    public void setChecked(boolean checked);

    /**
     * Set open status
     * 
     * @param open Open status
     */
    public void setOpen(boolean open);

    /**
     * Set validity status
     * 
     * @param validity Validity status
     */
    public void setValidity(LyTreeNode.Validity validity);

    /**
     * Set image
     * 
     * @param image Image
     */
    public void setImage(String image);
}
