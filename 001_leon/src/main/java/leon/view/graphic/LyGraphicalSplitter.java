package leon.view.graphic;

import leon.view.LySplitter;

/**
 * Interface  of a LySplitter visu component
 *
 */

public interface LyGraphicalSplitter extends LyGraphicalContainer {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets an active part of Splitter
	 * @param activePart first or second active part
	 */
	void setActivePart(LySplitter.ActivePart activePart);
	
	/**
	 * Sets size of the LySplitter element
	 * @param values first value of LySplitter element
	 */
	void setSizes(String values);
	
} //  end of LyGraphicalSplitter
