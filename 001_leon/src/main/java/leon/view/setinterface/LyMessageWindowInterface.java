package leon.view.setinterface;

import java.util.BitSet;
import leon.view.event.LyActionListener;

/**
 * Message window interface.
 */
public interface LyMessageWindowInterface extends LyFreeInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Initialize
     */
    public void initialize();

    /**
     * Set title
     * 
     * @param title Title
     */
    public void setTitle(String title);

    /**
     * Set message
     * 
     * @param message Message
     */
    public void setMessage(String message);

    /**
     * Set icon
     * 
     * @param icon Icon
     */
    public void setIcon(String icon);

    /**
     * Set background color
     * 
     * @param bgColor Color
     */
    public void setBackgroundColor(String bgColor);

    /**
     * Set commands
     * 
     * @param commands Commands
     */
    public void setCommands(BitSet commands);

    /**
     * Set modal
     * 
     * @param modal true if modal
     */
    public void setModal(boolean modal);

    /**
     * Show or hide
     * 
     * @param status true to show
     * @param newThread true to show in a new thread
     */
    public void setVisible(boolean status, boolean newThread);

    /**
     * Add action listener
     * 
     * @param listener Listener
     */
    public void addActionListener(LyActionListener listener);

    /**
     * Set client data
     * 
     * @param clientData Client data
     */
    public void setClientData(Object clientData);

    /**
     * Get client data
     * 
     * @return Client data
     */
    public Object getClientData();

    /**
     * Get command result
     * 
     * @return Command result
     */
    public int getCommandResult();
}
