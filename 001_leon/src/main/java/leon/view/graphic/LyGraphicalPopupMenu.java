package leon.view.graphic;

import leon.view.LyComponent;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * Interface  of a LyPopupMenu visu component
 *
 */

public interface LyGraphicalPopupMenu extends LyGraphicalComponent, LySetEnabledInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Enables popupmenu if true, disables otherwise
	 * @param isEnabled enable flag
	 */
	void setEnabled(boolean isEnabled);
	
	/**
	 * Adds a component to this graphical popupmenu
	 * @param component the component to be added 
	 * @param rank component rank (-1 if unspecified rank)
	 */
	void addComponent(LyComponent component, int rank);
	
	/**
	 * Removes a component from this graphical popupmenu
	 * @param component the component to be removed 
	 */
	void removeComponent(LyComponent component);        
	
} //  end of LyGraphicalPopupMenu
