package leon.view.graphic;

import leon.view.setinterface.LySetEditableInterface;

/**
 * Graphical form interface.
 */
public interface LyGraphicalForm extends LyGraphicalPanel, LySetEditableInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set editable status
     * 
     * @param editable Editable status
     */
    public void setEditable(boolean editable);
}
