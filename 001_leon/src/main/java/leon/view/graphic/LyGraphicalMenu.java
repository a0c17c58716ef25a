package leon.view.graphic;

import leon.view.LyComponent;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * Interface  of a LyMenu visu component
 *
 */

public interface LyGraphicalMenu extends LyGraphicalComponent, LySetEnabledInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Enables or disables the menu; 
	 * Grayed when disabled
	 * @param isEnabled enable flag
	 */
	void setEnabled(boolean isEnabled);	
	
	/**
	 * Adds a component to this graphical menu;
	 * Action or Menu or Tool
	 * @param component the component to be added 
	 * @param rank component rank (-1 for unspecified rank)
	 */
	void addComponent(LyComponent component, int rank);
	
	/**
	 * Removes a component from this graphical menu; 
	 * Action or Menu or Tool
	 * @param component the component to be removed 
	 */
	void removeComponent(LyComponent component);        
	
} //  end of LyGraphicalMenu
