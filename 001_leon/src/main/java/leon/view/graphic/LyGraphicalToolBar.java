package leon.view.graphic;

import leon.view.LyComponent;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetImageInterface;

/**
 * Interface  of a LyToolBar visu component
 *
 */

public interface LyGraphicalToolBar extends LyGraphicalComponent, LySetImageInterface, LySetColorInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the label icon on the toolbar
	 * @param image icon
	 */
	void setImage(String image);
	
	/**
	 * Sets the open property
	 * @param isOpen flag notifying if the toolbar is opened or closed
	 */
	void setOpen(boolean isOpen);
	
	/**
	 * Sets the background color of the toolbar 
	 * @param color background color (RGB)
	 */
	void setColor(String color);
	
	/**
	 * Adds a component to this graphical toolbar
	 * @param component the component to be added 
	 * @param rank component rank (-1 if unspecified rank)
	 */
	void addComponent(LyComponent component, int rank);
	
	/**
	 * Removes a component from this graphical toolbar
	 * @param component the component to be removed 
	 */
	void removeComponent(LyComponent component);        
	
} //  end of LyGraphicalToolBar
