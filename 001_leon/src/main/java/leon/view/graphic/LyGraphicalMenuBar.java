package leon.view.graphic;

import leon.view.LyMenu;

/**
 * Interface  of a LyMenuBar visu component
 *
 */

public interface LyGraphicalMenuBar extends LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Adds a component to this graphical menubar
	 * @param component the component to be added 
	 * @param rank component rank (-1 for unspecified rank)
	 */
	void addMenu(LyMenu component, int rank);
	
	/**
	 * Removes a component from this graphical menubar
	 * @param component the component to be removed 
	 */
	void removeMenu(LyMenu component);        
	
} //  end of LyGraphicalMenuBar
