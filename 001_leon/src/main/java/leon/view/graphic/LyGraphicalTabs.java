package leon.view.graphic;

import leon.view.LyTab;

/**
 * Interface  of a LyTabs visu component
 *
 */

public interface LyGraphicalTabs extends LyGraphicalContainer {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Setting the selected tab; using its identifier
	 * @param selectedTab identifier of selected tab
	 */
	void setSelectedTab(String selectedTab);
	
	/**
	 * Adds a component to this graphical tabs
	 * @param component the component to be added
	 * @param index index of the component (-1 if unspecified index)
	 */
	void addTab(LyTab component, int index);
	
	/**
	 * Removes a component from this graphical tabs
	 * @param component the component to be removed
	 */
	void removeTab(LyTab component);
	
} //  end of LyGraphicalTabs
