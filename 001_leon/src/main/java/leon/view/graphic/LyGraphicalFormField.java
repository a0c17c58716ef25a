package leon.view.graphic;

import leon.view.LyToolBar;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetOptionalInterface;
import leon.view.setinterface.LySetStateInterface;

/**
 * Graphical form field interface.
 */
public interface LyGraphicalFormField extends LyGraphicalPanel, LySetEditableInterface, LySetOptionalInterface, LySetEnabledInterface, LySetStateInterface, LySetHiddenInterface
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

    /**
     * Set optional status
     * 
     * @param optional Optional status
     */
    public void setOptional(boolean optional);

    /**
     * Set enabled status
     * 
     * @param enabled Enabled status
     */
    public void setEnabled(boolean enabled);

    /**
     * Set checked status
     * 
     * @param checked Checked status
     */
    public void setChecked(boolean checked);

    /**
     * Set state
     * 
     * @param state State
     */
    public void setState(short state);

    /**
     * Set message
     * 
     * @param message Message
     */
    public void setMessage(String message);

    /**
     * Set hidden status
     * 
     * @param hidden Hidden status
     */
    public void setHidden(boolean hidden);

    /**
     * Set tool bar
     * 
     * @param toolBar Tool bar
     */
    public void setToolBar(LyToolBar toolBar);
}
