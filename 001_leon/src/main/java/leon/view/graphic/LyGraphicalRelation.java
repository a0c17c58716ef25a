package leon.view.graphic;

import leon.view.LyLink;
import leon.view.setinterface.LySetLinksInterface;

/**
 * Interface  of a LyRelation visu component
 *
 */

public interface LyGraphicalRelation extends LyGraphicalFieldItem, LySetLinksInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Adds a component to this graphical relation
	 * @param component the component to be added 
	 * @param rank component rank
	 */
	void addLink(LyLink component, int rank);
	
	/**
	 * Removes a component from this graphical relation
	 * @param component the component to be removed 
	 */
	void removeLink(LyLink component);
	
} //  end of LyGraphicalRelation
