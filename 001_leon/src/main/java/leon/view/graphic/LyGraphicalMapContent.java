package leon.view.graphic;

import leon.view.LyComponent;

/**
 * Interface  of a LyMapContent visu component
 *
 */

public interface LyGraphicalMapContent extends LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Adds a component to this graphical mapcontent
	 * @param component the component to be added 
	 * @param index component index (-1 for unspecified index)
	 */
	void addComponent(LyComponent component, int index);
	
	/**
	 * Removes a component from this graphical mapcontent
	 * @param component the component to be removed 
	 */
	void removeComponent(LyComponent component);        
	
} //  end of LyGraphicalMapContent
