package leon.view.graphic;

import leon.view.LyComponent;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Interface  of a SelectBar visu component
 *
 */

public interface LyGraphicalSelectBar extends LyGraphicalPanel, LySetLabelInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the item index of selection bar
	 * @param startItem index of the first item 
	 */
	void setStartItem(int startItem);
	
	/**
	 * Sets the first selectitem
	 * @param startButtonLabel the first selectitem
	 */
	void setLabel(String startButtonLabel);
	
	/**
	 * Adds a component to this selectbar
	 * @param component the component to be added 
	 * @param rank component rank (-1 if unspecified rank)
	 */
	void addComponent(LyComponent component, int rank);
	
	/**
	 * Removes a component from this selectbar
	 * @param component the component to be removed 
	 */
	void removeComponent(LyComponent component);        
	
} //  end of LyGraphicalSelectBar
